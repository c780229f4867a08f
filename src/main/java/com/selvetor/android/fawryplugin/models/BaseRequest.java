/*
 * Only the merchant code and request name are set by the constructor; sender and receiver codes
 * stay null until their setters run. BillUploadRequest extends it with the bill, customer and MIGS
 * fields, and all of them are serialized under the shown keys.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * A request to the gateway: the merchant and the operation's name (GetMerchantInfoRq,
 * BillUploadRq, AnonymousPay, MigsRequest, ...).
 */
public class BaseRequest {
    @SerializedName("merchantCode")
    String merchantCode;
    @SerializedName("requestName")
    String requestName;
    @SerializedName("senderCode")
    String senderCode;
    @SerializedName(ModelConstants.RECEIVER_CODE_KEY)
    String receiverCode;

    public BaseRequest(String merchantCode, String requestName) {
        this.merchantCode = merchantCode;
        this.requestName = requestName;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public void setReceiverCode(String receiverCode) {
        this.receiverCode = receiverCode;
    }
}
