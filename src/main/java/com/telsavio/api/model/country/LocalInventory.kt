/*
 * Holds one country's storefront settings as decoded from JSON by kotlinx.serialization, with each
 * snake_case key mapped onto a camelCase property through SerialName.
 */
package com.telsavio.api.model.country

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an object missing any key still decodes, leaving that string
 * null or stores as an empty list; stores is a mutable ArrayList, so its contents can change even
 * though the property is a val.
 */
@Serializable
data class LocalInventory(
    @SerialName("webservice_url") val webserviceUrl: String? = null,
    @SerialName("website_id") val websiteId: String? = null,
    @SerialName("website_name") val websiteName: String? = null,
    @SerialName("country_name") val countryName: String? = null,
    @SerialName("country_name_arabic") val countryNameArabic: String? = null,
    @SerialName("default_store") val defaultStore: String? = null,
    @SerialName("country_code") val countryCode: String? = null,
    @SerialName("phone_code") val phoneCode: String? = null,
    @SerialName("stores") val stores: ArrayList<Stores> = arrayListOf(),
    @SerialName("logo") val logo: String? = null,
    @SerialName("logo_unselected") val logoUnselected: String? = null,
    @SerialName("logo_local") val logoLocal: String? = null,
    @SerialName("logo_local_unselected") val logoLocalUnselected: String? = null,
    @SerialName("logo_android") val logoAndroid: String? = null,
    @SerialName("logo_unselected_android") val logoUnselectedAndroid: String? = null,
    @SerialName("logo_local_android") val logoLocalAndroid: String? = null,
    @SerialName("logo_local_unselected_android") val logoLocalUnselectedAndroid: String? = null,
)
