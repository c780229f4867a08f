/*
 * Holds optional email and telephone OTP responses; a key missing from the JSON leaves it null.
 */
package com.telsavio.api.model.otp

import kotlinx.serialization.Serializable

@Serializable
data class VerificationData(
    val email: OtpResponseData? = null,
    val telephone: OtpResponseData? = null
)
