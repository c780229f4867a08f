/*
 * Performs the cart update as a flow. It emits a loading state, serializes the data string inside
 * an UpdateCartDataRequest, and posts it to updatecart under a base chosen by the stored country
 * code. The trimmed response passes through NativeUtils.getData, is parsed as UpdateData and
 * emitted as a success, while any exception thrown inside the try becomes an error emission
 * instead.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateCartDataRequest
import com.telsavio.api.model.applycoupon.UpdateData

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

suspend fun FlowCollector<ApiResult<UpdateData>>.updateCartFlow(data: String,apiServiceImpl: ApiServiceImpl) {
    emit(ApiResult.Loading())
    try {
        // ignoreUnknownKeys tolerates response fields that UpdateData lacks; because this same
        // instance also encodes the request, prettyPrint formats the posted body too.
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestBody = UpdateCartDataRequest(data)
        val requestBodyString = json.encodeToString(requestBody)
        // KW and GCC stores are served from a separate base URL
        val baseUrl = if (PreferenceConnector.getCountryCode(apiServiceImpl.context).equals(
                "KW",
                ignoreCase = true
            ) || PreferenceConnector.getCountryCode(apiServiceImpl.context).equals("GCC", ignoreCase = true)
        ) {
            Constants.m
        }else{
            Constants.o
        }
        // No slash is inserted here, so the base string must supply the separator before
        // updatecart.
        val response =   apiServiceImpl.httpClient().post("$baseUrl" + "updatecart"){
            setBody(requestBodyString)
        }

        val result = response.body<String>().trim()
        val decodeData = NativeUtils.getData(apiServiceImpl.context, result, 2)
        val decodedResponse = json.decodeFromString<UpdateData>(decodeData)
        emit(ApiResult.Success(decodedResponse))
    } catch (e: Exception) {
        e.printStackTrace()

        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
