/*
 * Wraps a wishlist response: Gson maps the JSON key "wishlist" to the item list and reads
 * wishlist_id by its field name.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WishListListData {

    private String wishlist_id;

    public ArrayList<WishListData> getWishlistitems() {
        return wishlistitems;
    }

    /**
     * setWishlistitems and setItems both replace the one list that getWishlistitems and getItems
     * return.
     */
    public void setWishlistitems(ArrayList wishlistitems) {
        this.wishlistitems = wishlistitems;
    }

    @SerializedName("wishlist")
    private ArrayList<WishListData> wishlistitems;


    public String getWishlistId() {
        return wishlist_id;
    }

    public ArrayList<WishListData> getItems() {
        return wishlistitems;
    }

    public void setItems(ArrayList<WishListData> items) {
        this.wishlistitems = items;
    }
}
