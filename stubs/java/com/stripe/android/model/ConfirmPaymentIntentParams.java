/*
 * Stand-in for the Stripe Android SDK's ConfirmPaymentIntentParams (the SDK is not served here):
 * which payment intent to confirm (its client secret) with which payment method.
 */
package com.stripe.android.model;

public class ConfirmPaymentIntentParams {
    public final String paymentMethodId, clientSecret;
    public final boolean savePaymentMethod;

    private ConfirmPaymentIntentParams(String paymentMethodId, String clientSecret, boolean savePaymentMethod) {
        this.paymentMethodId = paymentMethodId;
        this.clientSecret = clientSecret;
        this.savePaymentMethod = savePaymentMethod;
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodId(String paymentMethodId, String clientSecret, boolean savePaymentMethod) {
        return new ConfirmPaymentIntentParams(paymentMethodId, clientSecret, savePaymentMethod);
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodId(String paymentMethodId, String clientSecret) {
        return new ConfirmPaymentIntentParams(paymentMethodId, clientSecret, false);
    }
}
