/*
 * Decodes a badge as a type string and a nullable Boolean read from the key text.
 */
package com.telsavio.api.model.otherrelated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Badges(
    @SerialName("type") var type: String? = null,
    @SerialName("text") var text: Boolean? = null
)
