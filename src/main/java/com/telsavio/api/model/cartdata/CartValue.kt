/*
 * Pairs a label with a value, both nullable strings serialized by kotlinx.serialization.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class CartValue(
    var label:String? = null,
    var value: String? = null
)
