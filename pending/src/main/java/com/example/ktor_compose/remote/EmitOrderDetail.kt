/*
 * Requests one order's details and reports progress through the calling flow. It emits Loading and
 * serializes the data string inside an OrderDetailRequest. It then posts that body to the
 * order-detail path of the base URL picked by storeType, and passes the trimmed reply through
 * NativeUtils before decoding it. Any exception along that path is caught and turned into an Error
 * emission, so collectors see Loading followed by a Success or an Error.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.orderdetail.OrderDetailData
import com.telsavio.api.model.orderdetail.OrderDetailRequest
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

internal suspend fun FlowCollector<ApiResult<OrderDetailData>>.emitOrderDetail(
    data: String,
    storeType: Int,
    apiService: ApiServiceImpl
) {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestBody =
            json.encodeToString(OrderDetailRequest.serializer(), OrderDetailRequest(data))
        // Only storeType 0 uses BASE_URL; every other value, such as 1 or -1, goes to BASE_URL_KW.
        val urlString = if (storeType == 0) {
            Constants.BASE_URL + "customer/orderdetail"
        } else {
            Constants.BASE_URL_KW + "customer/orderdetail"
        }

        val response: HttpResponse = apiService.httpClient.request {
            url(urlString)
            method = HttpMethod.Post
            setBody(requestBody)
            method=HttpMethod.Post
        }
        val res = response.body<String>().trim()
        // The raw response is passed through native code before it is parsed.
        val originalResponseData = NativeUtils.getData(apiService.context, res, 2)
        emit(
            ApiResult.Success(
                json.decodeFromString<OrderDetailData>(
                    originalResponseData
                )
            )
        )
    } catch (e: Exception) {
        e.printStackTrace()
        // A null exception message falls back to the fixed text.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
