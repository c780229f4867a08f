/*
 * Wraps data in a CreateTicketRequest and posts it as JSON to customer/contactus on the default
 * base URL only. Whatever the country, the same URL is used. The trimmed reply passes through
 * NativeUtils.getData and is decoded into CreateTicketData. The collector gets Loading first, then
 * Success or, on any exception, Error.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.createticket.CreateTicketData
import com.telsavio.api.model.createticket.CreateTicketRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class CreateTicketCollector(
    val data: String,
    val impl: ApiServiceImpl
) {
    suspend fun collect(collector: FlowCollector<ApiResult<CreateTicketData>>) {
        collector.emit(ApiResult.Loading())
        try {
            val json = Json {
                configureJson()
            }
            val createTicketRequest = CreateTicketRequest(data = data)
            // The same Json instance encodes this body and decodes the reply, so prettyPrint
            // shapes the request text.
            val requestBody = json.encodeToString(CreateTicketRequest.serializer(), createTicketRequest)
            val response = impl.httpClient.post(Constants.BASE_URL + "customer/contactus") {
                method = HttpMethod.Post
                setBody(requestBody)
            }
            val data = response.body<String>().trim()
            // The local data here is the response text and shadows the constructor property. The
            // result of getData must be JSON matching CreateTicketData.
            val parsedData = NativeUtils.getData(impl.context, data, 2)
            val ticketData = json.decodeFromString<CreateTicketData>(parsedData)
            collector.emit(ApiResult.Success(data = ticketData))
        } catch (e: Exception) {
            e.printStackTrace()
            collector.emit(ApiResult.Error(error = e.message ?: "Something went wrong"))
        }
    }

    /**
     * Because of isLenient and ignoreUnknownKeys, decoding accepts relaxed syntax and unknown
     * fields instead of throwing.
     */
    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true

    }
}
