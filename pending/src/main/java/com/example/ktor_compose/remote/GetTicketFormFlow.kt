/*
 * Fetches the ticket contact-form data for a FlowCollector. The collector first receives Loading.
 * The service posts to the contact-form endpoint, trims the reply, passes it through
 * NativeUtils.getData and decodes it into GetTicketFormData. The flow ends with Success, or with
 * Error if any Exception is thrown along that chain.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.createticket.GetTicketFormData
import com.telsavio.api.model.createticket.GetTicketOptionRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class GetTicketFormFlow(
    private val data: String,
    private val service: ApiServiceImpl
) {

    suspend operator fun invoke(collector: FlowCollector<ApiResult<GetTicketFormData>>) {
        collector.emit(ApiResult.Loading())
        try {
            val json = Json {
                configureJson()
            }
            // The request body is the JSON-encoded GetTicketOptionRequest wrapping the
            // constructor's data string, and the reply is read as text before it is unwrapped.
            val response = json.decodeFromString(GetTicketFormData.serializer(),NativeUtils.getData(service.context,service.httpClient.post(Constants.BASE_URL+"customer/contactform") {
                setBody(json.encodeToString(GetTicketOptionRequest.serializer(), GetTicketOptionRequest(data)))
            }.body<String>().trim(), 2))
            collector.emit(ApiResult.Success(data = response))
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception with a null message yields the fixed fallback text, so Error is never
            // given a null message.
            collector.emit(ApiResult.Error(message = e.message ?: "Something went wrong"))
        }
    }

    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }
}
