/*
 * Sends a customer login request and reports its outcome to the caller's flow collector as
 * ApiResult values. Loading is emitted first. The data string is then wrapped in a
 * LoginDataRequest JSON body and posted to an endpoint chosen by the OTP flag and a region check.
 * The natively decoded reply is parsed into NewLoginData and emitted as Success or Error.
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

internal suspend fun ApiServiceImpl.userLogin(
    data: String,
    loginWithOtp: Boolean,
    collector: FlowCollector<ApiResult<NewLoginData>>
) {

    // Emitted before the try, so collectors see Loading even when the request later fails.
    collector.emit(ApiResult.Loading())

    try {
        val jsonFormat = Json {
            prettyPrint = true
            isLenient = true
            // Unknown keys are skipped so extra fields in the reply don't break parsing.
            ignoreUnknownKeys = true
        }

        val loginRequest = LoginDataRequest(data = data)
        val body = jsonFormat.encodeToString(LoginDataRequest.serializer(), loginRequest)

        // The region check picks the base URL and the flag picks the path; with OTP and
        // isOutsideGcc true the result is androidApiUrl plus customer/loginwithotp.
        val url = if (loginWithOtp) {
            if (Utils.isOutsideGcc(context))
                Constants.androidApiUrl + "customer/loginwithotp"
            else
                Constants.androidWebUrl + "customer/loginwithotp"
        } else {
            if (Utils.isOutsideGcc(context))
                Constants.androidApiUrl + "customer/login"
            else
                Constants.androidWebUrl + "customer/login"
        }

        val response = httpClient.post(url) {
            method = HttpMethod.Post
            setBody(body)
        }

        val bodyText = response.body<String>()
        // The response body is encoded and has to be decoded natively before parsing.
        val decodedString = NativeUtils.getData(context,bodyText.trim(),2)
        val loginData = jsonFormat.decodeFromString<NewLoginData>(decodedString)
        // If msg is null here, the !! throws inside the try, so the catch below reports it
        // instead.
        if(loginData.error) {
            collector.emit(
                ApiResult.Error(loginData.msg!!)
            )
        }else{
            collector.emit(
                ApiResult.Success(loginData)
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        collector.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
