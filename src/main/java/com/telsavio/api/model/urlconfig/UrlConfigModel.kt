/*
 * Wraps a decoded response of an error flag, code and message, with a data payload that defaults
 * to an empty Data when absent.
 */
package com.telsavio.api.model.urlconfig

import kotlinx.serialization.Serializable

@Serializable
data class UrlConfigModel(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = Data()
)
