/*
 * Carries a serializable reply of error flag, code, message and a Data payload, which is empty by
 * default.
 */
package com.telsavio.api.model.support

import kotlinx.serialization.Serializable

@Serializable
data class CustomerCareResponse (
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = Data(),
)
