/*
 * Maps three snake_case JSON keys onto mutable, nullable properties, each left null when its key
 * is absent.
 */
package com.telsavio.api.model.detail

import com.telsavio.util.Deserializer.SafeLongSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * dealDuration is read through SafeLongSerializer instead of the default Long serializer, while
 * both other fields decode as plain strings.
 */
@Serializable
data class ProductDealData(@Serializable(with = SafeLongSerializer::class) @SerialName("deal_duration") var dealDuration: Long? = null,
                           @SerialName("deal_text") var dealText: String? = null,
                           @SerialName("show_deal_timmer") var showDealTimmer: String? = null)
