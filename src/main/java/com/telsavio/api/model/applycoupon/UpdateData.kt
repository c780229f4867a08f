/*
 * Response envelope with mutable error flag, code, message and Data payload; JSON keys left out
 * decode as null.
 */
package com.telsavio.api.model.applycoupon

import kotlinx.serialization.Serializable

@Serializable
data class UpdateData(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = null
)
