/*
 * Gson maps these capitalized JSON keys onto the settings for a payment card view, and every
 * property stays mutable after construction.
 */
package com.cybefen.sdk.entity

import com.google.gson.annotations.SerializedName

data class PaymentCardViewConfig(

    @SerializedName("SessionId")
    var sessionId: String,

    @SerializedName("CountryCode")
    var countryCode: String,

    @SerializedName("CardViewStyle")
    var cardViewStyle: MFCardViewStyle = MFCardViewStyle(),

    @SerializedName("ShowNFCReadCardIcon")
    var showNFCReadCardIcon: Boolean = false
)
