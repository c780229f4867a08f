package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RemoveRestrictionRequest
import com.telsavio.api.model.restrictedproduct.RestrictedProduct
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

internal fun verifyEmailFlow(
    impl: ApiServiceImpl,
    data: String
): Flow<ApiResult<RestrictedProduct>> = flow {
    emit(ApiResult.Loading())
    try {
        // Unknown keys are ignored and lenient parsing accepts non-strict JSON, so extra response
        // fields don't fail decoding.
        val json = Json { configureJson(this) }
        val body = json.encodeToString(RemoveRestrictionRequest.serializer(), RemoveRestrictionRequest(data))
        val url = if (Utils.isUseAndroidUrl(impl.context)) {
            Constants.androidApiUrl + "customer/sendmailverify"
        } else {
            Constants.androidWebUrl + "customer/sendmailverify"
        }
        var response: HttpResponse = impl.getHttpClient().post(url) {
            setBody(body)
        }
        var responseBody = response.body<String>()
        // The response payload is decoded natively before parsing
        val decoded = NativeUtils.getData(impl.context, responseBody.trim(), 2)
        val data = json.decodeFromString(RestrictedProduct.serializer(), decoded)
        // Only an explicit true marks failure, so a null or false error flag gives Success. A null
        // msg throws here and is handled by the catch below.
        if (data.error==true){
            emit(ApiResult.Error(data.msg!!))
        }else{
            emit(ApiResult.Success(data))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any network, decoding or parsing failure ends the flow with one Error after the initial
        // Loading.
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
