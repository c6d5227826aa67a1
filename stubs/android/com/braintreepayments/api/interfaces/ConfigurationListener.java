// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.Configuration;

/**
 * Stand-in for the Braintree SDK's ConfigurationListener: told when the gateway configuration is
 * known.
 */
public interface ConfigurationListener extends BraintreeListener {

    void onConfigurationFetched(Configuration configuration);
}
