/*
 * Holds a decoded add-to-cart result, mapping the JSON's snake_case keys onto camelCase
 * properties.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null, except shippingDiscount, which defaults to a new
 * ShippingDiscount().
 */
@Serializable
data class AddToCart(
    @SerialName("cart_count") var cartCount: Int? = null,
    @SerialName("quote_id") var quoteId: String? = null,
    @SerialName("amazon_store") var amazonStore: String? = null,
    @SerialName("shipping_discount") var shippingDiscount: ShippingDiscount? = ShippingDiscount()
)
