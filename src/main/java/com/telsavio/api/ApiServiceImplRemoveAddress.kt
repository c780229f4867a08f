/*
 * Builds a cold flow that asks the server to delete an address and reports progress as ApiResult
 * values: Loading first, then a Success or an Error. The given string is wrapped in a
 * GetAddressRequest, serialized, and posted to an endpoint whose base URL depends on
 * Utils.isOutsideGcc. The trimmed response passes through NativeUtils.getData before it is decoded
 * as AddressListData. An exception in any of these steps becomes an Error instead of escaping the
 * flow.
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
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient parsing and ignoring unknown keys let the decoder accept responses that carry extra or
 * loosely formatted fields.
 */
private fun configureJson(builder: JsonBuilder){
    builder.prettyPrint = true
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
}


internal fun ApiServiceImpl.removeAddressFlow(data: String) = flow<ApiResult<AddressListData>> {
    emit(ApiResult.Loading())
    try {

        val json = Json {
            configureJson(this)
        }

        val jsonBody = json.encodeToString(
            value = GetAddressRequest(
                data
            )
        )

        // Only the base URL differs between the two branches; the path is the same in both.
        val url: String = if (Utils.isOutsideGcc(context)) {
            Constants.androidApiUrl + "customer/deleteaddress"
        } else {
            Constants.androidWebUrl + "customer/deleteaddress"
        }

        // The raw response goes through the native layer before it is parsed
        val newJson = httpClient.post(url) {
            setBody(jsonBody)
        }.body<String>()
            .trim()
            .let { NativeUtils.getData(context, it, 2) }

        val result = json.decodeFromString<AddressListData>(newJson)

        // When the server sets error to true, the flow ends with an Error holding its msg; a null
        // or false error falls through to Success.
        if (result.error == true) {
            emit(ApiResult.Error(result.msg!!))
            return@flow
        }

        emit(ApiResult.Success(result))
    }catch (ex: Exception){
        ex.printStackTrace()
        // A fixed fallback text is used when the exception carries no message.
        emit(ApiResult.Error(ex.message?:"Something went wrong"))
    }

}
