/*
 * Serializable label/value pair of nullable strings, both defaulting to null when absent.
 */
package com.telsavio.api.model.applycoupon

import kotlinx.serialization.Serializable

@Serializable
data class ShippinAndTaxesAndDiscount(
    var label: String? = null,
    var value: String? = null
)
