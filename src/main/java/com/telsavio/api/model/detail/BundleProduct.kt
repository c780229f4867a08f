/*
 * Holds one bundled product decoded from JSON, with all fields nullable so partial payloads still
 * decode.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown keys are skipped; only original_price lacks a default, so under default settings its key
 * must appear, though its value may be null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class BundleProduct(
    val features: List<String>? = null,
    val is_prime: Int? = null,
    val name: String? = null,
    val image: String? = null,
    val price: Double? = null,
    val original_price: Double?,
    val entity_id: Long? = null,
    val delivery_days: Int? = null,
    val delivery_text: String? = null,
    val delivery_text_msg: String? = null,
    @Serializable(with = ProductBundleOrArraySerializer::class)
    val ubuy_entity: UbuyEntity? = null
)
