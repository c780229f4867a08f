/*
 * Fetches the customer order list as a flow that emits Loading first, then a Success or an Error.
 * The caller's data string is posted inside a ChangePassRequest, the trimmed reply is passed
 * through NativeUtils.getData, and the result is decoded as OrderListData.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.changepass.ChangePassRequest
import com.telsavio.api.model.orderlist.OrderListData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.orderListFlow(data: String, storeType: Int): Flow<ApiResult<OrderListData>> = flow {
    emit(ApiResult.Loading())

    try {
        // ignoreUnknownKeys lets the reply carry fields that OrderListData does not declare
        // without failing decoding.
        val json = Json { prettyPrint = true; isLenient = true; ignoreUnknownKeys = true }
        val body = json.encodeToString(
            ChangePassRequest.serializer(),
            ChangePassRequest(
                data
            )
        )
        // Only storeType 0 selects the API base URL; every other value, such as 1 or -1, selects
        // the web base URL.
        val url = if (storeType == 0) Constants.androidApiUrl + "customer/orderslist" else Constants.androidWebUrl + "customer/orderslist"
        val response:HttpResponse= httpClient.post(url) {
            method = HttpMethod.Post
            setBody(body)
        }
        val text = response.body<String>().trim()
        val jsonRaw: String = NativeUtils.getData(context, text, 2)
        val jsonObj = json.decodeFromString<OrderListData>(jsonRaw)
        // A null error flag counts as success, so only an explicit true yields Error.
        if (jsonObj.error != null && jsonObj.error!!) {
            emit(ApiResult.Error(jsonObj.msg!!))
        } else
            emit(ApiResult.Success(jsonObj))
    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
