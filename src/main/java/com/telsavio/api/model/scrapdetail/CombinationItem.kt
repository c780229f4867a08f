/*
 * Pairs a SKU with its availability status, decoded from JSON.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Extra keys are ignored, and missing ones stay null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class CombinationItem (
    val sku : String? = null,
    val availabilityStatus: String? = null
)
