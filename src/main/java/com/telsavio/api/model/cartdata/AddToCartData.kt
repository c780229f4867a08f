/*
 * Response envelope: error flag, code and message wrap an AddToCart payload in data.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

@Serializable
data class AddToCartData(
    var error: Boolean?=null,
    var code: String?=null,
    var msg: String?=null,
    var data: AddToCart?=null
)
