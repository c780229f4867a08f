package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.InvoiceData
import com.telsavio.api.model.InvoiceDataRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class InvoiceCollector(
    private val data: String,
    private val impl: ApiServiceImpl
) {
    /**
     * Emits Loading first, then exactly one Success or Error; exceptions from the request,
     * decoding or parsing become an Error.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<InvoiceData>>) {
        collector.emit(ApiResult.Loading())

        try {
            val json = Json { configureJson() }
            val invoiceDataRequest = InvoiceDataRequest(data)
            val jsonBody = json.encodeToString(invoiceDataRequest)
            // iPhone devices post to the iPhone API base with a leading slash; all others use the
            // Android web base without one.
            val endpointUrl = if(Utils.isIphone(impl.context))Constants.iphoneApiUrl+"/customer/invoice"
            else Constants.androidWebUrl+"customer/invoice"
            val client = impl.getHttpClient()
            val stmt: HttpStatement = client.preparePost(endpointUrl) {
                method = HttpMethod.Post
                setBody(jsonBody)
            }
            val response = stmt.execute()
            // Read as plain text because the body is an encoded payload, not JSON, until decoded
            // below.
            val responseString: String = response.body()

            // The server answers with an encoded payload; the native layer decodes it (mode 2)
            val responseText: String = NativeUtils.decodeResponse(
                impl.context,
                responseString.trim(),
                2)

            val result = json.decodeFromString<InvoiceData>(responseText)
            // The flag is a string compared case-insensitively, so "TRUE" or "True" also means
            // error; null or any other value is success.
            if (result.error?.lowercase() == "true") {
                // A null msg throws here and is reported through the catch with the exception's
                // message.
                collector.emit(ApiResult.Error(result.msg!!))
            } else {
                collector.emit(ApiResult.Success(result))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            collector.emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Unknown response fields are skipped rather than failing decoding; prettyPrint only affects
     * the request body's whitespace.
     */
    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }
}
