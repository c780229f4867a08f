/*
 * Groups three lists of entries decoded from JSON by kotlinx.serialization, each read from its own
 * snake_case key.
 */
package com.telsavio.api.model.country

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each list defaults to an empty ArrayList, so a missing key gives an empty list instead of a
 * decoding failure.
 */
@Serializable
data class Websites(
    @SerialName("order_from_amazon")
    var orderFromAmazon: ArrayList<OrderFromAmazon> = arrayListOf(),
    @SerialName("local_inventory")
    var localInventory: ArrayList<LocalInventory> = arrayListOf(),
    @SerialName("international_shipping")
    var internationalShipping: ArrayList<InternationalShipping> = arrayListOf()

)
