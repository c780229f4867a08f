/*
 * Describes one product-list section decoded from JSON; only id and content are required, and
 * every other field defaults to null when absent.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Unknown JSON keys are skipped, but JSON missing id or content fails to decode because neither
 * has a default.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Section(
    val id: Int,
    val node_id: String?=null,
    val section_type: String?=null,
    val slug: String?=null,
    val section_title: String?=null,
    val search_term: String?=null,
    val card_type: Int?=null,
    val device: String?=null,
    val css: String?=null,
    val banner_type: String?=null,
    val banner_layout: String?=null,
    val content: List<Content>


) {
}
