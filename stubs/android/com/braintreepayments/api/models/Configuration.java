// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.models;

/**
 * Stand-in for the Braintree SDK's Configuration: the gateway settings that decide which card
 * fields the form asks for. The stand-in gateway asks for the CVV and not for a postal code.
 */
public class Configuration {

    private final boolean cvvChallengePresent;
    private final boolean postalCodeChallengePresent;

    public Configuration(boolean cvvChallengePresent, boolean postalCodeChallengePresent) {
        this.cvvChallengePresent = cvvChallengePresent;
        this.postalCodeChallengePresent = postalCodeChallengePresent;
    }

    public boolean isCvvChallengePresent() {
        return cvvChallengePresent;
    }

    public boolean isPostalCodeChallengePresent() {
        return postalCodeChallengePresent;
    }
}
