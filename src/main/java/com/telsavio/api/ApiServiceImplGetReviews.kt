/*
 * Fetches reviews as a cold Flow that reruns the POST on each collection. It wraps the input
 * string in a ReviewRequest, decodes the reply before parsing it as ReviewListData, and emits
 * Loading, then a Success or Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.reviewdata.ReviewListData
import com.telsavio.api.model.reviewdata.ReviewRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun ApiServiceImpl.getReviewsFlow(data: String) = flow<ApiResult<ReviewListData>> {
    emit(ApiResult.Loading())
    try {
        // Lenient parsing that ignores unknown keys keeps extra reply fields from breaking
        // ReviewListData decoding.
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestBody = ReviewRequest(data)
        val jsonString = json.encodeToString(requestBody)

        // Both branches append the same path to the Android web base.
        val url = if (Utils.isOutsideGcc(context))
            Constants.androidWebUrl + "customer/reviews"
        else
            Constants.androidWebUrl + "customer/reviews"

        val response = httpClient.post(url) {
            setBody(jsonString)
        }

        // Response body is encrypted; decoded natively before parsing
        val encryptedString = response.body<String>().trim()
        val decrypted = NativeUtils.getData(context, encryptedString, 2)
        val reviewListData = json.decodeFromString<ReviewListData>(decrypted)
        // A missing or false error flag counts as success; only true emits the server msg as an
        // Error.
        if (reviewListData.error != null && reviewListData.error == true) {
            emit(ApiResult.Error(reviewListData.msg!!))
        } else
            emit(ApiResult.Success(reviewListData))

    } catch (e: Exception) {
        // Any thrown exception becomes an Error carrying its message, or a fixed fallback when the
        // message is null.
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
