/*
 * Posts a login payload to the customer/loginwithfacebook endpoint and reports progress as a cold
 * flow of ApiResult values. Loading is emitted first, then one Error or Success. The request body
 * is the JSON form of LoginDataRequest, and the reply is passed through NativeUtils.getData before
 * it is parsed as NewLoginData.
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
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient parsing with ignoreUnknownKeys lets the reply carry fields that NewLoginData does not
 * declare without failing to decode.
 */
private fun JsonBuilder.configureJson() {
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}

internal fun ApiServiceImpl.loginWithFacebookFlow(data: String): Flow<ApiResult<NewLoginData>> = flow {
    emit(ApiResult.Loading())
    try {
        val json = Json { configureJson() }
        val encryptedString = json.encodeToString(LoginDataRequest.serializer(),  LoginDataRequest(data))
        // Utils.isOutsideGcc picks androidApiUrl when true and androidWebUrl otherwise; the path
        // suffix is the same either way.
        val finalUrl = if (Utils.isOutsideGcc(context)) Constants.androidApiUrl + "customer/loginwithfacebook" else Constants.androidWebUrl + "customer/loginwithfacebook"
        val statement: HttpStatement = httpClient.preparePost(finalUrl) {
            method = HttpMethod.Post
            setBody(encryptedString)
        }
        val response: HttpResponse = statement.execute()
        // The response body is decoded by the native helper before parsing
        val decryptedString = NativeUtils.getData(context, response.body<String>().trim(), 2)
        val loginData = json.decodeFromString(NewLoginData.serializer(), decryptedString)

            // A reply that parses but has error set becomes an Error carrying msg; a null msg
            // throws here and is handled by the catch below.
            if (loginData.error)
                emit(ApiResult.Error(loginData.msg!!))
            else
                emit(ApiResult.Success(loginData))
    } catch (e: Exception) {
        e.printStackTrace()
        // Any network, decoding or parsing exception becomes an Error, with fixed text when the
        // exception has no message.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
