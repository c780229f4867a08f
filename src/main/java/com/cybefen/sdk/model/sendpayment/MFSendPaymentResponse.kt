/*
 * Gson model for the "Data" object of a send-payment reply: invoice id, invoice URL, customer
 * reference and user-defined field, each nullable.
 */
package com.cybefen.sdk.model.sendpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MFSendPaymentResponse(
    @SerializedName("InvoiceId")
    @Expose
    var invoiceId: Double?,
    @SerializedName("InvoiceURL")
    @Expose
    var invoiceURL: String?,
    @SerializedName("CustomerReference")
    @Expose
    var customerReference: String?,
    @SerializedName("UserDefinedField")
    @Expose
    var userDefinedField: String?,
)
