/*
 * Posts the caller's string, wrapped in a ChangePassRequest, to the account-settings endpoint and
 * reports the outcome as a cold flow. The flow emits Loading first, then either Success with the
 * parsed NewsLetterData or Error. The request runs again each time the flow is collected.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.changepass.ChangePassRequest
import com.telsavio.api.model.newsletter.NewsLetterData
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

fun ApiServiceImpl.newsLetterSubscribe(data: String): Flow<ApiResult<NewsLetterData>> = flow {
    emit(ApiResult.Loading())
    try {
        // ignoreUnknownKeys lets the reply carry fields that NewsLetterData lacks without failing
        // the parse.
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val response = httpClient.post(Constants.BASE_URL + "customer/updateaccountsettings") {
            setBody(json.encodeToString(ChangePassRequest.serializer(), ChangePassRequest(data)))
        }.body<String>()
        // The response body is decoded natively before it is parsed
        val data = json.decodeFromString(
            NewsLetterData.serializer(),
            NativeUtils.getData(context, response.trim(), 2)
        )
        emit(ApiResult.Success(data))
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure in the request, in NativeUtils or in parsing ends here, and a null message
        // falls back to the fixed text.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
