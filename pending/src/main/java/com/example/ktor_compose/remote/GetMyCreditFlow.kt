/*
 * Fetches the user's credit data for the data string given at construction and reports it to a
 * FlowCollector as ApiResult values. collect emits Loading, encodes the data inside CreditRequest
 * as JSON and sends it as a GET body to a country-dependent URL. The trimmed reply is passed
 * through NativeUtils.getData with argument 2, then decoded as MyCreditData; success emits
 * Success, while any exception is printed and emitted as Error with its message.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.mycredit.CreditRequest
import com.telsavio.api.model.mycredit.MyCreditData

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class GetMyCreditFlow(private val data: String, private val apiServiceImpl: ApiServiceImpl) {
    
    /**
     * ignoreUnknownKeys keeps extra reply fields from breaking the MyCreditData decode.
     */
    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }

    suspend fun collect(collector: FlowCollector<ApiResult<MyCreditData>>) {
        // Emit loading state
        collector.emit(ApiResult.Loading())

        try {

            val json = Json { this.configureJson() }

            val request = CreditRequest(
                data = data
            )

            val creditRequestString: String = json.encodeToString(CreditRequest.serializer(), request)

            // A stored country containing KW or GCC in any case selects baseUrlPrefix, while any
            // other country uses apiUrl; both append "customer/mycredit" with no leading slash, so
            // the base values must supply their own trailing separator.
            val url = if (PreferenceConnector.getCountry(apiServiceImpl.context).contains("KW", ignoreCase = true) || PreferenceConnector.getCountry(apiServiceImpl.context).contains("GCC", ignoreCase = true)) {
                Constants.baseUrlPrefix + "customer/mycredit"
            } else {
                Constants.apiUrl + "customer/mycredit"
            }
            // The encoded CreditRequest JSON is the request body; the reply is read as text and
            // trimmed so surrounding whitespace does not reach NativeUtils.getData.
            val response = apiServiceImpl.httpClient.get(urlString = url) {
                method = HttpMethod.Get
                setBody(creditRequestString)
            }.body<String>().trim()

            // Decrypt the response body
            val responseJsonString: String = NativeUtils.getData(apiServiceImpl.context, response.trim(), 2)

            val parsedData: MyCreditData = json.decodeFromString(MyCreditData.serializer(), responseJsonString)

            // Emit success result
            collector.emit(ApiResult.Success(parsedData))
            
        } catch (e: Exception) {
            e.printStackTrace()
            collector.emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
}
