/*
 * Builds a Flow that posts a Google login payload and reports the outcome as ApiResult values.
 * Collecting it emits Loading, wraps the input in LoginDataRequest, posts the JSON with the
 * service's httpClient, runs the trimmed body through NativeUtils.getData and parses NewLoginData.
 * A true error flag yields Error with the server message; otherwise it yields Success.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.LoginDataRequest
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.util.Utils
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.call.body
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.loginWithGoogleFlow(loginData: String): Flow<ApiResult<NewLoginData>> =
    flow {
        emit(ApiResult.Loading())
        try {
            // ignoreUnknownKeys lets responses carry fields that NewLoginData does not declare; a
            // new Json instance is built on each collection.
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }

           val request = LoginDataRequest(loginData)

            val jsonInputString = json.encodeToString(request)


            // Utils.isOutsideGcc picks the base host; the endpoint path is the same for both.
            val url = if (Utils.isOutsideGcc(context)) {
                Constants.androidApiUrl + "customer/loginwithgoogle"
            } else {
                Constants.androidWebUrl + "customer/loginwithgoogle"
            }

            val response = httpClient.post(url) {
                setBody(jsonInputString)
            }.body<String>()

            // The response body is encoded; decode it natively before parsing
            val decode = NativeUtils.getData(context, response.trim(), 2)


            val singleResponse = json.decodeFromString<NewLoginData>(decode)
            // Comparing with true means a null or false flag counts as success.
            if (singleResponse.error == true) {
                emit(ApiResult.Error(singleResponse.msg!!))
            } else {
                emit(ApiResult.Success(singleResponse))
            }


        } catch (e: Exception) {
            // Network, decoding and parsing failures all end here as an Error, with a fixed
            // fallback text when the exception has no message.
            e.printStackTrace()
            emit(
                ApiResult.Error(
                    e.message ?: "Something went wrong"
                ))
        }
    }
