/*
 * Describes one filter group decoded from JSON, pairing an attribute code and name with its list
 * of options.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped, and missing keys take defaults: 2 for both selection fields,
 * false for isRangBar and an empty options list.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class FilleterBaseData(
    val attribute_code: String? = null,
    val name: String? = null,
    val isRangBar: Boolean = false,
    val typeSelection: Int = 2,
    val selection_type: Int = 2,
    val options: List<FilleterData> = emptyList(),
)
