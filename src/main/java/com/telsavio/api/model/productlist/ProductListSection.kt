/*
 * Serializable response envelope whose data payload defaults to a freshly constructed Data rather
 * than null.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

@Serializable
data class ProductListSection(
    var error: Boolean? = null,
    var response: String? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = Data()
)
