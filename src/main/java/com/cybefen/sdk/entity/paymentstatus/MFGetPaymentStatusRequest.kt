/*
 * Picks a single lookup key and its type label from an invoice ID or a payment ID.
 */
package com.cybefen.sdk.entity.paymentstatus

internal class MFGetPaymentStatusRequest(invoiceId: String = "", paymentId: String = "") {

    var Key: String = ""
    var KeyType: String = ""

    /**
     * If both IDs are non-empty, neither branch runs and Key and KeyType stay empty.
     */
    init {
        if (invoiceId.isEmpty()) {
            Key = paymentId
            KeyType = "PaymentId"
        } else if (paymentId.isEmpty()) {
            Key = invoiceId
            KeyType = "InvoiceId"
        }
    }
}
