/*
 * Submits an address add-or-update request and reports the result to a flow collector as ApiResult
 * values. The caller's string becomes an UpdateAddressRequest, which is JSON-encoded and posted to
 * addupdateaddress under the customer path. The host for that path depends on the saved country
 * code. The trimmed reply is passed to NativeUtils.getData, and its output is parsed as
 * UpdateAddressData. One Loading value always comes first, followed by Success, or by Error if
 * encoding, the network call, getData or decoding throws.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.UpdateAddressData
import com.telsavio.api.model.address.UpdateAddressRequest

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
    // Unknown keys in the response are skipped, and lenient mode tolerates loosely formatted JSON.
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}

/**
 * Emits a loading state, then the decoded add/update-address response or an error.
 */
suspend fun FlowCollector<ApiResult<UpdateAddressData>>.addUpdateAddressFlow(data:String,apiServiceImpl: ApiServiceImpl) {
    emit(ApiResult.Loading())
    try {
        // Configure JSON deserialization
        val json = Json { configureJson() }

        val requestData = UpdateAddressRequest(data)
        val jsonString = json.encodeToString(requestData)
        // Codes matching "KW" or "GCC" regardless of case go to GCC_BASE_URL + "customer/"; all
        // others go to BASE_URL + "customer/".
        val baseUrl =
            if (PreferenceConnector.getCountryCode(apiServiceImpl.context).equals("KW", ignoreCase = true) ||
                PreferenceConnector.getCountryCode(apiServiceImpl.context).equals("GCC", ignoreCase = true)
            )
                Constants.GCC_BASE_URL+"customer/"
            else
                Constants.BASE_URL+"customer/"
        val response = apiServiceImpl.httpClient.post(baseUrl+"addupdateaddress") {
            method = HttpMethod.Post
            setBody(jsonString)
        }

        // The body is read as plain text so that getData can process it before any JSON parsing
        // happens.
        val raw = response.body<String>().trim()

        // The server payload is decoded before it is parsed
        val rawJson=NativeUtils.getData(apiServiceImpl.context,raw,2);

        val successData = json.decodeFromString<UpdateAddressData>(rawJson)

        emit(ApiResult.Success(successData))
    } catch (e: Exception) {
        e.printStackTrace()
        // A missing exception message is replaced by a fixed default string for the Error state.
        val message = e.message ?: "Something went wrong"
        emit(ApiResult.Error<UpdateAddressData>(message))
    }
}
