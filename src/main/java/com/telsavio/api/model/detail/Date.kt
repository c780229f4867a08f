/*
 * Wraps one optional string value, and skips unknown JSON keys when decoding.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class Date(
    val numberLong: String? = null
)
