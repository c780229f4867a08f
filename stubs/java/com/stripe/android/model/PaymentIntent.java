/*
 * Stand-in for the Stripe Android SDK's PaymentIntent (the SDK is not served here): a payment's id,
 * status, amount and currency.
 */
package com.stripe.android.model;

public class PaymentIntent {
    public enum Status {RequiresPaymentMethod, RequiresConfirmation, RequiresAction, Processing, RequiresCapture, Canceled, Succeeded}

    public enum CaptureMethod {Automatic, Manual}

    private final String id, currency;
    private final Long amount;
    private final Status status;

    public PaymentIntent(String id, Long amount, String currency, Status status) {
        this.id = id;
        this.amount = amount;
        this.currency = currency;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public Long getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public CaptureMethod getCaptureMethod() {
        return CaptureMethod.Automatic;
    }

    public Status getStatus() {
        return status;
    }
}
