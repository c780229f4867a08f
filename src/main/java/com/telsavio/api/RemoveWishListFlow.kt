/*
 * Builds a cold flow that posts a wish-list item removal and reports the outcome as ApiResult
 * values: Loading first, then a Success or an Error. The given string is wrapped in a
 * WishlistRequest and serialized with a lenient Json that ignores unknown keys. Utils.isOutsideGcc
 * picks the base URL. The response text goes through NativeUtils.getData before it is parsed into
 * DataNullResponse, whose error flag picks the result.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse
import com.telsavio.api.model.wishlist.WishlistRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// Removes an item from the wish list
fun removeWishListFlow(data: String, apiService: ApiServiceImpl): Flow<ApiResult<DataNullResponse>> = flow {
    emit(ApiResult.Loading())
    val json = Json {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }
    try {
        val request = WishlistRequest(data)
        val jsonBody = json.encodeToString(request)
        // Both branches use the same endpoint path, so only the base URL constant differs.
        val baseUrl = if (Utils.isOutsideGcc(apiService.context)) {
            Constants.androidApiUrl + "customer/deletewishlistitem"
        } else {
            Constants.androidWebUrl + "customer/deletewishlistitem"
        }

        val response = apiService.httpClient.preparePost {
            url(baseUrl)
            setBody(jsonBody)
        }.execute()
        // The response body arrives encoded and is decoded natively
        val apiResponse = NativeUtils.getData(apiService.context, response.body<String>().trim(), 2)
        var responseData = json.decodeFromString<DataNullResponse>(apiResponse)

        // Comparing with true makes a null error flag count as success.
        if (responseData.error == true) {
            emit(ApiResult.Error(responseData.msg!!))
        } else {
            emit(ApiResult.Success(responseData))
        }

    } catch (e: Exception) {
        e.printStackTrace()
        // Failures in encoding, the request, decoding or a null msg all end here, and a blank
        // exception message falls back to the fixed text.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
