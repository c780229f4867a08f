/*
 * Groups the top category, brand and product lists, decoded from snake_case JSON keys.
 */
package com.telsavio.api.model.topproduct

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three lists default to null, so a payload missing any key still decodes.
 */
@Serializable
data class Data (
    @SerialName("top_categories") val topCategories :  ArrayList<TopCategories>? = null,
    @SerialName("top_brands") val topBrands :  ArrayList<TopBrands>? = null,
    @SerialName("top_products") val topProducts : ArrayList<TopProducts>? = null,
)
