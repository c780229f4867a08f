/*
 * Holds a special price as two optional strings, read from and written to snake_case JSON keys.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so JSON missing either key still decodes.
 */
@Serializable
data class SpecialPrice(
    @SerialName("final_price")
    var finalPrice: String? = null,
    @SerialName("final_price_usd")
    var finalPriceUsd: String? = null
)
