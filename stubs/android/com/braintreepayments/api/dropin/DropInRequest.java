// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Braintree Drop-in's DropInRequest (com.braintreepayments.api.dropin.DropInRequest).
 * The drop-in payment screen is not part of this build: getIntent names it by action only, with
 * the client token as an extra.
 */
public class DropInRequest {

    public static final String EXTRA_CHECKOUT_REQUEST = "com.braintreepayments.api.EXTRA_CHECKOUT_REQUEST";

    private String clientToken;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent("com.braintreepayments.api.dropin.DROP_IN")
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_CHECKOUT_REQUEST, clientToken);
    }
}
