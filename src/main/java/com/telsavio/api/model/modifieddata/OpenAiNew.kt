/*
 * Serializable response envelope with an error flag, code, message and payload; absent fields stay
 * null.
 */
package com.telsavio.api.model.modifieddata

import kotlinx.serialization.Serializable

@Serializable
data class OpenAiNew(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = null
)
