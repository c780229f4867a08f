/*
 * Read-only response envelope with error flag, code, message and Data payload; JSON keys left out
 * decode as null.
 */
package com.telsavio.api.model.cartcount

import kotlinx.serialization.Serializable

@Serializable
data class CartCountMain(
    val error: Boolean? = null,
    val code: String? = null,
    val msg: String? = null,
    val data: Data? = null
)
