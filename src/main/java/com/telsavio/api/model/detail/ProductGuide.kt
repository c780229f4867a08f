/*
 * Holds a title and url decoded from JSON.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown keys are skipped, and absent ones leave null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ProductGuide(
    var title: String? = null, var url: String? = null,
)
