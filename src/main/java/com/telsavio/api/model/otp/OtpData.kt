/*
 * Holds a decoded envelope with an Int code; every field defaults to null, so absent JSON keys
 * still decode.
 */
package com.telsavio.api.model.otp

import kotlinx.serialization.Serializable

@Serializable
data class OtpData(
    val error: Boolean? = null,
    val response: String? = null,
    val code: Int? = null,
    val msg: String? = null,
    val data: VerificationData? = null
)
