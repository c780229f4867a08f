/*
 * Holds a combination's SKU and availability flag; unknown JSON keys are skipped, and missing
 * fields stay null.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class CombinationItem(
    val sku: String? = null,
    val availabilityStatus: Boolean? = null
)
