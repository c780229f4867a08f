/*
 * Decodes one product section from JSON, skipping unknown keys and defaulting any absent field.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
data class SectionProducts(
    var heading: String? = null,
    var color: String? = null,
    @SerialName("color_dark")
    var color_dark: String? = null,
    @SerialName("product_list")
    var productList: ArrayList<ProductsData> = ArrayList(),
)
