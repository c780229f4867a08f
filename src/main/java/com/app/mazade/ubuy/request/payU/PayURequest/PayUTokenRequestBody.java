/*
 * Builds the card tokenization body from the card widget and the checkout data. It attaches
 * billing and shipping objects built by the same classes the payment body uses. buildTokenBody
 * fills tokenBody, which getTokenBody returns, so it has to be called before the getter.
 */
package com.app.mazade.ubuy.request.payU.PayURequest;

import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.stripe.android.view.CardMultilineWidget;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUTokenRequestBody {

    public JSONObject tokenBody = new JSONObject();

    public JSONObject getTokenBody() {
        return this.tokenBody;
    }

    public void buildTokenBody(CardMultilineWidget card, CheckoutProductReviewData data) throws JSONException {

        String cvv = card.getCvcEditText().getText().toString();
        String cardNumber = card.getCardNumberEditText().getText().toString().replaceAll("\\s", "");
        // The expiry is sent exactly as typed, with no split into month and year as
        // CheckoutTokenRequestBody does.
        String expiryDate = card.getExpiryDateEditText().getText().toString();

        // The holder name is the full name from the address, not a field on the card widget.
        String holderName = data.getPaymentData().getAddress().getFullName();

        BillingAddress billingAddress = new BillingAddress();
        billingAddress.populate(data);
        JSONObject billingJson = billingAddress.getBillingJson();

        ShippingAddress shippingAddress = new ShippingAddress();
        shippingAddress.populate(data);
        JSONObject shippingJson = shippingAddress.getShippingJson();

        this.tokenBody.put("token_type", "credit_card");
        this.tokenBody.put("credit_card_cvv", cvv);
        this.tokenBody.put("card_number", cardNumber);
        this.tokenBody.put("expiration_date", expiryDate);
        this.tokenBody.put("holder_name", holderName);
        this.tokenBody.put("billing_address", billingJson);
        this.tokenBody.put("shipping_address", shippingJson);
    }
}
