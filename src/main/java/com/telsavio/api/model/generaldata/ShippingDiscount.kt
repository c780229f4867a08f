package com.telsavio.api.model.generaldata

import kotlinx.serialization.Serializable

/**
 * Names match JSON keys directly; missing range_amount and percent decode as zero, others as null.
 */
@Serializable
data class ShippingDiscount(
    var first_subtotal: String? = null,
    var remainig_amount: Float? = null,
    var discount_appeared: String? = null,
    var range_amount: Int? = 0,
    var percent: Float? = 0f,
    var discount_eligible: String? = null,
    var message: String? = null
)
