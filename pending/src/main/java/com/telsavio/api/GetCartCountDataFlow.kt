package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartcount.CartCountMain
import com.telsavio.api.model.cartcount.CartCountRequest
import com.telsavio.util.Utils

import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

internal suspend fun getCartCountDataFlow(
    collector: FlowCollector<ApiResult<CartCountMain>>,
    data: String,
    impl: ApiServiceImpl
) {
    collector.emit(ApiResult.Loading())
    val json = Json {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }

    try {

        val requestBodyJson = CartCountRequest(data)
        val requestJsonString = json.encodeToString(CartCountRequest.serializer(), requestBodyJson)
        // The endpoint depends on legacy mode here, not on the store. Legacy mode uses the default
        // URL and every other case uses Kuwait.
        val url: String = if (Utils.isLegacyMode(impl.context)) Constants.androidApiUrl + "getcartcount"
        else Constants.ANDROID_API_KUWAIT_URL + "getcartcount"
        val httpResponse = impl.httpClient.request {
            url(url)
            method = HttpMethod.Post
            setBody(requestJsonString)
        }

        var responseBody = httpResponse.body<String>()
        responseBody = responseBody.trim()
        // The response body is decoded natively before it is parsed
        responseBody = NativeUtils.getData(impl.context, responseBody, 2)
        val data = json.decodeFromString(CartCountMain.serializer(), responseBody)

        // error is nullable, and only an explicit true becomes an Error. A null or false value
        // counts as success.
        if (data.error != null && data.error) {
            collector.emit(ApiResult.Error(data.msg!!))
        } else {
            collector.emit(ApiResult.Success(data))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Request, decoding and parsing failures all land here after Loading was already emitted.
        collector.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
