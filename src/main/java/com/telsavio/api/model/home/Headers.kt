/*
 * Serializable holder whose single private field maps to the key "User-Agent".
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Headers(
    @SerialName("User-Agent")
    private var UserAgent: String? = null
)
