/*
 * Builds a cold flow that asks the server to resend a two-factor OTP, emitting Loading and then a
 * Success or an Error carrying NewLoginData. The given string is wrapped in a LoginDataRequest and
 * sent as JSON to a base URL chosen by Utils.isOutsideGcc. The response passes through
 * NativeUtils.getData before it is decoded, and the error flag selects the result.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.LoginDataRequest
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun resendTwoFactorOtpFlow(data: String, apiService: ApiServiceImpl): Flow<ApiResult<NewLoginData>> = flow {
    emit(ApiResult.Loading())
    val json = Json {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }
    try {
        val resendOTPRequest = LoginDataRequest(data)
        val jsonBody = json.encodeToString(resendOTPRequest)
        // Only the host constant depends on the context check, and the path stays the same.
        val baseUrl = if (Utils.isOutsideGcc(apiService.context)) {
            Constants.androidApiUrl + "customer/twofactor/resend"
        } else {
            Constants.androidWebUrl + "customer/twofactor/resend"
        }

        val response = apiService.httpClient.preparePost {
            url(baseUrl)
            setBody(jsonBody)
        }.execute()
        // The response body arrives encoded and is decoded natively
        val apiResponse = NativeUtils.getData(apiService.context, response.body<String>().trim(), 2)
        val responseData = json.decodeFromString<NewLoginData>(apiResponse)

        // Here error is read as a plain Boolean, unlike the nullable check used for wish-list
        // removal.
        if (responseData.error) {
            // If msg is null, the !! throws, and the catch below emits an Error built from that
            // exception instead.
            emit(ApiResult.Error(responseData.msg!!))
        } else {
            emit(ApiResult.Success(responseData))
        }

    } catch (e: Exception) {
        e.printStackTrace()
        // Exceptions are logged and turned into an Error, so collectors never see this flow fail
        // with an exception.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
