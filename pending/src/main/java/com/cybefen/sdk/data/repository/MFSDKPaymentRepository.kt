/*
 * Implements the payment gateway by forwarding each call to the PaymentAPIs network interface,
 * adding Const.apiLang and Const.apiKey to every request except config loading and the callback
 * call. The class holds no state of its own. Each method suspends until its network call returns
 * and passes the result, or any exception, up unchanged. Calls that send a request body through
 * executePayment, getPaymentStatus, initiatePayment, sendPayment and directPayment also pass an
 * explicit "application/json" content type, while initiateSession and updateSession do not.
 */
package com.cybefen.sdk.data.repository

import com.google.gson.JsonElement
import com.cybefen.sdk.domain.MFSDKPaymentGateWay
import com.cybefen.sdk.entity.cancelrecurring.SDKCancelRecurringPaymentResponse
import com.cybefen.sdk.entity.canceltoken.SDKCancelTokenResponse
import com.cybefen.sdk.entity.config.Country
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.executepayment.SDKExecutePaymentResponse
import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo
import com.cybefen.sdk.entity.executepayment_cardinfo.SDKDirectPaymentResponse
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentRequest
import com.cybefen.sdk.entity.initiatepayment.SDKInitiatePaymentResponse
import com.cybefen.sdk.entity.initiatesession.MFInitiateSessionRequest
import com.cybefen.sdk.entity.initiatesession.SDKInitiateSessionResponse
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusRequest
import com.cybefen.sdk.entity.paymentstatus.SDKGetPaymentStatusResponse
import com.cybefen.sdk.entity.sendpayment.MFSendPaymentRequest
import com.cybefen.sdk.entity.sendpayment.SDKSendPaymentResponse
import com.cybefen.sdk.entity.updatesession.MFUpdateSessionRequest
import com.cybefen.sdk.entity.updatesession.SDKUpdateSessionResponse
import com.cybefen.sdk.network.PaymentAPIs
import com.cybefen.sdk.utils.Const

/**
 * The PaymentAPIs instance is the only dependency; the language and key are read from Const on
 * every call rather than stored here.
 */
internal class MFSDKPaymentRepository(private val paymentAPIs: PaymentAPIs) : MFSDKPaymentGateWay {

    /**
     * The recurring id is forwarded as given, with no local check for blank or malformed values.
     */
    override suspend fun cancelRecurringPayment(recurringId: String): SDKCancelRecurringPaymentResponse {
        return paymentAPIs.cancelRecurringPayment(Const.apiLang, Const.apiKey, recurringId)
    }

    override suspend fun cancelToken(token: String): SDKCancelTokenResponse {
        return paymentAPIs.cancelToken(Const.apiLang, Const.apiKey, token)
    }

    /**
     * Sends the card details against an existing session id; neither value is validated here.
     */
    override suspend fun directPayment(
        sessionId: String,
        mfCardInfo: MFCardInfo
    ): SDKDirectPaymentResponse {
        // The argument order must match PaymentAPIs.directPayment: language, content type, key,
        // session id, then card info.
        return paymentAPIs.directPayment(
            Const.apiLang,
            "application/json",
            Const.apiKey,
            sessionId,
            mfCardInfo
        )
    }

    override suspend fun executePayment(mfExecutePaymentRequest: MFExecutePaymentRequest): SDKExecutePaymentResponse {
        return paymentAPIs.executePayment(
            Const.apiLang,
            "application/json",
            Const.apiKey,
            mfExecutePaymentRequest
        )
    }

    override suspend fun getPaymentStatus(mfGetPaymentStatusRequest: MFGetPaymentStatusRequest): SDKGetPaymentStatusResponse {
        return paymentAPIs.getPaymentStatus(
            Const.apiLang,
            "application/json",
            Const.apiKey,
            mfGetPaymentStatusRequest
        )
    }

    override suspend fun initiatePayment(mfInitiatePaymentRequest: MFInitiatePaymentRequest): SDKInitiatePaymentResponse {
        return paymentAPIs.initiatePayment(
            Const.apiLang,
            "application/json",
            Const.apiKey,
            mfInitiatePaymentRequest
        )
    }

    override suspend fun initiateSession(mfInitiateSessionRequest: MFInitiateSessionRequest): SDKInitiateSessionResponse {
        return paymentAPIs.initSession(
            Const.apiLang,
            Const.apiKey,
            mfInitiateSessionRequest
        )
    }

    /**
     * Fetches a fixed remote JSON file without language or key, returning its entries as a map of
     * string keys to Country.
     */
    override suspend fun loadConfig(): MutableMap<String, Country> {
        return paymentAPIs.loadConfig("https://portal.cybefen.com/Files/API/mf-config.json")
    }

    override suspend fun sendPayment(mfSendPaymentRequest: MFSendPaymentRequest): SDKSendPaymentResponse {
        return paymentAPIs.sendPayment(
            Const.apiLang,
            "application/json",
            Const.apiKey,
            mfSendPaymentRequest
        )
    }

    override suspend fun updateSession(mfUpdateSessionRequest: MFUpdateSessionRequest): SDKUpdateSessionResponse {
        return paymentAPIs.updateSession(
            Const.apiLang,
            Const.apiKey,
            mfUpdateSessionRequest
        )
    }

    /**
     * The given URL is called as-is and the reply is returned as a raw JsonElement with no typed
     * parsing.
     */
    override suspend fun callCallBackURL(systemUrl: String): JsonElement {
        return paymentAPIs.callCallbackURL(systemUrl)
    }

}
