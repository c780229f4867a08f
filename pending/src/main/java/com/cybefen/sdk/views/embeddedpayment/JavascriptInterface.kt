/*
 * Bridges a web page's JavaScript to the SDK's Kotlin handlers for an embedded card form. The page
 * calls the annotated methods, which wrap outcomes in MFResult and pass them to handler fields set
 * by the host. Submit and validate results also keep the card details in submitCardViewResponse.
 * callExecutePayment hands the session on to MFSDKMain, and deleteSessionData resets the submit
 * and validate state.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.app.Activity
import android.content.Context
import com.cybefen.sdk.entity.MFError
import com.cybefen.sdk.entity.MFSubmitCardViewResponse
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.enums.ErrorsEnum
import com.cybefen.sdk.views.MFResult
import com.cybefen.sdk.views.MFSDKMain

internal class JavascriptInterface(val context: Context) {

    /**
     * activity, apiLang, request and callBack are lateinit, so they must be assigned before the
     * page calls callExecutePayment or returnPaymentFailed, or reading them throws.
     */
    lateinit var activity: Activity

    lateinit var apiLang: String

    lateinit var request: MFExecutePaymentRequest

    lateinit var callBack: ((String, MFResult<MFGetPaymentStatusResponse>) -> Unit)

    var onInvoiceCreated: ((String) -> Unit)? = null

    var onCardBinChanged: ((String) -> Unit)? = null

    var onCardHeightChanged: ((Float) -> Unit)? = null

    var onSubmitSession: ((MFResult<MFSubmitCardViewResponse>) -> Unit)? = null

    var onSessionValidated: ((MFResult<String>) -> Unit)? = null

    var submitCardViewResponse: MFSubmitCardViewResponse? = null

    /**
     * The page's JavaScript can call this once the object is registered with a WebView; WebView
     * makes such calls on a background thread, so the handlers run there too.
     */
    @android.webkit.JavascriptInterface
    fun callExecutePayment(sessionId: String) {
        // The page's session id is stored on the shared request so that the executed payment
        // carries it.
        request.sessionId = sessionId
        MFSDKMain.callExecutePayment(activity, request, apiLang, true, onInvoiceCreated, callBack)
    }

    @android.webkit.JavascriptInterface
    fun returnPaymentFailed(error: String) {
        callBack.invoke("", MFResult.Fail(
            MFError(
                ErrorsEnum.EMBEDDED_PAYMENT_ERROR.statusCode, error)
            ))
    }

    @android.webkit.JavascriptInterface
    fun onCardBinChanged(bin: String) {
        onCardBinChanged?.invoke(bin)
    }

    @android.webkit.JavascriptInterface
    fun onCardHeightChanged(height: Float) {
        onCardHeightChanged?.invoke(height)
    }

    @android.webkit.JavascriptInterface
    fun callSubmit(cardBrand: String, sessionId: String, last4Digits: String?, errorMessage: String?) {
        submitCardViewResponse = MFSubmitCardViewResponse(cardBrand, sessionId, last4Digits, errorMessage)
        // The handler is force-unwrapped, so it must be set before the page submits, including
        // after deleteSessionData.
        onSubmitSession!!.invoke(MFResult.Success(submitCardViewResponse!!))
    }

    @android.webkit.JavascriptInterface
    fun returnSubmitFailed(error: String) {
        onSubmitSession!!.invoke(MFResult.Fail(
            MFError(
                ErrorsEnum.EMBEDDED_PAYMENT_ERROR.statusCode, error)
        ))
    }

    @android.webkit.JavascriptInterface
    fun callValidate(cardBrand: String, sessionId: String, last4Digits: String?, errorMessage: String?) {
        submitCardViewResponse = MFSubmitCardViewResponse(cardBrand, sessionId, last4Digits, errorMessage)
        // Only the card brand goes to the handler; the full details stay in
        // submitCardViewResponse.
        onSessionValidated!!.invoke(MFResult.Success(submitCardViewResponse!!.cardBrand))
    }

    @android.webkit.JavascriptInterface
    fun returnValidateFailed(error: String) {
        onSessionValidated!!.invoke(MFResult.Fail(
            MFError(
                ErrorsEnum.EMBEDDED_PAYMENT_ERROR.statusCode, error)
        ))
    }

    /**
     * The invoice, BIN and height handlers are left in place.
     */
    fun deleteSessionData() {
        submitCardViewResponse = null
        onSessionValidated = null
        onSubmitSession = null
    }
}
