/*
 * Loads the user's checkout address list and reports it to a FlowCollector as Loading, then
 * Success or Error. The endpoint path stays the same, but the base URL depends on the store code
 * read from preferences. The response text is trimmed and passed through NativeUtils.getData
 * before it is decoded into AddressListData.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressListData
import com.telsavio.api.model.address.GetAddressRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class GetUserAddressListFlow(
    private val data: String,
    private val service: ApiServiceImpl
) {

    suspend operator fun invoke(collector: FlowCollector<ApiResult<AddressListData>>) {
        collector.emit(ApiResult.Loading())
        try {
            val json = Json {
                configureJson()
            }
            // Store codes other than KW and GCC, compared ignoring case, keep this default base
            // URL.
            var url = Constants.BASE_URL+"customer/checkoutaddress"
            // KW and GCC stores are served from a separate base URL
            if (PreferenceConnector.getStoreCode(service.context).equals("KW", ignoreCase = true) || PreferenceConnector.getStoreCode(service.context).equals("GCC", ignoreCase = true)){
                url = Constants.GCC_BASE_URL+"customer/checkoutaddress"
            }
            val response = json.decodeFromString(AddressListData.serializer(),NativeUtils.getData(service.context,service.httpClient.post(url) {
                // GetAddressRequest wraps the constructor's data string and is encoded with the
                // same Json instance that later decodes the reply.
                setBody(json.encodeToString(GetAddressRequest.serializer(), GetAddressRequest(data)))
            }.body<String>().trim(), 2))
            collector.emit(ApiResult.Success(data = response))
        } catch (e: Exception) {
            e.printStackTrace()
            collector.emit(ApiResult.Error(message = e.message ?: "Something went wrong"))
        }
    }

    /**
     * Lenient parsing and ignoreUnknownKeys let decoding accept response fields that
     * AddressListData does not declare, instead of throwing into the Error branch. prettyPrint
     * only shapes the encoded request body.
     */
    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }
}
