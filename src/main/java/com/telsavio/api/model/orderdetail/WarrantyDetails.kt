/*
 * Serializable label with a list of Details; both default to null.
 */
package com.telsavio.api.model.orderdetail

import kotlinx.serialization.Serializable

@Serializable
data class WarrantyDetails(
    var label: String? = null,
    var value: ArrayList<Details>? = null,

    )
