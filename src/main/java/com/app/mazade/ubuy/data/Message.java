/*
 * Three strings under the JSON keys eng, arb and next_page, which match the field names; no
 * accessors here.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {

    @SerializedName("eng")
    private String eng;

    @SerializedName("arb")
    private String arb;


    @SerializedName("next_page")
    private String next_page;

}
