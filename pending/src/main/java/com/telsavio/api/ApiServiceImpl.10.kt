package com.telsavio.api

import android.content.Context
import android.os.Build

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.productlist.ProductListSection
import com.telsavio.util.Utils

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

import java.io.File
import java.util.Base64

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

import org.json.JSONException

class ApiServiceImpl (
    private val context: Context,
    var utils: Utils,
    private val httpClient: HttpClient


) : ApiService {

    /**
     * The config call builds a separate client from httpClient's settings. The headers below are
     * added to every request it sends.
     */
    val secondaryClient = httpClient.config {
        defaultRequest {
            this.header("Username", "USERNAME_PLACEHOLDER")
            this.header("password","PASSWORD_PLACEHOLDER")
            this.header("Content-Type", "application/x-www-form-urlencoded")
        }
    }

    private val detailDataClient = httpClient.config {
        defaultRequest {
        }
    }
    private val tertiaryClient = httpClient.config {
        defaultRequest {

            this.header("Username", "USERNAME_PLACEHOLDER")
            this.header("password","PASSWORD_PLACEHOLDER")
            this.header("Content-Type", "application/x-www-form-urlencoded")
        }
    }

    override suspend fun uploadAccountAvatar(
        data: String,
        file: File?
    ): Flow<ApiResult<AccountInfo>> {
        // This is a cold flow, so every collection sends a new request. It emits Loading first,
        // then one Error or Success.
        return flow {
            emit(ApiResult.Loading())
            try {
                // JSON Configuration
                val json = Json {
                    // With ignoreUnknownKeys, extra fields in the response do not fail decoding.
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                // Define URL
                var url = Constants.androidApiUrl + "customer/updateuser"
                // The web base URL replaces the API base URL when this check passes. The path
                // stays the same.
                if (Utils.physicionscore(context)) {
                    url = Constants.androidWebUrl + "customer/updateuser"
                }
                LOG.logMessageWithTag("API_REQUEST", "Request Data: $data")

                // Create Multipart Form Data
                val formData = formData {
                    append("data", data)
                    // A null, missing or unreadable file is skipped without an error, and the
                    // request then carries only the data part.
                    file?.let { imageFile ->
                        if (imageFile.exists() && imageFile.canRead()) {
                            // The whole image is read into memory before upload.
                            val fileBytes = imageFile.readBytes()
                            append("image_url", fileBytes, Headers.build {
                                append(HttpHeaders.ContentType, "image/jpg")
                                append(
                                    HttpHeaders.ContentDisposition,
                                    "form-data; name=\"image_url\"; filename=\"${imageFile.name}\""
                                )
                            })
                        }
                    }
                }

                // Perform POST Request
                val response: HttpResponse =
                    httpClient.post(url) {
                        method = HttpMethod.Post
                        header("pqbptloixcrmbaaoezkd", "jmubadlvhkxiyxqrghth")
                        setBody(MultiPartFormDataContent(formData))
                    }
                val responseText = response.body<String>().trim()
                // The trimmed body is run through NativeUtils.decodeResponse before parsing. A
                // null result fails at the non-null assertion below and is reported as an Error.
                val modifiedResponse = NativeUtils.decodeResponse(context, responseText, 2)

                LOG.logMessageWithTag("API_RESPONSE", "Processed Response: $modifiedResponse")

                val accountInfo =
                    json.decodeFromString(AccountInfo.serializer(), modifiedResponse!!)
                // Only an explicit true error flag counts as failure. A null or false flag is
                // treated as success.
                if (accountInfo.error != null && accountInfo.error == true) {
                    emit(ApiResult.Error(accountInfo.msg!!))
                } else {
                    emit(
                        ApiResult.Success(
                            accountInfo
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.logMessageWithTag(
                    "API_ERROR",
                    "Error updating user info"
                )
                // This fallback is used when the exception carries no message, for example a
                // failed non-null assertion.
                emit(ApiResult.Error(e.message ?: "Something went wrong"))

            }
        }
    }

    override suspend fun changePassword(data: String): Flow<ApiResult<AccountInfo>> = changePass(data,this)


    override suspend fun getProductSection(data: String): Flow<ApiResult<ProductListSection>> {
        return flow {
            emit(ApiResult.Loading())
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val url = Constants.apiBaseUrlBackup+Constants.oneSearchUrl+"getProductListSection"

                val response = detailDataClient.get(url){
                    method = HttpMethod.Get
                    // The data string is sent URL-encoded as a query parameter.
                    parameter("data",data)
                }

                val responseText = response.body<String>().trim()

                // A body that is blank after trimming is reported as an Error and never decoded.
                if (responseText.isEmpty()) {
                    emit(ApiResult.Error("Empty response from server"))
                    return@flow
                }

                // The response body is Base64-encoded JSON
                val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Base64.getDecoder().decode(responseText)
                } else {
                    android.util.Base64.decode(responseText, android.util.Base64.DEFAULT)
                }
                val decodedString = String(decodedBytes, Charsets.UTF_8)
                try {
                    val searchCommon = json.decodeFromString(ProductListSection.serializer(), decodedString)
                    if (searchCommon.error != null && searchCommon.error == true) {
                        emit(ApiResult.Error(searchCommon.msg!!))
                    } else {
                        emit(ApiResult.Success(searchCommon))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
        }
    }

}
