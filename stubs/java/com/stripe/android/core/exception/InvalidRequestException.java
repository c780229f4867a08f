/*
 * Stand-in for the Stripe Android SDK's InvalidRequestException (the SDK is not served here).
 */
package com.stripe.android.core.exception;

public class InvalidRequestException extends StripeException {
    public InvalidRequestException(String message) {
        super(message);
    }
}
