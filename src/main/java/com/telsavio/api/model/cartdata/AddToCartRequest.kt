/*
 * Request body with one required string, data; decoding fails if that key is missing.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class AddToCartRequest(
    val data: String
)
