/*
 * Builds the JSON body that charges a card token for a payment. buildPaymentBody reads the cart
 * total, buyer details and gateway config from the checkout data and fills the shared paymentBody
 * field, which getPaymentBody then returns. The builder has to run first, or the getter returns an
 * empty object.
 */
package com.app.mazade.ubuy.request.model.checkout.checkout_request;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutPaymentRequestBody {

    public JSONObject paymentBody = new JSONObject();

    /**
     * Returns the field itself, so a later build also changes an object a caller already holds.
     */
    public JSONObject getPaymentBody() {
        // The body carries the card token, so it is not written to the log
        Log.e("Checkout", "PaymentBody getPaymentBody");
        return this.paymentBody;
    }

    public void buildPaymentBody(CheckoutProductReviewData data, String token, Context context) throws JSONException {
        // Only the Wi-Fi connection is read. Its integer address is formatted as a dotted IPv4
        // string for payment_ip.
        String ip = Formatter.formatIpAddress(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());

        // Amount in minor units: a total of "25.75" becomes 2575. The value is rounded to the nearest
        // minor unit, and a non-numeric total throws NumberFormatException.
        int amount = (int) Math.round(100 * Double.parseDouble(data.getCartTotals().getTotal()));

        JSONObject source = new JSONObject();
        source.put("type", "token");
        source.put("token", token);

        // Every payment requests 3-D Secure at a fixed version. The success and failure URLs set
        // below come from the server config.
        JSONObject _3ds = new JSONObject();
        _3ds.put("enabled", true);
        _3ds.put("version", "1.0.2");

        JSONObject phone = new JSONObject();
        // The dialling country comes from stored preferences, not from the address, so it follows
        // the app's selected country.
        phone.put("country_code", PreferenceConnector.getCountryId(context));
        phone.put("number", data.getPaymentData().getAddress().getPhoneNumber());

        JSONObject customer = new JSONObject();
        customer.put("email", data.getPaymentData().getEmail());
        customer.put("name", data.getPaymentData().getAddress().getFullName());
        customer.put("phone", phone);

        // A second call on the same instance replaces each key instead of adding a second set.
        this.paymentBody.put("source", source);
        this.paymentBody.put("amount", amount);
        this.paymentBody.put("currency", data.getCurrency());
        this.paymentBody.put("reference", data.getPaymentData().getReference());
        this.paymentBody.put("success_url", data.getCheckoutcom().getConfig().getSuccessUrl());
        this.paymentBody.put("failure_url", data.getCheckoutcom().getConfig().getFailureUrl());
        this.paymentBody.put("3ds", _3ds);
        this.paymentBody.put("payment_ip", ip);
        this.paymentBody.put("processing_channel_id", data.getCheckoutcom().getConfig().getProcessingChannelId());
        this.paymentBody.put("customer", customer);

        LOG.logMessageWithTag("Checkout", "PaymentBody setPaymentBody");
    }
}
