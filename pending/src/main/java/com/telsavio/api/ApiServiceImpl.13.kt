package com.telsavio.api

import android.content.Context
import android.os.Build
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detail.NewDetailResponse
import com.telsavio.util.Utils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import org.json.JSONException
import java.util.Base64

class ApiServiceImpl(
    private val httpClient: HttpClient,
    private val secondaryClient: HttpClient,
    private val tertiaryClient: HttpClient,
    private val authHttpClient: HttpClient,
    private val context: Context,
    private var utils: Utils
) : ApiService {




    /**
     * Emits Loading first, then an Error or a Success built from the server reply.
     */
    override suspend fun getNewProductDetail(apiValue: String, isSdata: Boolean): Flow<ApiResult<NewDetailResponse>> = flow {

        // Start with the loading state
        emit(ApiResult.Loading())

        try {
            // ignoreUnknownKeys lets the server add fields without breaking parsing; isLenient
            // also accepts loosely quoted values.
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }

            val client = tertiaryClient


            val fullUrl =
                Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getProductDetail"


            val response: HttpResponse = client.get(fullUrl) {

                parameter("data", apiValue)

                // The request limit is 300,000 ms, connect is 60,000 ms and socket is 180,000 ms.
                // Going past the request limit throws HttpRequestTimeoutException, which is caught
                // below.
                timeout {
                    requestTimeoutMillis = 5 * 60 * 1000L

                    connectTimeoutMillis = 60 * 1000L

                    socketTimeoutMillis = 3 * 60 * 1000L
                }

                // These overrides apply only in test mode. The User-Agent is set only when a
                // non-empty value is stored, and is_sdata=1 is sent only for website_id "2" with
                // the US store.
                if(Utils.isTestMode(context)) {
                    if (PreferenceConnector
                            .readString(context,
                                "test_user_agent",
                                "").isNotEmpty()) {
                        header(
                            "User-Agent",
                            PreferenceConnector.readString(
                                context,
                                "test_user_agent",
                                ""
                            )
                        )
                    }

                    if(PreferenceConnector

                            .readString(context,
                                "website_id",
                                "").equals("2",
                            ignoreCase = true) &&
                        PreferenceConnector.getAmazonStore(context).equals("US",
                            ignoreCase = true)) {

                        parameter("is_sdata", 1)

                    }

                }


            }


            var rawResponseBody = response.body<String>()

            // Trimmed before the empty check and decoding, so surrounding whitespace neither
            // passes as content nor reaches the Base64 decoder.
            rawResponseBody = rawResponseBody.trim()


            if(rawResponseBody.isEmpty()) {

                emit(ApiResult.Error("Empty response from server"))

                return@flow

            }

            LOG.logMessage("isDataLoaded>> api response ")

            // The server sends the JSON body Base64-encoded
            val bytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Base64.getDecoder().decode(rawResponseBody)

            } else {

                android.util.Base64.decode(rawResponseBody, android.util.Base64.DEFAULT)

            }

            val decodedString = String(bytes, Charsets.UTF_8)


            try {

                // Deserialize with the 'json' config defined above

                val responseObj = json.decodeFromString(NewDetailResponse.serializer() , decodedString)


                LOG.logMessage("isDataLoaded>> api response 11 ")

                // A null error flag counts as success.
                if(responseObj.error == true) {

                    emit(ApiResult.Error(responseObj.msg!!))

                } else {

                    emit(ApiResult.Success(responseObj))

                }
            } catch (e: JSONException) {
                e.printStackTrace()

            }



        } catch (e: HttpRequestTimeoutException) {

            LOG.logMessageWithTag("API", "Timeout after 5 minutes: ${e.message}")

            emit(ApiResult.Error("Server is taking too long to respond. Please try again later."))

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun checkRestrictedProduct(
        li2: String,
        cId: String
    ): Flow<ApiResult<*>> {

        return flow<ApiResult<*>> {
            emit(ApiResult.Loading<Any>())
        }

    }
}
