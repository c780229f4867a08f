/*
 * One warranty option, which can hold nested inner_options of the same type, so options form a
 * tree; besides the server text it keeps the chosen price, position and selection.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WarrantyConfig implements Serializable {
    public String default_show;
    public String key;
    public String value;
    public String price;
    public String price_key;
    public String price_type;
    public String inner_type;
    public String title;
    public String name;
    public String type;
    public String description;
    public float slectedPrice;
    public int selectedPosition;
    public String calcultePrice;
    public boolean selected;
    public ArrayList<WarrantyConfig> inner_options;
    /**
     * Starts true on construction and is overwritten by a price_show value in the JSON.
     */
    @SerializedName("price_show")
    public boolean priceShow = true;
}
