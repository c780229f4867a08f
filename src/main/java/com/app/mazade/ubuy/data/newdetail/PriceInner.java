/*
 * Gson model of the inner price object, which holds the final price and its USD counterpart as
 * strings.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceInner {

    @SerializedName("final_price")
    @Expose
    private String finalPrice;
    @SerializedName("final_price_usd")
    @Expose
    private String finalPriceUsd;

}
