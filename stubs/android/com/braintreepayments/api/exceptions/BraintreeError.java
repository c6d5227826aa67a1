// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Braintree SDK's BraintreeError: an error about one field, with the errors of
 * its nested fields.
 */
public class BraintreeError {

    private final String field;
    private final String message;
    private final List<BraintreeError> fieldErrors;

    public BraintreeError(String field, String message, List<BraintreeError> fieldErrors) {
        this.field = field;
        this.message = message;
        this.fieldErrors = fieldErrors != null ? fieldErrors : new ArrayList<BraintreeError>();
    }

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The nested error for the given field, or null when that field has none.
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
