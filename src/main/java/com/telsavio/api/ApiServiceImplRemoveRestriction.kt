/*
 * Builds a cold flow that posts a restriction-removal request and emits Loading, then a Success or
 * an Error. Unlike the address removal flow, the endpoint path comes from the caller's
 * serviceName, appended to the API base URL with no regional branch. The response is trimmed,
 * passed through NativeUtils.getData, and decoded as RestrictedProduct. Any exception along the
 * way is turned into an Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RemoveRestrictionRequest
import com.telsavio.api.model.restrictedproduct.RestrictedProduct
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private fun configureJson(builder: JsonBuilder){
    builder.prettyPrint = true
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
}


internal fun ApiServiceImpl.removeRestrictionFlow(data: String, serviceName:String) = flow<ApiResult<RestrictedProduct>> {
    emit(ApiResult.Loading())
    try {

        // A new Json instance is built each time the flow is collected, set up the same way as in
        // the address flow.
        val json = Json {
            configureJson(this)
        }

        val jsonBody = json.encodeToString(
            value = RemoveRestrictionRequest(
                data
            )
        )

        // serviceName is appended unchanged, so the caller chooses the endpoint.
        val url: String = Constants.androidApiUrl + serviceName

        // The raw response goes through the native layer before it is parsed
        val newJson = httpClient.post(url) {
            setBody(jsonBody)
        }.body<String>()
            .trim()
            .let { NativeUtils.getData(context, it, 2) }

        val result = json.decodeFromString<RestrictedProduct>(newJson)

        // An error flag of true from the server ends the flow with an Error holding msg; otherwise
        // the decoded product is emitted.
        if (result.error == true) {
            emit(ApiResult.Error(result.msg!!))
            return@flow
        }

        emit(ApiResult.Success(result))
    }catch (ex: Exception){
        ex.printStackTrace()
        // A fixed fallback text replaces a missing exception message.
        emit(ApiResult.Error(ex.message?:"Something went wrong"))
    }

}
