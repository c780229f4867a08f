/*
 * Gson model of the shipping settings reached through Shipping, with prime and non-prime shipping
 * days and the matching messages.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Setting {

    /**
     * The prime day count is an Integer but the non-prime day count is a String, so comparing them
     * needs parsing, and a missing key leaves either one null.
     */
    @SerializedName("prime_shipping_days")
    @Expose
    private Integer primeShippingDays;
    @SerializedName("nonprime_shipping_days")
    @Expose
    private String nonprimeShippingDays;
    @SerializedName("prime_shipping_message")
    @Expose
    private PrimeShippingMessage primeShippingMessage;
    @SerializedName("nonprime_shipping_message")
    @Expose
    private NonprimeShippingMessage nonprimeShippingMessage;

}
