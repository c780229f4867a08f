/*
 * Decodes a guide entry into an optional title and url, skipping unknown JSON keys.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class ProductGuide(
    var title: String? = null,
    var url: String? = null
)
