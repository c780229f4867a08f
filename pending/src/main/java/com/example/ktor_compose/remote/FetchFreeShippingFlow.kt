/*
 * Loads free-shipping data and pushes the outcome into a flow collector: Loading first, then
 * Success or Error. The caller's data string is wrapped in a WishlistRequest and serialized with a
 * Json instance set up in this file. It is sent as the body of a GET to the check_free_shipping
 * endpoint. The trimmed response is passed through NativeUtils.getData before it is decoded into
 * FreeShippingData.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.shipping.FreeShippingData
import com.telsavio.api.model.wishlist.WishlistRequest
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal suspend fun ApiServiceImpl.fetchFreeShippingFlow(
    data: String,
    emit: FlowCollector<ApiResult<FreeShippingData>>
) {
    // Emitted before the try block, so collectors see Loading even when building or sending the
    // request fails.
    emit.emit(ApiResult.Loading())
    try {
        val myJson = Json {
            configureJson(this)
        }

        // Prepare the request data
        val requestData = myJson.encodeToString<WishlistRequest>(
            WishlistRequest(
                data = data
            )
        )

        // Perform the API call
        val response = httpClient.request(Constants.BASE_URL + "check_free_shipping") {
            this.method = HttpMethod.Get
            setBody(requestData)
            method = HttpMethod.Get
        }

        // Parse response body
        val responseBody = response.body<String>().trim()

        // The raw body is never decoded directly; only the string returned by NativeUtils.getData
        // is parsed as JSON.
        val encData = NativeUtils.getData(context, responseBody, 2)
        val settings = myJson.decodeFromString<FreeShippingData>(encData)
        emit.emit(ApiResult.Success(settings))
    } catch (e: Exception) {
        e.printStackTrace()
        // Any Exception, including a failed decode, becomes an Error, and a null message falls
        // back to the fixed text.
        emit.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}

/**
 * Being private and top-level, this is visible only in this file; ignoreUnknownKeys lets extra
 * response fields through without failing the decode.
 */
private fun configureJson(json: JsonBuilder) {
    json.prettyPrint = true
    json.isLenient = true
    json.ignoreUnknownKeys = true
}
