/*
 * Models a product-list response decoded with kotlinx.serialization. Unknown JSON keys are
 * ignored, and every field has a default, so a missing key decodes to an empty list, null, zero or
 * the stated default. The nested Pagination and RelatedSearch types decode the same lenient way,
 * and sortOptions chooses one of three sort lists.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * When absent, totalnumber_perpage decodes as 10 and isRunNext as true. products is a var, so its
 * list can be replaced after decoding.
 */
@JsonIgnoreUnknownKeys
@Serializable
data class ProductData(
    val is_digital_card_product: String? = null,
    val related_search: RelatedSearch? = null,
    var products: List<ProductItemData> = listOf(),
    val list_ubuy_sku: List<String> = listOf(),
    val section_list: List<Section>? = null,
    val filters: List<ProductAmazonFilleterData> = listOf(),
    val facets: List<FilleterBaseData> = listOf(),
    val total_products: Int = 0,
    val totalPages: Int = 0,
    val totalnumber_perpage: Int = 10,
    val isRunNext: Boolean = true,
    val sorting_options: List<SortData> = listOf(),
    val sort: List<SortData> = listOf(),
    val sorting: List<SortData> = listOf(),
    val video: List<String>? = null,
    val numberOfPages: Int = 0,
    val priceMin: Int = 0,
    val priceMax: Int = 0,
    val influencer_data: InfluencerData? = null,
    val pagination: Pagination? = null,
    val is_scrape_data: Boolean? = null,
    val scrap_store: Int = 0,
    val isElasticSearch: Boolean? = null,
    val is_scroll: Boolean = false,
    // did you mean
    val did_you_mean: Boolean = false,
    val correct_query: String? = null,
    val u_sr_id: String? = null
) {

    /**
     * The first non-empty list wins, in the order sort, sorting, sorting_options. For example, if
     * sort is empty and sorting has two entries, sorting is returned even when sorting_options is
     * filled. If all three are empty, the empty sorting_options comes back.
     */
    val sortOptions: List<SortData>
        get() = when {
            sort.isNotEmpty() -> sort
            sorting.isNotEmpty() -> sorting
            else -> sorting_options
        }


    /**
     * Every field defaults to 0, so a response without page information reads as page 0 of 0
     * pages.
     */
    @JsonIgnoreUnknownKeys
    @Serializable
    data class Pagination(
        val totalProducts: Int = 0,
        val totalPages: Int = 0,
        val itemPerPage: Int = 0,
        val page: Int = 0
    )

    /**
     * Without output in the JSON, output is an empty list and _id stays null.
     */
    @JsonIgnoreUnknownKeys
    @Serializable
    data class RelatedSearch(
        val output: List<String> = listOf(),
        val _id: String? = null
    )
}
