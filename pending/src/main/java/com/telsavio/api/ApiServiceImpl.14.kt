package com.telsavio.api

import android.content.Context
import android.os.Build
import com.app.mazade.ubuy.utils.Constants
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.personalizedProducts.PersonalizedProductsData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import org.json.JSONException
import java.util.Base64
import kotlin.text.Charsets

class ApiServiceImpl(
    private val httpClient: HttpClient,
    private val secondaryClient: HttpClient,
    private val tertiaryClient: HttpClient,
    private val context: Context
) : ApiService {

    override suspend fun checkCommonDetails(fullUrl: String): Flow<ApiResult<Int>> = flow {
        // Loading is emitted before the request, so collectors get a state before any network
        // wait.
        emit(ApiResult.Loading())

        try {
            val body = httpClient.get {
                url(fullUrl)
            }.body<String>().trim()

            // Input is trimmed first, so a body like "12\n" yields 12. Non-numeric or out-of-range
            // text yields null.
            val count = body.toIntOrNull()

            if (count != null) {
                emit(ApiResult.Success(count))
            } else {
                emit(ApiResult.Error("Invalid integer in response: $body"))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Failures become an Error result, and the flow still completes normally.
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * These wrappers emit a single result and no Loading state.
     */
    override suspend fun getAddressFields(url: String) =
        flow { emit(getAddressFromService(url)) }

    override suspend fun getPersonalizedProducts(data: String): Flow<ApiResult<PersonalizedProductsData>> =
        flow {
            emit(ApiResult.Loading())
            try {
                // Unknown keys are ignored, so extra server fields don't break decoding.
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }

                val responseBody = httpClient.get {
                    url(Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "personalizedProducts")
                    parameter("data", data)
                }.body<String>().trim()

                // Checked before decoding, so an empty body gets its own error message instead of
                // a parse failure.
                if (responseBody.isEmpty()) {
                    emit(ApiResult.Error("Empty response from server"))
                    return@flow
                }

                // The response body is Base64-encoded JSON
                val decodedBytes = if (Build.VERSION.SDK_INT >= 26) {
                    // java.util.Base64 exists only from API 26, so older devices decode with
                    // android.util.Base64 instead.
                    Base64.getDecoder().decode(responseBody)
                } else {
                    android.util.Base64.decode(responseBody, android.util.Base64.DEFAULT)
                }
                val decodedResponseBody = String(decodedBytes, Charsets.UTF_8)

                try {
                    // A malformed payload throws a kotlinx SerializationException here rather than
                    // a JSONException, so the outer handler turns it into an Error result.
                    val data = json.decodeFromString<PersonalizedProductsData>(decodedResponseBody)
                    if (data.error == true) {
                        emit(ApiResult.Error(data.msg!!))
                    } else {
                        emit(ApiResult.Success(data))
                    }

                } catch (ec: JSONException) {
                    ec.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
        }


    override suspend fun fetchFreeShipping(url: String) =
        flow { emit(getFreeShippingFlow(url)) }

    override suspend fun addUpdateAddress(url: String) =
        flow { emit(addUpdateAddressFlow(url)) }

    override suspend fun verifyEmail(url: String) =
        flow { emit(getErrorEmailDataFromRestriProduct(url)) }

    override suspend fun updateCart(url: String) =
        flow { emit(getUpdateItemQuantityCart(url)) }
}
