/*
 * Holds one item record as a kotlinx.serialization model, with image URLs, identifiers, price and
 * special price, currency, shipping and rating values.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so keys missing from the input decode to null
 * instead of failing. SerialName maps the snake_case keys; the other properties use their Kotlin
 * names as keys.
 */
@Serializable
data class List(
    var imageUrl: String? = null,
    var redirectionType: String? = null,
    var id: String? = null,
    @SerialName("seller_store")
    var sellerStore: String? = null,
    var typename: String? = null,
    @SerialName("imageUrl_ipad")
    var imageUrlIpad: String? = null,
    var name: String? = null,
    var image: String? = null,
    @SerialName("child_id")
    var childId: String? = null,
    @SerialName("currency_code")
    var currencyCode: String? = null,
    var price: Double? = null,
    @SerialName("special_price")
    var specialPrice: Double? = null,
    @SerialName("type_id")
    var typeId: String? = null,
    @SerialName("is_prime")
    var isPrime: String? = null,
    @SerialName("show_free_shipping")
    var showFreeShipping: String? = null,
    @SerialName("free_shipping_thumbnail")
    var freeShippingThumbnail: String? = null,
    @SerialName("total_rating")
    var totalRating: String? = null
)
