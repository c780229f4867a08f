/*
 * Holds the send-payment result fields that Gson maps from JSON; each defaults to null, so any key
 * missing from the reply stays null.
 */
package com.cybefen.sdk.entity.sendpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class MFSendPaymentResponse(
    @field:SerializedName("InvoiceId")
    @field:Expose
    var invoiceId: Int? = null,

    @field:SerializedName("InvoiceURL")
    @field:Expose
    var invoiceURL: String? = null,

    @field:SerializedName("CustomerReference")
    @field:Expose
    var customerReference: String? = null,

    @field:SerializedName("UserDefinedField")
    @field:Expose
    var userDefinedField: String? = null
)
