/*
 * Request body carrying a single required string under the key data.
 */
package com.telsavio.api.model.quote

import kotlinx.serialization.Serializable

@Serializable
data class QuoteIdRequest(
    val data: String
)
