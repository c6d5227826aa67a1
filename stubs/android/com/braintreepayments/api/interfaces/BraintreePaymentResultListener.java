// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.BraintreePaymentResult;

/**
 * Stand-in for the Braintree SDK's BraintreePaymentResultListener. The stand-in produces no
 * payment results, so this is never called.
 */
public interface BraintreePaymentResultListener extends BraintreeListener {

    void onBraintreePaymentResult(BraintreePaymentResult braintreePaymentResult);
}
