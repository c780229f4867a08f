/*
 * Fetches the customer's general data as a flow. It emits loading, then posts a GeneralDataRequest
 * built from the data string to customer/generaldata on a fixed base. The response is trimmed,
 * passed through NativeUtils.getData and parsed as GeneralData for the success emission, and a
 * failure at any of these steps ends in an error emission.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.generaldata.GeneralData
import com.telsavio.api.model.generaldata.GeneralDataRequest

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

suspend fun FlowCollector<ApiResult<GeneralData>>.userGeneralDataFlow(data: String,apiServiceImpl: ApiServiceImpl) {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestBody = GeneralDataRequest(data)
        val requestBodyString = json.encodeToString(requestBody)
        val baseUrl = Constants.o
        val response =  apiServiceImpl.httpClient().post("$baseUrl" + "customer/generaldata"){
            setBody(requestBodyString)
        }

        // Trimming drops surrounding whitespace, such as a trailing newline, before the text
        // reaches NativeUtils.getData.
        val result = response.body<String>().trim()
        val decodeData = NativeUtils.getData(apiServiceImpl.context, result, 2)
        // Fields absent from GeneralData are skipped rather than failing the parse, because of
        // ignoreUnknownKeys.
        val decodedResponse = json.decodeFromString<GeneralData>(decodeData)
        emit(ApiResult.Success(decodedResponse))
    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
