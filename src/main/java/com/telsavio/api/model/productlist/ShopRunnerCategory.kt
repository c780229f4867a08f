/*
 * Decodes a label and name pair from JSON, skipping unknown keys; absent fields stay null.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class ShopRunnerCategory(
    var label: String? = null,
    var name: String? = null,
)
