/*
 * Holds an optional oid; unknown JSON keys are ignored, and a missing oid decodes as null.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Id2(
    val oid: String? = null
)
