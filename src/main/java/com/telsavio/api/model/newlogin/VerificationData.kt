/*
 * Holds optional OtpResponseData for email and telephone, each null when absent.
 */
package com.telsavio.api.model.newlogin

import kotlinx.serialization.Serializable

@Serializable
data class VerificationData(
    val email: OtpResponseData? = null,
    val telephone: OtpResponseData? = null,
)
