/*
 * Gson model of one title and value row, used in the additionalinformation list of Data.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Additionalinformation {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("value")
    @Expose
    private String value;

}
