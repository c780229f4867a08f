/*
 * Creates a cold flow that requests an OTP and reports it as ApiResult values: Loading first, then
 * Success with the parsed OtpData or Error. The input string becomes a SendOtpRequest encoded as
 * JSON. The base URL depends on the stored country, and the trimmed reply passes through
 * NativeUtils.getData before it is decoded into OtpData.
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
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private fun configureJson(builder: JsonBuilder) {
    builder.prettyPrint = true
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
}


fun ApiServiceImpl.sendOtpFlow(data: String): Flow<ApiResult<OtpData>> = flow {
    emit(ApiResult.Loading())
    try {
        val json = Json { configureJson(this) }
        val jsonData = SendOtpRequest(data)
        val requestBody = json.encodeToString(SendOtpRequest.serializer(), jsonData)

        // KW and GCC use a separate base URL
        var url: String = if (PreferenceConnector.getCountry(context).equals("KW", ignoreCase = true) || PreferenceConnector.getCountry(context).equals("GCC", ignoreCase = true)) {
            Constants.KW_GCC_BASE_URL + "sendotp"
        } else {
            Constants.BASE_URL + "sendotp"
        }

        val response: HttpResponse = httpClient.post {
            url(url)
            setBody(requestBody)
        }

        // The response body is encrypted; decode it natively before parsing
        val encretVal = response.body<String>().trim()
        val string = NativeUtils.getData(context, encretVal, 2)

        // Extra fields in the reply are ignored by the Json setup, while a missing required field
        // throws and is turned into an Error below.
        val result: OtpData = json.decodeFromString(OtpData.serializer(), string)

        emit(ApiResult.Success(result))
    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
