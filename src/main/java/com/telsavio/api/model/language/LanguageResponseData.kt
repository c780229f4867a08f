/*
 * Serializable envelope for a language response whose fields are all optional.
 */
package com.telsavio.api.model.language

import kotlinx.serialization.Serializable

/**
 * Unlike the other fields, a missing data field decodes to a default Data() rather than null.
 */
@Serializable
data class LanguageResponseData(
    var error: Boolean? = null,
    var response: String? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = Data(),
    var request: String? = null,
)
