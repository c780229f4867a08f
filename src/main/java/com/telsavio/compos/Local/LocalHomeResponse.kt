/*
 * Decodes a response envelope with kotlinx.serialization, where every field defaults to null so
 * missing keys stay null.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key data fills dataLocal.
 */
@Serializable
data class LocalHomeResponse(
    var error: String? = null,
    var response: String? = null,
    var code: String? = null,
    var msg: String? = null,

    @SerialName("data")
    var dataLocal: LocalData? = null,

    var request: String? = null
)
