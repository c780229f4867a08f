package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.LoginDataRequest
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

/**
 * Emits Loading first, then exactly one Error or Success. Any exception during the request, decode
 * or parse is reported as Error instead of failing the flow.
 */
fun ApiServiceImpl.verifyTwoFactorRecoveryFlow(requestData: String): Flow<ApiResult<NewLoginData>> = flow {
    emit(ApiResult.Loading())

    try {
        // Setup JSON serializer
        val json = Json {
            prettyPrint = true
            isLenient = true
            // ignoreUnknownKeys lets the response carry fields that NewLoginData does not declare.
            ignoreUnknownKeys = true
        }

        // Prepare request JSON
        val payload = json.encodeToString(
            LoginDataRequest.serializer(),
            LoginDataRequest(requestData)
        )

        // Build URL
        val url = if (Utils.isApiUrlEnabled(context)) {
            "${Constants.androidApiUrl}customer/twofactor/recovery"
        } else {
            "${Constants.androidWebUrl}customer/twofactor/recovery"
        }

        // Make POST request
        val response: HttpResponse = httpClient.prepareRequest {
            url(url)
            method = HttpMethod.Post
            setBody(payload)
        }.execute()

        // Get and trim response body
        val body = response.body<String>().trim()

        // Pass response through NativeUtils
        val decrypted = NativeUtils.decodeResponse(context, body, 2)

        // Deserialize to model
        val loginData = json.decodeFromString(NewLoginData.serializer(), decrypted)

        // Emit results
        if (loginData.error) {
            // A server-reported error surfaces its msg. A null msg throws here and is handled by
            // the catch below.
            emit(ApiResult.Error(loginData.msg!!))
        } else {
            emit(ApiResult.Success(loginData))
        }

    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
