/*
 * Wishlist response model whose fields are all nullable and default to null when a key is absent.
 */
package com.telsavio.api.model.wishlist

import com.telsavio.util.Deserializer.WishlistDataListSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped rather than failing decoding.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class WishlistMain(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    @Serializable(with = WishlistDataListSerializer::class)
    var data: ArrayList<Data>? = null
)
