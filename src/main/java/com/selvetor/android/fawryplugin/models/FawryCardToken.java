package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved card as the gateway returns it, handed to the merchant app in the result intent.
 */
public class FawryCardToken implements Serializable {
    @SerializedName("token")
    String token;
    @SerializedName("lastFourDigits")
    String lastFourDigits;

    public String getToken() {
        return token;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }
}
