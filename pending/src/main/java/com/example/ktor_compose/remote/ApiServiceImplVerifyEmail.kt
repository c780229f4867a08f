/*
 * Posts the given string as an email-verification request and reports progress as a Flow of
 * ApiResult: Loading first, then one Success or Error. The body is JSON-encoded, sent to the main
 * base URL, and the trimmed reply is passed through NativeUtils.getData before being decoded into
 * RestrictedProduct.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RemoveRestrictionRequest
import com.telsavio.api.model.restrictedproduct.RestrictedProduct
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.verifyEmail(data: String): Flow<ApiResult<RestrictedProduct>> = flow {
    emit(ApiResult.Loading())

    try {
        // ignoreUnknownKeys lets the reply carry fields RestrictedProduct lacks without failing
        // the decode.
        val jsonSerializer = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }

        val requestBodyString = jsonSerializer.encodeToString(RemoveRestrictionRequest(data))

        val responseString = httpClient.post(Constants.BASE_URL + "customer/sendmailverify") {
            setBody(requestBodyString)
        }.body<String>().trim()

        // Decoding works on the string getData returns, not on the raw body.
        val responseString2 = NativeUtils.getData(context, responseString, 2)

        val response = jsonSerializer.decodeFromString<RestrictedProduct>(responseString2)

        emit(ApiResult.Success(response))

    } catch (e: Exception) {
        // An Exception from encoding, the post, getData or decoding lands here, so collectors
        // receive Error instead of a thrown exception; a null message falls back to the fixed
        // text.
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
