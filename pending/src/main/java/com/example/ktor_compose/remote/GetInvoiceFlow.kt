/*
 * Fetches one invoice for the data string given at construction and reports progress to a
 * FlowCollector as ApiResult values. collect emits Loading, then sends the data, wrapped in
 * InvoiceDataRequest and encoded as JSON, as the body of a GET whose host depends on the stored
 * country. The trimmed reply goes through NativeUtils.getData and is parsed as InvoiceData for a
 * Success emission; any exception becomes one Error instead.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.InvoiceData
import com.telsavio.api.model.InvoiceDataRequest

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class GetInvoiceFlow(private val data: String, private val apiServiceImpl: ApiServiceImpl) {
    
    /**
     * ignoreUnknownKeys lets the reply carry fields InvoiceData does not declare without failing
     * the decode, and isLenient relaxes syntax checks on input.
     */
    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }

    suspend fun collect(collector: FlowCollector<ApiResult<InvoiceData>>) {
        // Emit loading state
        collector.emit(ApiResult.Loading())

        try {
            val json = Json { this.configureJson() }

            val request = InvoiceDataRequest(
                data = data
            )

            val invoiceRequestString: String = json.encodeToString(InvoiceDataRequest.serializer(), request)

            // A stored country containing KW or GCC in any case, such as "kw" or "UAE-GCC",
            // selects baseUrlPrefix with a path that has no leading slash; any other country uses
            // baseUrl plus a path starting with a slash.
            val url = if (PreferenceConnector.getCountry(apiServiceImpl.context).contains("KW", ignoreCase = true) || PreferenceConnector.getCountry(apiServiceImpl.context).contains("GCC", ignoreCase = true)) {
                Constants.baseUrlPrefix + "customer/invoice"
            } else {
                Constants.baseUrl + "/customer/invoice"
            }
            val response = apiServiceImpl.httpClient.get(urlString = url) {
                    method = HttpMethod.Get
                    setBody(invoiceRequestString)
            }.body<String>().trim()

            // Decrypt the response body
            val responseJsonString: String = NativeUtils.getData(apiServiceImpl.context, response.trim(), 2)
            
            val parsedData: InvoiceData = json.decodeFromString(InvoiceData.serializer(), responseJsonString)

            // Emit success result
            collector.emit(ApiResult.Success(parsedData))
            
        } catch (e: Exception) {
            e.printStackTrace()
            // A null exception message falls back to a fixed text, so Error always carries a
            // string.
            collector.emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
}
