// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Stand-in for the Braintree SDK's PaymentMethodNonceCreatedListener. The stand-in never creates
 * a nonce, so this is never called.
 */
public interface PaymentMethodNonceCreatedListener extends BraintreeListener {

    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
