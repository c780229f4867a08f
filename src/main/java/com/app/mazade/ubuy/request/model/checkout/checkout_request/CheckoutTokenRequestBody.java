/*
 * Turns the card fields typed into the card widget, together with the buyer's billing address and
 * phone, into the JSON body of a card tokenization request. buildCardTokenBody fills the
 * requestBody field, which getRequestBody returns. The builder has to be called before the getter,
 * and calling it again overwrites each key.
 */
package com.app.mazade.ubuy.request.model.checkout.checkout_request;

import android.content.Context;

import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.stripe.android.view.CardMultilineWidget;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutTokenRequestBody {

    public JSONObject requestBody = new JSONObject();

    public JSONObject getRequestBody() {
        return requestBody;
    }


    public void buildCardTokenBody(CardMultilineWidget card, CheckoutProductReviewData data, Context context) throws JSONException {

        String cvv = card.getCvcEditText().getText().toString();
        // Whitespace is stripped, so a grouped entry such as "1234 5678" reaches the body as
        // "12345678".
        String cardNumber = card.getCardNumberEditText().getText().toString().replaceAll("\\s", "");
        String expiryDate =  card.getExpiryDateEditText().getText().toString();
        // The text before the slash becomes expiry_month and the text after it becomes
        // expiry_year, both kept as strings. Text with no slash makes the [1] index throw
        // ArrayIndexOutOfBoundsException.
        String month = expiryDate.split("/")[0];
        String year = expiryDate.split("/")[1];

        JSONObject billingAddress = new JSONObject();
        billingAddress.put("address_line1", data.getPaymentData().getAddress().getAddressLine1());
        billingAddress.put("address_line2", data.getPaymentData().getAddress().getAddressLine2());
        billingAddress.put("city", data.getPaymentData().getAddress().getCity());
        billingAddress.put("state", data.getPaymentData().getAddress().getState());
        billingAddress.put("zip", data.getPaymentData().getAddress().getZipCode());
        billingAddress.put("country", data.getPaymentData().getAddress().getCountry());

        JSONObject phone = new JSONObject();
        phone.put("number", data.getPaymentData().getAddress().getPhoneNumber());
        // The country code comes from stored preferences, while the rest of the address comes from
        // the checkout data.
        phone.put("country_code", PreferenceConnector.getCountryId(context));

        this.requestBody.put("type", "card");
        this.requestBody.put("number", cardNumber);
        this.requestBody.put("expiry_month", month);
        this.requestBody.put("name", data.getPaymentData().getAddress().getFullName());
        this.requestBody.put("expiry_year", year);
        this.requestBody.put("cvv", cvv);
        this.requestBody.put("billing_address", billingAddress);
        this.requestBody.put("phone", phone);

    }
}
