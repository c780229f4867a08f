/*
 * Implements ItemData over a product record whose name and image can arrive under several field
 * names; getName and getImageUrl each pick the first one present. Brand, description and link are
 * not provided and come back as null.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.delegates.ItemData;
import com.app.mazade.ubuy.utils.HTMLUbuy;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class Products implements Serializable, ItemData {

    public String seller_store;
    private String fullName;
    private String image;
    private String imagePath;
    private String link;
    private String local_name;
    private String medium_image;
    private String name;
    private String parent_sku;
    private String productId;
    private String productImage;
    private String productTitle;
    private String sku;
    private String small_image;
    private String title;

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getLocalName() {
        return local_name;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getImageUrl() {
        if (productImage != null)
            return productImage.startsWith("http") ? productImage : "https:" + productImage;
        else if (imagePath != null)
            return imagePath;
        else
            return image;
    }

    @Override
    public String getLink() {
        return null;
    }

    /**
     * Tries productTitle, fullName, name and title in that order and returns an empty string when
     * all are null; only name and title are transformed.
     */
    @Override
    public String getName() {
        if (productTitle != null) {
            return productTitle;
        } else if (fullName != null) {
            return fullName;
        } else if (name != null) {
            // name goes through HTMLUbuy.toSpanned, and the string form of the result is returned.
            return HTMLUbuy.toSpanned(name).toString();
        } else if (title != null) {
            // Turns each backslash-quote pair into a plain quote.
            return title.replace("\\'", "'");
        }
        return "";
    }

    public String getStore() {
        return seller_store;
    }
}
