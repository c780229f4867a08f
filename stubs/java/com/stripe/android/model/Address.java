/*
 * Stand-in for the Stripe Android SDK's Address (the SDK is not served here): a billing or
 * shipping address.
 */
package com.stripe.android.model;

/**
 * Compares by identity, since no equals is defined here, whereas the SDK's Address is a Kotlin
 * data class compared by its field values.
 */
public class Address {
    public final String city, country, line1, line2, state, postalCode;

    Address(String city, String country, String line1, String line2, String state, String postalCode) {
        this.city = city;
        this.country = country;
        this.line1 = line1;
        this.line2 = line2;
        this.state = state;
        this.postalCode = postalCode;
    }

    public static class Builder {
        private String city, country, line1, line2, state, postalCode;

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setLine1(String line1) {
            this.line1 = line1;
            return this;
        }

        public Builder setLine2(String line2) {
            this.line2 = line2;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setPostalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public Address build() {
            return new Address(city, country, line1, line2, state, postalCode);
        }
    }
}
