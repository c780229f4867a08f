/*
 * Holds one decoded product-list payload, built with kotlinx.serialization. The SerialName
 * annotations map snake_case JSON keys onto camelCase properties. Every property has a default, so
 * any key absent from the JSON still decodes.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key yields null, an empty list or a fresh Deal. Under the default Json settings,
 * values equal to these defaults are left out when encoding. A timestamp outside the Int range
 * makes decoding fail. Currency rate and price index arrive as strings and need parsing before any
 * arithmetic.
 */
@Serializable
data class Datas (
    val platform: String? = null,
    @SerialName("secret_key")val secretKey: String? = null,
    @SerialName("api_key")val apiKey: String? = null,
    @SerialName("sorting_options") val  sortingOptions: ArrayList<SortingOptions> = arrayListOf(),
    @SerialName("price_index")val  priceIndex: String? = null,
    val level: String? = null,
    @SerialName("category_path") val  categoryPath: String? = null,
    @SerialName("free_shipping_thumbnail") val  freeShippingThumbnail: String? = null,
    val facets: ArrayList<Facets> = arrayListOf(),
    val currency: String? = null,
    @SerialName("search_keyword") val  searchKeyword: String? = null,
    @SerialName("algolia_static_query") val algoliaStaticQuery: String? = null,
    val algolia: String? = null,
    @SerialName("search_index")val  searchIndex: String? = null,
    val brand: String? = null,
    @SerialName("url_data_details")val  urlDataDetails: ArrayList<String> = arrayListOf(),
    @SerialName("currency_format")val currencyFormat: String? = null,
    @SerialName("currency_rate")val  currencyRate: String? = null,
    val timestamp: Int? = null,
    val deal: Deal? = Deal(),
    val response: String? = null,
    val message: String? = null,
    @SerialName("category_value") val categoryValue: String? = null,
)
