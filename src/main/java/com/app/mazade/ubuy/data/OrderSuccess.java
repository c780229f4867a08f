/*
 * Describes a completed order: ids, currency, user details, totals, and lists of purchased
 * products and named extra amounts. Both list getters never return null: when a list is absent
 * they hand back a fresh empty list instead.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSuccess implements Serializable {
    private String order_id;
    private String quote_id;
    private String currency;
    private String user_id;
    private String user_name;
    private String user_email_id;
    /**
     * Primitive float, so an absent total reads as 0.0 rather than null.
     */
    private float grand_total;
    private float sub_total;

    private ArrayList<Product> products;

    private ArrayList<ExtraOptions> extra_options;

    public String getOrderId() {
        return order_id;
    }

    public String getQuoteId() {
        return quote_id;
    }

    public float getSubTotal() {
        return sub_total;
    }

    /**
     * A missing list yields a new empty list that is not stored, so adding to it leaves this
     * object unchanged; a present list is returned directly, so edits to it show here.
     */
    public ArrayList<ExtraOptions> getExtraOptions() {
        if (extra_options == null) {
            return new ArrayList();
        } else {
            return extra_options;
        }
    }

    public float getGrandTotal() {
        return grand_total;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Same null handling as getExtraOptions: a fresh empty list when absent, otherwise the live
     * list.
     */
    public ArrayList<Product> getProducts() {
        if (products == null) {
            return new ArrayList();
        } else {
            return products;
        }
    }

    public String getUserId() {
        return user_id;
    }

    public String getUserEmailId() {
        return user_email_id;
    }

    public String getUserName() {
        return user_name;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing OrderSuccess; only the SKU
     * has a getter.
     */
    public class Product implements Serializable {
        private String product_name;
        private String product_id;
        private String product_type;
        private String product_sku;
        private String product_image;
        private String product_url;

        private float product_qty;
        private float product_unit_price;
        private float product_sub_total;

        /**
         * Gson reads the JSON key sub_store into this field.
         */
        @SerializedName("sub_store")
        private String subStore;

        private String store;

        public String getProductSku() {
            return product_sku;
        }

    }

    /**
     * A named numeric line attached to the order, read through getName and getValue.
     */
    public class ExtraOptions implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public float getValue() {
            return value;
        }

        private float value;
    }
}
