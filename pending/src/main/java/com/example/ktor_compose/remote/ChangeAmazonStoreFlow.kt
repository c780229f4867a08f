/*
 * Produces a cold Flow that runs one store-change request each time it is collected, emitting
 * Loading, then either Success with ChangeAmazonStoreData or Error. The caller's string is wrapped
 * in ChangeAmazonStoreRequest and encoded with a lenient Json instance. The body is posted to an
 * endpoint whose base depends on a stored preference. The reply is trimmed and run through
 * NativeUtils.a with mode 2 before being decoded.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.quote.ChangeAmazonStoreData
import com.telsavio.api.model.quote.ChangeAmazonStoreRequest

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun ApiServiceImpl.changeAmazonStoreFlow(
    data: String
): Flow<ApiResult<ChangeAmazonStoreData>> = flow {

    emit(ApiResult.Loading())

    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }

        val requestModel = ChangeAmazonStoreRequest(
            data = data
        )

        val payloadModel = json.encodeToString(requestModel)

        // A preference containing KW or GCC, ignoring case, selects Constants.m as the base;
        // otherwise Constants.o is used.
        val url = if (
        PreferenceConnector.d(context).let {
            it.contains("KW", ignoreCase = true) ||
                    it.contains("GCC", ignoreCase = true)
        }
    ) Constants.m + "changeamazonstores"
    else Constants.o + "changeamazonstores"

    val response = httpClient.post(url) {
            setBody(payloadModel)
        }.body<String>()


        val rawResponse = response.trim()
        // The server payload is decoded natively before parsing
        val encryptedResponse = NativeUtils.a(context, rawResponse, 2)

        // The same Json instance decodes the reply, so unknown keys are skipped and relaxed syntax
        // is accepted.
        val storeData = json.decodeFromString<ChangeAmazonStoreData>(encryptedResponse)
        emit(ApiResult.Success(storeData))

    } catch (e: Exception) {
        e.printStackTrace()
        // Failures during encoding, posting, native decoding or parsing all surface as Error
        // instead of propagating to the collector.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
