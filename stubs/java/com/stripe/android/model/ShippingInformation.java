/*
 * Stand-in for the Stripe Android SDK's ShippingInformation (the SDK is not served here): where an
 * order goes.
 */
package com.stripe.android.model;

public class ShippingInformation {
    public final Address address;
    public final String name, phone;

    public ShippingInformation(Address address, String name, String phone) {
        this.address = address;
        this.name = name;
        this.phone = phone;
    }
}
