// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api;

import com.braintreepayments.api.exceptions.ErrorWithResponse;

/**
 * Stand-in for the Braintree SDK's PayPal (com.braintreepayments.api.PayPal). PayPal is not
 * available here: authorizeAccount opens nothing, makes no nonce and reports a refusal to the
 * error listener.
 */
public class PayPal {

    private PayPal() {
    }

    public static void authorizeAccount(BraintreeFragment fragment) {
        fragment.postCallback(new ErrorWithResponse(402,
                "PayPal payments are not available in this build", null));
    }
}
