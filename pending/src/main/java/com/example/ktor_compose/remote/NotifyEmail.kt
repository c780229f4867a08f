/*
 * Sends a notify-me request for the caller's string and exposes the outcome as a cold flow that
 * emits Loading, then Success with a DataNullResponse or Error. The string is wrapped in an
 * updateDetailStatusRequest and encoded with the same lenient Json that later parses the reply.
 * The trimmed reply goes through NativeUtils.getData before it is decoded.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detailstatus.updateDetailStatusRequest
import com.telsavio.api.model.wishlist.DataNullResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

fun ApiServiceImpl.notifyEmail(data: String): Flow<ApiResult<DataNullResponse>> = flow {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestBody = updateDetailStatusRequest(data)

        val response = httpClient.post(Constants.BASE_URL + "notifyme") {
            setBody(
                json.encodeToString(
                    updateDetailStatusRequest.serializer(),
                    requestBody
                )
            )
        }.body<String>()


        // The response body is decoded natively before it is parsed
        val data = json.decodeFromString(
            DataNullResponse.serializer(),
            NativeUtils.getData(context, response.trim(), 2)
        )


        // The emitted data is the decoded reply, which shadows the request parameter of the same
        // name.
        emit(ApiResult.Success(data))
    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
