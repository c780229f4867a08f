/*
 * Serializable request body carrying one required string property, data, with no default value.
 */
package com.telsavio.api.model.relatedproduct

import kotlinx.serialization.Serializable

@Serializable
data class RelatedProductLocalRequest(
    val data : String
)
