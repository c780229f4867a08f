package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otp.OtpData
import com.telsavio.api.model.otp.SendOtpRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Emits Loading first, then Success or Error. Request and parsing failures become Error instead of
 * being thrown.
 */
internal fun verifyOtpFlow(
    payload: String,
    impl: ApiServiceImpl
) :Flow<ApiResult<OtpData>> = flow{
    emit(ApiResult.Loading())
    try {
        val json = Json { configureJson(this) }
        val requestObject = SendOtpRequest(data = payload)
        val encodedPayload = json.encodeToString(
            SendOtpRequest.serializer(), requestObject)

        val fullUrl = if(Utils.isTestMode(impl.context)) Constants.androidApiUrl+"verifyotp"
        else Constants.androidWebUrl+"verifyotp"
        val response: HttpResponse = ApiServiceImpl.getHttpClient(impl).post(fullUrl) {
            setBody(encodedPayload)
        }
        val responseText: String = response.body()
        val raw = responseText.trim()
        val decrypted = NativeUtils.getData(impl.context,raw.toString(),2)

        val otpData = json.decodeFromString<OtpData>(
            OtpData.serializer(), decrypted
        )

        // A null error counts as success. A null msg makes !! throw, so the catch emits that
        // exception's message or the fallback text.
        if(otpData.error == true){
            emit(ApiResult.Error(otpData.msg!!))
        }else{
            emit(ApiResult.Success(otpData))
        }
    }catch (exception: Exception){
        exception.printStackTrace()
        emit(ApiResult.Error(exception.message ?: "Something went wrong"))
    }
}

/**
 * This is file-private, so the copy in the two-factor file causes no clash in the package.
 */
private fun configureJson(jsonBuilder: JsonBuilder) {
    jsonBuilder.apply {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true // Prevents extra elements from breaking deserialization
    }
}
