/*
 * Holds one product record decoded from or encoded to JSON with kotlinx.serialization, with
 * snake_case JSON keys mapped to camelCase properties.
 */
package com.telsavio.api.model.topproduct

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to null (or an empty info list);
 * redirectionType has no SerialName, so its JSON key is the property name itself.
 */
@Serializable
data class Products(
    val id: String? = null,
    val name: String?=null,
    @SerialName("name_en")
    val nameEn: String?=null,
    val asin: String?=null,
    @SerialName("parent_sku")
    val parentSku: String?=null,
    val price: String?=null,
    @SerialName("special_price")
    val specialPrice: String?=null,
    @SerialName("currency_code")
    val currencyCode: String?=null,
    @SerialName("type_id")
    val typeId: String?=null,
    @SerialName("seller_store")
    val sellerStore: String?=null,
    @SerialName("amazon_store")
    val amazonStore: String?=null,
    val image: String?=null,
    @SerialName("is_prime")
    val isPrime: String?=null,
    val redirectionType: String?=null,
    @SerialName("is_wishlist")
    val isWishlist: String?=null,
    val source: String?=null,
    val info: ArrayList<String> = arrayListOf()
)
