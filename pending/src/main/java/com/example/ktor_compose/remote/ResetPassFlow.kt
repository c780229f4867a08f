/*
 * Creates a cold flow that sends a password-reset request and reports it as ApiResult values:
 * Loading first, then Success with the parsed ForgotPassData or Error. The input string is wrapped
 * in CreateTicketRequest, encoded as JSON and posted to one of two endpoints chosen by restToken.
 * The trimmed reply goes through NativeUtils.getData before decoding, and each collection repeats
 * the whole request.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.createticket.CreateTicketRequest
import com.telsavio.api.model.forgotpass.ForgotPassData
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private fun configureJson(builder: JsonBuilder) {
    builder.prettyPrint = true
    builder.isLenient = true
    // Keys in the reply that ForgotPassData does not declare are skipped instead of failing the
    // decode.
    builder.ignoreUnknownKeys = true
}

fun ApiServiceImpl.resetPassFlow(
    data: String,
    restToken: Boolean
): Flow<ApiResult<ForgotPassData>> = flow {
    emit(ApiResult.Loading())
    try {
        val json = Json { configureJson(this) }
        val jsonData = CreateTicketRequest(data)

        val requestBody = json.encodeToString(CreateTicketRequest.serializer(), jsonData)
        // true posts to BASE_URL + "resetpassword_token", false posts to BASE_URL +
        // "resetpassword".
        var url: String = if (restToken) {
            Constants.BASE_URL + "resetpassword_token"
        } else {
            Constants.BASE_URL + "resetpassword"
        }

        val response: HttpResponse = httpClient.post {
            url(url)
            setBody(requestBody)
        }

        // The response body is encrypted; decode it natively before parsing
        val encretVal = response.body<String>().trim()
        val string = NativeUtils.getData(context, encretVal, 2)
        val result: ForgotPassData = json.decodeFromString(ForgotPassData.serializer(), string)
        emit(ApiResult.Success(result))
    } catch (e: Exception) {
        e.printStackTrace()
        // Network, native decoding and parsing failures all end up here, and a null message falls
        // back to the fixed text.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
