/*
 * Models the kinds of product-list filter option as one sealed, serializable hierarchy, so
 * kotlinx.serialization can pick the subclass from a class discriminator when decoding.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class FilterOption {
    @Serializable
    data class BooleanOption(val enabled: Boolean) : FilterOption()

    @Serializable
    data class ListOption(val options: List<OptionItem>) : FilterOption()

    /**
     * Every price field is an optional string, and a key missing from the input decodes to null.
     */
    @Serializable
    data class PriceOption(
        @SerialName("min_price_range")
        val minPriceRange: String? = null,
        @SerialName("max_price_range")
        val maxPriceRange: String? = null,
        @SerialName("price_slider_from")
        val priceSliderFrom: String? = null,
        @SerialName("price_slider_to")
        val priceSliderTo: String? = null
    ) : FilterOption()
}
