/*
 * Fetches the warranty configuration by posting the given string, wrapped in a
 * WarrantyConfigRequest, to the warrantyconfig endpoint, and exposes it as a cold flow that emits
 * Loading and then one result. The reply is read as text, passed through NativeUtils.getData and
 * decoded into WarrantyConfig. Unlike the forgot-password flow, the try block yields a value and
 * the single emit happens after it, outside the catch.
 */
package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.warranty.WarrantyConfig
import com.telsavio.api.model.warranty.WarrantyConfigRequest
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal fun ApiServiceImpl.warrantyDataFlow(data: String): Flow<ApiResult<WarrantyConfig>> =
    flow {
        emit(ApiResult.Loading())
        // Because try is an expression here, the Success branch, the Error branch and the catch
        // each produce an ApiResult that is emitted once below.
        val result: ApiResult<WarrantyConfig> = try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val warrantyDataRequest = WarrantyConfigRequest(data)
            val jsonPayload = json.encodeToString(WarrantyConfigRequest.serializer(), warrantyDataRequest)
            val client = httpClient // Get the configured client
            val response: HttpResponse = client.post(Constants.androidApiUrl + "warrantyconfig") {
                setBody(jsonPayload)
            }
            val encryptedData: String = response.body()
            // The response body is encrypted; decrypt it natively before parsing
            val decryptedData = NativeUtils.getData(context, encryptedData.trim(), 2)
            val warrantyConfig = json.decodeFromString<WarrantyConfig>(decryptedData)
            
            // The server's error flag decides between Error and Success. If msg is null while
            // error is true, the !! throws, and the catch turns that into an Error instead.
            if (warrantyConfig.error == true) {
                ApiResult.Error(warrantyConfig.msg!!)
            } else {
                ApiResult.Success(warrantyConfig)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult.Error(e.message ?: "Something went wrong")
        }
        // Because this emit is outside the try, an exception the collector throws while handling
        // this value is not caught here.
        emit(result)
    }
