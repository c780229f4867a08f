package com.telsavio.api

import android.content.Context
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detail.OtherProductDetail
import com.telsavio.api.model.detaildimension.ProductDimensionResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import org.json.JSONException

class ApiServiceImpl(
    private val httpClient: HttpClient,
    private val secondaryClient: HttpClient,
    private val tertiaryClient: HttpClient,
    private val authHttpClient: HttpClient,
    private val context: Context
) : ApiService {

    override suspend fun getProductOtherDetail(data: String): Flow<ApiResult<OtherProductDetail>> = flow {
        // Loading is always emitted first, before exactly one Success or Error.
        emit(ApiResult.Loading())
        try {
            // ignoreUnknownKeys lets extra response fields be added without breaking parsing.
            val json = Json { prettyPrint = true; isLenient = true; ignoreUnknownKeys = true }

            val client = httpClient

            val response: HttpResponse = client.post("${Constants.iphoneApiUrl}/getstoredata") {
                method = HttpMethod.Post
                parameter("data", data)
            }

            val encodedString: String = response.body()

            // Surrounding whitespace is stripped so it is not passed to the native helper.
            val base64OnePriceDetailJson = encodedString.trim()
            // The response payload is decoded by the native helper before parsing
            val mDataString = NativeUtils.getData(context, base64OnePriceDetailJson, 2)
            val newApiProductDetail = json.decodeFromString<OtherProductDetail>(mDataString)
            // The flag is a string compared case-insensitively, so "TRUE" is an error, while null
            // or any other value is treated as success.
            if (newApiProductDetail.error.equals("true", true)) {
                emit(ApiResult.Error(newApiProductDetail.message!!))
            } else {
                emit(ApiResult.Success(newApiProductDetail))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Falls back to generic text when the exception carries no message.
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Uploads use the primary client.
     */
    override suspend fun uploadEncodedImageVideo(data: String): Flow<ApiResult<UploadMediaResponse>> {
        return uploadEncodedImageVideo(data, client = httpClient)
    }

    override suspend fun getProductDimension(data: String): Flow<ApiResult<ProductDimensionResponse>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json { prettyPrint = true; isLenient = true; ignoreUnknownKeys = true }

            val client = secondaryClient

            val response: HttpResponse = client.post("${Constants.apiBaseUrlBackup}${Constants.oneSearchUrl}getProductDimension") {
                method = HttpMethod.Post
                parameter("data", data)
            }

            val encodedString: String = response.body()
            // java.util.Base64 exists only from API 26, so older devices use android.util.Base64;
            // either decoder's failure on bad input reaches the outer catch as an Error.
            val base64DecodedByteArray = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Base64.getDecoder().decode(encodedString.trim())
            } else {
                android.util.Base64.decode(encodedString.trim(), android.util.Base64.DEFAULT)
            }
            // The decoded bytes are read as UTF-8 before JSON parsing.
            val mDataString = String(base64DecodedByteArray, 0, base64DecodedByteArray.size, charset("UTF-8"))

            try {
                val newApiProductDetail = json.decodeFromString<ProductDimensionResponse>(mDataString)

                // error is a nullable Boolean; null counts as success.
                if (newApiProductDetail.error != null && newApiProductDetail.error!!) {
                    emit(ApiResult.Error(newApiProductDetail.message!!))
                } else {
                    emit(ApiResult.Success(newApiProductDetail))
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
