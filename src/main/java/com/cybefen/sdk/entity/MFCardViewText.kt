/*
 * Holds the four field captions of a card entry form, each with English default text and a
 * capitalized JSON key.
 */
package com.cybefen.sdk.entity

import com.google.gson.annotations.SerializedName

data class MFCardViewText(
    @SerializedName("HolderName")
    var holderName: String = "Card Holder Name",
    @SerializedName("CardNumber")
    var cardNumber: String = "Card Number",
    @SerializedName("ExpiryDate")
    var expiryDate: String = "Expiry Date",
    @SerializedName("SecurityCode")
    var securityCode: String = "Security Code",
)
