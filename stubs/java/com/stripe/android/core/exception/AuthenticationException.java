/*
 * Stand-in for the Stripe Android SDK's AuthenticationException (the SDK is not served here).
 */
package com.stripe.android.core.exception;

public class AuthenticationException extends StripeException {
    public AuthenticationException(String message) {
        super(message);
    }
}
