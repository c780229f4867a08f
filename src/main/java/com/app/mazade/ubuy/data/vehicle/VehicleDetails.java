/*
 * Gson model pairing a "label" string with a wrapped Value; both vehicle getters unwrap it the
 * same way and return null when "value" was missing or null.
 */
package com.app.mazade.ubuy.data.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleDetails {

    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("value")
    @Expose
    private Value value;


    public String getLabel() {
        return label;
    }

    public InnerValue getVehicleDetail() {
        return value != null ? value.getInnerValue() : null;
    }

    public InnerValue getVehicle() {
        return getVehicleDetail();
    }
}
