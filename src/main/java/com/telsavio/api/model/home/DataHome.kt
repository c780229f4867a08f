/*
 * Holds one decoded response as a single kotlinx.serialization data class, with each @SerialName
 * mapping a JSON key to a property. Most keys are snake_case, but GCPMapTrackingKey must appear in
 * the JSON exactly as written. Nested objects and list elements are decoded by their own
 * serializable classes.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an absent key gives an empty list, a fresh nested object or a
 * null string. For nested objects, an explicit JSON null still yields null, so callers must
 * null-check them. An explicit null for a non-nullable list fails decoding unless the Json
 * instance coerces input values.
 */
@Serializable
data class DataHome(
    @SerialName("total_pages")
    var totalPages: Int?=null,
    @SerialName("home")
    var home: ArrayList<Home> = ArrayList(),
    @SerialName("sales")
    var sales: Sales? = Sales(),
    @SerialName("agents")
    var agents: ArrayList<String> = ArrayList(),
    @SerialName("phone_code")
    var phoneCode: String? = null,
    @SerialName("other_links")
    var otherLinks: ArrayList<String> = arrayListOf(),
    @SerialName("bottom_links")
    var bottomLinks: ArrayList<BottomLinks> = arrayListOf(),
    @SerialName("amazon_store")
    var amazonStore: String? = null,
    @SerialName("amazon_menu")
    var amazonMenu: String? = null,
    @SerialName("us_address_url")
    var usAddressUrl: String? = null,
    @SerialName("uk_address_url")
    var ukAddressUrl: String? = null,
    @SerialName("help_title")
    var helpTitle: String? = null,
    @SerialName("headers")
    var headers: Headers? = Headers(),
    @SerialName("stores")
    var stores: Stores? = Stores(),
    @SerialName("settings")
    var settings: Settings? = Settings(),
    @SerialName("allstores")
    var allstores: ArrayList<Allstores> = ArrayList(),
    @SerialName("store_title")
    var storeTitle: StoreTitle? = StoreTitle(),
    @SerialName("amazon_us_cookie_data")
    var amazonUsCookieData: AmazonUsCookieData? = AmazonUsCookieData(),
    @SerialName("amazon_uk_cookie_data")
    var amazonUkCookieData: AmazonUkCookieData? = AmazonUkCookieData(),
    @SerialName("configuration")
    var configuration: Configuration? = Configuration(),
    @SerialName("app_icon")
    var appIcon: AppIcon? = AppIcon(),
    @SerialName("GCPMapTrackingKey")
    var GCPMapTrackingKey: String? = null,
    @SerialName("language_name")
    var languageName: String? = null,
    @SerialName("whatsapp_number")
    var whatsappNumber: String? = null,
    @SerialName("gcm_key")
    var gcmKey: String? = null,
    @SerialName("promo_text")
    var promoText: String? = null
)
