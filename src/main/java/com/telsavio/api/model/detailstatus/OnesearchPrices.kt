/*
 * Serializable holder of three optional price strings; original_price and usd_price map to
 * camelCase properties.
 */
package com.telsavio.api.model.detailstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OnesearchPrices(
    var price: String? = null,
    @SerialName("original_price")
    var originalPrice: String? = null,
    @SerialName("usd_price")
    var usdPrice: String? = null,
)
