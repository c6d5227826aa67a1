package com.braintreepayments.api.interfaces;

/**
 * Stand-in for the Braintree SDK's BraintreeCancelListener: told when a payment flow was left
 * without a result.
 */
public interface BraintreeCancelListener extends BraintreeListener {

    void onCancel(int requestCode);
}
