/*
 * Holds an optional amount, message and currency as text, each null when absent.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.Serializable

@Serializable
class FastShippingDiscount (
    var amount: String? = null,
    var message: String? = null,
    var currency: String? = null
)
