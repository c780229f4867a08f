package com.telsavio.api

import android.content.Context
import android.os.Build
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.relatedsearch.RelatedKeywordData
import com.telsavio.api.model.topproduct.TopProductModel
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONException

/**
 * Each endpoint uses a fixed client: top products go through httpClient and related keywords
 * through secondaryClient. The context is only handed to NativeUtils.
 */
class ApiServiceImpl(
    private val httpClient: HttpClient,
    private val secondaryClient: HttpClient,
    private val tertiaryClient: HttpClient,
    private val context: Context
) : ApiService {

    override suspend fun addToWishList(data: String) = flow {
        addToWishListBlock(data)
    }

    override suspend fun getOrderDetail(
        data: String,
        orderId: Int
    ) = flow {
        getOrderDetailBlock(data, orderId)
    }

    override suspend fun getTopProduct(data: String): Flow<ApiResult<TopProductModel>> =
        flow {
            // Loading is emitted before any network work, so collectors can show progress.
            // Failures are emitted as Error values instead of being thrown.
            emit(ApiResult.Loading())
            try {

                // ignoreUnknownKeys lets extra server fields pass without failing the decode.
                val jsonConfig = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val url = Constants.iphoneApiUrl + "/topproducts"
                val response = httpClient.prepareRequest {
                    url(url)
                    method = HttpMethod.Post
                    // The payload goes in as a request parameter, not as the POST body.
                    parameter("data", data)
                    method = HttpMethod.Post
                }.execute()
                // Surrounding whitespace is stripped before the body is decoded.
                val text = response.body<String>().trim()
                // The response body is encoded; the native helper turns it back into JSON
                val encodeData = NativeUtils.getData(context, text, 2)
                val data = jsonConfig.decodeFromString<TopProductModel>(encodeData)
                // The error flag is a string here, so "true" in any letter case marks failure. A
                // null msg with that flag throws, and the catch below reports it.
                if (data.error != null && data.error.equals(
                        "true",
                        ignoreCase = true
                    )
                ) emit(ApiResult.Error(data.msg!!)) else emit(ApiResult.Success(data))
            } catch (e: Exception) {
                e.printStackTrace()
                // Falls back to a generic text when the exception carries no message.
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
        }

    override suspend fun loginwithgoogle(data: String) = flow {
        loginWithGoogleBlock(data)
    }

    override suspend fun verifyTwoFactorRecovery(data: String) = flow {
        verifyTwoFactorRecoveryBlock(data)
    }

    override suspend fun getRelatedKeyword(data: String): Flow<ApiResult<RelatedKeywordData?>> =
        flow {
            emit(ApiResult.Loading())
            try {

                val jsonConfig = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val url =
                    Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "relatedKeyword"
                val response = secondaryClient.prepareRequest {
                    url(url)
                    method = HttpMethod.Post
                    parameter("data", data)
                    method = HttpMethod.Post
                }.execute()
                val text = response.body<String>().trim()
                // An empty body becomes an Error instead of being decoded.
                if (text.isNotEmpty()) {
                    // java.util.Base64 is only available from API 26 on
                    val encodedDate: ByteArray = if (Build.VERSION.SDK_INT >= 26) {
                        Base64.getDecoder().decode(text)
                    } else {
                        // Flag 0 is android.util.Base64.DEFAULT.
                        android.util.Base64.decode(text, 0)
                    }
                    val decodedString = String(encodedDate)
                    try {
                        val body = jsonConfig.decodeFromString<RelatedKeywordData>(decodedString)
                        // Here error is a nullable Boolean, so a missing flag counts as success.
                        if (body.error == true) emit(ApiResult.Error(body.msg!!)) else emit(
                            ApiResult.Success(
                                body
                            )
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else emit(ApiResult.Error("Empty response from server"))
            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
        }

    override suspend fun changeAmazonStore(data: String) = flow {
        changeAmazonStoreBlock(data)
    }

    override suspend fun removeWishList(data: String) = flow {
        removeWishListBlock(data)
    }

    override suspend fun getQuoteId(data: String) = flow {
        getQuoteIdBlock(data)
    }

}
