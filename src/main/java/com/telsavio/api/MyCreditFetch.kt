/*
 * Fetches credit data as a flow of ApiResult states. It emits Loading, wraps the request string in
 * a JSON body and posts it to an endpoint that depends on location. It then passes the trimmed
 * reply through NativeUtils.getData and parses the result into MyCreditData. The parsed error flag
 * picks Error or Success, and any thrown exception becomes Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.mycredit.CreditRequest
import com.telsavio.api.model.mycredit.MyCreditData
import com.telsavio.util.Utils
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

internal suspend fun FlowCollector<ApiResult<MyCreditData>>.fetchMyCredit(
    requestData: String,
    impl: ApiServiceImpl
) {

    emit(ApiResult.Loading())

    try {

        // A single lenient instance both encodes the request and decodes the reply, so unknown
        // response fields are skipped rather than failing.
        val json = Json { configureJson(this) }

        val requestBody = CreditRequest(requestData)

        val body: String = json.encodeToString(
            CreditRequest.serializer(),
            requestBody
        )

        val url = if (Utils.isOutsideGcc(impl.context))
            Constants.androidApiUrl + "customer/mycredit"
        else
            Constants.androidWebUrl + "customer/mycredit"

        val response: HttpResponse = impl.httpClient.post(url) {
            method = HttpMethod.Post
            setBody(body)
        }

        val rawResponse = response.body<String>().trim()

        // The response payload is decoded by the native helper before parsing
        val decrypted = NativeUtils.getData(impl.context, rawResponse, 2)

        val result: MyCreditData = json.decodeFromString(decrypted)

        if (result.error == true) {
            // Only an explicit true counts as failure, so null or false gives Success; a null msg
            // throws here and reaches the catch.
            emit(ApiResult.Error(result.msg!!))
        } else {
            emit(ApiResult.Success(result))
        }

    } catch (e: Exception) {
        e.printStackTrace()
        // Exceptions without a message fall back to the fixed text.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
