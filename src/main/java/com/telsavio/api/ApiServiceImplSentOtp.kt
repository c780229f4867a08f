/*
 * Posts a one-time-password request to the customer sendotp endpoint as a cold flow, so every
 * collection makes the call again. The input string is wrapped in a SentOtpRequest and encoded to
 * JSON. The reply text is trimmed, handed to NativeUtils and decoded as SentOtpData, and
 * collectors see Loading followed by one Error or Success.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.SentOtpData
import com.telsavio.api.model.newlogin.SentOtpRequest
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
 * These settings let decoding skip response fields that SentOtpData does not declare and accept
 * loosely formatted JSON.
 */
private fun configureJson(builder: JsonBuilder) {
    builder.prettyPrint = true
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
}

internal fun ApiServiceImpl.sentOtpFlow(data: String) = flow<ApiResult<SentOtpData>> {
    emit(ApiResult.Loading())
    try {
        // The same Json instance encodes the request and decodes the reply, so both use the
        // settings above.
        val json = Json { configureJson(this) }
        val requestBody = SentOtpRequest(data)
        val bodyJson = json.encodeToString(SentOtpRequest.serializer(), requestBody)

        // Stores outside the GCC post to androidApiUrl; KW and GCC post to androidWebUrl.
        val baseUrl = if (
            Utils.isOutsideGcc(context)
        ) {
            Constants.androidApiUrl
        } else {
            Constants.androidWebUrl
        }

        // The endpoint path is appended directly to the base URL, so that constant decides whether
        // a slash separates them.
        val httpResponse: HttpResponse = httpClient.preparePost(baseUrl + "customer/sendotp") {
            setBody(bodyJson)
        }.execute()

        val responseBodyString: String = httpResponse.call.body()
        // The raw response is passed through the native layer before it is parsed
        val sentOtpResponse: SentOtpData = json.decodeFromString<SentOtpData>(NativeUtils.getData(context, responseBodyString.trim(), 2))
        // The server's msg becomes the error text; a null or false error flag is treated as
        // success and the whole response is emitted.
        if (sentOtpResponse.error == true){
            emit(ApiResult.Error(sentOtpResponse.msg!!))
        }else{
            emit(ApiResult.Success(sentOtpResponse))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception from sending, the native step or parsing is turned into an Error instead
        // of ending the flow, with fixed text when there is no message.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
