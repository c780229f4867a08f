/*
 * Decodes a nullable title and description from JSON, skipping unknown keys; neither property can
 * be read from outside the class.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Label(
    private var title: String? = null,
    private var description: String? = null
)
