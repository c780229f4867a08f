/*
 * The answer to a bill upload, nested two levels deep: the outer getBillInfo returns the
 * BillUploadInfo wrapper, and its own getBillInfo returns the BillInfo with the billing account
 * and expiry. Either level is null when the answer lacks that object, so a caller checks both
 * before reading.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class BillUploadResponse extends BaseResponse {
    @SerializedName(ModelConstants.BILL_UPLOAD_RESPONSE_BILL_UPLOAD_INFO_KEY)
    BillUploadInfo billUploadInfo;

    public BillUploadInfo getBillInfo() {
        return billUploadInfo;
    }

    public static class BillUploadInfo {
        @SerializedName(ModelConstants.BILL_UPLOAD_INFO_BILL_INFO_KEY)
        BillInfo billInfo;

        public BillInfo getBillInfo() {
            return billInfo;
        }
    }

    /**
     * The reference number the customer pays at and when the bill expires (milliseconds).
     */
    public static class BillInfo {
        @SerializedName(ModelConstants.BILL_UPLOAD_INFO_BILLING_ACCT_KEY)
        String billingAccount;
        @SerializedName(ModelConstants.BILL_UPLOAD_INFO_EXPIRY_DATE_KEY)
        long expiryDate;

        public String getBillingAccount() {
            return billingAccount;
        }

        public long getExpiryDate() {
            return expiryDate;
        }
    }
}
