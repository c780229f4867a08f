/*
 * Serializable reply in which only code is required; error, msg and free-form JSON data default to
 * null when absent.
 */
package com.telsavio.api.model.mycredit

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class CouponCodeData(
    val error: Boolean? = null,
    val code: String,
    val msg: String? = null,
    val data: JsonElement? = null
)
