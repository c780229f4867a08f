/*
 * Serializable holder for a message and a codes string, both nullable.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class CartCouponData (
    var msg: String? = null,
    var codes: String? = null
)
