/*
 * Gson model that holds the object found under the JSON key "value" as an InnerValue.
 */
package com.app.mazade.ubuy.data.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value {

    @SerializedName("value")
    @Expose
    private InnerValue innerValue;


    public InnerValue getInnerValue() {
        return innerValue;
    }
}
