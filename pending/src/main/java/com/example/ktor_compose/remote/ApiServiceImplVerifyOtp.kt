/*
 * Verifies an OTP by posting the JSON-encoded string to a region-dependent server and emitting
 * Loading, then one Success with OtpData or one Error. The stored country picks the base URL; the
 * trimmed reply passes through NativeUtils.getData before decoding.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otp.OtpData
import com.telsavio.api.model.otp.SendOtpRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.verifyOtp(data: String): Flow<ApiResult<OtpData>> = flow {
    emit(ApiResult.Loading())

    try {
        val jsonSerializer = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }

        val requestBodyString = jsonSerializer.encodeToString(SendOtpRequest(data))

        val country = PreferenceConnector.getCountry(context)

        // The check is a case-insensitive substring match: a country of "kw" or "GCC" selects
        // GCC_BASE_URL, while any other value, including an empty one, uses BASE_URL.
        val baseUrlString = if(country.contains("KW", true) || country.contains("GCC", true))
            Constants.GCC_BASE_URL else Constants.BASE_URL

        val responseString = httpClient.post(baseUrlString + "verifyotp") {
            setBody(requestBodyString)
        }.body<String>().trim()

        // Decoding uses getData's result rather than the raw body.
        val responseString2 = NativeUtils.getData(context, responseString, 2)

        val response = jsonSerializer.decodeFromString<OtpData>(responseString2)

        emit(ApiResult.Success(response))

    } catch (e: Exception) {
        // An Exception from the post, getData or decoding is reported as Error instead of ending
        // the flow with a throw.
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
