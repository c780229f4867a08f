/*
 * Builds a cold Flow that posts the given string to the customer/updateuser endpoint and reports
 * the outcome as ApiResult values, starting with Loading. Utils.isOutsideGcc(context) picks both
 * the host and the body format. When it is true, a ChangePassRequest serialized as JSON goes to
 * the API host. When it is false, a form field named data holding the raw string goes to the web
 * host. The response is trimmed, passed through NativeUtils.getData and parsed as ChangePassData.
 * An error flag of true, or any exception, yields Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.changepass.ChangePassData
import com.telsavio.api.model.changepass.ChangePassRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.Parameters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.changePassFlow(
    data: String
): Flow<ApiResult<ChangePassData>> = flow {

    emit(ApiResult.Loading())

    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }


        val responseBody: String = run {
            val requestBody = ChangePassRequest(data)

            val requestPayload: String = json.encodeToString(
                ChangePassRequest.serializer(),
                requestBody
            )


            val url: String
            // isOutsideGcc is called here and again inside the request builder, so both calls must
            // return the same value or the body format won't match the chosen host.
            if (Utils.isOutsideGcc(context)) {
                url = Constants.androidApiUrl + "customer/updateuser"
            } else {
                url = Constants.androidWebUrl + "customer/updateuser"
            }

            httpClient.post(url) {
                // JSON body for the API host, form field with the raw data for the web host
                val body: Any = if (Utils.isOutsideGcc(context)) {
                    requestPayload
                } else {
                    FormDataContent(
                        Parameters.build {
                            append("data", data)
                        }
                    )
                }
                setBody(body)
            }.call.body()
        }


        val trimmed = responseBody.trim()
        val decodedJson = NativeUtils.getData(context, trimmed, 2)

        val dto = json.decodeFromString<ChangePassData>(decodedJson)
        // Only a true flag is a failure. A null msg throws at the !!, and the catch then reports
        // the exception's message.
        if (dto.error == true) {
            emit(ApiResult.Error(dto.msg!!))
            return@flow
        }
        emit(ApiResult.Success(dto))
    } catch (e: Exception) {
        e.printStackTrace()
        // The fixed text is used only when the exception carries no message.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
