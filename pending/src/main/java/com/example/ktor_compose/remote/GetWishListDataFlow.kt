/*
 * Retrieves the customer's wishlist and emits it through a FlowCollector. Loading comes first,
 * then Success holding a decoded WishlistMain, or Error if posting, unwrapping or decoding throws.
 * The store code from preferences picks which base URL the wishlist path is appended to. The raw
 * reply goes through NativeUtils.getData before JSON decoding.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.WishlistMain
import com.telsavio.api.model.wishlist.WishlistRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class GetWishListDataFlow(
    private val data: String,
    private val service: ApiServiceImpl
){

    suspend operator fun invoke(collector: FlowCollector<ApiResult<WishlistMain>>) {
        collector.emit(ApiResult.Loading())
        try {
            val json = Json {
                configureJson()
            }
            // For example, a stored code of "gcc" matches the check below ignoring case, so the
            // request goes to GCC_BASE_URL, while any other code stays on this default.
            var url = Constants.BASE_URL+"customer/wishlist"
            // KW and GCC stores are served from a separate base URL
            if (PreferenceConnector.getStoreCode(service.context).equals("KW", ignoreCase = true) || PreferenceConnector.getStoreCode(service.context).equals("GCC", ignoreCase = true)){
                url = Constants.GCC_BASE_URL+"customer/wishlist"
            }
            val response = json.decodeFromString(WishlistMain.serializer(),NativeUtils.getData(service.context,service.httpClient.post(url) {
                setBody(json.encodeToString(WishlistRequest.serializer(), WishlistRequest(data)))
            }.body<String>().trim(), 2))
            collector.emit(ApiResult.Success(data = response))
        } catch (e: Exception) {
            e.printStackTrace()
            // e.message may be null, in which case the fixed fallback string is emitted instead.
            collector.emit(ApiResult.Error(message = e.message ?: "Something went wrong"))
        }
    }

    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }
}
