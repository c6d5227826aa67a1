// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Braintree SDK's ErrorWithResponse: the gateway refused a request, with the
 * HTTP status and the per-field errors it gave.
 */
public class ErrorWithResponse extends Exception {

    private final int statusCode;
    private final List<BraintreeError> fieldErrors;

    public ErrorWithResponse(int statusCode, String message, List<BraintreeError> fieldErrors) {
        super(message);
        this.statusCode = statusCode;
        this.fieldErrors = fieldErrors != null ? fieldErrors : new ArrayList<BraintreeError>();
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The error for the given top-level field (e.g. "creditCard"), or null when it has none.
     */
    public BraintreeError errorFor(String field) {
        for (BraintreeError error : fieldErrors) {
            if (error.getField().equals(field)) {
                return error;
            }
        }
        return null;
    }
}
