/*
 * The fee answer: the base status plus the couriers that serve the address, or null when the key
 * is absent.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalculateShippingFeesResponse extends BaseResponse {
    @SerializedName(ModelConstants.SHIPPING_FEES_COURIER_DATA_MODELS_KEY)
    List<Courier> couriers;

    public List<Courier> getCouriers() {
        return couriers;
    }
}
