// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.interfaces;

/**
 * Stand-in for the Braintree SDK's BraintreeErrorListener: told when a payment request failed.
 */
public interface BraintreeErrorListener extends BraintreeListener {

    void onError(Exception error);
}
