package com.telsavio.api.model.changepass

import kotlinx.serialization.Serializable

/**
 * Every field is required with no default, so decoding fails if any key is missing.
 */
@Serializable
data class ResponseData(
    val cid: String,
    val email: String,
    val name: String,
    val login_token: String,
    val customer_image: String,
)
