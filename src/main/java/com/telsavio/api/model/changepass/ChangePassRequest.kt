/*
 * Serializable request wrapping one required string, written under the JSON key data.
 */
package com.telsavio.api.model.changepass

import kotlinx.serialization.Serializable

@Serializable
data class ChangePassRequest(
    val data: String
)
