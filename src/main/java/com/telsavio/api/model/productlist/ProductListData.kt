package com.telsavio.api.model.productlist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Answer of getProductList: the envelope, with the list under "data". */
@Serializable
data class ProductListData(
    val error: Boolean? = null,
    val code: String? = null,
    val msg: String? = null,
    @SerialName("data") val productData: ProductData? = null,
)
