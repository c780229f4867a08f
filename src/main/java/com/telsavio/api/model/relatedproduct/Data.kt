/*
 * Serializable payload of Related items with optional response and message text.
 */
package com.telsavio.api.model.relatedproduct

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing related key yields an empty list.
 */
@Serializable
data class Data(
    @SerialName("related")
    var related: ArrayList<Related> = ArrayList(),
    @SerialName("response")
    var response: String? = null,
    @SerialName("message")
    var message: String? = null
)
