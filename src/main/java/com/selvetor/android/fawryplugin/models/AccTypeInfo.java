package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * Per card scheme, whether the merchant's card payments go through 3-D Secure (MIGS) first.
 */
public class AccTypeInfo {
    @SerializedName(ModelConstants.VC_KEY)
    boolean visaCardNeed3DSecure;
    @SerializedName(ModelConstants.MC_KEY)
    boolean masterCardNeed3DSecure;

    public boolean isVisaCardNeed3DSecure() {
        return visaCardNeed3DSecure;
    }

    public boolean isMasterCardNeed3DSecure() {
        return masterCardNeed3DSecure;
    }
}
