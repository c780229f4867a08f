/*
 * Cart shipping-discount data decoded by kotlinx.serialization; the property names are used
 * unchanged as JSON keys.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

/**
 * Missing keys fall back to defaults: null for every field except percent, which becomes 0f.
 */
@Serializable
data class ShippingDiscount(
    var first_subtotal: String? = null,
    var remainig_amount: Float? = null,
    var discount_appeared: String? = null,
    var range_amount: Int? = null,
    var percent: Float? = 0f,
    var discount_eligible: String? = null,
    var message: String? = null
)
