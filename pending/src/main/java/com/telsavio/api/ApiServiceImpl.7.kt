package com.telsavio.api

import android.content.Context
import android.os.Build

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.util.Utils

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import java.util.Base64

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import org.json.JSONException
import org.json.JSONObject

class ApiServiceImpl(private val context: Context): ApiService {

    private val httpClient = HttpClientProvider.createHttpClient()
    private val detailDataClient = HttpClientProvider.createDetailHttpClient()
    private val secondaryClient = HttpClientProvider.createLowTimeoutHttpClient()
    private val utils = Utils(context)

    override suspend fun getProductList(data: String): Flow<ApiResult<ProductListData>> = flow {
        // Collectors see Loading before any request is made.
        emit(ApiResult.Loading())
        try {
            // ignoreUnknownKeys skips response fields that ProductListData does not declare, and
            // isLenient accepts non-strict JSON.
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            // Any value other than "yes", including the default "no", sends the request to the
            // store-data endpoint.
            val is_present_search = PreferenceConnector.getString2(context, "onesearch_on", "no")
            if (is_present_search == "yes") {
                // The search service answers with a Base64-encoded JSON body
                val response: String = detailDataClient.post("${Constants.apiBaseUrlBackup}${Constants.oneSearchUrl}getProductList") {
                    method = HttpMethod.Post
                    parameter("data", data)
                }.body()
                var s = response.trim()
                // java.util.Base64 exists only from API 26 (O), so older devices decode with
                // android.util.Base64 instead.
                val result = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O).let {
                    if (it) {
                        Base64.getDecoder().decode(s)
                    } else {
                        android.util.Base64.decode(s, android.util.Base64.DEFAULT)
                    }
                }
                // String(bytes) uses the platform default charset, which is UTF-8 on Android.
                s = String(result)
                try {
                    val decodedJson = json.decodeFromString<ProductListData>(s)
                    // The comparison with true treats a missing error flag as success.
                    if (decodedJson.error == true) {
                        emit(ApiResult.Error(decodedJson.message!!))
                    } else {
                        emit(ApiResult.Success(decodedJson))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                val response: String = httpClient.post("${Constants.iphoneApiUrl}/getstoredata") {
                    method = HttpMethod.Post
                    parameter("data", data)
                }.body()
                val decodedResponse = NativeUtils.getData(context, response.trim(), 2)
                val decodedList = json.decodeFromString<ProductListData>(decodedResponse)
                if (decodedList.error == true) {
                    emit(ApiResult.Error(decodedList.message!!))
                } else {
                    emit(ApiResult.Success(decodedList))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun createTicket(data: String) = flow {
        val user_data = PreferenceConnector.getString2(context, "session_user", "")
        // With no stored session user (empty default) the ticket goes through httpClient,
        // otherwise through secondaryClient.
        val response: String = if (user_data == "") {
            httpClient.post("${Constants.iphoneApiUrl_V1}/createNewTicket") {
                setBody(FormDataContent(Parameters.build{
                    append("data", data)
                }))
            }.body()
        } else {
            secondaryClient.post("${Constants.iphoneApiUrl_V1}/createNewTicket") {
                setBody(FormDataContent(Parameters.build{
                    append("data", data)
                }))
            }.body()
        }
        emit(JSONObject(NativeUtils.getData(context, response.trim(), Constants.type20)))
    }
}
