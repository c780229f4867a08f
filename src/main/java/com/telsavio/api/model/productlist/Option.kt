/*
 * Serializable holder of four optional integers, each null when absent from decoded input.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

@Serializable
data class Option(
    val min_price_range: Int? = null,
    val max_price_range: Int? = null,
    val price_slider_from: Int? = null,
    val price_slider_to: Int? = null
)
