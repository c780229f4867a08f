package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * A variation group heading with its options.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class VariationDaum(
    val heading: String? = null,
    val en_heading: String? = null,
    val options: List<Option>? = null
)
