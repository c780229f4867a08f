/*
 * Models a final price and its USD form, both optional strings decoded from snake_case JSON keys.
 */
package com.telsavio.api.model.detailstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PriceInner(
    @SerialName("final_price")
    var finalPrice: String? = null,
    @SerialName("final_price_usd")
    var finalPriceUsd: String? = null
)
