/*
 * Cart state after an update: the item count, quote id, an error value with English and Arabic
 * error texts, and nested objects for the totals and the shipping discount.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateData {
    public int total_items;

    private CartTotal cart_totals;
    private boolean showSurvey;
    private String surveyID;
    private String currency;
    public String quote_id;
    /**
     * error is a string here rather than a boolean, so callers compare its text.
     */
    public String error;
    public String error_message_eng;
    public String error_message_arb;
    private ShippingDiscount shipping_discount;

    public class CartTotal {
        /**
         * The JSON key is spelled shippinAndTaxesAndDiscount; getDiscounts returns these shipping,
         * tax and discount lines.
         */
        @SerializedName("shippinAndTaxesAndDiscount")
        private ArrayList<ShipingAndDescountData> shipping_and_taxes_and_discount;
        private String coupon_value;
        private String grand_total;
        private String subtotal;

        public String getGrandTotal() {
            return grand_total;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public ArrayList<ShipingAndDescountData> getDiscounts() {
            return shipping_and_taxes_and_discount;
        }

        /**
         * Returns the coupon_value field.
         */
        public String getCouponCode() {
            return coupon_value;
        }
    }

    public CartTotal getCartTotal() {
        return cart_totals;
    }

    public ShippingDiscount getShippingInfo() {
        return shipping_discount;
    }
}
