/*
 * Serializable label–value pair; both fields default to null when absent from input.
 */
package com.telsavio.api.model.wishlist

import kotlinx.serialization.Serializable

@Serializable
data class Options(
    var label: String? = null,
    var value: String? = null
)
