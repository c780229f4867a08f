package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartcount.CartCountMain
import com.telsavio.api.model.cartcount.CartCountRequest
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
 * Fetch cart count from `getcartcount` endpoint.
 * Uses [Constants.primaryBaseUrl] when the "amazon" store preference is set, else
 * [Constants.secondaryBaseUrl]; the request is sent as POST.
 * Response body is sent to [com.app.mazade.ubuy.utils.NativeUtils.getData] with `serviceId = 2`.
 *
 * @param collector Flow collector to which the result will be emitted.
 * @param data Value wrapped in a [CartCountRequest] body.
 * @param impl The containing service instance providing the HttpClient.
 */
internal suspend fun FetchCartCountData(
    collector: FlowCollector<ApiResult<CartCountMain>>,
    data: String,
    impl: ApiServiceImpl
) {
    // Emitted before the try, so collectors always see Loading first, followed by Success or
    // Error.
    collector.emit(ApiResult.Loading())

    try {
        // A new Json instance is built on each call; prettyPrint makes the encoded request body
        // multi-line.
        val json = Json { configureJson() }

        val bodyStr = json.encodeToString(
            CartCountRequest.serializer(),
            CartCountRequest(data)
        )

        // Only the "amazon" store selects the primary base URL; every other store uses the
        // secondary one. The path is appended with no separator.
        val fullUrl =
            if (PreferenceConnector.isStore(impl.getContext(), "amazon", true))
                Constants.primaryBaseUrl + "getcartcount"
            else
                Constants.secondaryBaseUrl + "getcartcount"

        val response: HttpResponse = impl.getHttpClient().request {
            url(fullUrl)
            method = HttpMethod.Post
            setBody(bodyStr)
        }

        // Trimmed so leading or trailing whitespace in the body never reaches getData.
        val responseString = response.body<String>().trim()
        val responseDecrypt = NativeUtils.getData(
            impl.getContext(),
            responseString,
            2
        )
        // Parses the getData output rather than the raw body; ignoreUnknownKeys lets extra
        // response fields through.
        val responseData = json.decodeFromString(
            CartCountMain.serializer(),
            responseDecrypt
        )
        collector.emit(ApiResult.Success(responseData))
    } catch (e: Exception) {
        e.printStackTrace()
        // An exception with a null message still yields a readable error text.
        val errorMessage = e.message ?: "Something went wrong"
        collector.emit(ApiResult.Error(errorMessage))
    }
}

/** Lenient JSON configuration used for request/response parsing. */
private fun JsonBuilder.configureJson() {
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}
