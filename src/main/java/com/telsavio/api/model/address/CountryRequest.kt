/*
 * Serializable request body with one required string field, data, which has no default value.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.Serializable

@Serializable
data class CountryRequest(
    val data: String
)
