/*
 * Holds a mutable subheading and description, either of which decodes to null when absent.
 */
package com.telsavio.api.model.detail

import kotlinx.serialization.Serializable

@Serializable
data class RecommendedFor(
    var subheading: String? = null,
    var description: String? = null
)
