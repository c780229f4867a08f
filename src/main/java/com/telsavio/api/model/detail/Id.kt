/*
 * Holds the oid string of a JSON id object, ignoring any other keys.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Id (
    private val oid: String? = null
)
