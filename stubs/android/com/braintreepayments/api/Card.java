// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api;

import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.CardBuilder;

/**
 * Stand-in for the Braintree SDK's Card (com.braintreepayments.api.Card). Card payments are not
 * available here: tokenize never makes a nonce and reports a refusal to the error listener.
 */
public class Card {

    private Card() {
    }

    public static void tokenize(BraintreeFragment fragment, CardBuilder cardBuilder) {
        fragment.postCallback(new ErrorWithResponse(402,
                "Card payments are not available in this build", null));
    }
}
