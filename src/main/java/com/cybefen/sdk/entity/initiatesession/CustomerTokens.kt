/*
 * Describes one saved customer card as Gson reads it: token, card number, brand and whether it
 * passed 3DS.
 */
package com.cybefen.sdk.entity.initiatesession

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CustomerTokens(
    @SerializedName("Token")
    var token: String,

    @SerializedName("CardNumber")
    var cardNumber: String,

    @SerializedName("CardBrand")
    var cardBrand: String,

    @SerializedName("Is3DSVerified")
    var is3DSVerified: Boolean
)
