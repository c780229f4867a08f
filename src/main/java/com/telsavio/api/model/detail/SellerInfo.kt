/*
 * Decodes a seller's name and rating strings from JSON, each null when absent.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class SellerInfo(
    val seller: String? = null,
    val rating: String? = null,
    val rating_class: String? = null
)
