/*
 * Describes one serializable section record: decoding requires only id, while every other field,
 * including the nested content list, defaults to null when its key is missing.
 */
package com.telsavio.api.model.category

import kotlinx.serialization.Serializable

@Serializable
data class Section(
    val id: Int,
    val node_id: String? = null,
    val section_type: String? = null,
    val slug: String? = null,
    val section_title: String? = null,
    val search_term: String? = null,

    val card_type: Int? = null,

    val device: String? = null,
    val css: String? = null,
    val banner_type: String? = null,
    val banner_layout: String? = null,

    val content: List<Content>? = null
)
