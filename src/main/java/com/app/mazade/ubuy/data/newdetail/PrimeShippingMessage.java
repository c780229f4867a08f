/*
 * Gson model of a prime shipping message in two strings under the keys eng and arb.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrimeShippingMessage {

    @SerializedName("eng")
    @Expose
    private String eng;
    @SerializedName("arb")
    @Expose
    private String arb;

}
