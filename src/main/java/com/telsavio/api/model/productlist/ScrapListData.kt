package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * The data of a store product list (ScrapListDataModel), read by ScrapListActivity: the page's
 * products, the brand filters, the sort chips (filter_items), the loader status and whether a next
 * page exists.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ScrapListData(
    var products: List<ScrapListProducts> = emptyList(),
    var filters: ArrayList<Filters> = arrayListOf(),
    @SerialName("filter_items")
    var filterItems: ArrayList<Sorting> = arrayListOf(),
    var status: String? = null,
    @SerialName("has_next_page")
    var hasNextPage: Boolean? = null
)
