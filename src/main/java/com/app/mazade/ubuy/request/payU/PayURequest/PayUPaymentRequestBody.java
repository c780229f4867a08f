/*
 * Builds the payment body from the checkout data. It holds billing and shipping addresses from
 * BillingAddress and ShippingAddress, one line item per cart entry, the order id, and the total in
 * minor units. buildPaymentBody fills the paymentBody field, which getPaymentBody returns.
 */
package com.app.mazade.ubuy.request.payU.PayURequest;

import com.app.mazade.ubuy.data.CheckoutProductReviewData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayUPaymentRequestBody {

    public JSONObject paymentBody = new JSONObject();

    public JSONObject getPaymentBody() {
        return this.paymentBody;
    }

    public void buildPaymentBody(CheckoutProductReviewData data) throws JSONException {

        // Billing Address
        BillingAddress billingAddress = new BillingAddress();
        billingAddress.populate(data);
        JSONObject billingJson = billingAddress.getBillingJson();

        // Shipping Address
        ShippingAddress shippingAddress = new ShippingAddress();
        shippingAddress.populate(data);
        JSONObject shippingJson = shippingAddress.getShippingJson();

        // Line Items
        JSONArray lineItems = new JSONArray();
        // The loop runs to getTotalItems but reads from getCartItems. That count must not be
        // larger than the list size, or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < data.getTotalItems(); i++) {
            JSONObject item = new JSONObject();
            item.put("id", data.getCartItems().get(i).getItemId());
            item.put("name", data.getCartItems().get(i).getName());
            item.put("quantity", data.getCartItems().get(i).getQty());
            // Per-unit price in minor units from the line subtotal: "30.00" over 3 items gives
            // 1000. Any fraction is rounded to the nearest minor unit.
            int unitPrice = (int) Math.round(100 * (Double.parseDouble(data.getCartItems().get(i).getSubtotal()) / data.getCartItems().get(i).getQty()));
            item.put("unit_price", unitPrice);
            lineItems.put(item);
        }

        JSONObject order = new JSONObject();
        order.put("id", data.getReservedOrderId());
        order.put("line_items", lineItems);

        // Amount
        int amount = (int) Math.round(100 * Double.parseDouble(data.getCartTotals().getTotal()));
        // The total is converted on its own, so "25.75" becomes 2575. It is not the sum of the
        // rounded unit prices, so the two can differ after rounding.
        this.paymentBody.put("amount", amount);
        this.paymentBody.put("shipping_address", shippingJson);
        this.paymentBody.put("billing_address", billingJson);
        this.paymentBody.put("currency", data.getCurrency());
        this.paymentBody.put("order", order);
    }
}
