/*
 * Holds four nullable product sections mapped from snake_case JSON keys; absent sections decode as
 * null.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped on decode, which needs the experimental opt-in; isApply keeps its
 * property name as key.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonIgnoreUnknownKeys
data class Products(
    @SerialName("trending_products")
    var trendingProducts: SectionProducts? = null,
    @SerialName("toprated_products")
    var topratedProducts: SectionProducts? = null,
    @SerialName("top_selling_products")
    var topSellingProducts: SectionProducts? = null,
    @SerialName("deal_products")
    var dealProducts: SectionProducts? = null,

    var isApply: Boolean? = null
)
