/*
 * Deserializes a response envelope with an error flag, code, message and payload; absent keys fall
 * back to null, or to a new Data for the payload.
 */
package com.telsavio.api.model.quote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class QuoteIdData(
    @SerialName("error")
    var error: Boolean? = null,
    @SerialName("code")
    var code: String? = null,
    @SerialName("msg")
    var msg: String? = null,
    @SerialName("data")
    var `data`: Data? = Data()
)
