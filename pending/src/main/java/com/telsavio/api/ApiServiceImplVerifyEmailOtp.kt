package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.EmailOtpData
import com.telsavio.api.model.detailstatus.updateDetailStatusRequest
import com.telsavio.util.Utils
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.call.body
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private fun configureJson(builder: JsonBuilder) {
    builder.prettyPrint = true
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
}

internal fun verifyEmailOtpFlow(
    impl: ApiServiceImpl,
    data: String
): Flow<ApiResult<EmailOtpData>> = flow {
    emit(ApiResult.Loading())
    try {
        val json = Json { configureJson(this) }
        val body = json.encodeToString(updateDetailStatusRequest.serializer(), updateDetailStatusRequest(data))
        // Only the base URL depends on this check; the endpoint path is the same either way.
        val url = if (Utils.isUseAndroidUrl(impl.context)) {
            Constants.androidApiUrl + "customer/updateemailverify"
        } else {
            Constants.androidWebUrl + "customer/updateemailverify"
        }
        var response: HttpResponse = impl.getHttpClient().post(url) {
            setBody(body)
        }
        var responseBody = response.body<String>()
        // The response payload is decoded natively before parsing
        val decoded = NativeUtils.getData(impl.context, responseBody.trim(), 2)
        val data = json.decodeFromString(EmailOtpData.serializer(), decoded)
        // Failure needs error to be exactly true, so a missing flag counts as Success. If msg is
        // null, the throw lands in the catch below.
        if (data.error==true){
            emit(ApiResult.Error(data.msg!!))
        }else{
            emit(ApiResult.Success(data))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Every exception, including a decode failure, becomes one Error emitted after Loading.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
