/*
 * Holds a nullable title and text; JSON decoding skips unknown keys, and absent fields stay null.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class ImportantInfo(
    val title: String? = null,
    val text: String? = null
)
