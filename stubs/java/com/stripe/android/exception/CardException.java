/*
 * Stand-in for the Stripe Android SDK's CardException (the SDK is not served here): a card that
 * Stripe refuses.
 */
package com.stripe.android.exception;

import com.stripe.android.core.exception.StripeException;

public class CardException extends StripeException {
    public CardException(String message) {
        super(message);
    }
}
