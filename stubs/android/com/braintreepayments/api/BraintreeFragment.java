// Stand-in for the Braintree payments SDK (billing): it answers unpaid (see README).
package com.braintreepayments.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.BraintreePaymentResultListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.Configuration;

/**
 * Stand-in for the Braintree SDK's BraintreeFragment (com.braintreepayments.api.BraintreeFragment),
 * which cannot be had here. Payments are not available: it holds one listener of each kind (the
 * activity, when it implements them, and whatever addListener replaces them with), tells the
 * configuration listener the gateway settings, and answers every payment request with an error on
 * the main thread. No nonce is ever created.
 */
public class BraintreeFragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Configuration configuration;

    private ConfigurationListener configurationListener;
    private PaymentMethodNonceCreatedListener nonceCreatedListener;
    private BraintreeCancelListener cancelListener;
    private BraintreeErrorListener errorListener;
    private BraintreePaymentResultListener paymentResultListener;

    private BraintreeFragment() {
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization)
            throws InvalidArgumentException {
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Authorization is empty");
        }
        final BraintreeFragment fragment = new BraintreeFragment();
        if (activity instanceof BraintreeListener) {
            fragment.addListener((BraintreeListener) activity);
        }
        // The configuration arrives after the caller has returned, as a fetched one would.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.configuration = new Configuration(true, false);
                if (fragment.configurationListener != null) {
                    fragment.configurationListener.onConfigurationFetched(fragment.configuration);
                }
            }
        });
        return fragment;
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        if (listener instanceof ConfigurationListener) {
            configurationListener = (ConfigurationListener) listener;
            if (configuration != null) {
                final ConfigurationListener added = configurationListener;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        added.onConfigurationFetched(configuration);
                    }
                });
            }
        }
        if (listener instanceof PaymentMethodNonceCreatedListener) {
            nonceCreatedListener = (PaymentMethodNonceCreatedListener) listener;
        }
        if (listener instanceof BraintreeCancelListener) {
            cancelListener = (BraintreeCancelListener) listener;
        }
        if (listener instanceof BraintreeErrorListener) {
            errorListener = (BraintreeErrorListener) listener;
        }
        if (listener instanceof BraintreePaymentResultListener) {
            paymentResultListener = (BraintreePaymentResultListener) listener;
        }
    }

    /**
     * Reports the error to the error listener on the main thread, after the caller has returned.
     */
    void postCallback(final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(error);
                }
            }
        });
    }
}
