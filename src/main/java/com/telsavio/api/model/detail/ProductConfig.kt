/*
 * Holds an optional boolean and message string, decoded from JSON.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Keys not declared here are skipped on decoding, and absent keys leave their field null.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ProductConfig(
    val show_dangerous_note: Boolean? = null,
    val show_dangerous_note_message: String? = null
)
