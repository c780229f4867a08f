package com.telsavio.api.model.productlist

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * One Algolia hit of AlgoSearchData.hits, read by NewScrapListLocalAdapter and ScrapListActivity.
 * AlgoSearchDataFlow parses it with Gson, so the @SerializedName keys are the record's keys.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class AlgoSearchProducts(
    @SerializedName("objectID") var objectID: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("sku") var sku: String? = null,
    @SerializedName("parent_id") val parentId: String? = null,
    @SerializedName("type_id") var typeId: String? = null,
    @SerializedName("image_url") var imageUrl: String? = null,
    @SerializedName("price") var price: Price? = null,
    @SerializedName("special_price") var specialPrice: String? = null,
    @SerializedName("discount") var discount: Int? = null,
    @SerializedName("is_best_seller") var isBestSeller: String? = null,
    @SerializedName("energy_popup") var energyPopup: String? = null,
    @SerializedName("_highlightResult") var highlightResult: HighlightResult? = null
)
