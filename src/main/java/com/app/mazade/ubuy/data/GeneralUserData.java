/*
 * Bundles state the app keeps per user: cart contents and totals, wishlist, store credit, login
 * token, checkout settings and account flags. Nothing here computes a value; every method reads a
 * field.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class GeneralUserData {

    /**
     * cart_data, wishlist_data, ucredit_data, current_timestamp and homepage_referesh are public,
     * so callers can read or replace them without a getter. cart_totals has no getter in this
     * class.
     */
    public CartData cart_data;
    private CartTotal cart_totals;

    public ArrayList<WishListData> wishlist_data;
    private FastShippingDiscount fast_shiiping_discount;

    private String webcheckout,login_token,show_review,currency;
    private String checkout_url;
    /**
     * These are boxed Booleans, so they can be null. Unboxing a null one in a condition throws
     * NullPointerException.
     */
    private Boolean is_membership_purchased;
    private Boolean is_address_exit;

   public com.app.mazade.ubuy.data.StoreCreditData ucredit_data;
    public String current_timestamp;

    public CartCount.HomePageRefresh homepage_referesh;

    public String getLoginToken()
    {
        return login_token;
    }

    public String getShowReview()
    {
        return show_review;
    }

    public CartData getCartData()
    {
        return cart_data;
    }

    /**
     * Returns a raw ArrayList, so callers must cast each element to WishListData.
     */
    public ArrayList getWishlistData()
    {
        return wishlist_data;
    }

    public String getWebcheckout() {
        return webcheckout;
    }

    public String getCheckoutUrl() {
        return checkout_url;
    }

    public FastShippingDiscount getFastShippingDiscount() {
        return fast_shiiping_discount;
    }

    public Boolean getIsMembershipPurchased() {
        return is_membership_purchased;
    }

    public Boolean getIsAddressExit() {
        return is_address_exit;
    }

    public CartCount.HomePageRefresh getHomepageRefresh() {
        return homepage_referesh;
    }

    /**
     * Keeps the amount as a string, so callers must parse it before doing arithmetic.
     */
    public class FastShippingDiscount {
        private String message;
        private String amount;
        private String currency;

        public String getMessage() {
            return message;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }
    }

    /**
     * Four totals as strings plus a shipping discount, none with a getter here.
     */
    public class CartTotal implements Serializable{

        private String grand_total,shippinAndTaxesAndDiscount,subtotal,usd_grand_total;
        private ShippingDiscount shipping_discount;

    }
}
