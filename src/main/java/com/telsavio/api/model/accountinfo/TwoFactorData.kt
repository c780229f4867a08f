/*
 * Decodes four optional strings with kotlinx.serialization; resend_show and login_type map to
 * camelCase properties, and any missing key leaves its property null.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TwoFactorData(
    val enabled: String? = null,
    val message: String? = null,
    @SerialName("resend_show") val resendShow: String? = null,
    @SerialName("login_type") val loginType: String? = null
)
