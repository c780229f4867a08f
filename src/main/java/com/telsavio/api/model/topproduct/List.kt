/*
 * Describes one listed entry by name, English name, brand key, category id and URL, decoded from
 * JSON.
 */
package com.telsavio.api.model.topproduct

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so missing keys still decode; nameEn alone is
 * mutable.
 */
@Serializable
data class List (

    @SerialName("name_en")
    var nameEn: String? = null,
    val name: String? = null,
    @SerialName("brand_key")
    val brandKey: String? = null,
    @SerialName("category_id")
    val categoryId: String? = null,
    val url: String? = null,
)
