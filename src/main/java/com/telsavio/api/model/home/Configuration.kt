/*
 * Holds one set of settings decoded from JSON with kotlinx.serialization, each property bound to a
 * snake_case key through @SerialName. Every property has a default, so a key absent from the
 * payload decodes to null, or to an empty list for levy_store and search_substore, instead of
 * failing. Most flags are typed as String rather than Boolean, so callers must read their text
 * themselves.
 */
package com.telsavio.api.model.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * For example, {"currency_code":"USD","currency_rate":1.5,"icon_type":2} gives currencyCode "USD",
 * currencyRate 1.5 and iconType 2, with every other field at its default. The two ArrayList fields
 * are mutable, so their contents can still change after decoding and alter the results of equals
 * and hashCode.
 */
@Serializable
data class Configuration(
    @SerialName("max_cost_active_amount") val maxCostActiveAmount: Int? = null,
    @SerialName("onesearch_on") val onesearchOn: String? = null,
    @SerialName("onesearch_detail") val onesearchDetail: String? = null,
    @SerialName("original_lang") val originalLang: String? = null,
    @SerialName("translated_lang") val translatedLang: String? = null,
    @SerialName("currency_code") val currencyCode: String? = null,
    @SerialName("currency_rate") val currencyRate: Double? = null,
    @SerialName("analytics_tracking") val analyticsTracking: String? = null,
    @SerialName("show_internet_calling") val showInternetCalling: String? = null,
    @SerialName("login_require_for_add_to_cart") val loginRequireForAddToCart: String? = null,
    @SerialName("login_require_for_checkout") val loginRequireForCheckout: String? = null,
    @SerialName("microsoft_clarity") val microsoftClarity: String? = null,
    @SerialName("app_update_show") val appUpdateShow: String? = null,
    @SerialName("is_personlization") val isPersonlization: String? = null,
    @SerialName("current_datetime") val currentDatetime: String? = null,
    @SerialName("webcheckout") val webcheckout: String? = null,
    @SerialName("levy_store") val levyStore: ArrayList<String> = arrayListOf(),
    @SerialName("search_substore") val searchSubstore: ArrayList<String> = arrayListOf(),
    @SerialName("power_converter_note") val powerConverterNote: String? = null,
    @SerialName("replace_converter_note") val replaceConverterNote: String? = null,
    @SerialName("device_type") val deviceType: String? = null,
    @SerialName("is_story_show") val isStoryShow: String? = null,
    @SerialName("icon_type") val iconType: Int? = null,
    @SerialName("is_app_icon_change") val isAppIconChange: String? = null,
    @SerialName("home_refresh_time") val homeRefreshTime: String? = null,
    @SerialName("notice_text") val noticeText: String? = null,
    @SerialName("notice_link") val noticeLink: String? = null,
    @SerialName("search_config") val searchConfig: String? = null,
    @SerialName("store_theme") val storeTheme: String? = null
)
