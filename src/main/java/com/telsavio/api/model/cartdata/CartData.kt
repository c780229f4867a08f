/*
 * Serializable response with an error flag, code, message and a Data payload, each defaulting to
 * null.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class CartData (
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = null
)
