/*
 * Maps three JSON keys to nullable strings that default to null, so absent keys decode as null.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FilterAndSortOptions(
    @SerialName("search_type") val searchType: String? = null,
    @SerialName("brand")       val brand: String? = null,
    @SerialName("is_onesearch") val isOnesearch: String? = null
)
