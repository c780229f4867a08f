/*
 * Sends the registration-field request and streams the outcome: first Loading, then one Success
 * carrying the parsed RegisterUserInfo, or one Error. The data string is wrapped in
 * ChangePassRequest, encoded as JSON and posted. The trimmed reply goes through
 * NativeUtils.getData before parsing, and the parsed error flag decides between Success and Error.
 * Any exception along the way becomes an Error with its message.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.RegisterUserInfo
import com.telsavio.api.model.changepass.ChangePassRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.registerUserDetailsFlow(data: String): Flow<ApiResult<RegisterUserInfo>> = flow {
    // Loading is emitted outside the try, so collectors see it before any work that could fail.
    emit(ApiResult.Loading())
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        // The caller's string is the only constructor argument passed to ChangePassRequest.
        val body = ChangePassRequest(data)
        val jsonBody = json.encodeToString(ChangePassRequest.serializer(), body)

        // The path is the same either way; only the base URL depends on Utils.isOutsideGcc.
        val url = if(Utils.isOutsideGcc(context)) Constants.androidApiUrl + "registerfields" else Constants.androidWebUrl + "registerfields"

        val response: HttpResponse = httpClient.post(urlString = url) {
                method = HttpMethod.Post
                setBody(jsonBody)
            }
        val decodedData = response.body<String>().trim()
            // The raw response body is decoded natively before it is parsed
            val jsonString = NativeUtils.getData(context, decodedData, 2)

        val decodedResponse = json.decodeFromString<RegisterUserInfo>(jsonString)
        // A reply whose error is false or missing (null) is treated as success.
        if (decodedResponse.error == true) {
            emit(ApiResult.Error(decodedResponse.msg!!))
        } else {
            emit(ApiResult.Success(decodedResponse))
        }

    } catch (e: Exception) {
        e.printStackTrace()
        // An exception without a message falls back to the fixed text, so the Error never carries
        // a null message.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
