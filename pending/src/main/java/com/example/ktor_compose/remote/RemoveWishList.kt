/*
 * Deletes a wishlist item and reports progress as a cold Flow of ApiResult. It follows the same
 * sequence as removeAddress: Loading, then the id is serialised as WishlistRequest, posted to a
 * country-dependent URL, passed through getData and decoded into DataNullResponse. The flow ends
 * with Success, or with Error when any step throws.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse
import com.telsavio.api.model.wishlist.WishlistRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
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

internal fun ApiServiceImpl.removeWishList(data: String): Flow<ApiResult<DataNullResponse>> {
    return flow {
        emit(ApiResult.Loading())
        try {
            // A fresh Json is built on every collection and is used both to encode the request and
            // to decode the reply.
            val json = Json { configureJson() }
            val requestBody =
                json.encodeToString(
                    WishlistRequest.serializer(),
                    WishlistRequest(data)
                )

            // KW and GCC stores are served from a separate base URL
            val response = httpClient.post(
                if ((PreferenceConnector.getCountryCode(context)).contains(
                        "KW",
                        true
                    ) || (PreferenceConnector.getCountryCode(context)).contains("GCC", true)
                ) Constants.GCC_BASE_URL + "customer/deletewishlistitem"
                else Constants.BASE_URL + "customer/deletewishlistitem"
            ) {
                // The URL uses GCC_BASE_URL when the stored country code contains "KW" or "GCC"
                // ignoring case, and BASE_URL otherwise; the preference is read up to twice.
                method = HttpMethod.Post
                setBody(requestBody)
            }
            // The response body is encrypted and decoded natively
            val encryptedPayload = response.body<String>()
            val jsonStr = NativeUtils.getData(context, encryptedPayload.trim(), 2)
            // ignoreUnknownKeys lets this decode succeed even when the reply carries fields that
            // DataNullResponse does not declare.
            val homeDataResponse = json.decodeFromString<DataNullResponse>(jsonStr)
            emit(ApiResult.Success(homeDataResponse))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
}
