package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * The data of ProductListSection (onesearch getProductListSection): the product sections and
 * the section's light and dark colours.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Data(
    var products: Products? = null,
    var color: String? = null,
    var color_dark: String? = null
)
