/*
 * Decodes a nullable title and value from JSON, skipping unknown keys; both properties are
 * private, so callers outside cannot read them.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class LocalAdditionalinformation(
    private var title: String? = null,
    private var value: String? = null
)
