/*
 * Decodes four optional price amounts from JSON; an absent key yields null, so each value needs a
 * null check before arithmetic.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Price(
    val final_price_usd: Double? = null,
    val shipping_in_product: Double? = null,
    val non_prime_difference: Double? = null,
    val final_price: Double? = null
)
