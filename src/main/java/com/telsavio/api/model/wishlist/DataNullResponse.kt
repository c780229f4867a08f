/*
 * Serializable response envelope with an error flag, code, message and list of Data entries.
 */
package com.telsavio.api.model.wishlist

import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
data class DataNullResponse(
    var error: Boolean? = null,
    var code: String? = null,
    var msg: String? = null,
    var data: ArrayList<Data>? = null
)
