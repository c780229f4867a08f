/*
 * Stand-in for the payment SDK's missing core (com.cybefen.sdk's MFSDK and the controller that talks
 * to the gateway): a payment gateway is a billing service, not rebuilt here. Only the members the app
 * calls. It answers on the main thread as the SDK's callbacks do: initiating a payment lists the
 * methods the merchant's gateway account offers, none here, so the app's card form takes the card
 * itself; every payment is declined unless a test's own call to setPaymentsAccepted(true) makes it
 * paid, and a paid answer carries the invoice built from the request.
 */
package com.cybefen.sdk.views

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.cybefen.sdk.entity.MFError
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.executepayment_cardinfo.DirectPaymentResponse
import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo
import com.cybefen.sdk.entity.executepayment_cardinfo.MFDirectPaymentResponse
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentRequest
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentResponse
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.enums.MFCountry
import com.cybefen.sdk.enums.MFEnvironment

object MFSDK {
    private var paymentsAccepted = false
    private var lastInvoiceId = 0

    /** For tests only: whether payments are answered paid. */
    @JvmStatic
    fun setPaymentsAccepted(accepted: Boolean) {
        paymentsAccepted = accepted
    }

    fun init(apiKey: String?, country: MFCountry, environment: MFEnvironment) {}

    /** The bar of the gateway's own payment page, which is not shown here. */
    fun setUpActionBar(title: String?, titleColor: Int, toolBarColor: Int, isShowToolBar: Boolean) {}

    fun initiatePayment(request: MFInitiatePaymentRequest, lang: String, onResult: (MFResult<MFInitiatePaymentResponse>) -> Unit) {
        answer { onResult(MFResult.Success(MFInitiatePaymentResponse(ArrayList()))) }
    }

    fun executePayment(
        activity: Activity, request: MFExecutePaymentRequest, lang: String,
        onInvoiceCreated: (String) -> Unit, onResult: (String, MFResult<MFGetPaymentStatusResponse>) -> Unit
    ) {
        val invoice = invoice(request)
        answer {
            onInvoiceCreated(invoice.invoiceId.toString())
            onResult(invoice.invoiceId.toString(), if (paymentsAccepted) MFResult.Success(invoice) else declined())
        }
    }

    fun executeDirectPayment(
        activity: Activity, request: MFExecutePaymentRequest, mfCardInfo: MFCardInfo, lang: String,
        onInvoiceCreated: (String) -> Unit, onResult: (String, MFResult<MFDirectPaymentResponse>) -> Unit
    ) {
        val invoice = invoice(request)
        answer {
            onInvoiceCreated(invoice.invoiceId.toString())
            onResult(invoice.invoiceId.toString(), if (paymentsAccepted)
                MFResult.Success(MFDirectPaymentResponse(invoice, DirectPaymentResponse(status = "SUCCESS", paymentId = "P" + invoice.invoiceId)))
            else declined())
        }
    }

    private fun invoice(request: MFExecutePaymentRequest) = MFGetPaymentStatusResponse().apply {
        invoiceId = ++lastInvoiceId
        invoiceStatus = if (paymentsAccepted) "Paid" else "Failed"
        invoiceValue = request.invoiceValue
        invoiceDisplayValue = "${request.invoiceValue} ${request.displayCurrencyIso}"
        customerName = request.customerName
        customerEmail = request.customerEmail
        customerMobile = request.customerMobile
        customerReference = request.customerReference
    }

    private fun declined() = MFResult.Fail(MFError("Failed", "Payment declined"))

    private fun answer(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
