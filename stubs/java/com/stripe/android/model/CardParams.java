/*
 * Stand-in for the Stripe Android SDK's CardParams (the SDK is not served here): the card form keeps
 * one across a restart and reads nothing from it.
 */
package com.stripe.android.model;

public class CardParams {
}
