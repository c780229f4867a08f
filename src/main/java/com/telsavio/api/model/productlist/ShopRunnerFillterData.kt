package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * The ShopRunner filter options of AmazonFillterOption and ProductAmazonFilleterData.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ShopRunnerFillterData(
    var category: ShopRunnerCategory? = null
)
