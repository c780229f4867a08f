/*
 * Describes one cart line item decoded from JSON with kotlinx.serialization. Snake_case JSON keys
 * map to camelCase properties through SerialName, except child_id, which keeps its JSON name as
 * the property name. Flag-like values such as isWishlist and isAddon are held as strings, as are
 * prices and subtotals, so callers must convert them themselves.
 */
package com.telsavio.api.model.generaldata

import com.telsavio.util.Deserializer.StringAsAnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Every property has a default (null, or an empty options list), so a payload with any subset of
 * these keys decodes. JsonIgnoreUnknownKeys drops keys not listed here, and productId is read
 * through StringAsAnySerializer rather than the plain string serializer.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class CartItems (
    @SerialName("item_id")
    val itemId: Int? = null,
    @SerialName("en_name")
    val enName: String? = null,
    val name: String? = null,
    val image: String? = null,
    val asin: String? = null,
    @SerialName("parent_sku")
    val parentSku: String? = null,
    @SerialName("is_wishlist")
    val isWishlist: String? = null,
    @SerialName("type_id")
    val typeId: String? = null,
    @SerialName("seller_store")
    val sellerStore: String? = null,
    @SerialName("open_in_web")
    val openInWeb: String? = null,
    @SerialName("stock_msg")
    val stockMsg: String? = null,
    @SerialName("max_qty")
    val maxQty: Int? = null,
    @SerialName("min_qty")
    val minQty: Int? = null,

    @SerialName("non_ufulfilled_delivery")
    val nonUfulfilledDelivery: String? = null,
    val options: ArrayList<Options> = arrayListOf(),
    @SerialName("product_id")
    @kotlinx.serialization.Serializable(StringAsAnySerializer::class)
    val productId: String? = null,
    @SerialName("unit_price")
    val unitPrice: String? = null,
    val qty: Int? = null,
    @SerialName("base_unit_price")
    val baseUnitPrice: String? = null,
    val subtotal: String? = null,
    @SerialName("is_addon")
    val isAddon: String? = null,
    @SerialName("is_customid")
    val isCustomid: String? = null,

    @SerialName("from_store")
    val fromStore: String? = null,
    @SerialName("to_country")
    val toCountry: String? = null,
    @SerialName("store_flag")
    val storeFlag: String? = null,

    val child_id : String? = null,

    @SerialName("is_digital_card_product")
    val isDigitalCardProduct: String? = null
)
