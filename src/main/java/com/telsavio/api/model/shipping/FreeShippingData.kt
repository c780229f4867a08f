/*
 * Serializable response envelope of nullable strings whose nested data defaults to an empty Data
 * when absent.
 */
package com.telsavio.api.model.shipping

import kotlinx.serialization.Serializable

@Serializable
data class FreeShippingData
    (
    var error: String? = null,
    var response: String? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = Data(),
)
