/*
 * Serializable holder for two optional strings, a type and a text.
 */
package com.telsavio.api.model.category

import kotlinx.serialization.Serializable

/**
 * Null defaults make both fields optional when decoding.
 */
@Serializable
data class Badges(
    var type: String? = null,
    var text: String? = null,
)
