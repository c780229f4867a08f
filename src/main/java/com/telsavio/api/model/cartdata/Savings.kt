/*
 * Decodes a cart's shipping, warranty, cashback and total savings as nullable strings.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Amounts stay strings, so arithmetic needs parsing first, and missing keys leave null.
 */
@Serializable
data class Savings(
    @SerialName("saved_shipping") var saved_shipping : String?=null,
    @SerialName("saved_warranty") var saved_warranty : String?=null,
    @SerialName("eligible_cashback") var eligible_cashback : String?=null,
    @SerialName("total_savings") var total_savings : String?=null
)
