// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.models;

/**
 * Stand-in for the Braintree SDK's PaymentMethodNonce. Payments are not available here, so no
 * nonce is ever made.
 */
public abstract class PaymentMethodNonce {

    protected String mNonce;

    public String getNonce() {
        return mNonce;
    }
}
