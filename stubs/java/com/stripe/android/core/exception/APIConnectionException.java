/*
 * Stand-in for the Stripe Android SDK's APIConnectionException (the SDK is not served here).
 */
package com.stripe.android.core.exception;

public class APIConnectionException extends StripeException {
    public APIConnectionException(String message) {
        super(message);
    }
}
