// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.interfaces;

/**
 * Stand-in for the Braintree SDK's BraintreeListener: the common type of the listeners
 * BraintreeFragment.addListener takes.
 */
public interface BraintreeListener {
}
