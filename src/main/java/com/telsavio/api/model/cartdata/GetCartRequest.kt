/*
 * Serializes one required string under the JSON key data.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class GetCartRequest(
    private val data: String
)
