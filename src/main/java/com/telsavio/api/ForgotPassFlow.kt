/*
 * Posts the given string, JSON-encoded as a CreateTicketRequest, to the forgotpassword endpoint
 * and exposes the outcome as a cold flow: Loading first, then one Success or Error. The reply body
 * is read as text, passed through NativeUtils.getData, and the resulting JSON is decoded into
 * ForgotPassData. Nothing runs until the flow is collected, and each collection sends a new
 * request.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.createticket.CreateTicketRequest
import com.telsavio.api.model.forgotpass.ForgotPassData
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.forgotPassFlow(data: String): Flow<ApiResult<ForgotPassData>> =
    flow {
        emit(ApiResult.Loading())
        try {
            // ignoreUnknownKeys lets decoding succeed when the reply carries fields that
            // ForgotPassData does not declare.
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val forgotPasswordData = CreateTicketRequest(data)
            val jsonPayload = json.encodeToString(CreateTicketRequest.serializer(), forgotPasswordData)
            val client = httpClient // Get the configured client
            val response: HttpResponse = client.post(Constants.androidApiUrl + "customer/forgotpassword") {
                setBody(jsonPayload)
            }
            val encryptedData: String = response.body()
            // The response body is encrypted; decrypt it natively before parsing
            val decryptedData = NativeUtils.getData(context, encryptedData.trim(), 2)
            val forgotPassDataResponse = json.decodeFromString<ForgotPassData>(decryptedData)
            
            // A server-reported failure arrives inside a normal response, so the error flag is
            // checked here instead of relying on an exception.
            if (forgotPassDataResponse.error == true) {
                emit(ApiResult.Error(forgotPassDataResponse.msg!!))
            } else {
                emit(ApiResult.Success(forgotPassDataResponse))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions from encoding, the request, decryption or parsing end the flow with an
            // Error rather than reaching the collector.
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
