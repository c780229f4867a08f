package com.telsavio.api

import android.content.Context

import com.app.mazade.ubuy.utils.Constants
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.searchsuggest.SearchSuggestMainModel

import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

import org.json.JSONException
import org.json.JSONObject

internal class ApiServiceImpl(
    private val context: Context
) : ApiService {

    override suspend fun getSearchSuggest(data: String): Flow<ApiResult<SearchSuggestMainModel>> = flow {

        // Loading is emitted before any network work, so collectors always see it first; each
        // later path emits at most one Success or Error.
        emit(ApiResult.Loading())


        try {
            // Lenient parsing with unknown keys ignored lets the model declare only the fields it
            // uses, so extra fields in the reply don't fail decoding.
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = searchClient
            val url = Constants.amazonCompletionUrl + "api/2017/suggestions"


            val response: String = client.request(url){
                method = HttpMethod.Get
                // The typed text goes in the prefix query parameter, which Ktor URL-encodes.
                parameter("prefix", data)
                parameter("limit", "10")
                parameter("suggestion-type", "KEYWORD")
                parameter("page-type", "Gateway")
                parameter("alias", "aps")
                parameter("site-variant", "desktop")
                parameter("version", "3")
                parameter("lop", "en_US")
                parameter("session-id", "YOUR_SESSION_ID")
                parameter("request-id", "0Z9ABVE2NT3DJVXM98TE")
                parameter("mid", "ATVPDKIKX0DER")
                parameter("plain-mid", "1")
                parameter("client-info", "amazon-search-ui")
                method = HttpMethod.Get
            }.body()


            // Trimming makes a whitespace-only body count as empty and report Error instead of a
            // decode failure.
            val result = response.toString().trim()
            if (result.isNotEmpty()) {
                // Decode errors other than JSONException reach the outer catch and emit Error.
                try {
                    emit(
                        ApiResult.Success(
                            json.decodeFromString(
                                SearchSuggestMainModel.serializer(),
                                result
                            )
                        )
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                emit(ApiResult.Error("Empty response from server"))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun getTicketForm(
        params: String
    ): Flow<ApiResult<CallToBuyerModel>> = flow{
        emit(ApiResult.Loading())
        try {
            val response: String = client.post(Constants.liveEndPoint+"api/v1/support/ticket") {
                contentType(ContentType.Application.Json)
                setBody(params)
            }.body()

            val result = response.toString()
            if (result.isNotEmpty()) {
                // A body that is not a JSON object throws here and ends up as Error; the default
                // Json then decodes strictly.
                val jsonObject = JSONObject(result)
                emit(ApiResult.Success(
                    Json.decodeFromString(CallToBuyerModel.serializer(),jsonObject.toString())))
            }else{
                emit(ApiResult.Error("Empty response from server"))
            }

        } catch (e: Exception) {
            emit(ApiResult.Error(e.message ?: "Registration failed"))
        }

    }


}
