/*
 * Groups the email and telephone OtpResponseData; either defaults to null.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.Serializable

@Serializable
data class OtpData(
    val email: OtpResponseData? =null,
    val telephone: OtpResponseData? = null
)
