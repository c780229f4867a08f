/*
 * Serializable request body wrapping one required string under the key data.
 */
package com.telsavio.api.model.newlogin

import kotlinx.serialization.Serializable

@Serializable
data class LoginDataRequest(
    val data: String
)
