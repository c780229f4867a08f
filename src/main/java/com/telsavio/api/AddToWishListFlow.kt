/*
 * Posts a wishlist item to "customer/addtowishlist" and reports progress as a flow of ApiResult
 * values: Loading first, then one Error or Success. The trimmed response body is passed through
 * NativeUtils.getData with mode 2, and that output is decoded as AddToCartWishlist.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartWishlist
import com.telsavio.api.model.cartdata.WishlishDataRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

fun addToWishListFlow(
    data: String,
    impl:ApiServiceImpl
): Flow<ApiResult<AddToCartWishlist>> = flow {
    emit(ApiResult.Loading())
    try {

        // Chooses androidApiUrl when Utils.isOutsideGcc is true for the context, otherwise
        // androidWebUrl, with the same path suffix either way.
        val url =  if (Utils.isOutsideGcc(impl.context))Constants.androidApiUrl + "customer/addtowishlist" else Constants.androidWebUrl + "customer/addtowishlist"
        val json = Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }


        // The caller's data string is wrapped in WishlishDataRequest and serialized to JSON as the
        // request body.
        val requestData = WishlishDataRequest(data)

        var body = json.encodeToString(WishlishDataRequest.serializer(), requestData)

        var result = impl.httpClient.post(url) {
            method = HttpMethod.Post
            setBody(body)
        }.body<String>()

        result =
            NativeUtils.getData(impl.context, result.trim(), 2)
        val resultObject = json.decodeFromString<AddToCartWishlist>(result)
        // A null or false error flag is treated as success.
        if(resultObject.error != null && resultObject.error == true ) {
            emit(ApiResult.Error(resultObject.msg!!))
        }
        else {
            emit(ApiResult.Success(resultObject))
        }


    } catch (e: Exception) {
        // Failures anywhere in the request or parsing end the flow with an Error carrying the
        // exception message or fallback text.
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
