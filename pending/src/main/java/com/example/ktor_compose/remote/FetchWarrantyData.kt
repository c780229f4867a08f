/*
 * Loads the warranty configuration as a flow of results. It emits Loading and posts the given
 * string, wrapped in a WarrantyConfigRequest, to the warrantyconfig endpoint on BASE_URL. The
 * trimmed reply then runs through NativeUtils.getData, and WarrantyConfig is decoded from the
 * result. It shares its request type with the warranty-detail fetch, so the two differ only in
 * endpoint path and decoded type.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.warranty.WarrantyConfig
import com.telsavio.api.model.warranty.WarrantyConfigRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

internal suspend fun FlowCollector<ApiResult<WarrantyConfig>>.fetchWarrantyData(data: String,apiServiceImpl: ApiServiceImpl) {
    emit(ApiResult.Loading())

    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }

        val requestData = WarrantyConfigRequest("$data")
        val jsonBody = json.encodeToString(WarrantyConfigRequest.serializer(), requestData)
        val url = Constants.BASE_URL + "warrantyconfig"
        val response: HttpResponse = apiServiceImpl.httpClient.post(url) {
            method = HttpMethod.Post
            setBody(jsonBody)
        }

        // The response body is encoded and decoded natively before parsing
        val body = response.body<String>().trim()
        val json2 =NativeUtils .getData(apiServiceImpl.context, body, 2 )
        val result = json.decodeFromString<WarrantyConfig>(json2)
        emit(ApiResult.Success(result))
    } catch (e: Exception) {
        e.printStackTrace()
        // Network, native-step and parsing failures all land here alike, so the Error text is
        // either the exception message or the fixed fallback.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
