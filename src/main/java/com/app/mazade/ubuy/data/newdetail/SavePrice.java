/*
 * Gson model of a saving amount as final price and USD final price strings.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SavePrice {

    @SerializedName("final_price")
    @Expose
    private String finalPrice;
    @SerializedName("final_price_usd")
    @Expose
    private String finalPriceUsd;

}
