/*
 * Holds the placeholder strings for the holder name, card number, expiry date and security code
 * fields, each mapped by Gson to a PascalCase JSON key.
 */
package com.cybefen.sdk.entity

import com.google.gson.annotations.SerializedName

data class MFCardViewPlaceHolder(
    @SerializedName("HolderName")
    var holderName: String = "Name On Card",

    @SerializedName("CardNumber")
    var cardNumber: String = "Number",

    @SerializedName("ExpiryDate")
    var expiryDate: String = "MM / YY",

    @SerializedName("SecurityCode")
    var securityCode: String = "CVV"
)
