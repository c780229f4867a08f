/*
 * Holds one country's website entry decoded with kotlinx.serialization, mapping snake_case JSON
 * keys to properties and nesting its store entries in a list.
 */
package com.telsavio.api.model.country

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any key may be missing from the JSON; defaultWebsiteStore then
 * becomes "US" and stores an empty list, while logo, flag and stores use their property names as
 * keys.
 */
@Serializable
data class OrderFromAmazon(
    @SerialName("website_id")
    var websiteId: String? = null,
    @SerialName("curruncy_format")
    var curruncyFormat: String? = null,
    @SerialName("website_name")
    var websiteName: String? = null,
    @SerialName("country_name")
    var countryName: String? = null,
    @SerialName("country_name_arabic")
    var countryNameArabic: String? = null,
    @SerialName("country_name_store")
    var countryNameStore: String? = null,
    @SerialName("country_url")
    var countryUrl: String? = null,
    @SerialName("default_store")
    var defaultStore: String? = null,
    @SerialName("country_code")
    var countryCode: String? = null,
    @SerialName("phone_code")
    var phoneCode: String? = null,
    var logo: String? = null,
    var flag: String? = null,
    @SerialName("default_website_store")
    var defaultWebsiteStore: String? = "US",
    var stores: ArrayList<Stores> = arrayListOf()
)
