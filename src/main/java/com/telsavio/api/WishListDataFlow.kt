/*
 * Fetches wishlist data by posting a WishlistRequest as JSON to the customer/wishlist endpoint,
 * exposed as a cold flow that emits Loading and then one Error or Success. The request, the native
 * decoding and the parse all run inside a try expression that yields the final ApiResult, which is
 * emitted only after the try completes.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.WishlistMain
import com.telsavio.api.model.wishlist.WishlistRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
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

internal fun ApiServiceImpl.getWishListDataFlow(data: String): Flow<ApiResult<WishlistMain>> = flow {
    emit(ApiResult.Loading())
    // Because the try only computes a value, an exception thrown by the collector while it handles
    // the emit at the end is not caught here.
    val result: ApiResult<WishlistMain> = try {
        val jsonFormat = Json { configureJson() }
        val req = WishlistRequest(data)
        val json = jsonFormat.encodeToString(WishlistRequest.serializer(), req)
        // The base URL depends on Utils.isOutsideGcc, as in the login flow; the path suffix is
        // fixed.
        val url = if (Utils.isOutsideGcc(context)) Constants.androidApiUrl + "customer/wishlist" else Constants.androidWebUrl + "customer/wishlist"
        val statement: HttpStatement = httpClient.preparePost(url) {
            method = HttpMethod.Post
            setBody(json)
        }
        val response: HttpResponse = statement.execute()
        val rawResponseText = response.body<String>().trim()
        // The response body is decoded by the native helper before parsing
        val decryptedString = NativeUtils.getData(context, rawResponseText, 2)
        val mainResponse = jsonFormat.decodeFromString(WishlistMain.serializer(), decryptedString)

        // Only error == true yields an Error carrying msg; a null msg throws and is caught below.
        if (mainResponse.error == true)
            ApiResult.Error(mainResponse.msg!!)
        else
            ApiResult.Success(mainResponse)
    } catch (e: Exception) {
        e.printStackTrace()
        // Exceptions from the request, the native decoding or the parse become an Error, and an
        // exception with no message gets the fixed fallback text.
        ApiResult.Error(e.message ?: "Something went wrong")
    }
    emit(result)
}
