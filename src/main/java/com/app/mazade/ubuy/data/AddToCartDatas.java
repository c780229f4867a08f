/*
 * Response model for adding an item to a cart, exposing the quote id, the cart count as text and
 * shipping-discount details.
 */
package com.app.mazade.ubuy.data;

public class AddToCartDatas {

    private String quote_id;
    private String cart_count;
    private String amazon_store;
    private ShippingDiscount shipping_discount;


    public String getQuoteId() {
        return quote_id;
    }

    public String getCartCount() {
        return cart_count;
    }

    /**
     * Returns the shipping_discount field despite the getter's name.
     */
    public ShippingDiscount getShippingInfo() {
        return shipping_discount;
    }
}
