/*
 * The answer to an anonymous payment: the base status fields plus the billing account, nested in
 * paymentResponseInfo, which is null when the answer has no such object.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class AnonymousPayResponse extends BaseResponse {
    @SerializedName("paymentResponseInfo")
    PaymentResponseInfo paymentResponseInfo;

    public PaymentResponseInfo getPaymentResponseInfo() {
        return paymentResponseInfo;
    }

    public static class PaymentResponseInfo {
        @SerializedName(ModelConstants.PMT_RES_BILLING_ACCT)
        String billingAccount;

        public String getBillingAccount() {
            return billingAccount;
        }
    }
}
