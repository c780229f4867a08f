/*
 * Serializable price detail whose snake_case JSON keys map to camelCase properties.
 */
package com.telsavio.api.model.detailstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only price defaults to PriceInner() instead of null; every other field defaults to null.
 */
@Serializable
data class Price(
    @SerialName("special_price")
    var specialPrice: SpecialPrice? = null,
    var price: PriceInner? = PriceInner(),
    @SerialName("save_price")
    var savePrice: SavePrice? = null,
    @SerialName("amazon_price")
    var amazonPrice: String? = null,
    @SerialName("amazon_shipping_price")
    var amazonShippingPrice: String? = null,
)
