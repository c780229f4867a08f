/*
 * Gson wrapper that holds only the Setting object under the key setting.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shipping {

    @SerializedName("setting")
    @Expose
    private Setting setting;

}
