/*
 * Posts a get-cart request built from the given string and emits Loading, then Success with the
 * decoded CartData, or Error with the exception message. No error flag in the body is checked, so
 * any response that decodes is reported as Success. The base URL comes from the stored store code:
 * KW or GCC, compared case-insensitively, use the web URL, and any other value uses the API URL.
 * On devices allowed for debugging, the URL and request body are kept in
 * MainActivity.lastRequestUrl and logged.
 */
package com.telsavio.api

import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.CartData
import com.telsavio.api.model.cartdata.GetCartRequest
import com.telsavio.util.Utils

import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

internal suspend fun getCartFlow(
    collector: FlowCollector<ApiResult<CartData>>,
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
        val requestBodyJson = GetCartRequest(data)
        val requestJsonString = json.encodeToString(GetCartRequest.serializer(), requestBodyJson)
        // The store code is read twice, once for each comparison.
        val url = if (PreferenceConnector.getAmazonStore(impl.context).equals(
                "KW", true
            ) || PreferenceConnector.getAmazonStore(impl.context).equals("GCC", true)
        ) Constants.androidWebUrl + "getcart"
        else Constants.androidApiUrl.toString() + "getcart"
        val httpResponse = impl.httpClient.request {
            url(url)
            method = HttpMethod.Post
            setBody(requestJsonString)
        }
        var responseBody = httpResponse.body<String>()
        responseBody = responseBody.trim()


        // The response body is decoded natively before it is parsed
        responseBody = NativeUtils.getData(impl.context, responseBody, 2)
        val cartData = json.decodeFromString(CartData.serializer(), responseBody)
        // This runs after decoding, so a request or parse that throws is never recorded or logged
        // here.
        if (Utils.isDebugDeviceAllowed(impl.context)){
            MainActivity.lastRequestUrl = url + " " + requestJsonString
            LOG.logMessageWithTag("API_REQUEST","URL: " + MainActivity.lastRequestUrl)
        }
        // Success is emitted whether or not the debug logging above ran.
        collector.emit(ApiResult.Success(cartData))
    } catch (e: Exception) {
        e.printStackTrace()
        collector.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
