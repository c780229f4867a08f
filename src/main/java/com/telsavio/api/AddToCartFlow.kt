/*
 * Sends a cart item to the "addtocart" endpoint and reports progress as a flow of ApiResult
 * values: Loading first, then one Error or Success. The raw response body is trimmed, passed
 * through NativeUtils.getData with mode 2, and that output is decoded as AddToCartData.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartData
import com.telsavio.api.model.cartdata.AddToCartRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

fun addToCartFlow(
    data: String,
    impl:ApiServiceImpl
): Flow<ApiResult<AddToCartData>> = flow {
    emit(ApiResult.Loading())
    val outcome: ApiResult<AddToCartData> = try {

        // The base URL is androidApiUrl when Utils.isOutsideGcc is true for the context, otherwise
        // androidWebUrl.
        val url =  if (Utils.isOutsideGcc(impl.context))Constants.androidApiUrl + "addtocart" else Constants.androidWebUrl + "addtocart"
        val json = Json {
            prettyPrint = true
            isLenient = true
            // ignoreUnknownKeys lets responses with extra fields still decode into AddToCartData.
            ignoreUnknownKeys = true
        }

        val requestData = AddToCartRequest(data)

        var body = json.encodeToString(AddToCartRequest.serializer(), requestData)

        var resultObject: AddToCartData

        var result = impl.httpClient.post(url) {
            method = HttpMethod.Post
            setBody(body)
        }.body<String>()

        result =
            NativeUtils.getData(impl.context, result.trim(), 2)
        resultObject = json.decodeFromString<AddToCartData>(result)
        // Only an explicit error == true counts as failure; a null or false error yields Success.
        if(resultObject.error != null && resultObject.error == true ) {
            ApiResult.Error(resultObject.msg!!)
        }
        else {
            ApiResult.Success(resultObject)
        }


    } catch (e: Exception) {
        e.printStackTrace()
        ApiResult.Error(e.message ?: "Something went wrong")
    }
    emit(outcome)
}
