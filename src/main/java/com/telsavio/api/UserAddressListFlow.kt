/*
 * Builds a cold flow that posts a JSON request wrapping the given string to the checkout-address
 * endpoint, then emits Loading followed by exactly one Success or Error. The base URL depends on a
 * region check of the context, and the trimmed response body passes through NativeUtils.getData
 * before being parsed as AddressListData. Nothing runs until a collector starts the flow.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressListData
import com.telsavio.api.model.address.GetAddressRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

fun ApiServiceImpl.getUserAddressList(data: String): Flow<ApiResult<AddressListData>> = flow {
    emit(ApiResult.Loading())
    try {
        // The same lenient instance encodes the request and decodes the reply; ignoreUnknownKeys
        // lets the server send fields AddressListData does not declare.
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val jsonData = json.encodeToString(GetAddressRequest.serializer(), GetAddressRequest(data=data))
        // Only the base URL changes; the path stays the same.
        val url = if (Utils.isOutsideGcc(context))
            Constants.androidApiUrl + "customer/checkoutaddress"
        else
            Constants.androidWebUrl + "customer/checkoutaddress"

        val response: HttpResponse = httpClient.post(url) {
            setBody(jsonData)
            method = HttpMethod.Post
        }

        val responseString = response.call.body<String>().toString().trim()
        // The response body is decoded natively before it is parsed
        val finalData = NativeUtils.getData(context, responseString, 2)

        val addressData = json.decodeFromString<AddressListData>(finalData)

        // A null or false error flag falls through to Success, and a true flag with a null msg
        // throws here, which the catch below turns into an Error.
        if (addressData.error != null && addressData.error!!) {
            emit(ApiResult.Error(addressData.msg!!))
            // Leaving the flow here keeps Success from also being emitted.
            return@flow
        }

        emit(ApiResult.Success(addressData))
    } catch (e: Exception) {

        // Network, native decoding and parsing failures all end here as a single Error.
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
