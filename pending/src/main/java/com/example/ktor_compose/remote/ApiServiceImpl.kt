/*
 * Wraps three POST endpoints as cold flows: each emits a Loading result, then one Success or one
 * Error, and no request is sent until the flow is collected. Each method puts the caller's string
 * into a request model as translateKey, serializes it to JSON and posts it. It then reads the
 * reply as text, trims it, runs it through NativeUtils.getData and decodes the output into the
 * typed model. The address and cart calls choose their base URL from the stored country code.
 * getCart also records the last request in MainActivity when logging is enabled.
 */
package com.example.ktor_compose.remote

import android.content.Context
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressDynamicData
import com.telsavio.api.model.address.AddressFieldRequest
import com.telsavio.api.model.cartdata.CartData
import com.telsavio.api.model.cartdata.GetCartRequest
import com.telsavio.api.model.createticket.CreateTicketRequest
import com.telsavio.api.model.forgotpass.ForgotPassData
import com.telsavio.util.Utils

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

/**
 * The context is used for the country-code lookup, the native decoding step and the logging check.
 */
class ApiServiceImpl(
    internal val httpClient: HttpClient,
    internal val context: Context
) {

    /**
     * Always posts to BASE_URL, whatever the country code, and wraps the input in a
     * CreateTicketRequest.
     */
    fun forgotPass(
        data: String
    ): Flow<ApiResult<ForgotPassData?>> = flow {
        emit(ApiResult.Loading())
        // The try is an expression, so the single emit after it covers both the success and the
        // failure paths.
        val result: ApiResult<ForgotPassData?> = try {


            // The same instance encodes the request and decodes the reply, so prettyPrint also
            // makes the request body multi-line. ignoreUnknownKeys lets the reply carry fields the
            // model lacks.
            val json =Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }

            val requestbody = json.encodeToString(
                CreateTicketRequest(
                    translateKey = data
                )
            )
            val response = httpClient.prepareRequest {
                url(Constants.BASE_URL + "customer/forgotpassword")
                method = HttpMethod.Post
                setBody(requestbody)
            }.execute()

            // The body is read as a String so it can be trimmed and decoded before JSON parsing;
            // malformed output makes decodeFromString throw, which ends in Error.
            val rawBody: String = response.call.body()
            val cleanedBody = rawBody.trim()
            // The response body is decoded by the native helper before parsing
            val decodedString = NativeUtils.getData(context, cleanedBody, 2)
            val returnData = json.decodeFromString<ForgotPassData>(decodedString)

            ApiResult.Success(returnData)
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception with a null message falls back to the generic text.
            ApiResult.Error(e.message ?: "Something went wrong")
        }
        emit(result)
    }

    fun getAddressFields(
        data: String
    ): Flow<ApiResult<AddressDynamicData?>> = flow {
        // Here Success and Error are emitted inside their own branches rather than through a
        // single result value.
        emit(ApiResult.Loading())
        try {
            val json =Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val requestbody = json.encodeToString(
                AddressFieldRequest(
                    translateKey = data
                )
            )

            // The comparison ignores case, so "kw", "Kw" or "gcc" selects GCC_BASE_URL, and any
            // other code, such as "SA", selects BASE_URL.
            val url = if (PreferenceConnector.getCountryCode(context).equals("KW", true) ||
                PreferenceConnector.getCountryCode(context).equals("GCC", true)
            ) Constants.GCC_BASE_URL + "addressfields" else Constants.BASE_URL + "addressfields"


            val response = httpClient.prepareRequest {
                url(url)
                method = HttpMethod.Post
                setBody(requestbody)
            }.execute()

            val rawBody: String = response.call.body()
            val cleanedBody = rawBody.trim()
            val decodedString = NativeUtils.getData(context, cleanedBody, 2)
            val returnData = json.decodeFromString<AddressDynamicData>(decodedString)
            emit(ApiResult.Success(returnData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    fun getCart(
        data: String
    ): Flow<ApiResult<CartData?>> = flow {
        emit(ApiResult.Loading())
        try {


            val json =Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }

            val requestbody = json.encodeToString(
                GetCartRequest(
                    translateKey = data
                )
            )
            // This is the same rule as in getAddressFields, written as a negation: only a code
            // that is neither KW nor GCC uses BASE_URL.
            val url = if (!PreferenceConnector.getCountryCode(context).equals("KW", true)
                && !PreferenceConnector.getCountryCode(context).equals("GCC", true) ) Constants.BASE_URL + "getcart" else Constants.GCC_BASE_URL + "getcart"
            val response = httpClient.prepareRequest {

                url(url)
                method = HttpMethod.Post
                setBody(requestbody)
            }.execute()


            val rawBody: String = response.call.body()
            val cleanedBody = rawBody.trim()
            val decodedString = NativeUtils.getData(context, cleanedBody, 2)
            val returnData = json.decodeFromString<CartData>(decodedString)

            // This runs only after decoding succeeds, so a failed call leaves lastApiRequest
            // holding the previous value. It stores the chosen URL followed by the serialized
            // request body.
            if(Utils.isLoggingEnabled(context)){
                MainActivity.lastApiRequest = "$url $requestbody"
                LOG.debug("API_REQUEST", "URL: ${MainActivity.lastApiRequest}")
            }

            emit(ApiResult.Success(returnData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
}
