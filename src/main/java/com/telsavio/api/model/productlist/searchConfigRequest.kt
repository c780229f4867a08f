/*
 * Serializable request body wrapping one required string, so decoding fails without data.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

@Serializable
data class searchConfigRequest(
    val data: String,
)
