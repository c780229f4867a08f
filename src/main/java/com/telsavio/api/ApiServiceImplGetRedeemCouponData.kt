/*
 * Exposes store-credit coupon redemption as a cold Flow, so each collection repeats the request.
 * It sends the coupon string as a JSON body, decodes and parses the reply, then emits Loading
 * followed by a Success or Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.mycredit.CouponCodeData
import com.telsavio.api.model.mycredit.CouponCodeRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun ApiServiceImpl.getRedeemCouponData(data: String) = flow<ApiResult<CouponCodeData>> {
    emit(ApiResult.Loading())
    try {
        // One Json instance encodes the request and parses the reply; ignoreUnknownKeys lets the
        // reply carry fields CouponCodeData lacks.
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestBody = CouponCodeRequest(data)
        val jsonString = json.encodeToString(requestBody)

        // Outside the GCC the path gets a leading slash after the iPhone base; otherwise it is
        // appended to the Android web base without one.
        val url = if (Utils.isOutsideGcc(context))
            Constants.iphoneApiUrl + "/customer/redeemstorecredit"
        else
            Constants.androidWebUrl + "customer/redeemstorecredit"

        val response = httpClient.post(url) {
            setBody(jsonString)
        }

        // Response body is encrypted; decoded natively before parsing
        val encryptedString = response.body<String>().trim()
        val decrypted = NativeUtils.getData(context, encryptedString, 2)
        val couponCodeData = json.decodeFromString<CouponCodeData>(decrypted)
        // Only an explicit true flag fails; null or false yields Success.
        if (couponCodeData.error != null && couponCodeData.error == true) {
            emit(ApiResult.Error(couponCodeData.msg!!))
        } else
            emit(ApiResult.Success(couponCodeData))

    } catch (e: Exception) {
        // Failures in encoding, networking, decoding or parsing all end as an Error with the
        // exception message or a fixed fallback.
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
