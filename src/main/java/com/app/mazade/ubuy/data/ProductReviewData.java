/*
 * Carries one product review: a rating, summary text, creation date and the reviewed product's
 * name, image, store and ids, exposed through read-only getters. Two of the getters return the
 * same id field.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductReviewData implements Serializable {

    private String child_id;
    private String created_at;
    private String image;
    public String open_in_web;
    /**
     * Gson maps the JSON key product_name onto productName, and review_summarytext onto
     * reviewSummarytext below.
     */
    @SerializedName("product_name")
    private String productName;
    private String product_id;
    private float rating;
    @SerializedName("review_summarytext")
    private String reviewSummarytext;
    private String parent_sku,seller_store,store;


    public float getRating() {
        return rating;
    }

    public String getProductName() {
        return productName;
    }

    public String getStore() {
        return store;
    }

    public String getProductId() {
        return product_id;
    }

    public String getChildId() {
        return child_id;
    }

    public String getSellerStore() {
        return seller_store;
    }

    /**
     * Returns created_at exactly as stored, with no date parsing.
     */
    public String getDate() {
        return created_at;
    }

    public String getReview() {
        return reviewSummarytext;
    }

    public String getProductImage() {
        return image;
    }

    public String getProductUrl() {
        return open_in_web;
    }

    /**
     * Returns product_id, the same value as getProductId.
     */
    public String getAmazonProductId() {
        return product_id;
    }
}
