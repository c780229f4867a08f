/*
 * Decodes one variation group whose heading, en_heading and Options list are each null when
 * missing, with property names used as the JSON keys.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class ProductVariations(
    var heading: String? = null,
    var en_heading: String? = null,
    var options: List<Options>? = null
)
