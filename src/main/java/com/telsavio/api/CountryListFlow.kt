/*
 * Fetches the country list with a single GET and reports the outcome to a flow collector. It emits
 * Loading first. The trimmed reply goes through NativeUtils.getData and is parsed as
 * CountryListResponse. The response's error flag then decides between Error and Success.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.country.CountryListResponse
import com.telsavio.api.model.country.countryRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class CountryListFlow(
    private val requestData: String,
    private val impl: ApiServiceImpl,
) {

    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<CountryListResponse>>,
    ) {
        collector.emit(ApiResult.Loading())
        try {
            // A new lenient parser is built on each call, and ignoreUnknownKeys tolerates response
            // fields the model does not declare.
            val json = Json { configureJson() }

            val jsonString = json.encodeToString(
                countryRequest(requestData)
            )

            // Utils.isOutsideGcc picks the base URL; both bases get the same "allwebsitesdata"
            // path.
            val apiUrl =
                if (Utils.isOutsideGcc(impl.context)) Constants.androidApiUrl + "allwebsitesdata" else Constants.androidWebUrl + "allwebsitesdata"

            val encrypted = impl.httpClient
                .get(apiUrl) {
                    method = HttpMethod.Get
                }
                .body<String>()
                .trim()

            // The raw body is decoded natively before it is parsed
            val plain = NativeUtils.getData(
                impl.context, encrypted,
                2
            )

            val response: CountryListResponse = json.decodeFromString(plain)

            // Only an explicit true counts as failure, so a null or false flag yields Success; a
            // true flag with a null msg throws at the !! and ends in the catch.
            if (response.error == true) {
                collector.emit(
                    ApiResult.Error(response.msg!!)
                )
            } else {
                collector.emit(
                    ApiResult.Success(response)
                )
            }
        } catch (e: Exception) {
            // Failures inside the try become an Error carrying the exception message, or a fixed
            // text when that message is null.
            e.printStackTrace()
            collector.emit(
                ApiResult.Error(e.message ?: "Something went wrong")
            )
        }
    }

    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }
}
