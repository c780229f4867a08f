/*
 * Groups prime and non-prime shipping days and messages from JSON; prime days decode as an Int,
 * non-prime days as a String, all null when absent.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Setting(
    val prime_shipping_days: Int? = null,
    val prime_shipping_message: PrimeShippingMessage? = null,
    val nonprime_shipping_days: String? = null,
    val nonprime_shipping_message: NonPrimeShippingMessage? = null
)
