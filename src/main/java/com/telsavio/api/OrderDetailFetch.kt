/*
 * Loads one order's details as a flow of ApiResult states, following the same Loading, encode,
 * POST, getData and parse sequence as the credit fetch. Here the caller's storeType picks the
 * endpoint host, and the reply is parsed into OrderDetailData. The server's error flag and msg
 * decide between Error and Success, and exceptions are reported as Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.orderdetail.OrderDetailData
import com.telsavio.api.model.orderdetail.OrderDetailRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private fun configureJson(builder: JsonBuilder) {
    builder.prettyPrint = true
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
}

internal suspend fun FlowCollector<ApiResult<OrderDetailData>>.fetchOrderDetail(
    requestData: String,
    storeType: Int,
    impl: ApiServiceImpl
) {

    emit(ApiResult.Loading())

    try {

        // Leniency and ignoreUnknownKeys let the reply carry fields OrderDetailData does not
        // declare.
        val json = Json { configureJson(this) }

        val requestBody = OrderDetailRequest(requestData)

        val body: String = json.encodeToString(
            OrderDetailRequest.serializer(),
            requestBody
        )

        // Only storeType 0 goes to androidApiUrl; any other value, such as 1 or -1, goes to
        // androidWebUrl.
        val url = if (storeType == 0)
            Constants.androidApiUrl + "customer/orderdetail"
        else
            Constants.androidWebUrl + "customer/orderdetail"

        val response: HttpResponse = impl.httpClient.post(url) {
            method = HttpMethod.Post
            setBody(body)
        }

        val rawResponse = response.body<String>().trim()

        // The response payload is decoded by the native helper before parsing
        val decrypted = NativeUtils.getData(impl.context, rawResponse, 2)

        val result: OrderDetailData = json.decodeFromString(decrypted)

        if (result.error == true) {
            // If msg is null while error is true, the !! throws, and the catch emits that
            // exception's message or the fallback instead.
            emit(ApiResult.Error(result.msg!!))
        } else {
            emit(ApiResult.Success(result))
        }

    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
