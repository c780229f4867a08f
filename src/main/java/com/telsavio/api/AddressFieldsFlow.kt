/*
 * Requests the address form fields and reports progress as a flow: Loading is emitted first, then
 * a Success or an Error. The input string is wrapped in AddressFieldRequest and encoded to JSON.
 * It is then posted to a base URL chosen by Utils.isOutsideGcc, and the reply is passed through
 * NativeUtils.getData before being decoded into AddressDynamicData.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressDynamicData
import com.telsavio.api.model.address.AddressFieldRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient parsing and ignoreUnknownKeys let decoding succeed when the reply has fields that
 * AddressDynamicData does not declare; prettyPrint only changes the layout of the encoded request
 * body.
 */
private fun configureJson(builder: JsonBuilder) {
    builder.prettyPrint = true
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
}

internal fun ApiServiceImpl.addressFieldsFlow(
    data: String
): Flow<ApiResult<AddressDynamicData>> = flow {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            configureJson(this)
        }

        val addressFieldRequest = AddressFieldRequest(data)
        val jsonInputString = json.encodeToString(AddressFieldRequest.serializer(), addressFieldRequest)


        var addressUrl = ""
        if (Utils.isOutsideGcc(context)) {
            addressUrl = Constants.androidApiUrl + "addressfields"
        } else {
            addressUrl = Constants.androidWebUrl + "addressfields"
        }

        val response = httpClient.post(addressUrl) {
            setBody(jsonInputString)
        }

        val encryptedData = response
            .body<String>()
            .trim()

        // The response body is encoded; the native helper turns it back into JSON
        val jsonStr: String = NativeUtils.getData(context, encryptedData, 2)
        val addressData = json.decodeFromString<AddressDynamicData>(jsonStr)

        // A null error flag counts as success; only an explicit true produces an Error carrying
        // the server's msg.
        if (addressData.error == true) {
            emit(ApiResult.Error(addressData.msg!!))
        } else {
            emit(ApiResult.Success(addressData))
        }

    } catch (e: Exception) {
        e.printStackTrace()
        // A failure while building, sending, unwrapping or decoding ends up here and is emitted as
        // an Error instead of reaching the collector as an exception.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
