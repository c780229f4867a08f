/*
 * Updates the user's email through one flow. A loading state is emitted, then the data string is
 * wrapped in UpdateUserEmailRequest, serialized and posted to customer/updateemail. The trimmed
 * reply goes through NativeUtils.getData, is parsed as UpdateUserEmail and emitted as a success,
 * while any exception inside the try is printed and emitted as an error.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.updateemail.UpdateUserEmail
import com.telsavio.api.model.updateemail.UpdateUserEmailRequest

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

suspend fun FlowCollector<ApiResult<UpdateUserEmail>>.updateEmailFlow(data: String,apiServiceImpl: ApiServiceImpl) {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestBody = UpdateUserEmailRequest(data)
        val requestBodyString = json.encodeToString(requestBody)
        // Unlike the cart update, this base never depends on the stored country code.
        val baseUrl = Constants.o
        val response =  apiServiceImpl.httpClient().post("$baseUrl" + "customer/updateemail"){
            setBody(requestBodyString)
        }

        val result = response.body<String>().trim()
        val decodeData = NativeUtils.getData(apiServiceImpl.context, result, 2)
        val decodedResponse = json.decodeFromString<UpdateUserEmail>(decodeData)
        emit(ApiResult.Success(decodedResponse))
    } catch (e: Exception) {
        e.printStackTrace()
        // A null exception message is replaced by a fixed fallback text.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
