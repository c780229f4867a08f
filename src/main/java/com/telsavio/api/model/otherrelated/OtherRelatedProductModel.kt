/*
 * Holds a decoded response envelope with an error flag, string code and message, and a payload
 * that defaults to an empty Data instead of null.
 */
package com.telsavio.api.model.otherrelated

import kotlinx.serialization.Serializable

@Serializable
data class OtherRelatedProductModel(
    var error: Boolean? = null,
    var response: String? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = Data()
)
