/*
 * Holds product identifiers and a URL decoded from JSON. Every field defaults to null, so absent
 * keys decode as null, and unknown keys are skipped.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class UbuyEntity(
    val ubuy_sku: String? = null,
    val ubuy_store: String? = null,
    val product_id: Int? = null,
    val ubuy_substore: String? = null,
    val slug: String? = null,
    val entity_id: Long? = null,
    val product_url: String? = null
)
