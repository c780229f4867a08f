/*
 * MFGooglePayHelper runs a Google Pay checkout on an Activity through a PaymentsClient built once
 * in init. setGooglePayButton first checks readiness and then wires the button so a tap calls
 * sendPaymentDataRequest. The Google Pay sheet returns its result to the host Activity, which must
 * forward onActivityResult here. On success, the payment JSON goes to MFSDK.updateSession, and
 * executionMode decides whether executePayment runs next or the caller gets the new session id.
 * Failures along this path are logged and reported through onError, and the legacy callback also
 * gets them when it is set.
 */
package com.cybefen.sdk.views.embeddedpayment.googlepay

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.android.gms.wallet.button.ButtonOptions
import com.google.android.gms.wallet.button.PayButton
import com.google.gson.Gson
import com.cybefen.sdk.R
import com.cybefen.sdk.entity.MFError
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.googlepay.GooglePayRequest
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.entity.updatesession.MFUpdateSessionRequest
import com.cybefen.sdk.enums.ErrorsEnum
import com.cybefen.sdk.network.ConfigManager
import com.cybefen.sdk.views.MFResult
import com.cybefen.sdk.views.MFSDK

/**
 * googlePayRequestCODE ties loadPaymentData to onActivityResult, and results carrying any other
 * request code are ignored.
 */
class MFGooglePayHelper(
    private val activity: Activity,
    private val googlePayRequestCODE: Int,
    private var sessionId: String,
    internal val googlePayRequest: GooglePayRequest,
    private val executionMode: ExecutionMode,
    private val onError: ((MFError) -> Unit)? = null
) {

    /**
     * Only the deprecated constructor assigns this, so under the primary constructor it stays null
     * and every invoke on it is skipped.
     */
    private var callback: ((String, MFResult<MFGetPaymentStatusResponse>) -> Unit)? = null

    private val paymentsClient: PaymentsClient

    internal val TAG = MFGooglePayHelper::class.java.simpleName
    private val tokenType = "googlepay"

    init {
        // ConfigManager.isTestingMode is read once at construction, so changing it later does not
        // affect an existing helper.
        val environment: Int =
            if (ConfigManager.isTestingMode) WalletConstants.ENVIRONMENT_TEST
            else WalletConstants.ENVIRONMENT_PRODUCTION

        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(environment)
            .build()

        // The readiness check and the payment data request both go through this one client.
        paymentsClient = Wallet.getPaymentsClient(activity, walletOptions)
    }

    /**
     * Maps the legacy flags onto ExecutionMode. For example, autoExecutePayment=false with
     * onSessionUpdated=null throws, while true ignores onSessionUpdated.
     */
    @Deprecated("")
    constructor(
        activity: Activity,
        googlePayRequestCODE: Int,
        sessionId: String,
        googlePayRequest: GooglePayRequest,
        autoExecutePayment: Boolean = true,
        onSessionUpdated: ((String) -> Unit)? = null,
        onInvoiceCreated: ((String) -> Unit)? = null,
        onExecutePaymentSuccess: ((String, MFGetPaymentStatusResponse) -> Unit)? = null,
        onError: ((MFError) -> Unit)? = null,
        callback: ((String, MFResult<MFGetPaymentStatusResponse>) -> Unit)? = null
    ) : this(
        activity = activity,
        googlePayRequestCODE = googlePayRequestCODE,
        sessionId = sessionId,
        googlePayRequest = googlePayRequest,
        executionMode = if (autoExecutePayment) {
            ExecutionMode.Auto(onInvoiceCreated, onExecutePaymentSuccess)
        } else {
            ExecutionMode.Manual(
                onSessionUpdated ?: throw IllegalArgumentException("onSessionUpdated must be provided when autoExecutePayment is false")
            )
        },
        onError = onError
    ) {
        // Runs after the primary constructor, so this is the only path that makes callback
        // non-null.
        this.callback = callback
    }

    /**
     * Builds an IsReadyToPayRequest from the same JSON used for payment. It reports true only when
     * the task succeeded and its result is true, and reports false for a failed task or a false
     * result alike.
     */
    private fun checkGooglePayAvailability(function: ((Boolean) -> Unit)? = null) {
        val request = IsReadyToPayRequest.fromJson(googlePayRequest.toJson())
        val task = paymentsClient.isReadyToPay(request)

        // The listener is bound to the activity, so it is dropped if the activity stops before the
        // task completes.
        task.addOnCompleteListener(activity) { taskResult ->
            if (taskResult.isSuccessful && taskResult.result == true) {
                function?.invoke(true)
            } else {
                // When unavailable, the caller first gets false, and then the error is logged and
                // sent to onError as well.
                function?.invoke(false)
                Log.w(TAG, "Google Pay not available", taskResult.exception)
                reportError(
                    MFError(
                        ErrorsEnum.GOOGLE_PAY_ERROR.statusCode,
                        activity.getString(R.string.googlepay_status_unavailable)
                    )
                )
            }
        }
    }

    /**
     * Nothing is returned here; the outcome arrives later in onActivityResult under
     * googlePayRequestCODE.
     */
    internal fun sendPaymentDataRequest() {
        val request = PaymentDataRequest.fromJson(googlePayRequest.toJson())
        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), activity, googlePayRequestCODE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == googlePayRequestCODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // A null intent, or an intent without PaymentData, falls through silently with
                    // no error reported.
                    intent?.let { resultData ->
                        PaymentData.getFromIntent(resultData)?.let { paymentData ->
                            val paymentInfo = paymentData.toJson()
                            updateSession(paymentInfo)
                        }
                    }
                }

                Activity.RESULT_CANCELED -> {
                    reportError(
                        MFError(
                            ErrorsEnum.GOOGLE_PAY_CANCELLED.statusCode,
                            ErrorsEnum.GOOGLE_PAY_CANCELLED.errorMessage
                        )
                    )
                }

                // Uses the status message when the intent carries one, and otherwise a fixed
                // fallback text. Result codes other than these three are ignored.
                AutoResolveHelper.RESULT_ERROR -> {
                    val status = AutoResolveHelper.getStatusFromIntent(intent)
                    reportError(
                        MFError(
                            ErrorsEnum.GOOGLE_PAY_ERROR.statusCode,
                            status?.statusMessage ?: "Unknown Google Pay error"
                        )
                    )
                }
            }
        }
    }

    /**
     * Sends the stored sessionId, the raw PaymentData JSON and the fixed token type, and only
     * continues to payment if the update succeeds.
     */
    private fun updateSession(paymentInfo: String) {
        val updateSessionRequest = MFUpdateSessionRequest(sessionId, paymentInfo, tokenType)

        MFSDK.updateSession(updateSessionRequest) { result ->
            when (result) {
                is MFResult.Success -> {
                    val newSessionId = result.response.sessionId
                    Log.d(TAG, "Session updated: $newSessionId")

                    // Copying to a local val lets the smart cast give access to each mode's own
                    // callbacks.
                    when (val mode = executionMode) {
                        is ExecutionMode.Auto -> {
                            executePayment(newSessionId, mode)
                        }

                        is ExecutionMode.Manual -> {
                            mode.onSessionUpdated(newSessionId)
                        }
                    }
                }

                is MFResult.Fail -> {
                    // No invoice exists at this stage, so the legacy callback gets an empty
                    // invoice id with the failure.
                    callback?.invoke("", MFResult.Fail(result.error))
                    reportError(result.error)
                }
            }
        }
    }

    /**
     * Used only in Auto mode. It pays the total from googlePayRequest against the session id
     * returned by the update.
     */
    private fun executePayment(
        newSessionId: String,
        mode: ExecutionMode.Auto
    ) {
        // The amount is converted to Double from transactionInfo.totalPrice.
        val executePaymentRequest =
            MFExecutePaymentRequest(googlePayRequest.transactionInfo.totalPrice.toDouble())
        executePaymentRequest.sessionId = newSessionId

        // The API language is fixed to "en" here, and mode.onInvoiceCreated is passed straight
        // through.
        MFSDK.executePaymentWithGooglePay(
            activity,
            executePaymentRequest,
            "en",
            mode.onInvoiceCreated
        ) { invoiceId, result ->
            when (result) {
                is MFResult.Success -> {
                    Log.d(TAG, "Payment executed, invoiceId: $invoiceId")
                    // On success the legacy callback runs first, then onExecutePaymentSuccess with
                    // the same invoice id and response.
                    callback?.invoke(invoiceId, result)
                    mode.onExecutePaymentSuccess?.invoke(
                        invoiceId,
                        result.response
                    )
                }

                is MFResult.Fail -> {
                    callback?.invoke(invoiceId, result)
                    reportError(result.error)
                }
            }
        }
    }

    /**
     * Forwards directly to MFSDK without using executionMode, onError or the stored callback, so
     * errors here reach only the given callback.
     */
    fun executePayment(
        activity: Activity,
        request: MFExecutePaymentRequest,
        apiLang: String = "en",
        onInvoiceCreated: ((invoiceId: String) -> Unit)? = null,
        callback: ((invoiceId: String, result: MFResult<MFGetPaymentStatusResponse>) -> Unit)
    ) = MFSDK.executePaymentWithGooglePay(
        activity,
        request,
        apiLang,
        onInvoiceCreated,
        callback
    )

    /**
     * Every failure path in this class ends here. It logs the message, or a fallback when the
     * message is null, and then notifies onError.
     */
    private fun reportError(e: MFError) {
        Log.e(TAG, "Google Pay Error: ${e.message ?: "Unknown error"}")
        onError?.invoke(e)
    }


    /**
     * Visibility is decided only after the asynchronous readiness check, so the button keeps its
     * current state until the task completes.
     */
    fun setGooglePayButton(googlePayButton: View) {

        checkGooglePayAvailability { available ->
            if (available) {
                when (googlePayButton) {
                    is MFGooglePayButton -> {
                        googlePayButton.visibility = View.VISIBLE
                        // Assigning onClickListener on MFGooglePayButton triggers its setter,
                        // which rebuilds the inner PayButton.
                        googlePayButton.onClickListener = {
                            sendPaymentDataRequest()
                        }
                    }

                    is PayButton -> {
                        try {
                            val allowedPaymentMethods = googlePayRequest.allowedPaymentMethods
                            // Validate before setting up the button
                            if (allowedPaymentMethods == null || allowedPaymentMethods.isEmpty()) {
                                googlePayButton.visibility = View.GONE
                                Log.e(
                                    TAG,
                                    "Google Pay allowedPaymentMethods is empty"
                                )
                                // Returns from the availability lambda only, leaving the button
                                // hidden without starting any payment flow.
                                return@checkGooglePayAvailability
                            }

                            // The allowed payment methods are serialized with Gson into the JSON
                            // that ButtonOptions expects.
                            val googlePayButtonOptions = ButtonOptions.newBuilder()
                                .setAllowedPaymentMethods(Gson().toJson(googlePayRequest.allowedPaymentMethods))
                            googlePayButton.initialize(googlePayButtonOptions.build())

                            googlePayButton.visibility = View.VISIBLE
                            googlePayButton.setOnClickListener {
                                sendPaymentDataRequest()
                            }
                        } catch (e: Exception) {
                            // Any exception during setup hides the button instead of propagating
                            // out of the task listener.
                            googlePayButton.visibility = View.GONE
                            Log.e(
                                TAG,
                                "Google PayButton initialization failed",
                                e
                            )
                        }
                    }

                    else -> {
                        // Views of other types are hidden and logged, and no error goes to
                        // onError.
                        googlePayButton.visibility = View.GONE
                        Log.e(
                            TAG,
                            "Google Pay button must be of type MFGooglePayButton or PayButton. Found: ${googlePayButton::class.java.simpleName}"
                        )
                    }
                }
            } else {
                googlePayButton.visibility = View.GONE
                Log.e(TAG, "Google Pay is not available on this device")
            }
        }
    }
}
