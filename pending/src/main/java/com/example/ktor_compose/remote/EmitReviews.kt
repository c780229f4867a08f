/*
 * Fetches review data through the calling flow in the same sequence as the order calls. It emits
 * Loading, encodes the data string as a ReviewRequest and sends a GET. It then passes the trimmed
 * reply through NativeUtils and decodes ReviewListData, or emits Error on any exception. Unlike
 * those calls it takes no store flag; the base URL comes from the store code saved in preferences
 * on apiService.context.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.reviewdata.ReviewListData
import com.telsavio.api.model.reviewdata.ReviewRequest
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

internal suspend fun FlowCollector<ApiResult<ReviewListData>>.emitReviews(
    data: String,
    apiService: ApiServiceImpl
) {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val requestBody =
            json.encodeToString(ReviewRequest.serializer(), ReviewRequest(data))
        // KW and GCC stores use their own API base URL.
        val urlString = if (PreferenceConnector.getStoreCode(apiService.context)
                .contains("KW", true) || PreferenceConnector.getStoreCode(apiService.context)
                .contains("GCC", true)
        ) {
            Constants.BASE_URL_KW + "customer/reviews"
        } else {
            Constants.BASE_URL + "customer/reviews"
        }

        val response: HttpResponse = apiService.httpClient.request {
            url(urlString)
            method = HttpMethod.Get
            setBody(requestBody)
            method=HttpMethod.Get

        }
        val res = response.body<String>().trim()
        // The raw response is passed through native code before it is parsed.
        val originalResponseData = NativeUtils.getData(apiService.context, res, 2)
        emit(
            ApiResult.Success(
                json.decodeFromString<ReviewListData>(
                    originalResponseData
                )
            )
        )

    } catch (e: Exception) {
        e.printStackTrace()
        // The Error message is the exception's text, or the fixed fallback when it has none.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
