/*
 * Carries the fields Gson reads from a payment execution result, each bound to the JSON key named
 * in its @SerializedName.
 */
package com.cybefen.sdk.entity.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a key missing from the JSON leaves its field
 * null.
 */
class MFExecutePaymentResponse(

    @Expose @SerializedName("InvoiceId") var invoiceId: Int? = null,

    @Expose @SerializedName("IsDirectPayment") var isDirectPayment: Boolean? = null,

    @Expose @SerializedName("PaymentURL") var paymentURL: String? = null,

    @Expose @SerializedName("CustomerReference") var customerReference: String? = null,

    @Expose @SerializedName("UserDefinedField") var userDefinedField: String? = null,

    @Expose @SerializedName("RecurringId") var recurringId: String? = null
)
