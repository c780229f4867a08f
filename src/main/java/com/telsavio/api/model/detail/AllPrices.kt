/*
 * Serializable price bundle of three Price values and two Doubles, each nullable, private and null
 * by default; unknown JSON keys are skipped on decode rather than failing.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class AllPrices(
    private var price: Price? = null,
    private var list_price: Price? = null,
    private val save_price: Price? = null,
    private val amazon_price: Double? = null,
    private val amazon_shipping_price: Double? = null
)
