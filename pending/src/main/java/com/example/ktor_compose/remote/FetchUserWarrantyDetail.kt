/*
 * Fetches a user's warranty detail as a flow of results, with the same steps as the account and
 * warranty-config fetches. It emits Loading, wraps the given string in a WarrantyConfigRequest,
 * posts it as JSON, passes the trimmed reply through NativeUtils.getData with the argument 2 and
 * parses WarrantyDetailData from the output. Unlike the account fetch, the URL always uses
 * BASE_URL, with no country-based choice.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.warranty.WarrantyConfigRequest
import com.telsavio.api.model.warranty.WarrantyDetailData
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

internal suspend fun FlowCollector<ApiResult<WarrantyDetailData>>.fetchUserWarrantyDetail(data: String,apiServiceImpl: ApiServiceImpl) {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestData = WarrantyConfigRequest("$data")
        val jsonBody = json.encodeToString(WarrantyConfigRequest.serializer(), requestData)
        val url =  Constants.BASE_URL + "customer/warrantydetail"
        val response: HttpResponse = apiServiceImpl.httpClient.post(url) {
            method = HttpMethod.Post
            setBody(jsonBody)
        }
        // The response body is encoded and decoded natively before parsing
        val body = response.body<String>().trim()
        // If getData's output is not valid WarrantyDetailData JSON, decodeFromString throws and
        // the catch emits Error instead of Success.
        val json2 =NativeUtils .getData(apiServiceImpl.context, body, 2 )
        val result = json.decodeFromString<WarrantyDetailData>(json2)
        emit(ApiResult.Success(result))
    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
