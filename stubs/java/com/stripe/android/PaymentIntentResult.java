/*
 * Stand-in for the Stripe Android SDK's PaymentIntentResult (the SDK is not served here): the
 * payment intent after its confirmation.
 */
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public class PaymentIntentResult {
    private final PaymentIntent intent;

    public PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
