/*
 * Sends one account-privacy request and reports its outcome to a flow collector. run emits
 * Loading, serialises the data string as a ChangePassRequest body, and posts it to the endpoint
 * picked by type. The trimmed response text goes through NativeUtils.getData before being decoded
 * as DataNullResponse. Success or Error is emitted from its error flag, and any exception becomes
 * Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.changepass.ChangePassRequest
import com.telsavio.api.model.wishlist.DataNullResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class FetchPrivacySettings(
    private val data: String,
    private val type: Int,
    val impl: ApiServiceImpl
) {
    /**
     * Ignoring unknown keys lets the response carry fields DataNullResponse lacks without failing
     * decoding.
     */
    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }

    suspend fun run(collector: FlowCollector<ApiResult<DataNullResponse>>) {
        collector.emit(ApiResult.Loading())
        try {
            val json =Json{configureJson()}
            val body = json.encodeToString(
                ChangePassRequest.serializer(), ChangePassRequest(
                data
            ))

            // Only 1 and 2 pick export or anonymise; any other value, such as 0 or 3, falls
            // through to account deletion.
            val endpoint = when (type) {
                1 -> "customer/downloadcsv"
                2 -> "customer/anonymise"
                else -> "customer/deleteaccount"
            }



            val response = impl.httpClient.post {
                url(Constants.androidApiUrl + endpoint)
                setBody(body)
            }


            val encryptedBody = response.body<String>().trim()
            val decryptedBody = NativeUtils.getData(impl.context, encryptedBody, 2)


            val result = json.decodeFromString<DataNullResponse>(decryptedBody)

            // Comparing with true means a null error flag is treated as success.
            if (result.error == true) {
                collector.emit(ApiResult.Error(result.msg!!))
            } else {
                collector.emit(ApiResult.Success(result))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // A fixed message is used when the exception carries none.
            collector.emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
}
