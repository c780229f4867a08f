/*
 * Carries a session ID, token and token type under the JSON names shown; the security code is
 * optional and defaults to null.
 */
package com.cybefen.sdk.entity.updatesession

import com.google.gson.annotations.SerializedName

internal data class MFUpdateSessionRequest(

    @field:SerializedName("SessionId")
    var sessionId: String,

    @field:SerializedName("Token")
    var token: String,

    @field:SerializedName("TokenType")
    val tokenType: String,

    @field:SerializedName("SecurityCode")
    val securityCode: String? = null
)
