/*
 * Stand-in for the Stripe Android SDK's Stripe client (the SDK is not served here). Stripe is a
 * billing service: a confirmed payment intent is declined (status RequiresPaymentMethod) unless a
 * test calls setPaymentsAccepted(true). A payment method is made from any card the card widget
 * passed. As the SDK does, confirmPayment answers through the fragment's onActivityResult (request
 * code 50000), which hands the result to onPaymentResult.
 */
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.stripe.android.core.exception.APIConnectionException;
import com.stripe.android.core.exception.APIException;
import com.stripe.android.core.exception.AuthenticationException;
import com.stripe.android.core.exception.InvalidRequestException;
import com.stripe.android.model.CardBrand;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.UUID;

public class Stripe {
    public static final int PAYMENT_REQUEST_CODE = 50000;
    private static boolean paymentsAccepted;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Stripe(Context context, String publishableKey, String stripeAccountId, boolean enableLogging) {
    }

    public Stripe(Context context, String publishableKey) {
    }

    /** The test's switch: when true, confirmed payments succeed. */
    public static void setPaymentsAccepted(boolean accepted) {
        paymentsAccepted = accepted;
    }

    public PaymentMethod createPaymentMethodSynchronous(PaymentMethodCreateParams params)
            throws AuthenticationException, InvalidRequestException, APIConnectionException, APIException {
        PaymentMethodCreateParams.Card card = params.card;
        if (card == null) throw new InvalidRequestException("A card is required");
        String number = card.getNumber$payments_core_release();
        return new PaymentMethod("pm_" + UUID.randomUUID().toString().replace("-", ""),
                new PaymentMethod.Card(CardBrand.fromCardNumber(number), number.substring(number.length() - 4),
                        card.getExpiryMonth$payments_core_release(), card.getExpiryYear$payments_core_release()),
                params.billingDetails);
    }

    public void createPaymentMethod(PaymentMethodCreateParams params, ApiResultCallback<PaymentMethod> callback) {
        new Thread(() -> {
            try {
                PaymentMethod method = createPaymentMethodSynchronous(params);
                main.post(() -> callback.onSuccess(method));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }).start();
    }

    public void confirmPayment(Fragment fragment, ConfirmPaymentIntentParams params) {
        Intent result = new Intent().putExtra("client_secret", params.clientSecret).putExtra("paid", paymentsAccepted);
        main.post(() -> fragment.onActivityResult(PAYMENT_REQUEST_CODE, Activity.RESULT_OK, result));
    }

    /** Answers the intent's outcome when requestCode is the payment's; a client secret reads "{intent id}_secret_{...}". */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null) return false;
        String secret = data.getStringExtra("client_secret");
        if (secret == null || !secret.contains("_secret_")) {
            callback.onError(new InvalidRequestException("Invalid client secret"));
            return true;
        }
        PaymentIntent.Status status = data.getBooleanExtra("paid", false) ? PaymentIntent.Status.Succeeded : PaymentIntent.Status.RequiresPaymentMethod;
        callback.onSuccess(new PaymentIntentResult(new PaymentIntent(secret.substring(0, secret.indexOf("_secret_")), null, null, status)));
        return true;
    }
}
