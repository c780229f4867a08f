/*
 * Gson-mapped request carrying an invoice amount and ISO currency code. The JSON keys come from
 * @SerializedName, and @Expose matters only for a Gson built to exclude fields without it.
 */
package com.cybefen.sdk.entity.initiatepayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MFInitiatePaymentRequest {

    @SerializedName("InvoiceAmount")
    @Expose
    private Double invoiceAmount;
    @SerializedName("CurrencyIso")
    @Expose
    private String currencyIso;

    public MFInitiatePaymentRequest(Double invoiceAmount, String currencyIso) {
        this.invoiceAmount = invoiceAmount;
        this.currencyIso = currencyIso;
    }

    /**
     * Defaults to 0.0 and an empty string rather than null. Gson drops null fields by default, so
     * with these defaults both keys still appear in the serialized JSON.
     */
    public MFInitiatePaymentRequest() {
        this.invoiceAmount = 0.0;
        this.currencyIso = "";
    }

    public String getCurrencyIso() {
        return currencyIso;
    }

    public Double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setCurrencyIso(String currencyIso) {
        this.currencyIso = currencyIso;
    }

    public void setInvoiceAmount(Double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

}
