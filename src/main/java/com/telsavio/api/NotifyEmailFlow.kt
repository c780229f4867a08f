/*
 * Posts a notify-me request for the given data string and streams the outcome as ApiResult values:
 * first Loading, then one Success or Error. The data is wrapped in updateDetailStatusRequest and
 * encoded as JSON. The trimmed reply is passed through NativeUtils.getData and parsed as
 * DataNullResponse, and its error flag selects the final emission.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detailstatus.updateDetailStatusRequest
import com.telsavio.api.model.wishlist.DataNullResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.notifyEmailFlow(data: String): Flow<ApiResult<DataNullResponse>> = flow {
    emit(ApiResult.Loading())
    try {
        // ignoreUnknownKeys lets the reply carry fields that DataNullResponse lacks, and a fresh
        // Json instance is built on each collection.
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val body = updateDetailStatusRequest(data)
        val jsonBody = json.encodeToString(updateDetailStatusRequest.serializer(), body)

        val url = Constants.androidApiUrl + "notifyme"
         val response: HttpResponse = httpClient.post(urlString = url) {
                method = HttpMethod.Post
                setBody(jsonBody)
            }
        val decodedData = response.body<String>().trim()
            // The raw response body is decoded natively before it is parsed
            val jsonString = NativeUtils.getData(context, decodedData, 2)

        val decodedResponse = json.decodeFromString<DataNullResponse>(jsonString)
        // Only error == true yields Error; both false and null count as success.
        if (decodedResponse.error == true) {
            emit(ApiResult.Error(decodedResponse.msg!!))
        } else {
            emit(ApiResult.Success(decodedResponse))
        }

    } catch (e: Exception) {
        e.printStackTrace()
        // Network, native-decoding and parsing failures all end the flow with Error instead of
        // reaching the collector as exceptions.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
