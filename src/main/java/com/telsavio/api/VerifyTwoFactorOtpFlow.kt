/*
 * Builds a cold flow that sends a two-factor login payload and reports the outcome as ApiResult
 * values for NewLoginData. Each collection emits Loading first. It then wraps the payload in
 * LoginDataRequest, serializes it and posts it to customer/twofactor/login on a base URL chosen by
 * region. The trimmed response body goes through NativeUtils.getData and is parsed. A true error
 * flag yields Error with the server message and anything else yields Success. A thrown exception
 * yields Error with its message or a generic fallback.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.LoginDataRequest
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal fun verifyTwoFactorOtpFlow(
    payload: String,
    impl: ApiServiceImpl
) :Flow<ApiResult<NewLoginData>> = flow{
    emit(ApiResult.Loading())
    try {
        // A new Json instance is built on each collection, and that one instance both encodes the
        // request and decodes the reply.
        val json = Json { configureJson(this) }
        val requestObject = LoginDataRequest(data = payload)
        val encodedPayload = json.encodeToString(
            LoginDataRequest.serializer(), requestObject)

        // Stores outside the GCC target the API base URL, KW and GCC the web base URL. Both append
        // the same path.
        val fullUrl = if(Utils.isOutsideGcc(impl.context)) Constants.androidApiUrl+"customer/twofactor/login"
        else Constants.androidWebUrl+"customer/twofactor/login"
        val response: HttpResponse = impl.httpClient.post(fullUrl) {
            setBody(encodedPayload)
        }
        val responseText: String = response.body()
        val raw = responseText.trim()
        // The body is trimmed before it is handed to NativeUtils.getData with the context.
        // raw.toString() returns the same string.
        val decrypted = NativeUtils.getData(impl.context,raw.toString(),2)

        val otpData = json.decodeFromString<NewLoginData>(
            NewLoginData.serializer(), decrypted
        )

        // Here error is tested directly as a Boolean. A null msg on failure throws at !!, so the
        // catch reports it instead.
        if(otpData.error){
            emit(ApiResult.Error(otpData.msg!!))
        }else{
            emit(ApiResult.Success(otpData))
        }
    }catch (exception: Exception){
        exception.printStackTrace()
        emit(ApiResult.Error(exception.message ?: "Something went wrong"))
    }
}

/**
 * A file-private copy of the same Json settings. Private top-level functions in different files of
 * one package do not clash.
 */
private fun configureJson(jsonBuilder: JsonBuilder) {
    jsonBuilder.apply {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true // Prevents extra elements from breaking deserialization
    }
}
