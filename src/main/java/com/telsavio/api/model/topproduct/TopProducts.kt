/*
 * Serializable titled product group whose JSON key title_en maps to titleEn; every field may be
 * absent and then defaults to null.
 */
package com.telsavio.api.model.topproduct

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopProducts(
    var title: String? = null,
    @SerialName("title_en") var titleEn: String? = null,
    var products: ArrayList<Products>? = null
)
