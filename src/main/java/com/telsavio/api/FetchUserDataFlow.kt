/*
 * Builds a cold flow that posts the given data, wrapped in ChangePassRequest, to a user-detail
 * endpoint and reports the outcome as ApiResult values. Each collection sends a new request. The
 * collector first gets Loading and then either Success holding the parsed AccountInfo or Error.
 * The base URL is chosen on every call from a context check in Utils.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.changepass.ChangePassRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * ignoreUnknownKeys lets the response carry fields that AccountInfo lacks without failing the
 * decode, and prettyPrint only changes how the request body is laid out.
 */
private val jsonConfig = Json {
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}

internal fun ApiServiceImpl.fetchUserDataFlow(data: String): Flow<ApiResult<AccountInfo>> =
    flow {
        emit(ApiResult.Loading())
        try {
            val formData = jsonConfig.encodeToString(ChangePassRequest(data))

            // Both branches add the same path, so only the host differs: androidApiUrl when
            // isOutsideGcc returns true, androidWebUrl otherwise.
            val accountInfoUrl = if (Utils.isOutsideGcc(context)) {
                Constants.androidApiUrl + "customer/userdetail"
            } else {
                Constants.androidWebUrl + "customer/userdetail"
            }

            val response = httpClient.post {
                url(accountInfoUrl)
                setBody(formData)
            }
            var responseString = response.body<String>().trim()
            // The response body arrives encoded and is decoded natively before parsing.
            responseString = NativeUtils.getData(context, responseString, 2)
            val basicResponse =
                jsonConfig.decodeFromString<AccountInfo>(responseString)
            // Only an explicit true marks failure; a false or absent error flag is treated as
            // success.
            if (basicResponse.error == true) {
                emit(ApiResult.Error(basicResponse.msg!!))
            } else {
                emit(ApiResult.Success(basicResponse))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }

    }
