package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.support.CustomerCareResponse
import com.telsavio.api.model.wishlist.WishlistRequest
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class CustomerCareCollector(
    private val data: String,
    private val impl: ApiServiceImpl
) {

    /**
     * Emits Loading first, then exactly one Success or Error; any exception from the request,
     * decoding or parsing is turned into an Error instead of propagating.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<CustomerCareResponse>>) {
        collector.emit(ApiResult.Loading())
        try {
            val json = Json { configureJson() }
            val jsonBody = json.encodeToString(WishlistRequest(data))
            val client = impl.getHttpClient()
            val endpointUrl = Constants.androidApiUrl+"phonecalldatafromwebsite"
            val stmt: HttpStatement = client.preparePost(endpointUrl) {
                method = HttpMethod.Post
                setBody(jsonBody)
            }
            val response: HttpResponse = stmt.execute()
            val responseBody: String = response.body()
            // Surrounding whitespace is stripped so it never reaches the native decoder.
            val url = responseBody.trim()
            // The server answers with an encoded payload; the native layer decodes it (mode 2)
            val responseText: String = NativeUtils.decodeResponse(
                impl.context,
                url,
                2)
            val parsed = json.decodeFromString<CustomerCareResponse>(responseText)
            // Only an explicit true counts as failure; a missing or false flag is treated as
            // success.
            if (parsed.error == true) {
                // If msg is null this throws, and the catch below emits that exception's message
                // instead.
                collector.emit(ApiResult.Error(parsed.msg!!))
            } else {
                collector.emit(ApiResult.Success(parsed))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            collector.emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Unknown response fields are skipped rather than failing decoding; prettyPrint only changes
     * the whitespace of the request body.
     */
    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }

}
