/*
 * Gson model of one headed group of other products, with a heading id, the heading text and a list
 * of RelatedProductAmazonData, the same item type as Data's relatedproducts. The list is null when
 * the key is absent.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.app.mazade.ubuy.data.RelatedProductAmazonData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Otherproduct {

    @SerializedName("heading_id")
    @Expose
    private String headingId;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("products")
    @Expose
    private List<RelatedProductAmazonData> products = null;

}
