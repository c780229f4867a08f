/*
 * Serializable OTP send request carrying one required, non-null string in data.
 */
package com.telsavio.api.model.otp

import kotlinx.serialization.Serializable

@Serializable
data class SendOtpRequest(
    val data: String
)
