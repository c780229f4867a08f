/*
 * Describes one product entry of a product list response, decoded from JSON with
 * kotlinx.serialization. Snake_case keys map to properties through SerialName, while properties
 * without it, such as isAlreadyConvert, use their own name as the key.
 */
package com.telsavio.api.model.productlist

import com.telsavio.api.model.scrapdetail.ProductDealData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Every property has a default, so keys missing from the JSON leave null or false, and
 * JsonIgnoreUnknownKeys lets extra keys pass without error. Private properties are still decoded
 * and count in equals and copy but can't be read outside the class. Only price, specialPrice,
 * currencyCode and isAlreadyConvert can be changed after decoding.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class ScrapListProducts(
    var isAlreadyConvert: Boolean = false,
    private val isAdded: Boolean = false,
    val sku: String? = null,
    val id: String? = null,
    @SerialName("product_id")
    val productId: String? = null,
    val substore: String? = null,
    val name: String? = null,
    @SerialName("local_name")
    private val localName: String? = null,
    @SerialName("parent_sku")
    private val parentSku: String? = null,
    val image: String? = null,
    var price: String? = null,
    @SerialName("old_price")
    val old_price: String? = null,
    @SerialName("special_price")
    var specialPrice: String? = null,
    @SerialName("price_range")
    val priceRange: String? = null,
    private val description: String? = null,
    @SerialName("is_prime")
    val isPrime: String? = null,
    val brand: String? = null,
    @SerialName("is_addon_item")
    private val isAddonItem: String? = null,
    @SerialName("is_shipping_add_in_price")
    private val isShippingAddInPrice: String? = null,
    @SerialName("delivery_days")
    val deliveryDays: String? = null,
    @SerialName("type_id")
    val typeId: String? = null,
    @SerialName("currency_code")
    var currencyCode: String? = null,
    @SerialName("is_best_seller")
    val isBestSeller: String? = null,
    @SerialName("is_in_wishlist")
    private val isInWishlist: String? = null,
    @SerialName("child_id")
    private val child_id: String? = null,
    @SerialName("energy_popup")
    val energy_popup: String? = null,
    @SerialName("bought_text")
    val bought_text: String? = null,
    @SerialName("product_deal_data")
    val productDealData: ProductDealData? = null,
    @SerialName("is_deal_active")
    val isDealActive: String? = null
)
