/*
 * Extends BaseResponse with a nested MigsResponse that Gson fills from the MIGS_KEY entry;
 * getMigsResponse returns null when that key is missing.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MigsResponseWrapper extends BaseResponse {
    @SerializedName(ModelConstants.MIGS_KEY)
    MigsResponse migsResponse;

    public MigsResponse getMigsResponse() {
        return migsResponse;
    }

    /**
     * Where the 3-D Secure page is posted, and the fields posted to it.
     */
    public static class MigsResponse {
        @SerializedName(ModelConstants.MIGS_RESPONSE_PAYMENT_SERVER_URL)
        String paymentServerUrl;
        /**
         * Gson keeps the JSON array's order in this list, so the fields come out in the order the
         * server sent them.
         */
        @SerializedName(ModelConstants.MIGS_RESPONSE_REQUEST_PARAMS)
        List<MigsRequestParam> migsParams;

        public String getPaymentServerUrl() {
            return paymentServerUrl;
        }

        public List<MigsRequestParam> getMigsParams() {
            return migsParams;
        }
    }
}
