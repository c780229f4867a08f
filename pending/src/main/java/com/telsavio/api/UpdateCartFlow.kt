package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateCartDataRequest
import com.telsavio.api.model.applycoupon.UpdateData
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
 * Emits Loading first, then exactly one Error or Success. Exceptions thrown inside the try never
 * escape the flow; they are reported as Error.
 */
fun ApiServiceImpl.updateCartFlow(data: String): Flow<ApiResult<UpdateData>?> = flow {
    emit(ApiResult.Loading())
    try {
        val json = Json {
            prettyPrint = true
            isLenient = true
            // Unknown keys in the response are skipped instead of failing the decode.
            ignoreUnknownKeys = true
        }
        val jsonData =
            json.encodeToString(
                UpdateCartDataRequest.serializer(),
                UpdateCartDataRequest(data)
            )

        val url = if(Utils.useAndroidApi(context)){
            Constants.androidApiUrl + "updatecart"
        }else{
            Constants.androidWebUrl + "updatecart"
        }


        val response: HttpResponse = httpClient.post(url) {
            method = HttpMethod.Post
            setBody(jsonData)
        }

        val result = response.body<String>().trim()

        // the response body is decoded natively before it is parsed
        val res = NativeUtils.getData(context, result, 2)

        val apiResponse =
            json.decodeFromString(UpdateData.serializer(), res)

        // Only an explicit true is treated as an error; a null or false error field falls through
        // to Success.
        if (apiResponse.error == true) {
            // A null msg throws here, and the catch below reports that as an Error.
            emit(ApiResult.Error(apiResponse.msg!!))
        } else {
            emit(ApiResult.Success(apiResponse))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
