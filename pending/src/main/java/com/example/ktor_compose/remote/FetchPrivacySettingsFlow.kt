/*
 * Requests one of three account privacy actions and reports the outcome through a flow collector
 * as Loading, then Success or Error. The data string is wrapped in a ChangePassRequest and
 * serialized with a Json instance set up in this file. It is sent as the body of a GET, and type
 * picks the endpoint. The trimmed response goes through NativeUtils.getData, and that result is
 * decoded into DataNullResponse.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.changepass.ChangePassRequest
import com.telsavio.api.model.wishlist.DataNullResponse
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal suspend fun ApiServiceImpl.fetchPrivacySettingsFlow(
    data: String,
    type: Int,
    emit: FlowCollector<ApiResult<DataNullResponse>>
) {
    emit.emit(ApiResult.Loading())
    try {
        val myJson = Json {
            configureJson(this)
        }

        // Prepare the request data
        val requestData = myJson.encodeToString<ChangePassRequest>(
            ChangePassRequest(
                data = data
            )
        )

        // Only 1 and 2 are matched explicitly, so any other value, such as 0 or 3, selects
        // customer/deleteaccount.
        val endpoint = when (type) {
            1 -> Constants.API_BASE_URL + "customer/downloadcsv"
            2 -> Constants.API_BASE_URL + "customer/anonymise"
            else -> Constants.API_BASE_URL + "customer/deleteaccount"
        }

        // Perform the API call
        val response = httpClient.request(endpoint) {
            this.method = HttpMethod.Get
            setBody(requestData)
            method = HttpMethod.Get
        }

        // Parse response body
        val responseBody = response.body<String>().trim()

        // JSON decoding runs on the string NativeUtils.getData returns, not on the raw response
        // body.
        val encData = NativeUtils.getData(context, responseBody, 2)
        val settings = myJson.decodeFromString<DataNullResponse>(encData)
        emit.emit(ApiResult.Success(settings))
    } catch (e: Exception) {
        e.printStackTrace()
        // Failures while encoding, sending or decoding all end here and are reported as an Error
        // carrying the exception message or the fallback text.
        emit.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}

/**
 * This copy is private to the file, so the same function name in other files does not clash;
 * isLenient and ignoreUnknownKeys make decoding accept loosely formatted JSON and extra fields.
 */
private fun configureJson(json: JsonBuilder) {
    json.prettyPrint = true
    json.isLenient = true
    json.ignoreUnknownKeys = true
}
