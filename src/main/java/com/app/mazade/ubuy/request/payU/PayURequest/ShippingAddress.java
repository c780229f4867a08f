/*
 * Fills the shippingJson field with the same keys as BillingAddress, all read from the one address
 * in the payment data. For the same input, the shipping and billing objects come out identical.
 */
package com.app.mazade.ubuy.request.payU.PayURequest;

import com.app.mazade.ubuy.data.CheckoutProductReviewData;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddress {

    public JSONObject shippingJson = new JSONObject();

    public JSONObject getShippingJson() {
        return this.shippingJson;
    }

    /**
     * populate has to run before getShippingJson. Calling it again replaces each key.
     */
    public void populate(CheckoutProductReviewData data) throws JSONException {
        this.shippingJson.put("phone", data.getPaymentData().getAddress().getPhoneNumber());
        // getISO3Country maps the two-letter code to three letters, so "AE" becomes "ARE". An
        // unknown code throws MissingResourceException, which is not caught here.
        this.shippingJson.put("country", new Locale("", data.getPaymentData().getAddress().getCountry()).getISO3Country().toUpperCase());
        this.shippingJson.put("state", data.getPaymentData().getAddress().getState());
        this.shippingJson.put("city", data.getPaymentData().getAddress().getCity());
        this.shippingJson.put("email", data.getPaymentData().getEmail());
        this.shippingJson.put("first_name", data.getPaymentData().getAddress().getFirstName());
        this.shippingJson.put("last_name", data.getPaymentData().getAddress().getLastName());
        this.shippingJson.put("line1", data.getPaymentData().getAddress().getAddressLine1());
        this.shippingJson.put("line2", data.getPaymentData().getAddress().getAddressLine2());
        this.shippingJson.put("zip_code", data.getPaymentData().getAddress().getZipCode());
    }
}
