/*
 * Stand-in for the Stripe Android SDK's PaymentMethod (the SDK is not served here): a payment
 * method's id, its card and the billing details it was made with.
 */
package com.stripe.android.model;

/**
 * Holds only id, card and billing details and compares by identity; the SDK's PaymentMethod also
 * carries type, creation time, live mode and customer id, and compares by value.
 */
public class PaymentMethod {
    public final String id;
    public final Card card;
    public final BillingDetails billingDetails;

    public PaymentMethod(String id, Card card, BillingDetails billingDetails) {
        this.id = id;
        this.card = card;
        this.billingDetails = billingDetails;
    }

    /** The card of a payment method, as the saved-card rows show it. */
    public static class Card {
        public final CardBrand brand;
        public final String last4;
        public final Integer expiryMonth, expiryYear;

        public Card(CardBrand brand, String last4, Integer expiryMonth, Integer expiryYear) {
            this.brand = brand;
            this.last4 = last4;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
        }
    }

    public static class BillingDetails {
        public final Address address;
        public final String email, name, phone;

        BillingDetails(Address address, String email, String name, String phone) {
            this.address = address;
            this.email = email;
            this.name = name;
            this.phone = phone;
        }

        public static class Builder {
            private Address address;
            private String email, name, phone;

            public Builder setAddress(Address address) {
                this.address = address;
                return this;
            }

            public Builder setEmail(String email) {
                this.email = email;
                return this;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setPhone(String phone) {
                this.phone = phone;
                return this;
            }

            public BillingDetails build() {
                return new BillingDetails(address, email, name, phone);
            }
        }
    }
}
