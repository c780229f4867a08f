/*
 * Gson model for one product entry, with each JSON key mapped by @SerializedName. Every field is
 * nullable and defaults to null, so a missing key leaves it null. Prices, currency, and flags such
 * as is_prime and is_wishlist are kept as the raw strings received, so callers must parse them.
 * info holds free text lines.
 */
package com.app.mazade.ubuy.data.topproduct

import com.google.gson.annotations.SerializedName

data class Products(
    @SerializedName("id")
    var id: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("name_en")
    var nameEn: String? = null,

    @SerializedName("asin")
    var asin: String? = null,

    @SerializedName("parent_sku")
    var parentSku: String? = null,

    @SerializedName("price")
    var price: String? = null,

    @SerializedName("special_price")
    var specialPrice: String? = null,

    @SerializedName("currency_code")
    var currencyCode: String? = null,

    @SerializedName("type_id")
    var typeId: String? = null,

    @SerializedName("seller_store")
    var sellerStore: String? = null,

    @SerializedName("amazon_store")
    var amazonStore: String? = null,

    @SerializedName("image")
    var image: String? = null,

    @SerializedName("is_prime")
    var isPrime: String? = null,

    @SerializedName("redirectionType")
    var redirectionType: String? = null,

    @SerializedName("is_wishlist")
    var isWishlist: String? = null,

    @SerializedName("source")
    var source: String? = null,

    @SerializedName("info")
    var info: ArrayList<String>? = null
)
