package com.telsavio.api

import android.content.Context
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateCartDataRequest
import com.telsavio.api.model.applycoupon.UpdateData
import com.telsavio.api.model.createticket.CreateTicketData
import com.telsavio.api.model.createticket.CreateTicketRequest
import com.telsavio.util.Utils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Both dependencies come from Koin and are resolved lazily on first use, so Koin must provide an
 * HttpClient and a Context before any flow is collected.
 */
class ApiServiceImpl : ApiService, KoinComponent {
    private val httpClient: HttpClient by inject()
    private val context: Context by inject()

    override fun createTicket(data: String): Flow<ApiResult<CreateTicketData>> = flow {
        // Each collection of the cold flow re-sends the request and emits Loading first, before
        // any Success or Error.
        emit(ApiResult.Loading())
        try {
            // ignoreUnknownKeys lets extra response fields pass, and isLenient accepts non-strict
            // JSON.
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val body = json.encodeToString(
                CreateTicketRequest.serializer(), CreateTicketRequest(data)
            )
            val respString = httpClient.request {
                url(Constants.androidApiUrl + "customer/contactus")
                method = HttpMethod.Post
                setBody(body)
            }.body<String>().trim()

            // The trimmed body goes through NativeUtils.getData first, and only its result is
            // parsed as JSON.
            val respDecode = NativeUtils.getData(context, respString, 2)
            val response =
                json.decodeFromString<CreateTicketData>(respDecode)
            // If error is true but msg is null, the !! throws inside the try, so the catch emits
            // "Something went wrong" or the exception message.
            if (response.error == true) {
                emit(
                    ApiResult.Error(
                        response.msg!!
                    )
                )
            } else {
                emit(ApiResult.Success(response))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(
                ApiResult.Error(
                    e.message ?: "Something went wrong"
                )
            )
        }
    }

    override fun deleteCartItem(data: String): Flow<ApiResult<UpdateData>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val body = json.encodeToString(
                UpdateCartDataRequest.serializer(), UpdateCartDataRequest(data)
            )
            // Utils.isEnabled picks the API host or the web host, with the same path on both.
            val url =
                if (Utils.isEnabled(context)) Constants.androidApiUrl + "deletecartitem" else Constants.androidWebUrl + "deletecartitem"
            val respString = httpClient.request {
                url(url)
                method = HttpMethod.Post
                setBody(body)
            }.body<String>().trim()

            val respDecode = NativeUtils.getData(context, respString, 2)
            val response =
                json.decodeFromString<UpdateData>(respDecode)
            if (response.error == true) {
                emit(
                    ApiResult.Error(
                        response.msg!!
                    )
                )
            } else {
                emit(ApiResult.Success(response))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(
                ApiResult.Error(
                    e.message ?: "Something went wrong"
                )
            )
        }
    }

}
