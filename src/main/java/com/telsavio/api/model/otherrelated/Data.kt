/*
 * Holds one decoded payload: a product list plus optional search and scraping flags, with
 * snake_case JSON keys mapped to Kotlin properties.
 */
package com.telsavio.api.model.otherrelated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    var products: ArrayList<Products> = arrayListOf(),
    @SerialName("lang_code") var langCode: String? = null,
    @SerialName("is_scrape_data") var isScrapeData: Boolean? = null,
    @SerialName("scrap_store") var scrapStore: Int? = null,
    var isElasticSearch: Boolean? = null,
    @SerialName("is_scroll") var isScroll: Boolean? = null,
    @SerialName("did_you_mean") var didYouMean: Boolean? = null,
    @SerialName("correct_query") var correctQuery: String? = null,
    @SerialName("u_sr_id") var uSrId: String? = null,
)
