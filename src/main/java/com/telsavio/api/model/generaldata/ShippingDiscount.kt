/*
 * Serializable shipping-discount data whose properties all have defaults, so JSON lacking any key
 * still decodes.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case properties use their own names as JSON keys, camelCase ones map through SerialName;
 * range_amount and percent default to zero, not null.
 */
@Serializable
data class ShippingDiscount(
    var first_subtotal: String? = null,
    var remainig_amount: Float? = null,
    var discount_appeared: String? = null,
    var range_amount: Int? = 0,
    var percent: Float? = 0f,
    var discount_eligible: String? = null,
    var message: String? = null,
    @SerialName("discount_text") var discountText: String? = null,
    @SerialName("discount_label") var discountLabel: String? = null,
    @SerialName("discount_code") var discountCode: String? = null,
    @SerialName("discount_amount") var discountAmount: Float? = null
)
