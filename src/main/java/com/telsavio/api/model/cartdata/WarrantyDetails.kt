/*
 * Serializable warranty block: an optional label plus a list of CartValue entries.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.Serializable

/**
 * The list defaults to empty and its type forbids null.
 */
@Serializable
data class WarrantyDetails(

    var label:String?=null,
    var value: ArrayList<CartValue> = arrayListOf()
)
