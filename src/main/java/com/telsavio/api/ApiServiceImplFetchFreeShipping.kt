/*
 * Builds a cold flow that checks free shipping for the given data string. It emits Loading first,
 * then encodes the data as JSON, posts it, decodes the raw reply natively and parses it into
 * FreeShippingData. The flow ends with one Success or Error value.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.shipping.FreeShippingData
import com.telsavio.api.model.wishlist.WishlistRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient parsing with unknown keys ignored lets the response model declare only the fields it
 * reads.
 */
private fun configureJson(builder: JsonBuilder) {
    builder.prettyPrint = true
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
}

internal suspend fun ApiServiceImpl.freeShippingFlow(data: String): Flow<ApiResult<FreeShippingData>> = flow {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            configureJson(this)
        }
        val requestModel = WishlistRequest(
            data = data
        )
        val requestBody = json.encodeToString(WishlistRequest.serializer(), requestModel)
        val response = httpClient.post("${Constants.iphoneApiUrl}/check_free_shipping") {
            method = HttpMethod.Post
            setBody(requestBody)
        }.body<String>()
        // The raw response is decoded natively before it is parsed
        val responseData = NativeUtils.getData(context, response.trim(), 2)
        val objResponse = json.decodeFromString(FreeShippingData.serializer(), responseData)
        // A reply that parses cleanly but carries the error flag still yields Error with the
        // server's message.
        if (objResponse.error.toBoolean()) {
            emit(ApiResult.Error(objResponse.msg!!))
        } else {
            emit(ApiResult.Success(objResponse))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Network, decoding and parsing failures all end here, and a null message falls back to
        // fixed text.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
