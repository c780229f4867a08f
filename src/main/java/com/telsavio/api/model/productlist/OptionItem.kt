package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ----------------------------
// Option Item
// ----------------------------

@Serializable
data class OptionItem(
    val name: String? = null,

    @SerialName("filter_name")
    val filterName: String? = null,

    val value: String? = null,

    @SerialName("node_id")
    val nodeId: String? = null,

    @SerialName("filter_key")
    val filterKey: String? = null,

    @SerialName("filter_id")
    val filterId: String? = null,

    val level: Int? = null,

    @SerialName("limit_range")
    val limitRange: LimitRange? = null,

    @SerialName("min_price_range")
    val minPriceRange: String? = null,

    @SerialName("max_price_range")
    val maxPriceRange: String? = null,

    @SerialName("price_slider_from")
    val priceSliderFrom: String? = null,

    @SerialName("price_slider_to")
    val priceSliderTo: String? = null,

    val options: List<OptionItem>? = null
)
