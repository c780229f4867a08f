/*
 * Sends a one-time-password request as a cold flow, so the request is repeated each time the flow
 * is collected. The input string is wrapped in a SendOtpRequest, encoded to JSON and posted to a
 * base URL chosen by region. The reply text is run through NativeUtils and decoded as OtpData, and
 * collectors see Loading followed by one Error or Success.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otp.OtpData
import com.telsavio.api.model.otp.SendOtpRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Ignoring unknown keys and lenient parsing mean extra or loosely formatted response fields do not
 * fail decoding.
 */
private fun configureJson(builder: JsonBuilder) {
    builder.prettyPrint = true
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
}

internal fun ApiServiceImpl.sendOtpFlow(data: String) = flow<ApiResult<OtpData>> {
    emit(ApiResult.Loading())
    try {
        val json = Json { configureJson(this) }

        val requestBody = SendOtpRequest(data)
        val bodyJson = json.encodeToString(SendOtpRequest.serializer(), requestBody)

        val baseUrl = if (
            Utils.isOutsideGcc(context)
        ) {
            Constants.androidApiUrl
        } else {
            Constants.androidWebUrl
        }

        // The path is joined to the base URL with no separator, so the chosen constant must supply
        // any trailing slash.
        val httpResponse: HttpResponse = httpClient.preparePost(baseUrl + "sendotp") {
            setBody(bodyJson)
        }.execute()

        val responseBodyString: String = httpResponse.call.body()
        // The raw response is passed through the native layer before it is parsed
        val otpResponse: OtpData = json.decodeFromString<OtpData>(NativeUtils.getData(context, responseBodyString.trim(), 2))
        // Only an explicit true counts as failure; a null or false flag is emitted as Success.
        if (otpResponse.error == true){
            emit(ApiResult.Error(otpResponse.msg!!))
        }else{
            emit(ApiResult.Success(otpResponse))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Failures in the request, the native step or decoding all end here, with fixed text used
        // when the exception has no message.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
