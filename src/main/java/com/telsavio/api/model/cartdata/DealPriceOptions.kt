/*
 * Carries deal pricing decoded from snake_case JSON keys, with both prices kept as strings.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both prices are private, so only dealPriceTime can be read from outside.
 */
@Serializable
data class DealPriceOptions(
    @SerialName("list_price") private var listPrice: String? = null,
    @SerialName("amazon_price") private var amazonPrice: String? = null,
    @SerialName("deal_price_time") var dealPriceTime: Long? = null
)
