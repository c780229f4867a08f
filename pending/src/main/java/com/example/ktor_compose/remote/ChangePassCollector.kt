/*
 * Posts the string in data to the customer/updateuser endpoint and reports the outcome to a flow
 * collector as ApiResult values. The saved country code picks both the base URL and the body
 * format. The trimmed response goes through NativeUtils.getData and is decoded into
 * ChangePassData. Loading is emitted first, then Success, or Error for any exception.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.changepass.ChangePassData
import com.telsavio.api.model.changepass.ChangePassRequest
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class ChangePassCollector(
    val data: String,
    val impl: ApiServiceImpl
) {
    suspend fun collect(collector: FlowCollector<ApiResult<ChangePassData>>) {
        collector.emit(ApiResult.Loading())
        try {
            val json = Json {
                configureJson()
            }

            // Create request object
            val changePassRequest = ChangePassRequest(data = data)

            // Encode the object to JSON string
            val requestBody: Any = json.encodeToString(ChangePassRequest.serializer(), changePassRequest)

            // Check KW/GCC BEFORE making the request
            val isKwOrGcc = PreferenceConnector.getCountryCode(impl.context).endsWith("KW", true) ||
                    PreferenceConnector.getCountryCode(impl.context).endsWith("GCC", true)

            // The country check is a case-insensitive suffix match, so a code like "kw" counts.
            // The same flag also picks the body format below, which keeps URL and body in step.
            val url = if (isKwOrGcc) {
                Constants.GCC_BASE_URL + "customer/updateuser"
            } else {
                Constants.BASE_URL + "customer/updateuser"
            }

            val response = impl.httpClient.post(url) {
                method = HttpMethod.Post
                if (isKwOrGcc) {
                    // For KW/GCC, use simple form data
                    setBody(FormDataContent(Parameters.build {
                        // This is the constructor property data, sent raw as a form field instead
                        // of the JSON-encoded request.
                        append("data", data)
                    }))
                } else {
                    // Other regions get the ChangePassRequest JSON string, which prettyPrint
                    // renders indented.
                    setBody(requestBody)
                }
            }

            val responseText = response.body<String>().trim()
            val parsedData = NativeUtils.getData(impl.context, responseText, 2)
            // From here the local data shadows the constructor property. Because of
            // ignoreUnknownKeys, extra response fields are skipped.
            val data = json.decodeFromString<ChangePassData>(parsedData)
            collector.emit(ApiResult.Success(data = data))

        } catch (e: Exception) {
            e.printStackTrace()
            // A null exception message falls back to a fixed text, so Error always carries a
            // string.
            collector.emit(ApiResult.Error(error = e.message ?: "Something went wrong"))
        }
    }

    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true

    }
}
