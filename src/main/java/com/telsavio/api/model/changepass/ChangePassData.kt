/*
 * Decoded response where only code is required; a missing error, msg or data becomes null.
 */
package com.telsavio.api.model.changepass

import kotlinx.serialization.Serializable

@Serializable
data class ChangePassData(
    val error: Boolean? = null,
    val code: String,
    val msg: String? = null,
    val data: ResponseData? = null
)
