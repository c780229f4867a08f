/*
 * Decodes one review media entry; both url and type are required keys.
 */
package com.telsavio.api.model.reviewdata

import kotlinx.serialization.Serializable

@Serializable
data class ReviewMedia(
    val url: String,
    val type: String
)
