/*
 * Posts a restriction-removal request to a caller-named endpoint and reports progress as a cold
 * Flow of ApiResult. Loading is emitted first. The id is then wrapped in RemoveRestrictionRequest,
 * posted, and the reply is passed through NativeUtils.getData and decoded into RestrictedProduct,
 * which is emitted as Success; any exception becomes Error.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RemoveRestrictionRequest
import com.telsavio.api.model.restrictedproduct.RestrictedProduct
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private fun JsonBuilder.configureJson() {
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}

internal fun ApiServiceImpl.removeRestriction(
    data: String,
    serviceName: String
): Flow<ApiResult<RestrictedProduct>> {
    return flow {
        emit(ApiResult.Loading())
        try {
            val json = Json { configureJson() }
            val requestBody =
                json.encodeToString(
                    RemoveRestrictionRequest.serializer(),
                    RemoveRestrictionRequest(
                        data
                    )
                )

            // The host here is always BASE_URL with no country check, and serviceName supplies the
            // whole path; e.g. "a/b" posts to BASE_URL + "a/b".
            val response = httpClient.post(Constants.BASE_URL + serviceName) {
                method = HttpMethod.Post
                setBody(requestBody)
            }

            // The response body is encrypted and decoded natively
            val encryptedPayload = response.body<String>()
            // trim() drops surrounding whitespace, such as a trailing newline, before the payload
            // reaches getData.
            val jsonStr = NativeUtils.getData(context, encryptedPayload.trim(), 2)
            val homeDataResponse = json.decodeFromString<RestrictedProduct>(jsonStr)
            emit(ApiResult.Success(homeDataResponse))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
}
