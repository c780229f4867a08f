/*
 * Fetches membership history for the data string given at construction, emitting Loading, then
 * Success with the parsed MembershipHistory or Error if any step throws. Unlike the invoice and
 * credit requests, the URL is always Constants.apiUrl with no country check, and the trimmed reply
 * goes through EncrypDecrypt.decrypt with false and the context before decoding.
 */
package com.example.ktor_compose.remote

import com.app.mazade.ubuy.utils.Constants
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.membership.MembershipHistory
import com.telsavio.api.model.membership.MembershipRequest
import com.telsavio.util.EncrypDecrypt

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class GetMembershipHistoryFlow(private val data: String, private val apiServiceImpl: ApiServiceImpl) {
    
    private fun JsonBuilder.configureJson() {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }
    suspend fun collect(collector: FlowCollector<ApiResult<MembershipHistory>>) {
        collector.emit(ApiResult.Loading())
        
        try {
            val json = Json { this.configureJson() }
            val request = MembershipRequest(data)

            val membershipRequestString: String = json.encodeToString(MembershipRequest.serializer(), request)
            
            val response = apiServiceImpl.httpClient.get(
                urlString = Constants.apiUrl + "customer/membershipdetail"
            ) {
                method = HttpMethod.Get
                setBody(membershipRequestString)
            }.body<String>().trim()

            // Decryption runs before JSON parsing, so a failed decrypt and a decrypted text that
            // is not valid MembershipHistory JSON both end in the catch block as a single Error.
            val responseString = EncrypDecrypt.decrypt(
                response,
                false,
                apiServiceImpl.context
            )

            // The reified decodeFromString picks the serializer from the type argument, matching
            // what an explicit MembershipHistory.serializer() would give.
            val membershipDetailResponse: MembershipHistory = json.decodeFromString<MembershipHistory>(responseString)
            collector.emit(ApiResult.Success(membershipDetailResponse))
            
        } catch (e: Exception) {
            e.printStackTrace()
            collector.emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
}
