package com.telsavio.api

import android.content.Context
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.modifieddata.OpenAiNew
import com.telsavio.api.model.productlist.ScrapListDataModel
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.preparePost
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import org.json.JSONObject

// Remote API calls; each one returns a flow that emits the decoded server reply as ApiResult values.
class ApiServiceImpl(
    val httpClient: HttpClient,
    val secondaryClient: HttpClient,
    val tertiaryHttpClient: HttpClient,
    val context: Context
) : ApiService {

    override suspend fun getStoreList(data: String): Flow<ApiResult<ScrapListDataModel>> = flow {
        emit(ApiResult.Loading())
        try {
            // ignoreUnknownKeys lets extra server fields pass without failing the decode, and
            // isLenient accepts loosely formatted JSON.
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val statement = httpClient.preparePost("${Constants.iphoneApiUrl}/getstoredata") {
                method = HttpMethod.Post
                parameter("data", data)
            }
            val response = statement.execute()
            // The body is trimmed so surrounding whitespace does not reach getData.
            val responseBody: String = response.body<String>().trim()
            // The reply is passed through NativeUtils.getData with mode 2 before JSON decoding,
            // and each call here uses its own mode (0, 1 or 2), so the mode must stay paired with
            // its endpoint.
            val decodedBody = NativeUtils.getData(context, responseBody, 2)
            val scrapData = json.decodeFromString<ScrapListDataModel>(decodedBody)
            // The error flag is a string matched case-insensitively, and an Error is emitted only
            // when msg is also present. Otherwise the reply counts as success.
            if (scrapData.error != null && scrapData.error.equals("true", ignoreCase = true) && scrapData.msg != null) {
                emit(ApiResult.Error(scrapData.msg!!))
            } else {
                emit(ApiResult.Success(scrapData))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The exception text becomes the user-facing error, falling back to a fixed message
            // when it is null.
            val errorMessage = e.message ?: "Something went wrong"
            emit(ApiResult.Error(errorMessage))
        }
    }

    override suspend fun getMembershipHistory(data: String): Flow<Any> {
        return flow {
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val clin = httpClient
                val response: HttpResponse =
                    clin.post("${Constants.iphoneApiUrl}/getstoredata") {
                        parameter("data", data)
                    }
                // Only status 200 is decoded. The decoded MembershipData is emitted bare, not
                // wrapped in Success, and no Loading comes first, so collectors must check the
                // type.
                if (response.status.value == 200) {

                    val responseBody: String = response.body()
                    val decodedBody = NativeUtils.getData(context, responseBody, 0)
                    val ms = json.decodeFromString<MembershipData>(decodedBody)
                    emit(ms)
                } else {
                    emit(ApiResult.Error<Any>("Something went wrong"))
                }


            } catch (e: Exception) {
                e.printStackTrace()
                // The exception text is dropped here, and every failure reports the same fixed
                // message.
                emit(ApiResult.Error<Any>("Something went wrong"))
            }
        }
    }

    override suspend fun getModifiedData(data: String): Flow<ApiResult<OpenAiNew>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val statement = secondaryClient.preparePost("${Constants.iphoneApiUrl}/getmodifieddata") {
                method = HttpMethod.Post
                parameter("data", data)
            }
            val response = statement.execute()
            val responseBody: String = response.body<String>().toString().trim()
            val decodedBody = NativeUtils.getData(context, responseBody, 2)
            val openAiData = json.decodeFromString<OpenAiNew>(decodedBody)
            // The flag is a nullable Boolean, so only an explicit true is an error and a missing
            // flag counts as success.
            if (openAiData.error == true) {
                emit(ApiResult.Error(openAiData.msg!!))
            } else {
                emit(ApiResult.Success(openAiData))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val errorMessage = e.message ?: "Something went wrong"
            emit(ApiResult.Error(errorMessage))
        }
    }

    override suspend fun userGeneralData(data: String): Flow<Any> {
        return flow {
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val clin = httpClient
                val response: HttpResponse =
                    clin.post("${Constants.iphoneApiUrl}/getstoredata") {
                        parameter("data", data)
                    }
                if (response.status.value == 200) {
                    val responseBody: String = response.body()
                    val decodedBody = NativeUtils.getData(context, responseBody, 1)
                    val gd = json.decodeFromString<GeneralData>(decodedBody)
                    emit(gd)
                } else {
                    emit(ApiResult.Error<Any>("Something went wrong"))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error<Any>("Something went wrong"))
            }
        }
    }


    override suspend fun fetchWarrantyData(data: String): Flow<Any> {
        return flow {
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val clin = httpClient
                val response: HttpResponse =
                    clin.post("${Constants.iphoneApiUrl}/getstoredata") {
                        parameter("data", data)
                    }
                if (response.status.value == 200) {

                    val responseBody: String = response.body()
                    val decodedBody = NativeUtils.getData(context, responseBody, 1)
                    val wcb = json.decodeFromString<WarrantyConfigModel>(decodedBody)
                    // String?.toBoolean() is true only for "true" in any case, and false for null.
                    // So an error without a msg is emitted as the model itself.
                    if (wcb.error.toBoolean() && wcb.msg != null) {
                        emit(ApiResult.Error<Any>(wcb.msg!!))
                    } else {
                        emit(wcb)
                    }
                } else {
                    emit(ApiResult.Error<Any>("Something went wrong"))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error<Any>("Something went wrong"))
            }
        }
    }

    override suspend fun resetPass(data: String, modePermission: Boolean): Flow<Any> {
        return flow {
            try {
                var decodedBody = ""
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                var myHttpClient = httpClient
                // When modePermission is set, the request goes through tertiaryHttpClient instead
                // of the default client.
                if (modePermission) {
                    myHttpClient = tertiaryHttpClient
                }
                val response: HttpResponse =
                    myHttpClient.post("${Constants.iphoneApiUrl}/getstoredata") {
                        parameter("data", data)
                    }
                if (response.status.value == 200) {

                    val responseBody: String = response.body()

                    decodedBody = NativeUtils.getData(context, responseBody, 1)
                    // A missing "error" or "msg" key makes JSONObject throw, and the catch turns
                    // that into the generic message.
                    val jsonObject = JSONObject(decodedBody)
                    val error = jsonObject.getString("error")
                    // This is an exact match against Constants.FALSE; any other value, including a
                    // null-like string, is treated as an error.
                    if (error == Constants.FALSE) {
                        emit(ApiResult.Success("Success"))
                    } else {
                        emit(ApiResult.Error<Any>(jsonObject.getString("msg")))
                    }

                } else {
                    emit(ApiResult.Error<Any>("Something went wrong"))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error<Any>("Something went wrong"))
            }
        }
    }

}
