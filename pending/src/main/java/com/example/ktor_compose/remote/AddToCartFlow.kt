/*
 * Sends an add-to-cart request and reports its progress to a flow collector as ApiResult values.
 * The caller's string is wrapped in AddToCartRequest, encoded as JSON and posted to the addtocart
 * endpoint. The base URL for that endpoint is picked from the stored country code. The trimmed
 * response text goes through NativeUtils.getData and is then decoded into AddToCartData. Loading
 * is emitted first, then Success, or Error if any step throws.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartData
import com.telsavio.api.model.cartdata.AddToCartRequest

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private fun JsonBuilder.configureJson() {
    // With ignoreUnknownKeys, the response may carry fields that AddToCartData does not declare.
    // prettyPrint also makes the encoded request body span several lines.
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}

/**
 * Emits a loading state, then the decoded add-to-cart response or an error.
 */
suspend fun FlowCollector<ApiResult<AddToCartData>>.addToCartFlow(data:String,apiServiceImpl: ApiServiceImpl) {
    emit(ApiResult.Loading())
    try {
        // Configure JSON deserialization
        val json = Json { configureJson() }

        val requestData = AddToCartRequest(data)
        val jsonString = json.encodeToString(requestData)

        // A country code of "KW" or "GCC", in any letter case such as "kw", selects GCC_BASE_URL.
        // Every other code uses BASE_URL.
        val baseUrl =
            if (PreferenceConnector.getCountryCode(apiServiceImpl.context).equals("KW", ignoreCase = true) ||
                PreferenceConnector.getCountryCode(apiServiceImpl.context).equals("GCC", ignoreCase = true)
            )
                Constants.GCC_BASE_URL
            else
                Constants.BASE_URL
        val response = apiServiceImpl.httpClient.post(baseUrl + "addtocart") {
            method = HttpMethod.Post
            setBody(jsonString)
        }

        val raw = response.body<String>().trim()

        // The server payload is decoded before it is parsed
        val rawJson=NativeUtils.getData(apiServiceImpl.context,raw,2);

        val successData = json.decodeFromString<AddToCartData>(rawJson)

        emit(ApiResult.Success(successData))
    } catch (e: Exception) {
        e.printStackTrace()
        // A null exception message falls back to the fixed text, so the Error state always carries
        // a string.
        val message = e.message ?: "Something went wrong"
        emit(ApiResult.Error<AddToCartData>(message))
    }
}
