/*
 * Serializable envelope of an error flag, code, message and nested OtpData, each defaulting to
 * null.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.Serializable

@Serializable
data class EmailOtpData(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: OtpData? = null,
)
