package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.updateemail.UpdateUserEmail
import com.telsavio.api.model.updateemail.UpdateUserEmailRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

/**
 * Emits Loading first, then exactly one Error or Success. Any exception thrown inside the try is
 * reported as Error.
 */
fun ApiServiceImpl.updateEmailFlow(data: String): Flow<ApiResult<UpdateUserEmail>> = flow {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val jsonData =
            json.encodeToString(
                UpdateUserEmailRequest.serializer(),
                UpdateUserEmailRequest(data)
            )


        // The same path is posted to either base URL, and Utils.useAndroidApi(context) picks which
        // one.
        val url = if(Utils.useAndroidApi(context)){
            Constants.androidApiUrl + "customer/updateemail"
        }else{
            Constants.androidWebUrl + "customer/updateemail"
        }


        val response: HttpResponse = httpClient.post(url) {
            method = HttpMethod.Post
            setBody(jsonData)
        }
        val result = response.body<String>().trim()
        // the response body is decoded natively before it is parsed
        val res = NativeUtils.getData(context, result, 2)

        val apiResponse =
            json.decodeFromString(UpdateUserEmail.serializer(), res)

        // Only an explicit true is treated as an error; a null or false error field falls through
        // to Success.
        if (apiResponse.error == true) {
            emit(ApiResult.Error(apiResponse.msg!!))
        } else {
            emit(ApiResult.Success(apiResponse))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // An exception whose message is null is reported with the fixed fallback text.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
