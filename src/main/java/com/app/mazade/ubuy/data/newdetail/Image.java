/*
 * Gson model of one product image at four sizes, thumb, small, full and zoom, each held as a
 * string.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("small")
    @Expose
    private String small;
    @SerializedName("full")
    @Expose
    private String full;
    @SerializedName("zoom")
    @Expose
    private String zoom;

}
