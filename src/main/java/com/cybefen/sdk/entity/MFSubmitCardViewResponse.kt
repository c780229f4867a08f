/*
 * Gson fills this from a submitted card view's JSON; CardIdentifier and CardToken may be absent,
 * giving null.
 */
package com.cybefen.sdk.entity

import com.google.gson.annotations.SerializedName

data class MFSubmitCardViewResponse(
    @SerializedName("CardBrand") val cardBrand: String,
    @SerializedName("SessionId") val sessionId: String,
    @SerializedName("CardIdentifier") val cardIdentifier: String?,
    @SerializedName("CardToken") val cardToken: String?
)
