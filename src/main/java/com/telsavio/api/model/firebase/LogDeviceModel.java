/*
 * Gson model holding a list of device id strings, read and written under the JSON key device_ids.
 */
package com.telsavio.api.model.firebase;

public class LogDeviceModel {
    @com.google.gson.annotations.SerializedName(value = "device_ids")
    @com.google.gson.annotations.Expose()
    private java.util.ArrayList<String> deviceIds;
    
    public LogDeviceModel() {
        super();
    }
}
