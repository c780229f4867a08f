/*
 * Sends data inside an UpdateCartDataRequest JSON body to the deletecartitem endpoint and reports
 * the result as ApiResult values. The saved country code picks the GCC or default base URL. Only
 * the URL differs, since both branches post the same body. Each branch yields the trimmed reply,
 * which NativeUtils.getData converts before it is decoded into UpdateData.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateCartDataRequest
import com.telsavio.api.model.applycoupon.UpdateData
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class DeleteCartItemCollector(
    val data: String,
    val impl: ApiServiceImpl
) {
    suspend fun collect(collector: FlowCollector<ApiResult<UpdateData>>) {
        collector.emit(ApiResult.Loading())
        try {
            val json = Json {
                configureJson()
            }

            // Create request object and encode it to JSON
            val deleteRequest = UpdateCartDataRequest(data = data)
            val requestBody = json.encodeToString(UpdateCartDataRequest.serializer(), deleteRequest)


            // The country code is read twice, and each read is a case-insensitive suffix test for
            // "KW" or "GCC". Either match selects GCC_BASE_URL.
            val ktPromotions = if (PreferenceConnector.getCountryCode(impl.context)
                    .endsWith("KW", true) || PreferenceConnector.getCountryCode(impl.context)
                    .endsWith("GCC", true)
            ) {
                val response = impl.httpClient.post(Constants.GCC_BASE_URL + "deletecartitem") {
                    method = HttpMethod.Post
                    setBody(requestBody)
                }
                // The last expression of each branch becomes the value of ktPromotions, so both
                // paths hand the same kind of text to the parsing below.
                response.body<String>().trim()
            } else {
                val response = impl.httpClient.post(Constants.BASE_URL + "deletecartitem") {
                    method = HttpMethod.Post
                    setBody(requestBody)
                }

                response.body<String>().trim()
            }

            // If the GCC or default request fails, or getData's output is not valid UpdateData
            // JSON, the exception lands in the catch and becomes an Error.
            val parsedData = NativeUtils.getData(impl.context, ktPromotions, 2)
            val updateData = json.decodeFromString<UpdateData>(parsedData)
            collector.emit(ApiResult.Success(data = updateData))

        } catch (e: Exception) {
            e.printStackTrace()
            collector.emit(ApiResult.Error(error = e.message ?: "Something went wrong"))
        }
    }

    /**
     * Settings shared by request encoding and response decoding. Because of ignoreUnknownKeys,
     * extra response fields are skipped.
     */
    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }
}
