/*
 * Submits the given string as an email OTP update and emits ApiResult states: Loading, then one
 * Success carrying EmailOtpData or one Error. The string is wrapped in updateDetailStatusRequest,
 * JSON-encoded, posted to the main base URL, and the trimmed reply goes through
 * NativeUtils.getData before decoding.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.EmailOtpData
import com.telsavio.api.model.detailstatus.updateDetailStatusRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.verifyEmailOtp(data: String): Flow<ApiResult<EmailOtpData>> = flow {
    emit(ApiResult.Loading())

    try {
        // ignoreUnknownKeys keeps extra reply fields from breaking decoding into EmailOtpData.
        val jsonSerializer = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }

        val requestBodyString = jsonSerializer.encodeToString(updateDetailStatusRequest(data))

        val responseString = httpClient.post(Constants.BASE_URL + "customer/updateemailverify") {
            setBody(requestBodyString)
        }.body<String>().trim()

        // getData takes the context and the trimmed body; its result, not the body, is what gets
        // decoded.
        val responseString2 = NativeUtils.getData(context, responseString, 2)

        val response = jsonSerializer.decodeFromString<EmailOtpData>(responseString2)

        emit(ApiResult.Success(response))

    } catch (e: Exception) {
        // A failure anywhere in the try becomes an Error value after the Loading already sent.
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
