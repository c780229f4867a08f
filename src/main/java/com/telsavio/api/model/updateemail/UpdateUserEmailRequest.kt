/*
 * Serializable body with one required data string that has no default.
 */
package com.telsavio.api.model.updateemail

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserEmailRequest(
    val data : String
)
