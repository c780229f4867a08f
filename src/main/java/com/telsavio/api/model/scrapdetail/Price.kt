/*
 * Models a scraped product's price block, mapping snake_case JSON keys onto mutable properties.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown keys are skipped; absent nested objects become empty instances, and absent string fields
 * become null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Price(
    @SerialName("special_price")
    var specialPrice: SpecialPrice? = SpecialPrice(),
    var price: PriceInside? = PriceInside(),
    @SerialName("save_price")
    var savePrice: SavePrice? = SavePrice(),
    @SerialName("amazon_price")
    var amazonPrice: String? = null,
    @SerialName("amazon_shipping_price")
    var amazonShippingPrice: String? = null,
)
