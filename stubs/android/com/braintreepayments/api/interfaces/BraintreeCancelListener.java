// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.interfaces;

/**
 * Stand-in for the Braintree SDK's BraintreeCancelListener: told when a payment flow was left
 * without a result.
 */
public interface BraintreeCancelListener extends BraintreeListener {

    void onCancel(int requestCode);
}
