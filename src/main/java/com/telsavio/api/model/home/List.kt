/*
 * Describes one JSON-decoded record whose every property is nullable and defaults to null, so a
 * payload missing any key still decodes. Properties with @SerialName read snake_case keys, while
 * the rest use their Kotlin names verbatim as JSON keys.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults on every var give a no-argument constructor, and under the default Json
 * configuration properties still equal to null are left out when encoding.
 */
@Serializable
data class List(
    var type: String? = null,
    @SerialName("is_doodle_show") var isDoodleShow: Int? = null,
var src: String? = null,
@SerialName("src_tab") var srcTab: String? = null,
@SerialName("mob_blur") var mobBlur: String? = null,
@SerialName("tab_blur") var tabBlur: String? = null,
var text: String? = null,
var redirectionType: String? = null,
var id: String? = null,
@SerialName("placeholder_color") var placeholderColor: String? = null,
@SerialName("is_personalisation") var isPersonalisation: String? = null,
var personalisation: PersonalisationData? = null,
var name: String? = null,
    var name_en: String? = null,
    var image: String? = null,
    var asin: String? = null,
    var parent_sku: String? = null,
    var currency_code: String? = null,
    var type_id: String? = null,
    var seller_store: String? = null,
    var amazon_store: String? = null,
    var is_prime: String? = null,
    var is_wishlist: String? = null,

    var deal_name: String? = null,
    var imageUrl: String? = null,
    var typename: String? = null
)
