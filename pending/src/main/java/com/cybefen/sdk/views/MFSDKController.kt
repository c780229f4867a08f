/*
 * Wraps the payment REST endpoints. Each public method builds a call through ApiFactory.create(),
 * sends it asynchronously with enqueue, and turns the outcome into a callback on the shared
 * listener. An HTTP 200 goes to a success callback, though for direct payment and payment status
 * it can go to a failure callback when the body reports a problem. A 500 gets the fixed server
 * text, and any other code has its error body turned into readable text by parseErrorMessage. A
 * transport failure reports code -2. directPaymentAPI also writes ApiFactory.FULL_URL before
 * building its call, so that field is shared state between requests.
 */
package com.cybefen.sdk.views

import com.cybefen.sdk.model.MFError
import com.cybefen.sdk.model.base.ValidationErrors
import com.cybefen.sdk.model.cancelrecurring.SDKCancelRecurringPaymentResponse
import com.cybefen.sdk.model.canceltoken.SDKCancelTokenResponse
import com.cybefen.sdk.model.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.model.executepayment.SDKExecutePaymentResponse
import com.cybefen.sdk.model.executepayment_cardinfo.MFCardInfo
import com.cybefen.sdk.model.executepayment_cardinfo.SDKDirectPaymentResponse
import com.cybefen.sdk.model.initiatepayment.MFInitiatePaymentRequest
import com.cybefen.sdk.model.initiatepayment.SDKInitiatePaymentResponse
import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusRequest
import com.cybefen.sdk.model.paymentstatus.SDKGetPaymentStatusResponse
import com.cybefen.sdk.model.sendpayment.MFSendPaymentRequest
import com.cybefen.sdk.model.sendpayment.SDKSendPaymentResponse
import com.cybefen.sdk.network.ApiFactory
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no per-request state. Every result, success or failure, is delivered through the listener
 * passed in here, and each method returns before its result arrives.
 */
internal class MFSDKController(val listener: MFSDKCallback<Any>) {

    /**
     * Text reported with code -2 whenever onFailure runs, meaning no HTTP response was obtained
     * for the call.
     */
    val internetConnectionError: String = "Internet connection error"
    val configError: String = "Configuration error"
    /**
     * Fixed text for any HTTP 500. The error body is not read in that case.
     */
    val serverError: String = "Server is down, please contact the SDK developer"

    /**
     * Cancels the recurring schedule recurringId. On 200 the inner response object, not the whole
     * body, goes to onCancelRecurringPaymentSuccess, and every failure goes to onFail.
     */
    fun cancelRecurringPaymentAPI(lang: String, token: String, recurringId: String) {
        ApiFactory.create().cancelRecurringPayment(lang, "application/json", token, recurringId)
            .enqueue(object : Callback<SDKCancelRecurringPaymentResponse> {
                override fun onResponse(
                    call: Call<SDKCancelRecurringPaymentResponse>,
                    response: Response<SDKCancelRecurringPaymentResponse>
                ) {
                    when (response.code()) {
                        200 -> listener.onCancelRecurringPaymentSuccess(response.body()?.response!!)
                        500 -> listener.onFail(MFError(response.code(), serverError))
                        else -> {
                            // For codes other than 200 and 500, such as 400, the server's payload
                            // is in errorBody() rather than body(), so it is read as a string and
                            // reduced to readable text.
                            val message = parseErrorMessage(response.errorBody()!!.string())
                            listener.onFail(
                                MFError(
                                    response.code(),
                                    message
                                )
                            )
                        }
                    }
                }

                override fun onFailure(call: Call<SDKCancelRecurringPaymentResponse>, t: Throwable) {
                    // -2 keeps transport failures apart from real HTTP codes and from the -1 used
                    // for business failures inside a 200.
                    listener.onFail(MFError(-2, internetConnectionError))
                }
            })
    }

    /**
     * Same flow as cancelRecurringPaymentAPI for a saved token, except that no content-type
     * argument is passed to the service method.
     */
    fun cancelTokenAPI(
        lang: String,
        token: String,
        tokenId: String
    ) {
        ApiFactory.create()
            .cancelToken(lang, token, tokenId)
            .enqueue(object : Callback<SDKCancelTokenResponse> {
                override fun onResponse(
                    call: Call<SDKCancelTokenResponse>,
                    response: Response<SDKCancelTokenResponse>
                ) {
                    when (response.code()) {
                        200 -> listener.onCancelTokenSuccess(response.body()?.response!!)
                        500 -> listener.onFail(MFError(response.code(), serverError))
                        else -> {
                            val message = parseErrorMessage(response.errorBody()!!.string())
                            listener.onFail(
                                MFError(
                                    response.code(),
                                    message
                                )
                            )
                        }
                    }
                }

                override fun onFailure(call: Call<SDKCancelTokenResponse>, t: Throwable) {
                    listener.onFail(MFError(-2, internetConnectionError))
                }
            })
    }

    /**
     * Sends card details to the given payment URL. Every failure goes to onExecutePaymentFail,
     * tagged with invoiceId in the HTTP branches.
     */
    fun directPaymentAPI(
        lang: String,
        token: String,
        invoiceId: String,
        paymentURL: String,
        mfCardInfo: MFCardInfo
    ) {
        // A URL without a trailing slash gets one appended, and one already ending in "/" is used
        // as is. It is stored in ApiFactory.FULL_URL before create() is called, so the order of
        // these two steps matters.
        ApiFactory.FULL_URL = if (!paymentURL.endsWith("/"))
            "$paymentURL/"
        else
            paymentURL
        ApiFactory.create()
            .directPayment(lang, "application/json", token, mfCardInfo)
            .enqueue(object : Callback<SDKDirectPaymentResponse> {
                override fun onResponse(
                    call: Call<SDKDirectPaymentResponse>,
                    response: Response<SDKDirectPaymentResponse>
                ) {
                    when (response.code()) {
                        // A 200 can still carry a business failure. When isSuccess is false and
                        // response is null, the text comes from the top-level message and
                        // validation errors. When response is present, it comes from its own
                        // errorMessage. Both failure cases report code -1.
                        200 -> {
                            if (response.body()?.isSuccess!!) {
                                listener.onDirectPaymentSuccess(response.body()?.response!!)
                            } else if (response.body()?.response == null) {
                                val error = parseErrorMessage(
                                    response.body()?.message,
                                    response.body()?.validationErrors
                                )
                                listener.onExecutePaymentFail(
                                    invoiceId,
                                    MFError(-1, error)
                                )
                            } else {
                                val error = response.body()?.response?.errorMessage!!
                                listener.onExecutePaymentFail(
                                    invoiceId,
                                    MFError(-1, error)
                                )
                            }
                        }
                        500 -> listener.onExecutePaymentFail(
                            invoiceId,
                            MFError(response.code(), serverError)
                        )
                        else -> {
                            val message = parseErrorMessage(response.errorBody()!!.string())
                            listener.onExecutePaymentFail(
                                invoiceId,
                                MFError(
                                    response.code(),
                                    message
                                )
                            )
                        }
                    }
                }

                // Unlike the HTTP branches, a transport failure reports an empty invoice id
                // instead of invoiceId.
                override fun onFailure(call: Call<SDKDirectPaymentResponse>, t: Throwable) {
                    listener.onExecutePaymentFail(
                        "",
                        MFError(-2, internetConnectionError)
                    )
                }
            })
    }

    /**
     * Executes a payment request. On 200 the inner response goes to onExecutePaymentSuccess. Every
     * failure branch calls onExecutePaymentFail with an empty invoice id.
     */
    fun executePaymentAPI(
        lang: String,
        token: String,
        mfExecutePaymentRequest: MFExecutePaymentRequest
    ) {
        ApiFactory.create().executePayment(lang, "application/json", token, mfExecutePaymentRequest)
            .enqueue(object : Callback<SDKExecutePaymentResponse> {
                override fun onResponse(
                    call: Call<SDKExecutePaymentResponse>,
                    response: Response<SDKExecutePaymentResponse>
                ) {
                    when (response.code()) {
                        200 -> listener.onExecutePaymentSuccess(response.body()?.response!!)
                        500 -> listener.onExecutePaymentFail("", MFError(response.code(), serverError))
                        else -> {
                            val message = parseErrorMessage(response.errorBody()!!.string())
                            listener.onExecutePaymentFail(
                                "",
                                MFError(response.code(), message)
                            )
                        }
                    }
                }

                override fun onFailure(
                    call: Call<SDKExecutePaymentResponse>,
                    t: Throwable
                ) {
                    listener.onExecutePaymentFail(
                        "",
                        MFError(
                            -2,
                            internetConnectionError
                        )
                    )
                }
            })
    }

    /**
     * Queries a payment's status and inspects only the first entry of invoiceTransactions. When
     * isSuccess holds, a transaction status matching the success literal goes to
     * onGetPaymentStatusSuccess. A "Failed" status reports that transaction's error. Every other
     * case, including isSuccess being false, reports the body's top-level message. All three cases
     * use code -1.
     */
    fun getPaymentStatusAPI(
        lang: String,
        token: String,
        paymentStatusModel: MFGetPaymentStatusRequest,
    ) {
        ApiFactory.create()
            .getPaymentStatus(lang, "application/json", token, paymentStatusModel)
            .enqueue(object : Callback<SDKGetPaymentStatusResponse> {
                override fun onResponse(
                    call: Call<SDKGetPaymentStatusResponse>,
                    response: Response<SDKGetPaymentStatusResponse>
                ) {
                    when (response.code()) {
                        200 -> {
                            // Because && short-circuits, the transaction list is only read when
                            // isSuccess is true. A false isSuccess falls straight through to the
                            // final else.
                            if (response.body()?.isSuccess!! && response.body()?.response?.invoiceTransactions!![0].transactionStatus == "Succss") {
                                listener.onGetPaymentStatusSuccess(response.body()?.response!!)
                            } else if (response.body()?.isSuccess!! && response.body()?.response?.invoiceTransactions!![0].transactionStatus == "Failed") {
                                listener.onExecutePaymentFail(
                                    response.body()?.response?.invoiceId.toString(),
                                    MFError(
                                        -1,
                                        response.body()?.response?.invoiceTransactions!![0].error!!
                                    )
                                )
                            } else {
                                listener.onExecutePaymentFail(
                                    response.body()?.response?.invoiceId.toString(),
                                    MFError(
                                        -1,
                                        response.body()?.message!!
                                    )
                                )
                            }
                        }
                        500 -> {
                            listener.onExecutePaymentFail(
                                response.body()?.response?.invoiceId.toString(),
                                MFError(response.code(), serverError)
                            )
                        }
                        else -> {
                            val message = parseErrorMessage(response.errorBody()!!.string())
                            listener.onExecutePaymentFail(
                                response.body()?.response?.invoiceId.toString(),
                                MFError(response.code(), message)
                            )
                        }
                    }
                }

                // A transport failure here goes to onFail, not to onExecutePaymentFail as the HTTP
                // branches do.
                override fun onFailure(call: Call<SDKGetPaymentStatusResponse>, t: Throwable) {
                    listener.onFail(MFError(-2, internetConnectionError))
                }
            })
    }

    /**
     * Posts an initiate-payment request. On 200 the inner response object goes to
     * onInitiatePaymentSuccess, and all failures go to onFail.
     */
    fun initiatePaymentAPI(lang: String, token: String, request: MFInitiatePaymentRequest) {
        ApiFactory.create().initiatePayment(lang, "application/json", token, request)
            .enqueue(object : Callback<SDKInitiatePaymentResponse> {
                override fun onResponse(
                    call: Call<SDKInitiatePaymentResponse>,
                    response: Response<SDKInitiatePaymentResponse>
                ) {
                    when (response.code()) {
                        200 -> listener.onInitiatePaymentSuccess(response.body()?.response!!)
                        500 -> listener.onFail(MFError(response.code(), serverError))
                        else -> {
                            val message = parseErrorMessage(response.errorBody()!!.string())
                            listener.onFail(
                                MFError(
                                    response.code(),
                                    message
                                )
                            )
                        }
                    }
                }

                override fun onFailure(call: Call<SDKInitiatePaymentResponse>, t: Throwable) {
                    listener.onFail(MFError(-2, internetConnectionError))
                }
            })
    }

    /**
     * Unlike the other calls, success hands the whole response body to onSendPaymentSuccess rather
     * than its inner response field.
     */
    fun sendPaymentAPI(lang: String, token: String, sendPaymentModel: MFSendPaymentRequest) {
        ApiFactory.create()
            .sendPayment(lang, "application/json", token, sendPaymentModel)
            .enqueue(object : Callback<SDKSendPaymentResponse> {
                override fun onResponse(
                    call: Call<SDKSendPaymentResponse>,
                    response: Response<SDKSendPaymentResponse>
                ) {
                    when (response.code()) {
                        200 -> listener.onSendPaymentSuccess(response.body()!!)
                        500 -> listener.onFail(MFError(response.code(), serverError))
                        else -> {
                            val message = parseErrorMessage(response.errorBody()!!.string())
                            listener.onFail(
                                MFError(
                                    response.code(),
                                    message
                                )
                            )
                        }
                    }
                }

                override fun onFailure(call: Call<SDKSendPaymentResponse>, t: Throwable) {
                    listener.onFail(MFError(-2, internetConnectionError))
                }
            })
    }

    /**
     * Turns a raw error body into display text. For example,
     * {"Message":"Invalid","ValidationErrors":[{"Name":"Amount","Error":"Required"}]} gives
     * "Invalid\r\nAmount --> Required\r\n". A body that is not a JSON object, such as plain "Bad
     * Gateway", makes JSONObject throw. The exception is printed and the raw body is returned
     * unchanged.
     */
    private fun parseErrorMessage(errorResponse: String): String {
        // Starts as the raw body, so every exit path that extracts nothing returns the text
        // exactly as the server sent it.
        var message = errorResponse
        try {
            val jsonObject = JSONObject(errorResponse)
            var parsedMessage = ""
            if (jsonObject.has("Message"))
                parsedMessage = jsonObject.getString("Message") + "\r\n"
            if (jsonObject.has("ValidationErrors")) {
                val jsonArray = jsonObject.getJSONArray("ValidationErrors")
                for (i in 0 until jsonArray.length()) {
                    val validationError = jsonArray.getJSONObject(i)
                    // get() on a JSONObject throws when "Name" or "Error" is missing. That lands
                    // in the catch, and the raw body is returned even if a Message had already
                    // been parsed.
                    parsedMessage += validationError["Name"].toString() + " --> " + validationError["Error"].toString() + "\r\n"
                }
            }
            // Keep the raw body when nothing could be extracted from it
            if (parsedMessage.isNotEmpty()) {
                message = parsedMessage
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return message
    }

    /**
     * Builds the same text format from an already deserialized body; directPaymentAPI uses it for
     * a 200 whose isSuccess is false. For example, message "Declined" with one error (Card,
     * Expired) gives "Declined\r\nCard --> Expired\r\n".
     */
    private fun parseErrorMessage(message: String?, validationErrors: List<ValidationErrors>?): String {
        var mMessage = if (message == null || message.isEmpty())
            ""
        else "$message\r\n"

        if (validationErrors != null) {
            for (i in validationErrors.indices) {
                mMessage += validationErrors[i].name + " --> " + validationErrors[i].error + "\r\n"
            }
        }
        // When message is null or empty and validationErrors is null, this is the empty string,
        // and it is passed on as the error text unchanged.
        return mMessage
    }
}
