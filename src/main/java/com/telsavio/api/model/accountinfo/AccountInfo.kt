/*
 * Holds a kotlinx-serialized response with an error flag, code, message and AccountInfoData
 * payload; each field defaults to null when absent.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.Serializable

@Serializable
data class AccountInfo(
    var error: Boolean? = null,
    private var code: String? = null,
    var msg: String? = null,
    var data: AccountInfoData? = null,
)
