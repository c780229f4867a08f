package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every gateway answer carries: the status (200 is success), its description and message
 * code, and the merchant.
 */
public class BaseResponse {
    @SerializedName(ModelConstants.STATUS_CODE_KEY)
    int statusCode;
    @SerializedName(ModelConstants.STATUS_DESCRIPTION_KEY)
    String statusDescription;
    @SerializedName(ModelConstants.MESSAGE_CODE_KEY)
    String messageCode;
    @SerializedName(ModelConstants.MERCHANT_KEY)
    Merchant merchant;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public Merchant getMerchant() {
        return merchant;
    }
}
