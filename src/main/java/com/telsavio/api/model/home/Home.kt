/*
 * Holds one record decoded from JSON by kotlinx.serialization; every property has a default, so
 * keys missing from the payload decode as null, an empty list or a fresh HeadElement instead of
 * failing.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Home(
    val type: String? = null,
    @SerialName("show_more")
    private val showMore: String? = null,
    val title: String? = null,
    @SerialName("title_en")
    val title_en: String? = null,
    val list: ArrayList<List> = arrayListOf(),
    val id: String? = null,
    val redirectionType: String? = null,
    @SerialName("section_type")
    val section_type: String? = null,
    @SerialName("product_type")
    val product_type: String? = null,
    @SerialName("price_condition")
    val price_condition: String? = null,
    val banner: String? = null,
    @SerialName("banner_tab")
    private val banner_tab: String? = null,
    @SerialName("text_size")
    private val text_size: String? = null,
    @SerialName("alignment_type")
    val alignment_type: String? = null,
    @SerialName("head_element")
    val headElement: HeadElement? = HeadElement(),
    @SerialName("home_product_ids")
    val homeProductIds: String? = null
)
