/*
 * Gson model that holds only show_dangerous_note, kept as a string rather than a boolean.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductConfig {

    @SerializedName("show_dangerous_note")
    @Expose
    private String showDangerousNote;

}
