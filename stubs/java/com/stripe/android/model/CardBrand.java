/*
 * Stand-in for the Stripe Android SDK's CardBrand (the SDK is not served here): the brand a card
 * number starts with and its name. It has no icon art here: getIcon is 0, which shows none.
 */
package com.stripe.android.model;

public enum CardBrand {
    Visa("Visa"), MasterCard("Mastercard"), AmericanExpress("American Express"), Unknown("Unknown");

    private final String displayName;

    CardBrand(String displayName) {
        this.displayName = displayName;
    }

    public static CardBrand fromCardNumber(String number) {
        if (number.startsWith("4")) return Visa;
        if (number.matches("5[1-5].*|2[2-7].*")) return MasterCard;
        if (number.matches("3[47].*")) return AmericanExpress;
        return Unknown;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIcon() {
        return 0;
    }
}
