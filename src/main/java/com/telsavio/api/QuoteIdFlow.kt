/*
 * Requests a quote id as a flow that emits Loading, then a Success or an Error. The caller's data
 * string is posted as a QuoteIdRequest, the trimmed reply is passed through NativeUtils.getData,
 * and the result is decoded as QuoteIdData.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.quote.QuoteIdData
import com.telsavio.api.model.quote.QuoteIdRequest
import com.telsavio.util.Utils
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.quoteIdFlow(data: String): Flow<ApiResult<QuoteIdData>> = flow {
    emit(ApiResult.Loading())

    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val body = json.encodeToString(
            QuoteIdRequest.serializer(),
            QuoteIdRequest(
                data
            )
        )
        // When Utils.isOutsideGcc(context) is true the API base URL is used, otherwise the web
        // base URL; both get the same customer/getquoteid path.
        val url = if (Utils.isOutsideGcc(context)) Constants.androidApiUrl + "customer/getquoteid" else Constants.androidWebUrl +
                "customer/getquoteid"
        val response: HttpResponse= httpClient.post(url) {
            method = HttpMethod.Post
            setBody(body)
        }
        val text = response.body<String>().trim()
        val jsonRaw: String = NativeUtils.getData(context, text, 2)
        val jsonObj = json.decodeFromString<QuoteIdData>(jsonRaw)
        // Only an explicit true flag yields Error with the server's msg; null or false passes the
        // whole QuoteIdData on as Success.
        if (jsonObj.error != null && jsonObj.error!!) {
            emit(ApiResult.Error(jsonObj.msg!!))
        } else
            emit(ApiResult.Success(jsonObj))
    } catch (e: Exception) {
        // Failures in the request, getData or decoding become an Error, with fixed fallback text
        // when the exception has no message.
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
