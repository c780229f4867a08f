/*
 * Holds an optional oid; unlike Id2, unknown JSON keys fail decoding unless the Json instance
 * ignores them.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable

@Serializable
data class Id3(
    val oid: String? = null
)
