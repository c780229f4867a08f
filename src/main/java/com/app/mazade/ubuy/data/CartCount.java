/*
 * Cart count state: store id and flag, active items, total cart items and homepage refresh info.
 * Both classes carry the kotlinx.serialization Serializable annotation.
 */
package com.app.mazade.ubuy.data;

import kotlinx.serialization.Serializable;

@Serializable
public class CartCount {

    public String store_id;

    public String amazon_store;

    public String store_flag;

    public int active_items ;

    /**
     * Private, so it is read only through getCartItemCount.
     */
    private int cart_item_count ;

    public HomePageRefresh homepage_referesh;

    public int getActiveItems() {
        return active_items;
    }

    public int getCartItemCount() {
        return cart_item_count;
    }

    public HomePageRefresh getHomepageReferesh() {
        return homepage_referesh;
    }

    /**
     * Inner class, so each instance belongs to a CartCount.
     */
    @Serializable
    public class HomePageRefresh{

        String store;
        String refereshed_at;

        public String getRefereshedAt() {
            return refereshed_at;
        }

        /**
         * All three getters return the same refereshed_at value.
         */
        public String getRefreshTime() {
            return refereshed_at;
        }

        public String getTimestamp() {
            return refereshed_at;
        }
    }

}
