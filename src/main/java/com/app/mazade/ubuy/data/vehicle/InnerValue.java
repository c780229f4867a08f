/*
 * Gson fills the fields from the JSON keys named in the annotations. There are no setters, so
 * values come only from deserialization, and a key missing from the JSON leaves its field null.
 */
package com.app.mazade.ubuy.data.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The vehicle a part was bought for: the inner "value" object of {@link Value}.
 */
public class InnerValue {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("engine")
    @Expose
    private String engine;
    @SerializedName("trim")
    @Expose
    private String trim;
    @SerializedName("other")
    @Expose
    private String other;

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public String getModel() {
        return model;
    }

    public String getMake() {
        return make;
    }

    public String getEngine() {
        return engine;
    }

    public String getTrim() {
        return trim;
    }

    public String getOther() {
        return other;
    }

    /**
     * This returns the same make field as getMake.
     */
    public String getMakes() {
        return make;
    }
}
