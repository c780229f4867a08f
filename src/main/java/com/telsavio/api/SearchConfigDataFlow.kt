/*
 * Posts a search-config request built from the given string to the web URL's searchdetailconfig
 * endpoint and reports progress to the flow collector as Loading, then Success or Error. The
 * trimmed response body is passed through NativeUtils.getData before it is parsed as
 * SearchConfigData, and the parsed error field chooses between the two outcomes. An exception
 * while building, sending or parsing becomes an Error carrying its message.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.model.productlist.searchConfigRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class SearchConfigDataFlow(private val data: String, private val impl: ApiServiceImpl) {
    /**
     * Unknown response keys are skipped and lenient syntax is accepted; prettyPrint also formats
     * the encoded request body across lines.
     */
    private fun configureJson(builder: JsonBuilder) {
        builder.prettyPrint = true
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }

    suspend operator fun invoke(collector: FlowCollector<ApiResult<SearchConfigData>>) {
        collector.emit(ApiResult.Loading())

        try {
            val json = Json { configureJson(this) }

            val requestBody = json.encodeToString(searchConfigRequest(data))

            val response: HttpResponse =
                impl.httpClient.post(Constants.androidWebUrl + "searchdetailconfig") {
                    setBody(requestBody)
                }

            val rawResponse = response.body<String>()
            // Surrounding whitespace is dropped before the body reaches NativeUtils.getData.
            val cleanResponse = rawResponse.trim()
            val decodeString =
                NativeUtils.getData(impl.context, cleanResponse, 2)

            val apiResponse = json.decodeFromString<SearchConfigData>(decodeString)

            // This is a substring match, so any error value containing lowercase "true" takes the
            // error branch; a null error field counts as success.
            if (apiResponse.error?.contains("true") == true) {
                collector.emit(ApiResult.Error(apiResponse.msg!!))
            } else {
                collector.emit(ApiResult.Success(apiResponse))
                LOG.logMessage("SearchConfig Response: $apiResponse")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            collector.emit(ApiResult.Error(e.message ?: "Somrthing went wrong"))
        }
    }

}
