package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.uploadimagevideoencode.UploadImageVideoEncode
import com.telsavio.api.model.uploadimagevideoencode.UploadImageVideoEncodeRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

fun ApiServiceImpl.uploadEncodedImageVideoFlow(
    data: String
) = flow<ApiResult<UploadImageVideoEncode>> {
    // Loading is always emitted first, so collectors see it even when the request fails.
    emit(ApiResult.Loading())
    try{
        val json = Json{
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val postData = json.encodeToString(UploadImageVideoEncodeRequest.serializer(), UploadImageVideoEncodeRequest(
            data = data
        ))
        val url = if (Utils.useAlternateBaseUrl(context)) Constants.apiBaseUrl+"/uploadEncodedImageVideo"
        else Constants.androidApiUrl+"uploadEncodedImageVideo"

        var jsonstr = getHttpClient().post {
            url(url)
            setBody(postData)
        }.body<String>().trim()
        // Decoding reads getData's output for mode 2, never the raw trimmed body.
        jsonstr = NativeUtils.getData(context,jsonstr,2)
        val uploadImageVideoEncode = json.decodeFromString<UploadImageVideoEncode>(jsonstr)
        // A null b() counts as false and yields Success.
        uploadImageVideoEncode.takeIf { it.b() ?: false }?.let {

            // A null c() makes !! throw, which the catch turns into an Error.
            emit(ApiResult.Error(it.c()!!))
        } ?: kotlin.run {

            emit(ApiResult.Success(uploadImageVideoEncode))
        }
    }catch (e: Exception){
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?:"Something went wrong"))
    }
}
