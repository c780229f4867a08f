/*
 * Deal pricing mapped from snake_case JSON keys; prices stay strings, and any missing field
 * decodes as null.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DealPriceOptions(
    @SerialName("list_price") var listPrice: String? = null,
    @SerialName("amazon_price") var amazonPrice: String? = null,
    @SerialName("deal_price_time") var dealPriceTime: Long? = null
)
