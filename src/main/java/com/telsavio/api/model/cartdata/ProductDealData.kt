/*
 * Carries a product deal's timer flag and deal text, both as nullable strings.
 */
package com.telsavio.api.model.cartdata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductDealData(
    @SerialName("show_deal_timmer") var showDealTimmer: String? = null,
    @SerialName("deal_text") var dealText: String? = null
)
