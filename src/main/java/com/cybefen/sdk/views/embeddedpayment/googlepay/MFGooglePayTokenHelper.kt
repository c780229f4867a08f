/*
 * Wraps the Google Pay wallet API to turn a GooglePayRequest into a payment token, which is
 * delivered through onReceivedToken. Construction builds one PaymentsClient for either the test or
 * the production environment. setGooglePayButton runs a readiness check and then wires the button
 * to sendPaymentDataRequest. That call opens the payment sheet via AutoResolveHelper under
 * googlePayRequestCODE. The hosting activity must forward its onActivityResult here, where the
 * outcome becomes a Success token or a Fail.
 */
package com.cybefen.sdk.views.embeddedpayment.googlepay

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import com.google.android.gms.common.api.Status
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
import com.cybefen.sdk.entity.googlepay.GooglePayRequest
import com.cybefen.sdk.enums.ErrorsEnum
import com.cybefen.sdk.network.ConfigManager
import com.cybefen.sdk.views.MFResult

internal class MFGooglePayTokenHelper(
    private val activity: Activity,
    private val googlePayRequestCODE: Int,
    private val googlePayRequest: GooglePayRequest,
    private val onReceivedToken: ((MFResult<String>) -> Unit)
) {
    private val TAG = MFGooglePayTokenHelper::class.java.simpleName
    private var paymentsClient: PaymentsClient

    init {
        // ConfigManager.isTestingMode is read only once, here, so changing it later does not
        // affect this client.
        val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(
            if (ConfigManager.isTestingMode)
                WalletConstants.ENVIRONMENT_TEST
            else
                WalletConstants.ENVIRONMENT_PRODUCTION
        ).build()
        paymentsClient = Wallet.getPaymentsClient(activity, walletOptions)
    }

    private fun checkGooglePayAvailability(function: ((Boolean) -> Unit)? = null) {
        // The same request JSON feeds both this readiness check and the payment request in
        // sendPaymentDataRequest.
        val request = IsReadyToPayRequest.fromJson(googlePayRequest.toJson())
        // Passing the activity ties the listener to its lifecycle, so Play Services drops the
        // listener once the activity stops.
        paymentsClient.isReadyToPay(request).addOnCompleteListener(activity) {
            // A failed task and a successful task that reports false are handled the same way.
            if (it.isSuccessful && it.result == true) {
                function?.invoke(true)
            } else {
                // The caller's callback runs first, and then a Fail also reaches onReceivedToken,
                // so an unavailable wallet is reported both to the button setup and to the token
                // consumer.
                function?.invoke(false)

                Log.w(TAG, it.exception)
                onError(
                    MFError(
                        ErrorsEnum.GOOGLE_PAY_ERROR.statusCode,
                        activity.getString(R.string.googlepay_status_unavailable)
                    )
                )
            }
        }
    }

    private fun onError(it: MFError) {
        Log.e(TAG, it.message.toString())
        onReceivedToken.invoke(MFResult.Fail(it))
    }

    internal fun sendPaymentDataRequest() {
        val request = PaymentDataRequest.fromJson(googlePayRequest.toJson())
        // resolveTask shows the payment sheet and reports the outcome to the activity's
        // onActivityResult under googlePayRequestCODE, so nothing is returned here.
        AutoResolveHelper.resolveTask(
            paymentsClient.loadPaymentData(request),
            activity,
            googlePayRequestCODE
        )
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes are ignored, so the activity can forward all of its
        // results here.
        if (requestCode == googlePayRequestCODE) {
            when (resultCode) {
                // If the intent is null or carries no PaymentData, no callback fires.
                Activity.RESULT_OK -> data?.let { intent ->
                    PaymentData.getFromIntent(intent)?.let {
                        // The whole PaymentData JSON, not only the token field, is passed on as
                        // the token string.
                        val token: String = it.toJson()
                        onReceivedToken.invoke(MFResult.Success(token))
                    }
                }

                Activity.RESULT_CANCELED -> {
                    val error = ErrorsEnum.GOOGLE_PAY_CANCELLED
                    onError(MFError(error.statusCode, error.errorMessage))
                }

                AutoResolveHelper.RESULT_ERROR -> {
                    val status: Status? = AutoResolveHelper.getStatusFromIntent(data)
                    onError(MFError(ErrorsEnum.GOOGLE_PAY_ERROR.statusCode, status!!.statusMessage))
                }

                else -> {
                    // Do nothing.
                }
            }
        }
    }

    fun setGooglePayButton(googlePayButton: View) {
        // The button keeps its current visibility until the asynchronous readiness check
        // completes.
        checkGooglePayAvailability { available ->
            if (available) {
                // Only MFGooglePayButton and PayButton are wired up, and any other view is hidden.
                if (googlePayButton is MFGooglePayButton) {
                    googlePayButton.visibility = View.VISIBLE
                    googlePayButton.onClickListener = { sendPaymentDataRequest() }
                } else if (googlePayButton is PayButton) {
                    try {
                        val builder = ButtonOptions.newBuilder()
                            .setAllowedPaymentMethods(Gson().toJson(googlePayRequest.allowedPaymentMethods))
                        googlePayButton.initialize(builder.build())
                        googlePayButton.visibility = View.VISIBLE
                        googlePayButton.setOnClickListener { sendPaymentDataRequest() }
                    } catch (ex: Exception) {
                        googlePayButton.visibility = View.GONE
                        Log.e(TAG, "Google PayButton initialization Error!!")
                    }
                } else {
                    googlePayButton.visibility = View.GONE
                    Log.e(TAG, activity.getString(R.string.googlepay_status_unavailable))
                }
            } else {
                googlePayButton.visibility = View.GONE
                Log.e(TAG, activity.getString(R.string.googlepay_status_unavailable))
            }
        }
    }
}
