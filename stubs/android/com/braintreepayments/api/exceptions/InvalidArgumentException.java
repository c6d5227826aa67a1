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
