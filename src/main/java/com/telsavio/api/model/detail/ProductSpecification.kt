/*
 * Holds one title and value pair of a product specification decoded from JSON.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class ProductSpecification(
    var title: String? = null,
    var value: String? = null,
)
