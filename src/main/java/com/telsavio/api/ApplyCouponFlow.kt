/*
 * Posts coupon data to the applycoupon endpoint and emits Loading, then Success or Error, to the
 * flow collector. The call follows the same steps as the address flow: wrap the string in
 * UpdateCartDataRequest, encode it to JSON, pick the base URL, post, natively decode the body and
 * parse it as UpdateData. A fresh Json instance is built on each call.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateCartDataRequest
import com.telsavio.api.model.applycoupon.UpdateData
import com.telsavio.util.Utils

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal suspend fun FlowCollector<ApiResult<UpdateData>>.applyCouponFlow(
    data: String,
    impl: ApiServiceImpl
) {
    emit(ApiResult.Loading())

    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestData =
            UpdateCartDataRequest(data)
        val requestDataString = json.encodeToString(UpdateCartDataRequest.serializer(), requestData)

        // Both branches share the same path suffix, so only the base URL varies with the result of
        // Utils.isOutsideGcc.
        val uri =
            if (Utils.isOutsideGcc(impl.context)) Constants.androidApiUrl + "applycoupon"
            else Constants.androidWebUrl + "applycoupon"
        val response: HttpResponse = impl.httpClient.post {
            this.url(uri)
            this.setBody(requestDataString)
        }
        // The response body is decoded natively before it is parsed
        val responseString = NativeUtils.getData(impl.context, response.body<String>().trim(), 2)
        val result = json.decodeFromString<UpdateData>(responseString)
        // A null or false error flag yields Success with the whole reply.
        if (result.error != null && result.error == true) {
            emit(ApiResult.Error(result.msg!!))
        } else
            emit(ApiResult.Success(result))
    } catch (e: Exception) {
        e.printStackTrace()
        // Falls back to a fixed text when the exception has no message, so Error always gets a
        // non-null string.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
