/*
 * Stand-in for the Stripe Android SDK's PaymentMethodCreateParams (the SDK is not served here):
 * what a payment method is made from, an entered card or a Google Pay token, with the billing
 * details.
 */
package com.stripe.android.model;

import org.json.JSONObject;

public class PaymentMethodCreateParams {
    public final Card card;
    public final PaymentMethod.BillingDetails billingDetails;
    public final JSONObject googlePayPaymentData;

    private PaymentMethodCreateParams(Card card, PaymentMethod.BillingDetails billingDetails, JSONObject googlePayPaymentData) {
        this.card = card;
        this.billingDetails = billingDetails;
        this.googlePayPaymentData = googlePayPaymentData;
    }

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        return new PaymentMethodCreateParams(card, billingDetails, null);
    }

    public static PaymentMethodCreateParams createFromGooglePay(JSONObject googlePayPaymentData) {
        return new PaymentMethodCreateParams(null, null, googlePayPaymentData);
    }

    /** An entered card. The getters carry the names the SDK's Kotlin gives its internal members. */
    public static class Card {
        private final String number;
        private final Integer expiryMonth, expiryYear;
        private final String cvc;

        public Card(String number, Integer expiryMonth, Integer expiryYear, String cvc) {
            this.number = number;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.cvc = cvc;
        }

        public String getNumber$payments_core_release() {
            return number;
        }

        public Integer getExpiryMonth$payments_core_release() {
            return expiryMonth;
        }

        public Integer getExpiryYear$payments_core_release() {
            return expiryYear;
        }

        public String getCvc$payments_core_release() {
            return cvc;
        }
    }
}
