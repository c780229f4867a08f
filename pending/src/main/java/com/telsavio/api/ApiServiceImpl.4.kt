package com.telsavio.api

import android.content.Context
import android.os.Build
import com.app.mazade.ubuy.utils.Constants
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otherrelated.OtherRelatedProductModel
import com.telsavio.api.model.personalizedProducts.PersonalizedProductsData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import org.json.JSONException
import kotlin.text.Charsets

/**
 * Every method builds a cold flow that runs a new request on each collection. It emits Loading
 * first, then usually one Error or Success.
 */
class ApiServiceImpl(
    private val httpClient: HttpClient,
    private val secondaryClient: HttpClient,
    private val tertiaryClient: HttpClient,
    private val context: Context
) : ApiService {

    override suspend fun getOtherRelatedProduct(data: String): Flow<ApiResult<OtherRelatedProductModel>> = flow {
        emit(ApiResult.Loading())

        try {
            // A new Json instance is built on each call. ignoreUnknownKeys lets the server add
            // fields without breaking decoding. prettyPrint only affects encoding, so it has no
            // effect here.
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = getDetailDataClient()
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getProductList"

            val response = client.get(url) {
                method = HttpMethod.Get
                // The caller's data string is sent as a single query parameter, and Ktor
                // URL-encodes it.
                parameter("data", data)
            }.body<String>().trim()

            // trim() matters here because java.util.Base64's basic decoder rejects line breaks and
            // other characters outside the alphabet. A whitespace-only body is also treated as
            // empty. Line breaks inside the body still fail to decode on API 26 and above.
            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            // The server answers with Base64-encoded JSON
            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // java.util.Base64 exists only from API 26, so older devices use
                // android.util.Base64. Invalid input throws IllegalArgumentException, which the
                // outer catch reports as Error.
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            // The decoded bytes are read as UTF-8 text before JSON parsing.
            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val otherRelatedProduct = json.decodeFromString<OtherRelatedProductModel>(decoded)
                // A null or false error flag counts as success. Only an explicit true is reported
                // as a server error.
                if (otherRelatedProduct.error == true) {
                    // If error is true but msg is null, !! throws NullPointerException. The outer
                    // catch turns that into an Error with the exception's message or the fallback
                    // text.
                    emit(ApiResult.Error(otherRelatedProduct.msg!!))
                } else {
                    emit(ApiResult.Success(otherRelatedProduct))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Network, Base64 and null-message failures all end up here. A null exception message
            // is replaced by the fixed fallback text.
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * This uses the same request, Base64 and error-flag pipeline as getOtherRelatedProduct, but
     * calls the applyCoupon endpoint.
     */
    override suspend fun applyCoupon(data: String): Flow<ApiResult<DiscountData>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = getDetailDataClient()
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "applyCoupon"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
            }.body<String>().trim()

            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val discount = json.decodeFromString<DiscountData>(decoded)
                if (discount.error == true) {
                    emit(ApiResult.Error(discount.msg!!))
                } else {
                    emit(ApiResult.Success(discount))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * This uses the same pipeline against getWishListData.
     */
    override suspend fun getWishListData(data: String): Flow<ApiResult<WishListData>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = getDetailDataClient()
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getWishListData"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
            }.body<String>().trim()

            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val wishList = json.decodeFromString<WishListData>(decoded)
                if (wishList.error == true) {
                    emit(ApiResult.Error(wishList.msg!!))
                } else {
                    emit(ApiResult.Success(wishList))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * This uses the same pipeline, plus a second query parameter.
     */
    override suspend fun getCountryRegion(
        data: String,
        type: String
    ): Flow<ApiResult<CountriesData>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = getDetailDataClient()
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getCountryRegion"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
                // type is sent alongside data, and both are URL-encoded query parameters.
                parameter("type", type)
            }.body<String>().trim()

            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val countries = json.decodeFromString<CountriesData>(decoded)
                if (countries.error == true) {
                    emit(ApiResult.Error(countries.msg!!))
                } else {
                    emit(ApiResult.Success(countries))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * This uses the same pipeline against userRegister, and the response decodes into
     * LoginByTokenData.
     */
    override suspend fun userRegister(data: String): Flow<ApiResult<LoginByTokenData>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = getDetailDataClient()
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "userRegister"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
            }.body<String>().trim()

            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val registerData = json.decodeFromString<LoginByTokenData>(decoded)
                if (registerData.error == true) {
                    emit(ApiResult.Error(registerData.msg!!))
                } else {
                    emit(ApiResult.Success(registerData))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * This calls the same getProductList endpoint as getOtherRelatedProduct, but decodes the
     * result into PersonalizedProductsData.
     */
    override suspend fun getProductsPersonalizedList(data: String): Flow<ApiResult<PersonalizedProductsData>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = getDetailDataClient()
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getProductList"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
            }.body<String>().trim()

            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val personalizedProducts = json.decodeFromString<PersonalizedProductsData>(decoded)
                if (personalizedProducts.error == true) {
                    emit(ApiResult.Error(personalizedProducts.msg!!))
                } else {
                    emit(ApiResult.Success(personalizedProducts))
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
