// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.exceptions;

/**
 * Stand-in for the Braintree SDK's InvalidArgumentException: thrown when the authorization string
 * is unusable.
 */
public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
