/*
 * Loads the customer's order list through the calling flow. It emits Loading and wraps the data
 * string in a ChangePassRequest as the JSON body. It then sends a GET to the orders-list path of
 * the base URL picked by storeType, and passes the trimmed reply through NativeUtils before
 * decoding OrderListData. Failures at any step end in an Error emission instead of propagating to
 * the collector.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.changepass.ChangePassRequest
import com.telsavio.api.model.orderlist.OrderListData
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

internal suspend fun FlowCollector<ApiResult<OrderListData>>.emitOrderList(
    data: String,
    storeType: Int,
    apiService: ApiServiceImpl
) {
    emit(ApiResult.Loading())
    try {
        // ignoreUnknownKeys lets the reply carry fields that OrderListData does not declare, and
        // isLenient accepts relaxed JSON such as unquoted strings.
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestBody =
            json.encodeToString(ChangePassRequest.serializer(), ChangePassRequest(data))
        // storeType 0 picks BASE_URL and any other value picks BASE_URL_KW.
        val urlString = if (storeType == 0) {
            Constants.BASE_URL + "customer/orderslist"
        } else {
            Constants.BASE_URL_KW + "customer/orderslist"
        }

        val response: HttpResponse = apiService.httpClient.request {
            url(urlString)
            method = HttpMethod.Get
            setBody(requestBody)
            method=HttpMethod.Get
        }
        val res = response.body<String>().trim()
        // The raw response is passed through native code before it is parsed.
        val originalResponseData = NativeUtils.getData(apiService.context, res, 2)
        emit(
            ApiResult.Success(

                json.decodeFromString<OrderListData>(
                    originalResponseData
                )
            )
        )
    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
