/*
 * Gson model of a message held in two strings under the keys eng and arb, the same shape as
 * PrimeShippingMessage.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NonprimeShippingMessage {

    @SerializedName("eng")
    @Expose
    private String eng;
    @SerializedName("arb")
    @Expose
    private String arb;

}
