/*
 * Builds a cold Flow that posts a ChangeAmazonStoreRequest wrapping the given string to the
 * changeamazonstores endpoint on the API host. It reports the outcome as ApiResult values. Each
 * collection first emits Loading, then Success or Error. The response text is trimmed, passed
 * through NativeUtils.getData and parsed as ChangeAmazonStoreData. An error flag of true, or any
 * exception in the request, decoding or parsing, ends in Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.quote.ChangeAmazonStoreData
import com.telsavio.api.model.quote.ChangeAmazonStoreRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.changeAmazonStoreFlow(
    data: String
): Flow<ApiResult<ChangeAmazonStoreData>> = flow {

    emit(ApiResult.Loading())

    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            // With ignoreUnknownKeys, extra response fields that ChangeAmazonStoreData lacks don't
            // fail the parse. The same instance also encodes the request.
            ignoreUnknownKeys = true
        }


        val responseBody: String = run {
            val requestBody = ChangeAmazonStoreRequest(data)

            val encryptedJson = json.encodeToString(
                ChangeAmazonStoreRequest.serializer(),
                requestBody
            )

            var url = Constants.androidApiUrl + "changeamazonstores"
            httpClient.post(url) {
                setBody(encryptedJson)
            }.call.body()
        }


        val trimmed = responseBody.trim()
        val decodedJson = NativeUtils.getData(context, trimmed, 2)

        val dto = json.decodeFromString<ChangeAmazonStoreData>(decodedJson)
        // Only an explicit true counts as failure, so a null or false flag goes to Success. A null
        // msg makes the !! throw, and the catch below then emits that exception's message instead.
        if (dto.error == true) {
            emit(ApiResult.Error(dto.msg!!))
            return@flow
        }
        emit(ApiResult.Success(dto))
    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
