package com.telsavio.api.model.changepass

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first five fields are required with no default, so decoding fails if any is missing; the
 * tokens may be absent.
 */
@Serializable
data class ResponseData(
    val cid: String,
    val email: String,
    val name: String,
    val login_token: String,
    val customer_image: String,
    @SerialName("access_token") val accessToken: String? = null,
    @SerialName("refresh_token") val refreshToken: String? = null,
    @SerialName("session_token") val sessionToken: String? = null,
)
