/*
 * Posts the caller's string to the phonecalldatafromwebsite endpoint and emits the customer care
 * result through a flow collector. The string is wrapped in a WishlistRequest and encoded with a
 * lenient Json instance, then sent by POST to the primary base URL using impl's client. The
 * trimmed response body is passed through NativeUtils.getData, and that output is decoded into
 * CustomerCareResponse. Loading is emitted first, then Success, or Error when any step throws.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.support.CustomerCareResponse
import com.telsavio.api.model.wishlist.WishlistRequest
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Customer care / phone call data (`phonecalldatafromwebsite`).
 * Primary base URL, POST, `NativeUtils.getData(..., 2)` before parsing [CustomerCareResponse].
 */
internal suspend fun FetchCustomerCare(
    collector: FlowCollector<ApiResult<CustomerCareResponse>>,
    data: String,
    impl: ApiServiceImpl
) {
    // Loading is emitted outside the try, so a failure here is not turned into an Error.
    collector.emit(ApiResult.Loading())

    try {
        val json = Json { configureJson() }

        val bodyStr = json.encodeToString(
            WishlistRequest.serializer(),
            WishlistRequest(
                data
            )
        )

        // The base URL is fixed here and no store or country preference is read.
        val fullUrl = Constants.primaryBaseUrl + "phonecalldatafromwebsite"

        val response: HttpResponse = impl.getHttpClient().request {
            url(fullUrl)
            method = HttpMethod.Post
            setBody(bodyStr)
        }

        val responseString = response.body<String>().trim()
        // Decoding uses getData's output for service id 2, not the raw body.
        val responseDecrypt = NativeUtils.getData(
            impl.getContext(),
            responseString,
            2
        )
        val responseData = json.decodeFromString(CustomerCareResponse.serializer(), responseDecrypt)
        collector.emit(ApiResult.Success(responseData))
    } catch (e: Exception) {
        e.printStackTrace()
        // A null exception message falls back to generic text, so Error always carries a string.
        val errorMessage = e.message ?: "Something went wrong"
        collector.emit(ApiResult.Error(errorMessage))
    }
}

/** Lenient JSON configuration used for request/response parsing. */
private fun JsonBuilder.configureJson() {
    // prettyPrint only adds whitespace to the encoded request, while isLenient and
    // ignoreUnknownKeys let relaxed syntax and extra response fields parse instead of throwing.
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}
