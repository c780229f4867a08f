/*
 * Holds product listing details such as title, prices, discount, images, store and commission, all
 * as strings except the lot number, with no accessors.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductAliApiDetail implements Serializable {
    private String productTitle;
    private int lotNum;
    private String salePrice;
    private String originalPrice;
    private String discount;
    private String evaluateScore;
    private String volume;
    private String productId;
    private String productUrl;
    private String imageUrl;
    private String allImageUrls;
    private String storeName;
    private String storeUrl;
    private String packageType;
    private String validTime;
    /**
     * Gson maps the JSON key 30daysCommission here, since a Java field name cannot start with a
     * digit.
     */
    @SerializedName("30daysCommission")
    private String daysCommission;

}
