/*
 * Serializable vehicle detail entry: optional label, LableValue and currency text.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Currency uses the serialized key add_currency instead of its property name.
 */
@Serializable
data class VehicleDetailsData(
       var label:String?=null,
       var value:LableValue?=null,
       @SerialName("add_currency")
       var addCurrency:String?=null
)
