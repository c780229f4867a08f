/*
 * Serializable optional label, value and image strings, all defaulting to null.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class Value(
    var label: String? = null,
    var value: String? = null,
    var image: String? = null
)
