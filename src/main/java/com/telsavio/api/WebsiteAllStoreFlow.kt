/*
 * Builds a cold flow that posts a JSON request wrapping the given string to the all-stores
 * endpoint and parses the reply as LanguageResponseData. It follows the same pipeline:
 * region-based URL choice, a trimmed body passed through NativeUtils.getData, then parsing. Unlike
 * the address call, the outcome is stored in a variable and emitted once after the try/catch. A
 * collector sees Loading and then a single Success or Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.language.LanguageResponseData
import com.telsavio.api.model.language.languageRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

fun ApiServiceImpl.getWebsiteAllStore(data: String): Flow<ApiResult<LanguageResponseData>> = flow {
    emit(ApiResult.Loading())
    // Left unassigned here, because both the try and the catch branch assign it before the final
    // emit.
    var result: ApiResult<LanguageResponseData>
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val jsonData = json.encodeToString(languageRequest.serializer(), languageRequest(data=data))
        val url = if (Utils.isOutsideGcc(context))
            Constants.androidApiUrl + "websitesallstores"
        else
            Constants.androidWebUrl + "websitesallstores"

        val response: HttpResponse = httpClient.post(url) {
            setBody(jsonData)
            method = HttpMethod.Post
        }

        val responseString = response.call.body<String>().toString().trim()
        // The response body is decoded natively before it is parsed
        val finalData = NativeUtils.getData(context, responseString, 2)

       val languageData = json.decodeFromString<LanguageResponseData>(finalData)

        // For example, error=true yields Error(msg), while error=false or error=null yields
        // Success.
        result = if (languageData.error != null && languageData.error!!) {
            ApiResult.Error(languageData.msg!!)
        } else {
            ApiResult.Success(languageData)
        }
    } catch (e: Exception) {

        e.printStackTrace()
        // A null exception message falls back to fixed text.
        result = ApiResult.Error(e.message ?: "Somrthing went wrong")
    }
    // Because this emit sits outside the try, an exception thrown by the collector while handling
    // the result is not turned into an Error.
    emit(result)
}
