package com.telsavio.api.model.detailstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Same keys as PriceInner, and strings as there, so fractional prices decode.
 */
@Serializable
data class SavePrice(
    @SerialName("final_price_usd") var finalPriceUsd: String? = null,
    @SerialName("final_price") var finalPrice: String? = null
)
