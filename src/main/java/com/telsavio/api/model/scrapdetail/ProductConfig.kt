/*
 * Decodes a JSON config with two snake_case string fields mapped to camelCase properties; each is
 * null when absent, and unknown keys are skipped.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class ProductConfig(
    @SerialName("show_dangerous_note")
    var showDangerousNote: String? = null,
    @SerialName("show_dangerous_note_message")
    var showDangerousNoteMessage: String? = null
)
