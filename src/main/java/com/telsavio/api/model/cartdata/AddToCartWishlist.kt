/*
 * Serializable response with an error flag, code, message and a WishlistData payload; every field
 * defaults to null.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class AddToCartWishlist (
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: WishlistData? = null
)
