/*
 * Gson model for the session reply: the session id, the country code and the saved card tokens for
 * the customer.
 */
package com.cybefen.sdk.entity.initiatesession

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The empty-list default applies when Kotlin code builds this class.
 */
@Keep
internal data class MFInitiateSessionResponse(

    @SerializedName("SessionId")
    val sessionId: String,

    @SerializedName("CountryCode")
    val countryCode: String,

    @SerializedName("CustomerTokens")
    val customerTokens: ArrayList<CustomerTokens> = arrayListOf()
)
