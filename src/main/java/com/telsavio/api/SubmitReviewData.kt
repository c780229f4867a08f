/*
 * Posts a product review to the submitproductratingform endpoint and reports progress through a
 * flow of ApiResult values. submitReviewData emits Loading first, then picks the base URL and body
 * format from Utils.isOutsideGcc. When it is true, the review text and each readable media item
 * are sent as multipart form data; otherwise the data is wrapped in a WishlistRequest and sent as
 * JSON. The response string goes through NativeUtils.getData, is decoded as DataNullResponse and
 * becomes Success or Error, and any exception also becomes Error. The private helpers set up the
 * JSON parser, the timeouts and the multipart parts.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.reviewdata.ReviewMediaItem
import com.telsavio.api.model.wishlist.DataNullResponse
import com.telsavio.api.model.wishlist.WishlistRequest
import com.telsavio.util.Utils
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.timeout
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.call.body
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private fun configureJson(builder: JsonBuilder) {
    builder.prettyPrint = true
    // Lenient parsing and ignoreUnknownKeys let DataNullResponse decode even when the server sends
    // fields the model does not declare.
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
}

private fun configureTimeouts(configuration: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
    // 1000 * 60 * 3 gives 180000 ms (three minutes) for both the whole request and socket
    // inactivity, while connecting gets 60000 ms.
    val timeoutTime = 1000L * 60 * 3

    configuration.requestTimeoutMillis = timeoutTime
    configuration.connectTimeoutMillis = 1000L * 60
    configuration.socketTimeoutMillis = timeoutTime
}

private fun buildMultipartForm(
    data: String,
    fileList: List<ReviewMediaItem>,
    impl: ApiServiceImpl,
    builder: FormBuilder
) {
    builder.append("data", data)
    fileList.forEach {
        val timestamp = System.currentTimeMillis()
        val name = "file_$timestamp"

        // Falls back to a generic binary type when the resolver cannot report the media type.
        val mimeType = impl.context.contentResolver.getType(it.mediaUri)
            ?: "application/octet-stream"

        val inputStream = impl.context.contentResolver.openInputStream(it.mediaUri)
        // use closes the stream after reading, and a null stream leaves bytes null so the item is
        // skipped.
        val bytes = inputStream?.use { stream -> stream.readBytes() }

        if (bytes != null) {
            // Every file is appended under the same array-style field name, so the server receives
            // them as one list.
            builder.append(
                "review_img_videos" + "[]",
                bytes,
                Headers.build {
                    append(HttpHeaders.ContentType, mimeType)
                    append(HttpHeaders.ContentDisposition, "filename=$name")
                }
            )
        }
    }
}

suspend fun FlowCollector<ApiResult<DataNullResponse>>.submitReviewData(
    data: String,
    impl: ApiServiceImpl,
    fileList: List<ReviewMediaItem>
) {
    emit(
        ApiResult.Loading()
    )
    try {
        val json = Json {
            configureJson(this)
        }

        val wishlistRequest = WishlistRequest(
            data = data
        )

        val jsonObj = json.encodeToString(WishlistRequest.serializer(), wishlistRequest)

        // The same check later decides the body format, so the URL and the encoding are chosen by
        // one rule.
        val baseUrl =
            if (Utils.isOutsideGcc(impl.context)) Constants.androidApiUrl else Constants.androidWebUrl

        val url = "${baseUrl}submitproductratingform"

        val response = impl.httpClient.request {
            url(url)
            method = HttpMethod.Post
            timeout {
                configureTimeouts(this)
            }
            header(
                "pqbptloixcrmbaaoezkd",
                "jmubadlvhkxiyxqrghth"
            )
            if (Utils.isOutsideGcc(impl.context)) {

                val multipartContent = formData {
                    buildMultipartForm(data, fileList, impl, this)
                }

                setBody(MultiPartFormDataContent(multipartContent))

            } else {
                setBody(jsonObj)
            }

        }.body<String>()

        // The trimmed body is passed to NativeUtils.getData with argument 2 before JSON decoding,
        // and a decoding failure lands in the catch below.
        val decodedResponse = NativeUtils.getData(impl.context, response.trim(), 2)

        val responseObj = json
            .decodeFromString<DataNullResponse>(decodedResponse)

        // error is nullable, so both a null and a false flag are treated as success.
        if (responseObj.error != null && responseObj.error!!) {
            emit(ApiResult.Error(responseObj.msg!!))
        } else {
            emit(ApiResult.Success(responseObj))
        }
    } catch (e: Exception) {
        // Any exception from the network, file reading or decoding ends as an Error carrying its
        // message, or a default text when it has none.
        e.printStackTrace()
        emit(
            ApiResult.Error(
                e.message ?: "Something went wrong"
            )
        )
    }
}
