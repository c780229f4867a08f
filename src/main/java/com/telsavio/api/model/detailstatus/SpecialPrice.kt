/*
 * Carries a final price and its USD figure as nullable strings, read from snake_case JSON keys.
 */
package com.telsavio.api.model.detailstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SpecialPrice(
    @SerialName("final_price") var finalPrice: String? = null,
    @SerialName("final_price_usd") var finalPriceUsd: String? = null
)
