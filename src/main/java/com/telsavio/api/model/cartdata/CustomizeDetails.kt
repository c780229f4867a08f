/*
 * Holds an optional label and currency plus a list of Value items; absent keys decode to null or
 * an empty list.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomizeDetails(
    var label: String? = null,

    @SerialName("value")
    var value: ArrayList<Value> = ArrayList(),

    @SerialName("add_currency")
    var addCurrency: String? = null
)
