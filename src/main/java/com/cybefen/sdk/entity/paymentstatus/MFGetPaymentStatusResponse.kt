/*
 * Holds the invoice details Gson reads from a payment-status reply, with each property bound to a
 * JSON key by @SerializedName. Every property is nullable and starts as null, so a key missing
 * from the JSON leaves its property null instead of failing. Items and transactions come in as
 * nested lists of their own models. The empty constructor suits reflection-based creation, and the
 * full one lets callers build a filled instance by hand.
 */
package com.cybefen.sdk.entity.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MFGetPaymentStatusResponse {

    @SerializedName("InvoiceId")
    @Expose
    var invoiceId: Int? = null

    @SerializedName("InvoiceStatus")
    @Expose
    var invoiceStatus: String? = null

    @SerializedName("InvoiceReference")
    @Expose
    var invoiceReference: String? = null

    @SerializedName("CustomerReference")
    @Expose
    var customerReference: String? = null

    /**
     * Dates are kept as the raw JSON text, with no parsing or time-zone handling here.
     */
    @SerializedName("CreatedDate")
    @Expose
    var createdDate: String? = null

    @SerializedName("ExpiryDate")
    @Expose
    var expiryDate: String? = null

    /**
     * A numeric amount. InvoiceDisplayValue below holds a separate ready-made string, and neither
     * value is derived from the other here.
     */
    @SerializedName("InvoiceValue")
    @Expose
    var invoiceValue: Double? = null

    @SerializedName("Comments")
    @Expose
    var comments: String? = null

    @SerializedName("CustomerName")
    @Expose
    var customerName: String? = null

    @SerializedName("CustomerMobile")
    @Expose
    var customerMobile: String? = null

    @SerializedName("CustomerEmail")
    @Expose
    var customerEmail: String? = null

    @SerializedName("UserDefinedField")
    @Expose
    var userDefinedField: String? = null

    @SerializedName("InvoiceDisplayValue")
    @Expose
    var invoiceDisplayValue: String? = null

    @SerializedName("InvoiceItems")
    @Expose
    var invoiceItems: List<InvoiceItem>? = null

    @SerializedName("InvoiceTransactions")
    @Expose
    var invoiceTransactions: List<InvoiceTransaction>? = null

    constructor()

    /**
     * The text and list parameters are non-null, but the properties stay nullable, so later
     * assignment can still set null.
     */
    constructor(
        invoiceId: Int?,
        invoiceStatus: String,
        invoiceReference: String,
        customerReference: String,
        createdDate: String,
        expiryDate: String,
        invoiceValue: Double?,
        comments: String,
        customerName: String,
        customerMobile: String,
        customerEmail: String,
        userDefinedField: String,
        invoiceDisplayValue: String,
        invoiceItems: List<InvoiceItem>,
        invoiceTransactions: List<InvoiceTransaction>
    ) {
        this.invoiceId = invoiceId
        this.invoiceStatus = invoiceStatus
        this.invoiceReference = invoiceReference
        this.customerReference = customerReference
        this.createdDate = createdDate
        this.expiryDate = expiryDate
        this.invoiceValue = invoiceValue
        this.comments = comments
        this.customerName = customerName
        this.customerMobile = customerMobile
        this.customerEmail = customerEmail
        this.userDefinedField = userDefinedField
        this.invoiceDisplayValue = invoiceDisplayValue
        this.invoiceItems = invoiceItems
        this.invoiceTransactions = invoiceTransactions
    }

}
