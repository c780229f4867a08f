/*
 * Deletes a saved address on the server and reports progress as a cold Flow of ApiResult. Nothing
 * runs until the flow is collected. Each collection then builds a Json, serialises the id into
 * GetAddressRequest, posts it to a URL chosen from the stored country code, turns the reply into
 * AddressListData, and emits Loading followed by Success or Error.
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
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Private, so each file in this package can keep its own copy without a name clash.
 * ignoreUnknownKeys tolerates reply fields that the model lacks, and prettyPrint makes the posted
 * body multi-line.
 */
private fun JsonBuilder.configureJson() {
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}

internal fun ApiServiceImpl.removeAddress(data: String): Flow<ApiResult<AddressListData>> {
    return flow {
        emit(ApiResult.Loading())
        try {
            val json = Json { configureJson() }
            val requestBody =
                json.encodeToString(
                    GetAddressRequest.serializer(),
                    GetAddressRequest(
                        data
                    )
                )

            // KW and GCC stores are served from a separate base URL
            val response = httpClient.post(
                if ((PreferenceConnector.getCountryCode(context)).contains(
                        "KW",
                        true
                    ) || (PreferenceConnector.getCountryCode(context)).contains("GCC", true)
                ) Constants.GCC_BASE_URL + "customer/deleteaddress"
                else Constants.BASE_URL + "customer/deleteaddress"
            ) {
                // The URL above matches the country code as a case-insensitive substring, so "kw"
                // or "GCC_SA" go to GCC_BASE_URL while "AE" goes to BASE_URL.
                method = HttpMethod.Post
                setBody(requestBody)
            }

            // The response body is encrypted and decoded natively
            val encryptedPayload = response.body<String>()
            val jsonStr = NativeUtils.getData(context, encryptedPayload.trim(), 2)
            val homeDataResponse = json.decodeFromString<AddressListData>(jsonStr)
            emit(ApiResult.Success(homeDataResponse))
        } catch (e: Exception) {
            e.printStackTrace()
            // Catches failures from encoding, the request, getData or decoding; an exception
            // without a message yields the fixed fallback text.
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
}
