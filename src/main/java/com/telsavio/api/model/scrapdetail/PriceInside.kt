/*
 * Holds the final price and its USD form as strings.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Absent keys yield null; unknown keys are skipped.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class PriceInside(
    @SerialName("final_price")
    var finalPrice: String? = null,
    @SerialName("final_price_usd")
    var finalPriceUsd: String? = null,
)
