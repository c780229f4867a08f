/*
 * Copies the buyer's address, email and phone from the checkout data into the billingJson field as
 * a billing address object. populate has to run before getBillingJson returns anything.
 */
package com.app.mazade.ubuy.request.payU.PayURequest;

import com.app.mazade.ubuy.data.CheckoutProductReviewData;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingAddress {

    public JSONObject billingJson = new JSONObject();

    public JSONObject getBillingJson() {
        return this.billingJson;
    }

    public void populate(CheckoutProductReviewData data) throws JSONException {
        this.billingJson.put("phone", data.getPaymentData().getAddress().getPhoneNumber());
        // The stored two-letter country code becomes its three-letter ISO form, so "IN" becomes
        // "IND". A code with no three-letter match makes getISO3Country throw
        // MissingResourceException, which populate does not catch.
        this.billingJson.put("country", new Locale("", data.getPaymentData().getAddress().getCountry()).getISO3Country().toUpperCase());
        this.billingJson.put("state", data.getPaymentData().getAddress().getState());
        this.billingJson.put("city", data.getPaymentData().getAddress().getCity());
        this.billingJson.put("email", data.getPaymentData().getEmail());
        this.billingJson.put("first_name", data.getPaymentData().getAddress().getFirstName());
        this.billingJson.put("last_name", data.getPaymentData().getAddress().getLastName());
        this.billingJson.put("line1", data.getPaymentData().getAddress().getAddressLine1());
        this.billingJson.put("line2", data.getPaymentData().getAddress().getAddressLine2());
        this.billingJson.put("zip_code", data.getPaymentData().getAddress().getZipCode());
    }
}
