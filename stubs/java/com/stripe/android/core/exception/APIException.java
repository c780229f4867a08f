/*
 * Stand-in for the Stripe Android SDK's APIException (the SDK is not served here).
 */
package com.stripe.android.core.exception;

public class APIException extends StripeException {
    public APIException(String message) {
        super(message);
    }
}
