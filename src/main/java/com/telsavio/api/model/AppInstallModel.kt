/*
 * Four required strings, serialized by kotlinx under the snake_case property names; decoding fails
 * if any key is absent.
 */
package com.telsavio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AppInstallModel(
    val country_name: String,
    val token_id: String,
    val token_type: String,
    val unique_key: String
)
