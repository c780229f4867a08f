/*
 * Holds one wishlist entry decoded from JSON with kotlinx.serialization, skipping unknown keys;
 * because every field has a default, absent keys still decode. The price and is_prime fields are
 * read through StringAsAnySerializer rather than the default string serializer.
 */
package com.telsavio.api.model.wishlist

import com.telsavio.util.Deserializer.StringAsAnySerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Only store is a var, so it can be reassigned after decoding; options gets a fresh empty
 * ArrayList per instance when absent.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Data(
  val id: Int?=null,
  val customer_id: Int?=null,
  val website_id: Int?=null,
  val store_id: Int?=null,
  val product_id: Int?=null,
    @Serializable(with = StringAsAnySerializer::class)
  val price: String?=null,
  val variation_sku: String?=null,
  val parent_sku: String?=null,
  val name: String?=null,
  val image: String?=null,
  val description: String?=null,
  val currency_code: String?=null,
  var store: String?=null,
  val seller_store: String?=null,
  val options: ArrayList<Options> = ArrayList(),
  val is_price_show: String?=null,
  val type_id: String?=null,
  val open_in_web: String?=null,
  val is_customid: String?=null,
    @Serializable(with = StringAsAnySerializer::class)
  val is_prime: String?=null,
  val special_price: String?=null,
  val is_add_cart: String?=null,
  val is_in_stock: String?=null,
  val child_id: Int?=null,
  val is_digital_card_product: String?=null
)
