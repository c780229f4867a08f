/*
 * Serializable request body with one required string, data, that has no default.
 */
package com.telsavio.api.model.newlogin

import kotlinx.serialization.Serializable

@Serializable
data class SentOtpRequest(
    val `data`: String,
)
