/*
 * Request body with one required data string; decoding JSON that lacks the key throws.
 */
package com.telsavio.api.model.cartcount

import kotlinx.serialization.Serializable

@Serializable
data class CartCountRequest(val data: String)
