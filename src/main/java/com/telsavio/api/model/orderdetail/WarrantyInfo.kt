/*
 * Serializable warranty flag, held as a String, and message; both default null.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.Serializable

@Serializable
data class WarrantyInfo (
    var enabled: String?=null,
    var message: String?=null,
)
