package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.CountryListData
import com.telsavio.api.model.address.CountryRequest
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
 * Fetch country region data from backend.
 * Uses secondaryBaseUrl when country is KW or GCC, else primaryBaseUrl;
 * [NativeUtils.getData] with `serviceId = 2` after POST to [serviceName].
 *
 * @param collector Flow collector to which the result will be emitted.
 * @param data Value wrapped in a [CountryRequest] body.
 * @param impl The containing service instance providing the HttpClient.
 * @param serviceName Endpoint name appended to the base URL.
 */
internal suspend fun FetchCountryRegion(
    collector: FlowCollector<ApiResult<CountryListData>>,
    data: String,
    impl: ApiServiceImpl,
    serviceName: String
) {
    // Emitted before any work, so even a failure while building the body or URL shows up as
    // Loading then Error.
    collector.emit(ApiResult.Loading())

    try {
        val json = Json { configureJson() }

        val bodyStr = json.encodeToString(
            CountryRequest.serializer(),
            CountryRequest(
                data
            )
        )

        // The comparison ignores case, so "kw" or "Gcc" also pick the secondary base URL; any
        // other value, empty included, uses the primary. This is the reverse of the cart count
        // fetcher, where secondary is the default. serviceName is appended with no separator.
        val fullUrl = if(PreferenceConnector.getCountry(impl.getContext()).equals("KW", true)
            ||PreferenceConnector.getCountry(impl.getContext()).equals("GCC", true)
        ) Constants.secondaryBaseUrl + serviceName
        else
            Constants.primaryBaseUrl + serviceName

        val response: HttpResponse = impl.getHttpClient().request {
            url(fullUrl)
            method = HttpMethod.Post
            setBody(bodyStr)
        }

        // Trimmed so surrounding whitespace never reaches getData.
        val responseString = response.body<String>().trim()
        val responseDecrypt = NativeUtils.getData(
            impl.getContext(),
            responseString,
            2
        )
        // Unknown response fields are skipped by the lenient configuration.
        val responseData = json.decodeFromString(CountryListData.serializer(), responseDecrypt)
        collector.emit(ApiResult.Success(responseData))
    } catch (e: Exception) {
        e.printStackTrace()
        // An exception with a null message falls back to a fixed text.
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
