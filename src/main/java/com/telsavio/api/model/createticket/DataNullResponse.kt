/*
 * Response envelope whose data list holds wishlist Data, not this package's Data; every field
 * decodes to null when absent.
 */
package com.telsavio.api.model.createticket

import kotlinx.serialization.Serializable

@Serializable
data class DataNullResponse(
    var error : Boolean? = null,
    var code : String? = null,
    var msg : String? = null,
    var data : ArrayList<com.telsavio.api.model.wishlist.Data>? = null
)
