/*
 * Serializable error flag, code and message; each is mutable and defaults to null.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

@Serializable
data class ProductList(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
)
