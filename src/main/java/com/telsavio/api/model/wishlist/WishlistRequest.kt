/*
 * Request body that serializes one string as its data field.
 */
package com.telsavio.api.model.wishlist

import kotlinx.serialization.Serializable

@Serializable
data class WishlistRequest(
    private val data :String,
)
