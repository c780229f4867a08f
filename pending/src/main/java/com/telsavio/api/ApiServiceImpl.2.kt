package com.telsavio.api

import android.content.Context
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.createticket.CreateTicketRequest
import com.telsavio.api.model.forgotpass.ForgotPassData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

class ApiServiceImpl (
     private val context: Context,
     private val httpClient: HttpClient
){

     fun resetPass(data: String,
              restToken: Boolean): Flow<ApiResult<ForgotPassData>> = flow {
          // Loading always comes first, before any request is sent.
          emit(ApiResult.Loading())
          try {
               val json = Json {
                    prettyPrint = true
                    isLenient = true
                    // Extra fields in the response are skipped instead of failing the decode.
                    ignoreUnknownKeys = true
               }
               val request = CreateTicketRequest(data)
               val jsonString = json.encodeToString(CreateTicketRequest.serializer(), request)

               // Both endpoints get the same body, and both replies are trimmed before decoding.
               val jsonResponse = if (restToken) {
                    val result = httpClient.post(Constants.BASE_URL + "resetpassword_token") {
                         method = HttpMethod.Post
                         setBody(jsonString)
                    }
                    result.body<String>().trim()
               } else {
                    val result = httpClient.post(Constants.BASE_URL + "resetpassword") {
                         method = HttpMethod.Post
                         setBody(jsonString)
                    }
                    result.body<String>().trim()
               }

               // Decode the encrypted server response
               val dataBody = NativeUtils.getData(context, jsonResponse, 2)
               val signInResponse = json.decodeFromString<ForgotPassData>(dataBody)

               if (signInResponse.error == true) {
                    // Returning here keeps Success from also being emitted. A null msg throws
                    // inside the try, so the catch below turns it into an Error.
                    return@flow emit(ApiResult.Error(signInResponse.msg!!))
               }
               emit(ApiResult.Success(signInResponse))
          } catch (e: Exception) {
               e.printStackTrace()

               emit(ApiResult.Error(e.message ?: "Something went wrong"))
          }
     }

}
