/*
 * Carries one string under the key data, which has no default, so decoding fails without it.
 */
package com.telsavio.api.model.language

import kotlinx.serialization.Serializable

@Serializable
data class languageRequest(
    val data: String
)
