/*
 * Builds two charge request bodies. The first charges a tokenized card together with its CVV. The
 * second starts a net-banking bank transfer for the bank named by a code. Each builder fills its
 * own field, chargeBody or netBankingBody, which the matching getter returns. Both bodies link the
 * charge to the order through the reserved order id and carry a free-text description under
 * provider-specific data.
 */
package com.app.mazade.ubuy.request.payU.PayURequest;

import android.util.Log;

import com.app.mazade.ubuy.data.CheckoutProductReviewData;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUChargesRequestBody {

    public JSONObject chargeBody = new JSONObject();
    public JSONObject netBankingBody = new JSONObject();

    public JSONObject getChargeBody() {
        return this.chargeBody;
    }

    public JSONObject getNetBankingBody() {
        return this.netBankingBody;
    }


    public void buildCardChargeBody(CheckoutProductReviewData data, String cardToken, String cvv,String description) throws JSONException {

        JSONObject paymentMethod = new JSONObject();
        paymentMethod.put("type", "tokenized");
        paymentMethod.put("token", cardToken);
        paymentMethod.put("credit_card_cvv", cvv);

        JSONObject additional_details = new JSONObject();
        additional_details.put("additionalDescription1", description);

        JSONObject payu_india = new JSONObject();
        payu_india.put("additional_details", additional_details);

        JSONObject provider_specific_data = new JSONObject();
        provider_specific_data.put("payu_india", payu_india);

        this.chargeBody.put("payment_method", paymentMethod);
        // The merchant site URL is fixed in the code rather than read from the config.
        this.chargeBody.put("merchant_site_url", "https://www.shop.example/");
        this.chargeBody.put("reconciliation_id", data.getReservedOrderId());
        this.chargeBody.put("provider_specific_data", provider_specific_data);
        // Only the card charge is marked as a mobile order. The net-banking body sets no
        // channel_type.
        this.chargeBody.put("channel_type", "mobile_order");
    }

    /**
     * This method marks the payment as untokenized. No card token is used, only the bank chosen by
     * bankCode.
     */
    public void buildNetBankingChargeBody(CheckoutProductReviewData data, String bankCode, String description) throws JSONException {
        JSONObject paymentMethod = new JSONObject();
        paymentMethod.put("type", "untokenized");
        paymentMethod.put("source_type", "bank_transfer");
        paymentMethod.put("vendor", "NetBanking");

        JSONObject additional_details = new JSONObject();
        additional_details.put("bank_code", bankCode);
        additional_details.put("additionalDescription1", description);

        // The same additional_details object goes into the payment method and also under
        // provider-specific data, so it is serialised twice with the same bank code and
        // description.
        paymentMethod.put("additional_details", additional_details);

        JSONObject payu_india = new JSONObject();
        payu_india.put("additional_details", additional_details);

        JSONObject provider_specific_data = new JSONObject();
        provider_specific_data.put("payu_india", payu_india);

        this.netBankingBody.put("payment_method", paymentMethod);
        this.netBankingBody.put("merchant_site_url", "https://www.shop.example/");
        this.netBankingBody.put("reconciliation_id", data.getReservedOrderId());
        this.netBankingBody.put("provider_specific_data", provider_specific_data);

        Log.e("PayU5"," CargeBodyNB "+netBankingBody.toString());
    }
}
