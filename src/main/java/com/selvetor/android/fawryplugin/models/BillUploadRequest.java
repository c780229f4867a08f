/*
 * A BaseRequest with an optional body: the bill, the customer and a MIGS parameter string, each
 * null until its setter runs. ShippingManager sets the bill and customer for the fee request, and
 * neither for the shipping-info request.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class BillUploadRequest extends BaseRequest {
    @SerializedName(ModelConstants.BILL_UPLOAD_BILL_DATA)
    Bill bill;
    @SerializedName(ModelConstants.BILL_UPLOAD_CUSTOMER_DATA)
    CustomerData customerData;
    @SerializedName(ModelConstants.BILL_UPLOAD_ANONYMOUS_PAYMENT_MIGS_REQUEST_PARAMETERS)
    String anonymousPaymentMigsRequestParameter;

    public BillUploadRequest(String merchantCode, String requestName) {
        super(merchantCode, requestName);
    }

    public Bill getBill() {
        return bill;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }

    public void setAnonymousPaymentMigsRequestParameter(String anonymousPaymentMigsRequestParameter) {
        this.anonymousPaymentMigsRequestParameter = anonymousPaymentMigsRequestParameter;
    }
}
