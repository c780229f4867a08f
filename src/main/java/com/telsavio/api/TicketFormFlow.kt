/*
 * Requests the customer contact-form options for the given string from the API URL's
 * customer/contactform endpoint, emitting Loading and then Success or Error to the collector. The
 * body goes through the same trim, NativeUtils.getData and JSON decode steps as the search-config
 * flow, here into GetTicketFormData. An exception in the try block becomes an Error with its
 * message, or a fixed fallback text when the message is null.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.createticket.GetTicketFormData
import com.telsavio.api.model.createticket.GetTicketOptionRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class TicketFormFlow(private val data: String, private val impl: ApiServiceImpl) {
    private fun configureJson(builder: JsonBuilder) {
        builder.prettyPrint = true
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }

    suspend operator fun invoke(collector: FlowCollector<ApiResult<GetTicketFormData>>) {
        collector.emit(ApiResult.Loading())
        try {
            val json = Json { configureJson(this) }

            val requestBody = json.encodeToString(GetTicketOptionRequest(data))

            val response: HttpResponse = impl.httpClient.post(Constants.androidApiUrl + "customer/contactform") {
                setBody(requestBody)
            }

            val rawResponse = response.body<String>()
            val cleanResponse = rawResponse.trim()
            val decodeString =
                NativeUtils.getData(impl.context, cleanResponse, 2)

            val apiResponse = json.decodeFromString<GetTicketFormData>(decodeString)

            // Unlike the substring test in the search-config flow, this requires the whole error
            // value to equal "true" in any case, so "TRUE" is an error but "untrue" is a success;
            // null is a success.
            if (apiResponse.error?.equals("true", ignoreCase = true) == true) {
                collector.emit(ApiResult.Error(apiResponse.msg!!))
            } else {
                collector.emit(ApiResult.Success(apiResponse))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            collector.emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

}
