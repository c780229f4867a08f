package com.telsavio.api

import android.content.Context
import android.os.Build
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.ProductListDataNew
import com.telsavio.api.model.scrapdetail.ScrapDetailResponseModel
import com.telsavio.util.Utils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.HttpMethod
import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import org.json.JSONException

class ApiServiceImpl : ApiService {

    private lateinit var context: Context
    private lateinit var httpClient: HttpClient
    private lateinit var secondaryClient: HttpClient
    private lateinit var tertiaryClient: HttpClient

    override suspend fun getNewProductList(data: String): Flow<ApiResult<ProductListDataNew>> {
        return flow {
            emit(ApiResult.Loading())
            try {
                // ignoreUnknownKeys lets the server add fields without breaking parsing, and
                // isLenient accepts non-strict JSON. prettyPrint affects only encoding, so it has
                // no effect here.
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }

                // Only a flag value of exactly "yes" sends the request; otherwise the flow emits
                // Loading and then completes with nothing else.
                if (PreferenceConnector.getString2(context, "onesearch_on", "no") == "yes") {
                    val client = secondaryClient

                    val response =
                        client.post(Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getPremiumCategoryBrandList") {
                            method = HttpMethod.Post
                            parameter("data", data)
                        }
                    val body = response.body<String>().trim()
                    // The response body is Base64-encoded JSON
                    val jsondata: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String(Base64.getDecoder().decode(body))
                    } else {
                        String(android.util.Base64.decode(body, android.util.Base64.DEFAULT))
                    }
                    try {
                        val pojo: ProductListDataNew =
                            json.decodeFromString(ProductListDataNew.serializer(), jsondata)
                        if (pojo.error == true) {
                            emit(ApiResult.Error(pojo.msg!!))
                        } else {
                            emit(ApiResult.Success(pojo))
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure in this block, including an uninitialised lateinit client or
                // context, ends the flow with an Error. A null message falls back to a fixed text.
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
        }
    }

    override suspend fun verifyOtp(mobile: String): Flow<ApiResult<LoginData>> {
        // The flow is cold, so this call runs again on every collection.
        return flow { verifyOtp(mobile, this@ApiServiceImpl) }
    }

    override suspend fun getOrderList(payload: String, type: Int): Flow<ApiResult<OrderListResponse>> {
        return flow { getOrderList(payload, type, this@ApiServiceImpl) }
    }

    override suspend fun getStoreDetail(data: String): Flow<ApiResult<ScrapDetailResponseModel>> {
        return flow {
            emit(ApiResult.Loading())
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val response =
                    httpClient.post(Constants.iphoneApiUrl + "/getstoredata") {
                        method = HttpMethod.Post
                        parameter("data", data)
                        // When this is true, the current epoch milliseconds are sent as "time", so
                        // the query differs on every call.
                        if (Utils.shouldAddTimeParam(context)) {
                            parameter("time", System.currentTimeMillis().toString())
                        }
                    }
                val body = response.body<String>().trim()
                // The decoded string, not the raw body, is what gets parsed below.
                val header = NativeUtils.getData(context, body, 2)
                val pojo: ScrapDetailResponseModel =
                    json.decodeFromString(
                        ScrapDetailResponseModel.serializer(), header
                    )
                emit(ApiResult.Success(pojo))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override suspend fun getCustomerCare(payload: String): Flow<ApiResult<CustomerCareWrapperModel>> {
        return flow { getCustomerCare(payload, this@ApiServiceImpl) }
    }

    override suspend fun registerUserDetails(payload: String): Flow<ApiResult<LoginResponseModel>> {
        return flow { registerUserDetails(payload, this@ApiServiceImpl) }
    }

}
