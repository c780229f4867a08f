/*
 * Fetches account details as a flow of results. It emits Loading, wraps the given string in a
 * ChangePassRequest, and posts it to the userdetail endpoint on a base URL chosen from the stored
 * country code. The trimmed reply then goes through NativeUtils.getData, and the output is parsed
 * as AccountInfo. Loading always comes first, followed by Success, or by Error when any Exception
 * is caught.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.changepass.ChangePassRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

internal suspend fun FlowCollector<ApiResult<AccountInfo>>.fetchUserData(data: String,apiServiceImpl: ApiServiceImpl) {
    emit(ApiResult.Loading())

    try {
        // ignoreUnknownKeys lets the reply carry fields AccountInfo does not declare, and this one
        // instance both writes the request and reads the reply.
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }

        val changePassRequest = ChangePassRequest("$data")
        val jsonBody = json.encodeToString(ChangePassRequest.serializer(), changePassRequest)

        // KW and GCC stores use their own base URL
        val country = PreferenceConnector.getCountryCode(apiServiceImpl.context)
        // The match is a case-insensitive substring test: a stored code of "kw" or "GCC-AE" picks
        // KW_BASE_URL, while "AE" falls through to BASE_URL.
        val url = if (country.contains("KW", ignoreCase = true) ||
            country.contains("GCC", ignoreCase = true)
        ) {
            Constants.KW_BASE_URL + "customer/userdetail"
        } else {
            Constants.BASE_URL + "customer/userdetail"
        }

        val response: HttpResponse = apiServiceImpl.httpClient.post(url) {
            method = HttpMethod.Post
            setBody(jsonBody)
        }

        // The response body is encoded and decoded natively before parsing
        val body = response.body<String>().trim()
        val json2 =NativeUtils .getData(apiServiceImpl.context, body, 2 )
        val result = json.decodeFromString<AccountInfo>(json2)

        emit(ApiResult.Success(result))

    } catch (e: Exception) {
        e.printStackTrace()
        // A null exception message is replaced, so the Error always holds some text.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
