/*
 * Builds a cold Flow that, on each collection, posts one coupon request and reports it as
 * ApiResult values: Loading first, then Success carrying the parsed UpdateData or Error. The input
 * string is wrapped in UpdateCartDataRequest and serialized to JSON. The body is posted to a base
 * URL chosen from a stored preference. The trimmed reply passes through NativeUtils.a before being
 * parsed.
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

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun ApiServiceImpl.applyCouponFlow(
    data: String
): Flow<ApiResult<UpdateData>> = flow {

    emit(ApiResult.Loading())

    try {
        // ignoreUnknownKeys lets the reply carry fields that UpdateData does not declare without
        // failing the parse.
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestModel = UpdateCartDataRequest(
            data = data
        )
        val payloadModel = json.encodeToString(requestModel)
        // When PreferenceConnector.d contains KW or GCC in any letter case, the endpoint goes
        // under Constants.m; every other value uses Constants.o.
        val couponCodeUrl =
            if (PreferenceConnector.d(context).contains("KW", ignoreCase = true) ||
                PreferenceConnector.d(context).contains(
                    "GCC",
                    ignoreCase = true
                )
            ) Constants.m + "applycoupon" else Constants.o + "applycoupon"

        val response = httpClient.post(couponCodeUrl) {
            setBody(payloadModel)
        }.body<String>()


        val rawResponse = response.trim()
        // The server payload is decoded natively before parsing
        val encryptedResponse = NativeUtils.a(context, rawResponse, 2)

        val updateData = json.decodeFromString<UpdateData>(encryptedResponse)
        emit(ApiResult.Success(updateData))

    } catch (e: Exception) {
        e.printStackTrace()
        // An exception from any step ends the flow with Error, and a null message is replaced by a
        // fixed text.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
