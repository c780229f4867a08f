/*
 * Extends BaseResponse with the list of governorates, each holding cities and their areas, parsed
 * by Gson.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShippingInfoResponse extends BaseResponse {
    @SerializedName(ModelConstants.SHIPPING_INFO_RESPONSE_KEY)
    List<Governorate> governorates;

    public List<Governorate> getGovernorates() {
        return governorates;
    }
}
