/*
 * Extends BaseResponse with the saved card token, which Gson reads from the key card.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class SavingCardResponse extends BaseResponse {
    @SerializedName("card")
    FawryCardToken fawryCardToken;

    public FawryCardToken getFawryCardToken() {
        return fawryCardToken;
    }
}
