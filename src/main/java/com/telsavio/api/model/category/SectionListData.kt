/*
 * Carries a category heading and its Section list from JSON; either key may be absent and then
 * stays null.
 */
package com.telsavio.api.model.category

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SectionListData(
    @SerialName("category_heading")
    val categoryHeading: String?=null,
    @SerialName("section_list")
    val section_list: List<Section>?=null
)
