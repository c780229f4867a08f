/*
 * Gson model of the price block in Data, with two plain price strings plus special, save and inner
 * price objects. All three objects share the final_price and final_price_usd string shape and are
 * null when their keys are missing.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Price {

    @SerializedName("amazon_price")
    @Expose
    private String amazonPrice;
    @SerializedName("amazon_shipping_price")
    @Expose
    private String amazonShippingPrice;
    @SerializedName("special_price")
    @Expose
    private SpecialPrice specialPrice;
    @SerializedName("save_price")
    @Expose
    private SavePrice savePrice;
    @SerializedName("price")
    @Expose
    private PriceInner price;

}
