/*
 * Fetches the registration fields for the caller's string and chooses the host from the stored
 * country code. The code from PreferenceConnector is compared without regard to case, so "kw" or
 * "Gcc" also pick GCC_BASE_URL, and any other value uses BASE_URL. The body is the string wrapped
 * in a ChangePassRequest. The trimmed reply passes through NativeUtils.getData and is parsed into
 * RegisterUserInfo, and the flow emits Loading, then Success or Error.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.RegisterUserInfo
import com.telsavio.api.model.changepass.ChangePassRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

fun ApiServiceImpl.registerUserDetails(data: String): Flow<ApiResult<RegisterUserInfo>> = flow {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val countryCode = PreferenceConnector.getCountryCode(context)

        // KW and GCC stores use their own base URL
        val url = if (countryCode.equals("KW", ignoreCase = true) ||
            countryCode.equals("GCC", ignoreCase = true)
        ) {
            Constants.GCC_BASE_URL + "registerfields"
        } else {
            Constants.BASE_URL + "registerfields"
        }
        val response = httpClient.post(url) {
            setBody(json.encodeToString(ChangePassRequest.serializer(), ChangePassRequest(data)))
        }.body<String>()
        val data = json.decodeFromString(
            RegisterUserInfo.serializer(),
            NativeUtils.getData(context, response.trim(), 2)
        )
        emit(ApiResult.Success(data))
    } catch (e: Exception) {
        e.printStackTrace()
        // A null exception message becomes the fixed fallback text, so Error always carries a
        // string.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
