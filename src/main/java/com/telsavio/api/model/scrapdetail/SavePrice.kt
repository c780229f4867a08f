/*
 * Carries a final price and its USD figure as strings, read from snake_case JSON keys; missing
 * keys leave null.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class SavePrice(
    @SerialName(value = "final_price")
    var finalPrice: String? = null,
    @SerialName(value = "final_price_usd")
    var finalPriceUsd: String? = null
)
