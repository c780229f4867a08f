/*
 * Holds wishlist and status strings; both default to null, so decoding tolerates absent keys.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class WishlistData (
    val wishlist: String? = null,
    val status: String? = null
)
