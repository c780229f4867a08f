/*
 * Decodes deal details: a Long duration, text and a timer flag kept as a string, all null when
 * absent.
 */
package com.telsavio.api.model.scrapdetail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductDealData(
    @SerialName("deal_duration") var dealDuration: Long? = null,
    @SerialName("deal_text") var dealText: String? = null,
    @SerialName("show_deal_timmer") var showDealTimmer: String? = null
)
