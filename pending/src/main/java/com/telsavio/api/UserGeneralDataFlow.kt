package com.telsavio.api

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.generaldata.GeneralData
import com.telsavio.api.model.generaldata.GeneralDataRequest
import com.telsavio.util.Utils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

fun ApiServiceImpl.userGeneralDataFlow(
    data: String
) = flow<ApiResult<GeneralData>> {
    emit(ApiResult.Loading())
    try{
        // ignoreUnknownKeys keeps extra response fields from failing decoding; prettyPrint only
        // affects request whitespace.
        val json = Json{
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
        }
        val postData = json.encodeToString(GeneralDataRequest.serializer(), GeneralDataRequest(
            data = data
        ))
        val url = if (Utils.useAlternateBaseUrl(context)) Constants.androidApiUrl+"customer/generaldata"
        else Constants.androidApiUrl+"customer/generaldata"

        var jsonstr = getHttpClient().post {
            url(url)
            setBody(postData)
        }.body<String>().trim()
        // The response is trimmed before getData, and only getData's result is decoded.
        jsonstr = NativeUtils.getData(context,jsonstr,2)
        val generalData  = json.decodeFromString<GeneralData>(jsonstr)
        // Only b() returning true routes to Error with c(); false or null gives Success.
        generalData.takeIf { it.b() ?: false }?.let {

            emit(ApiResult.Error(it.c()!!))
        } ?: kotlin.run {

            emit(ApiResult.Success(generalData))
        }
    }catch (e: Exception){
        e.printStackTrace()
        emit(ApiResult.Error(e.message ?:"Something went wrong"))
    }
}
