/*
 * Request that names the id a status lookup uses: KeyType records whether Key holds a payment id
 * or an invoice id.
 */
package com.cybefen.sdk.model.paymentstatus

class MFGetPaymentStatusRequest() {

    var Key: String = ""
    var KeyType: String = ""

    constructor(invoiceId: String = "", paymentId: String = "") : this() {
        // The invoice id is tested first, so two empty ids give KeyType "PaymentId", while two
        // non-empty ids leave both defaults.
        when {
            invoiceId.isEmpty() -> {
                this.Key = paymentId
                this.KeyType = "PaymentId"
            }
            paymentId.isEmpty() -> {
                this.Key = invoiceId
                this.KeyType = "InvoiceId"
            }
        }
    }

}
