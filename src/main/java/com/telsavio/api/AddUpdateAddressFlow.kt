/*
 * Sends an address payload to the customer/addupdateaddress endpoint and reports progress to the
 * flow collector: first Loading, then Success with the parsed reply or Error with a message. The
 * base URL is chosen by Utils.isOutsideGcc on the service context. Any exception, including a
 * failed decode, is turned into an Error instead of escaping the flow.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.UpdateAddressData
import com.telsavio.api.model.address.UpdateAddressRequest
import com.telsavio.util.Utils

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal suspend fun FlowCollector<ApiResult<UpdateAddressData>>.addUpdateAddressFlow(
    data: String,
    impl: ApiServiceImpl
) {
    emit(ApiResult.Loading())

    try {
        // ignoreUnknownKeys lets the decode pass over extra reply fields; the same instance also
        // encodes the request, so prettyPrint adds whitespace to the body that is sent.
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestData = UpdateAddressRequest(data)
        val requestDataString = json.encodeToString(UpdateAddressRequest.serializer(), requestData)
        val uri =
            if (Utils.isOutsideGcc(impl.context)) Constants.androidApiUrl + "customer/addupdateaddress"
            else Constants.androidWebUrl + "customer/addupdateaddress"
        val response: HttpResponse = impl.httpClient.post {
            this.url(uri)
            this.setBody(requestDataString)
        }

        // The response body is decoded natively before it is parsed
        val responseString = NativeUtils.getData(impl.context, response.body<String>().trim(), 2)
        val result = json.decodeFromString<UpdateAddressData>(responseString)
        // Only an explicit true flag counts as failure; a null msg then throws, and the catch
        // reports that exception's message instead.
        if (result.error != null && result.error == true) {
            emit(ApiResult.Error(result.msg!!))
        } else
            emit(ApiResult.Success(result))
    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
