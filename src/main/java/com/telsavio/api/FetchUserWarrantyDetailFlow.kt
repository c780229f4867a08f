/*
 * Sends the given data, wrapped in WarrantyConfigRequest, to the warranty-detail endpoint and
 * turns the reply into a cold flow of ApiResult values. It follows the same steps as the
 * user-detail request: Loading, then a post, native decoding of the body, JSON parsing, and
 * finally Success or Error. Unlike that request, it always uses the same host.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.warranty.WarrantyConfigRequest
import com.telsavio.api.model.warranty.WarrantyDetailData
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
 * This file-private Json instance has the same settings as the one for account info, so extra
 * response fields do not break WarrantyDetailData decoding.
 */
private val jsonConfig = Json {
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}

internal fun ApiServiceImpl.fetchUserWarrantyDetailFlow(data: String): Flow<ApiResult<WarrantyDetailData>> =
    flow {
        emit(ApiResult.Loading())
        try {
            val formData = jsonConfig.encodeToString(
                WarrantyConfigRequest(data)
            )
            // No context check chooses the host here, so every call goes to androidApiUrl.
            val accountInfoUrl = Constants.androidApiUrl + "customer/warrantydetail"

            val response = httpClient.post {
                url(accountInfoUrl)
                setBody(formData)
            }
            var responseString = response.body<String>().trim()
            // The response body arrives encoded and is decoded natively before parsing.
            responseString = NativeUtils.getData(context, responseString, 2)
            val basicResponse =
                jsonConfig.decodeFromString<WarrantyDetailData>(responseString)
            // A true error flag gives Error with the server message; false or null gives Success
            // with the whole decoded object.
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
