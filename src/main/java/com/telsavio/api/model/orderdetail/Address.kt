/*
 * Serializable address with a nullable id and a nullable list of Details entries.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.Serializable

@Serializable
data class Address(
    var id: Int? = null,
    var details: ArrayList<Details>? = null,
)
