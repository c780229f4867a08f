/*
 * Pairs an optional title and text decoded from JSON; unknown keys are ignored and absent fields
 * become null.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class ImportantInfo(
    val title: String? = null,
    val text: String? = null
)
