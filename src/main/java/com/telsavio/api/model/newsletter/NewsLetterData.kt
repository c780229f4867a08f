/*
 * Serializable response holder with error flag, code, message and string payload, all nullable.
 */
package com.telsavio.api.model.newsletter

import kotlinx.serialization.Serializable

@Serializable
data class NewsLetterData(
    var error: Boolean? = null,
    var code: Int? = null,
    var msg: String? = null,
    var data: String? = null
)
