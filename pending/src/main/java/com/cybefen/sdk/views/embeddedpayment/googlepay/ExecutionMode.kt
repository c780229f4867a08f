/*
 * ExecutionMode picks what MFGooglePayHelper does after a session update: Auto runs the payment
 * with optional callbacks, while Manual passes the new session id back.
 */
package com.cybefen.sdk.views.embeddedpayment.googlepay

import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse

sealed class ExecutionMode {
    class Auto(
        val onInvoiceCreated: ((invoiceId: String) -> Unit)? = null,
        val onExecutePaymentSuccess: ((invoiceId: String, response: MFGetPaymentStatusResponse) -> Unit)? = null
    ) : ExecutionMode()

    class Manual(
        val onSessionUpdated: (newSessionId: String) -> Unit
    ) : ExecutionMode()
}
