/*
 * Posts an add-to-wishlist request and streams its outcome to a flow collector as ApiResult
 * values. The input string is wrapped in WishlishDataRequest and serialized with the lenient JSON
 * settings below. It is then sent to addtowishlist under a customer path on a region-dependent
 * host. The response body is trimmed and run through NativeUtils.getData, and only the result is
 * decoded into AddToCartWishlist. The collector sees Loading first, then either Success or, on any
 * thrown exception, Error with a message.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartWishlist
import com.telsavio.api.model.cartdata.WishlishDataRequest

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Configure JSON settings for consistent deserialization
 */
private fun JsonBuilder.configureJson() {
    // Lenient parsing with unknown keys ignored means extra response fields do not make decoding
    // fail.
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}

/**
 * Emits a loading state, then the decoded add-to-wishlist response or an error.
 */
suspend fun FlowCollector<ApiResult<AddToCartWishlist>>.addToWishListFlow(data:String,apiServiceImpl: ApiServiceImpl) {
    emit(ApiResult.Loading())
    try {
        // Configure JSON deserialization
        val json = Json { configureJson() }

        val requestData = WishlishDataRequest(data)
        val jsonString = json.encodeToString(requestData)
        // The "customer/" segment is added to either host. A "GCC" country code therefore posts to
        // GCC_BASE_URL + "customer/addtowishlist", and other codes post to BASE_URL +
        // "customer/addtowishlist".
        val baseUrl =
            if (PreferenceConnector.getCountryCode(apiServiceImpl.context).equals("KW", ignoreCase = true) ||
                PreferenceConnector.getCountryCode(apiServiceImpl.context).equals("GCC", ignoreCase = true)
            )
                Constants.GCC_BASE_URL+"customer/"
            else
                Constants.BASE_URL+"customer/"
        val response = apiServiceImpl.httpClient.post(baseUrl+"addtowishlist") {
            method = HttpMethod.Post
            setBody(jsonString)
        }

          // Trimming strips surrounding whitespace and newlines before the text is handed to
          // getData.
          val raw = response.body<String>().trim()

        // The server payload is decoded before it is parsed
        val rawJson=NativeUtils.getData(apiServiceImpl.context,raw,2);

        val successData = json.decodeFromString<AddToCartWishlist>(rawJson)

        emit(ApiResult.Success(successData))
    } catch (e: Exception) {
        e.printStackTrace()
        // When the exception has no message, the fixed fallback keeps the Error payload non-null.
        val message = e.message ?: "Something went wrong"
        emit(ApiResult.Error<AddToCartWishlist>(message))
    }
}
