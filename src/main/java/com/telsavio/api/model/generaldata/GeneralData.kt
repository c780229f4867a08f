/*
 * Wraps an optional error flag, code, message and nested Data payload, all defaulting to null.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.Serializable

@Serializable
data class GeneralData (
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = null
)
