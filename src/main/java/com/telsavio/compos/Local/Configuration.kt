/*
 * Holds settings decoded with kotlinx.serialization, mapping each snake_case key to a property
 * through @SerialName. Every field defaults to null, so a key missing from the input leaves its
 * property null instead of failing decoding.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Apart from the integer maxCostActiveAmount, every value, including flags and currencyRate, stays
 * a raw string, so callers must parse it and handle null themselves.
 */
@Serializable
data class Configuration(
    @SerialName("max_cost_active_amount") val maxCostActiveAmount : Int? =null,
    @SerialName("onesearch_on") val onesearchOn : String? = null,
    @SerialName("original_lang") val originalLang : String? = null,
    @SerialName("translated_lang") val translatedLang : String? = null,
    @SerialName("currency_code") val currencyCode : String? = null,
    @SerialName("currency_rate") val currencyRate : String? = null,
    @SerialName("analytics_tracking") val analyticsTracking : String? = null,
    @SerialName("show_internet_calling") val showInternetCalling : String? = null,
    @SerialName("login_require") val loginRequire : String? = null,
    @SerialName("microsoft_clarity") val microsoftClarity : String? = null,
    @SerialName("login_require_for_checkout") val loginRequireForCheckout : String? = null,
    @SerialName("login_require_for_add_to_cart") val loginRequireForAddToCart : String? = null,
    @SerialName("app_update_show") val appUpdateShow : String? = null,
    @SerialName("api_version") val apiVersion : String? = null
)
