/*
 * Posts a JSON CountryRequest built from requestData to the endpoint named by serviceName and
 * reports the outcome to a flow collector. It emits Loading first. The trimmed reply is decoded by
 * NativeUtils.getData and parsed as CountryListData. Its error flag then chooses Error or Success.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.CountryListData
import com.telsavio.api.model.address.CountryRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class CountryRegionFlow(
    private val requestData: String,
    private val impl: ApiServiceImpl,
    private val serviceName: String,
) {

    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<CountryListData>>,
    ) {
        collector.emit(ApiResult.Loading())

        try {
            val json = Json { configureJson() }

            val jsonString = json.encodeToString(
                CountryRequest(requestData)
            )
            // The parentheses make the GCC check pick only the base, and serviceName is then
            // appended unchanged to whichever base wins.
            val apiUrl =
                (if (Utils.isOutsideGcc(impl.context)) Constants.androidApiUrl else Constants.androidWebUrl) + serviceName
            val encrypted = impl.httpClient
                .post(apiUrl) {
                    method = HttpMethod.Post
                    // The encoded request travels as the raw body string, and no content type is
                    // set in this block.
                    setBody(jsonString)
                }
                .body<String>()
                .trim()

            // The raw body is decoded natively before it is parsed
            val plain = NativeUtils.getData(
                impl.context, encrypted,
                2
            )

            val response: CountryListData = json.decodeFromString(plain)

            // A null error flag counts as success; a true flag with a null msg throws at the !!,
            // and the catch below reports that exception instead.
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
