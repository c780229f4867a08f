/*
 * Holds one wish-list entry as decoded by kotlinx.serialization, with @SerialName mapping
 * snake_case JSON keys onto the properties. Every property has a default, so JSON that omits any
 * key still decodes.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Flags are kept as "yes"/"no" strings rather than booleans. An absent is_in_stock or
 * is_price_show reads as "yes", an absent is_add_cart reads as "no", and absent options become an
 * empty list.
 */
@Serializable
data class WishListData(
    val id: String? = null,
    val name: String? = null,
    val price: String? = null,
    @SerialName("special_price")
    val specialPrice: String? = null,
    @SerialName("product_id")
    val productId: String? = null,
    val options: List<OptionWishList> = emptyList(),
    @SerialName("currency_code")
    val currencyCode: String? = null,
    @SerialName("type_id")
    val typeId: String? = null,
    @SerialName("child_id")
    val childId: String? = null,
    val image: String? = null,
    val description: String? = null,
    @SerialName("variation_sku")
    val variationSku: String? = null,
    @SerialName("parent_sku")
    val parentSku: String? = null,
    val store: String? = null,
    @SerialName("is_in_stock")
    val isInStock: String = "yes",
    @SerialName("seller_store")
    val sellerStore: String? = null,
    @SerialName("is_add_cart")
    val isAddCart: String = "no",
    @SerialName("is_price_show")
    val isPriceShow: String = "yes",
    @SerialName("open_in_web")
    val openInWeb: String? = null
)
