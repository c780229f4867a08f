package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * The data of ProductListSection (onesearch getProductListSection): the product sections.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Data(
    var products: Products? = null
)
