/*
 * Sends a customer registration request and reports its outcome to the caller's flow collector as
 * ApiResult values. It follows the same sequence as login: Loading first, then the same JSON body
 * and a POST. The reply is decoded natively, parsed into NewLoginData and emitted as Success or
 * Error.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.newlogin.LoginDataRequest
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal suspend fun ApiServiceImpl.userRegister(
    data: String,
    collector: FlowCollector<ApiResult<NewLoginData>>
) {

    // Emitted before the try, so Loading always reaches the collector first, even on failure.
    collector.emit(ApiResult.Loading())

    try {
        val jsonFormat = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }

        val loginRequest = LoginDataRequest(data = data)
        val body = jsonFormat.encodeToString(LoginDataRequest.serializer(), loginRequest)

        // There is no OTP switch here; only the region check chooses the base URL for the
        // registerwithotp path.
        val url = if (Utils.isOutsideGcc(context))
            Constants.androidApiUrl + "customer/registerwithotp"
        else
            Constants.androidWebUrl + "customer/registerwithotp"
        val response = httpClient.post(url) {
            method = HttpMethod.Post
            setBody(body)
        }

        val bodyText = response.body<String>()
        // The response body is encoded and has to be decoded natively before parsing.
        val decodedString = NativeUtils.getData(context,bodyText.trim(),2)

        // The reply reuses the login model, so its error flag and msg decide which result is
        // emitted.
        val registerData = jsonFormat.decodeFromString<NewLoginData>(decodedString)
        if(registerData.error) {
            collector.emit(
                ApiResult.Error(registerData.msg!!)
            )
        }else{
            collector.emit(
                ApiResult.Success(registerData)
            )
        }
    } catch (e: Exception) {
        // Any failure in encoding, posting, native decoding or parsing ends here as an Error, with
        // fixed text when the exception has no message.
        e.printStackTrace()
        collector.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }

}
