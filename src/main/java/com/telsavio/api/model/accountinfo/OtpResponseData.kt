/*
 * Holds OTP flags and text decoded from JSON with kotlinx.serialization; since every property has
 * a default, a missing key decodes as false or null.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties are private, so other code cannot read them directly; only isRequired uses a
 * different JSON key, is_required.
 */
@Serializable
data class OtpResponseData(
    private val resend: Boolean = false,
    private val call: Boolean = false,
    private val isVerified: Boolean = false,
    private val send: Boolean = false,
    private val message: String? = null,
    private val verify: String? = null,
    private val value: String? = null,
    @SerialName("is_required")
    private val isRequired: Boolean = false,
    private val isValid: Boolean = false
)
