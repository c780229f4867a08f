/*
 * Holds a status reply as four optional strings plus a payload that defaults to a new Data.
 */
package com.telsavio.api.model.detailstatus

import kotlinx.serialization.Serializable

@Serializable
data class ProductStatusResponse(
    var error: String? = null,
    var response: String? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = Data()
)
