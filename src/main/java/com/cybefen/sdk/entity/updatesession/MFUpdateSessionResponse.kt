/*
 * Holds a session ID and a country code mapped from the JSON fields named shown.
 */
package com.cybefen.sdk.entity.updatesession

import com.google.gson.annotations.SerializedName

data class MFUpdateSessionResponse(

    @field:SerializedName("SessionId")
    var sessionId: String,

    @field:SerializedName("CountryCode")
    var countryCode: String
)
