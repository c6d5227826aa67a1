// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.models;

/**
 * Stand-in for the Braintree SDK's BraintreePaymentResult. Payments are not available here, so no
 * result is ever made.
 */
public abstract class BraintreePaymentResult {
}
