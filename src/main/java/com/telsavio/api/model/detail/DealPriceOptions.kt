/*
 * Reads deal pricing from JSON into fields that are null when their key is absent; prices stay
 * strings, and deal_price_time goes through SafeLongSerializer into a Long.
 */
package com.telsavio.api.model.detail

import com.telsavio.util.Deserializer.SafeLongSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DealPriceOptions (

    @SerialName("list_price")
    var listPrice: String? = null,
    @SerialName("amazon_price")
    var amazonPrice: String? = null,
    @SerialName("deal_price_time")
    @Serializable(with = SafeLongSerializer::class)
    var dealPriceTime: Long? = null

)
