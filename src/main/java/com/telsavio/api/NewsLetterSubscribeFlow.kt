/*
 * Builds a Flow that sends a newsletter subscription change to the updateaccountsettings endpoint
 * and reports the outcome as ApiResult values. It follows the same steps as the Google login flow:
 * Loading first, then encode, post, decode the body with NativeUtils.getData and parse
 * NewsLetterData, ending in Success or Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.changepass.ChangePassRequest
import com.telsavio.api.model.newsletter.NewsLetterData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.call.body
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.newsLetterSubscribeFlow(subscribeData: String): Flow<ApiResult<NewsLetterData>> =
    flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }

            // The subscription string is sent inside ChangePassRequest, so the JSON field name
            // comes from that model.
            val request = ChangePassRequest(subscribeData)

            val jsonInputString = json.encodeToString(request)


            // Unlike the login flow, this always uses the API host, whatever Utils.isOutsideGcc
            // returns.
            val response = httpClient.post(Constants.androidApiUrl + "customer/updateaccountsettings") {
                setBody(jsonInputString)
            }.body<String>()

            // The response body is encoded; decode it natively before parsing
            val decode = NativeUtils.getData(context, response.trim(), 2)

            val singleResponse = json.decodeFromString<NewsLetterData>(decode)
            // Only an explicit true counts as failure; a null flag emits Success with the parsed
            // object.
            if (singleResponse.error == true) {
                emit(ApiResult.Error(singleResponse.msg!!))
            } else {
                emit(ApiResult.Success(singleResponse))
            }

        } catch (e: Exception) {
            // Any thrown exception, including a failed request or parse, becomes an Error instead
            // of ending the flow with that exception.
            e.printStackTrace()
            emit(
                ApiResult.Error(
                    e.message ?: "Something went wrong"
                ))
        }
    }
