package com.telsavio.api.model.detailstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Same keys as PriceInner but typed Int, so fractional prices fail to decode.
 */
@Serializable
data class SavePrice(
    @SerialName("final_price_usd") var finalPriceUsd: Int? = null,
    @SerialName("final_price") var finalPrice: Int? = null
)
