/*
 * Holds one decoded entry of country and website data for kotlinx.serialization, pairing each
 * snake_case JSON key with a mutable property, including the country's store list and its default
 * store, plus several logo URL variants.
 */
package com.telsavio.api.model.country

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object that omits a key still decodes, leaving that
 * property null or, for stores, an empty list.
 */
@Serializable
data class InternationalShipping(
    @SerialName("website_id" )
    var websiteId: String? = null,
    @SerialName("website_name" )
    var websiteName: String? = null,
    @SerialName("country_name" )
    var countryName: String? = null,
    @SerialName("country_name_arabic" )
    var countryNameArabic: String? = null,
    @SerialName("country_code")
    var countryCode: String? = null,
    @SerialName("default_store" )
    var defaultStore: String? = null,
    @SerialName("stores" )
    var stores: ArrayList<Stores> = arrayListOf(),
    @SerialName("logo" )
    var logo: String? = null,
    @SerialName("logo_unselected" )
    var logoUnselected: String? = null,
    @SerialName("logo_local" )
    var logoLocal: String? = null,
    @SerialName("logo_local_unselected" )
    var logoLocalUnselected: String? = null,
    @SerialName("logo_android" )
    var logoAndroid: String? = null,
    @SerialName("logo_unselected_android" )
    var logoUnselectedAndroid: String? = null,
    @SerialName("logo_local_android" )
    var logoLocalAndroid: String? = null,
    @SerialName("logo_local_unselected_android" )
    var logoLocalUnselectedAndroid: String? = null
)
