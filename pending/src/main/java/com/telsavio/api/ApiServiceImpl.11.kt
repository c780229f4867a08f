package com.telsavio.api

import android.content.Context
import android.os.Build
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse
import com.telsavio.util.Utils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.HttpMethod
import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONException

class ApiServiceImpl(
    val httpClient: HttpClient,
    val secondaryClient: HttpClient,
    val tertiaryClient: HttpClient,
    val authHttpClient: HttpClient,
    val context: Context,
    var utils: Utils,
) : ApiService {
    /**
     * Each of these wrappers is a cold flow that emits one result, so the request runs again on
     * every collection.
     */
    override suspend fun verifyTwoFactorOtp(request: String) = flow {
        emit(userLoginAppVerifyActivateProAccountMainPortalUpdateBlackBox(request))
    }


    override suspend fun sentOtp(request: String) = flow {
        emit(userLoginAppSendOtpMainPortalUpdateBlackBox(request))
    }


    override suspend fun fetchUserData(request: String) = flow {
        emit(fetchCustomerAccountDetailsAppGetAccountInfoTestFunctionBlackBox(request))
    }


    override suspend fun fetchPrivacySettings(request: String, paramCount: Int) = flow {
        emit(updateAppNotificationSettingsMobileSpacerTestMainBlackBox(request, paramCount))
    }

    override suspend fun getLocalHomeData(request: String) = flow {
        emit(appGetPublicLocalHomeBlackBox(request))
    }

    override suspend fun getCart(request: String) = flow {
        emit(appGetExistingCartTestFunctionHwBlackBox(request))
    }

    override suspend fun getSearchConfigData(request: String) = flow {
        emit(appArtificialDataGenerationTestMainBlackBox(request))
    }

    override suspend fun loginWithFacebook(request: String) = flow {
        emit(fetchSocialMobileMainPortalBlackBox(request))
    }


    override suspend fun fetchUserWarrantyDetail(request: String) = flow {
        emit(appAssuranceDetailsTestFunctionNoaComBlackBox(request))
    }


    override suspend fun getCountryList(request: String) = flow {
        emit(fetchPublicCountryListBlackBox(request))
    }

    override suspend fun newsLetterSubscribe(request: String) = flow {
        emit(fetchNewsletterAppMobileSubscribeToQueueBlackBox(request))
    }


    override suspend fun getCartCountData(request: String) = flow {
        emit(fetchUserDataWithQuotesIdForMobileDualBackBox(request))
    }

    override suspend fun updateProductTrigger(data: String): Flow<ApiResult<DataNullResponse>> = flow {
        // Collectors get Loading before any network work, so a progress state can show while the
        // request runs.
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }

            val detailDataHttpClient = getDetailDataClient(this@ApiServiceImpl)

            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "detail_trigger"

            val response = detailDataHttpClient.post(url) {
                method = HttpMethod.Post
                parameter("data", data)
                timeout {
                    // This per-request timeout overrides the client's defaults and allows 300,000
                    // ms, which is the 5 minutes named in the timeout log below.
                    requestTimeoutMillis = 300_000
                    connectTimeoutMillis = 60_000
                    socketTimeoutMillis = 180_000
                }
            }

            val encodedResponse = response.body<String>()

            // Surrounding whitespace is stripped first because the java.util basic decoder rejects
            // a trailing newline, and a whitespace-only body counts as empty.
            val trimmed = encodedResponse.trim()
            if (trimmed.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            // The server answers with a Base64-encoded JSON body
            val base64Decoded = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // java.util.Base64 only exists from API 26 (O), so older devices fall back to
                // android.util.Base64.
                Base64.getDecoder().decode(trimmed)
            } else {
                android.util.Base64.decode(trimmed, android.util.Base64.DEFAULT)
            }

            val jsonStringResponse = String(base64Decoded, Charsets.UTF_8)

            try {
                val decodedResponse = json.decodeFromString<DataNullResponse>(jsonStringResponse)
                // Only an explicit true is a failure, so a missing or null error flag is emitted
                // as Success.
                if (decodedResponse.error == true) {
                    emit(ApiResult.Error(decodedResponse.msg!!))
                } else {
                    emit(ApiResult.Success(decodedResponse))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: HttpRequestTimeoutException) {
            LOG.logMessageWithTag("API", "Timeout after 5 minutes: ${e.message}")
            emit(ApiResult.Error("Server is taking too long to respond. Please try again later."))
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception without a message still yields a readable error.
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun userLogin(request: String, headerVisibility: Boolean) = flow {
        emit(userLoginAppNewWithAuthTokenMainPortalUpdateBlackBox(request, headerVisibility))
    }

    override suspend fun getMyCredit(request: String) = flow {
        emit(fetchCustomerMyCreditDataAppNewBlackBox(request))
    }


}
