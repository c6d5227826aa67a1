// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.models;

/**
 * Stand-in for the Braintree SDK's CardBuilder: collects the card details handed to Card.tokenize.
 */
public class CardBuilder {

    private String cardNumber;
    private String expirationMonth;
    private String expirationYear;
    private String cvv;
    private String postalCode;

    public CardBuilder cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public CardBuilder expirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
        return this;
    }

    public CardBuilder expirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        this.cvv = cvv;
        return this;
    }

    public CardBuilder postalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }
}
