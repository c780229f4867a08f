/*
 * Holds one address record, with contact and account fields, as a kotlinx serializable value whose
 * snake_case JSON keys map onto camelCase properties.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddressData(
    val id: String? = null,
    val firstname: String? = null,
    val fullname: String? = null,
    val details: List<AddressItemNameValue> = listOf(),
    val lastname: String? = null,
    val telephone: String? = null,
    @SerialName("address_mobile") val addressMobile: String? = "",
    @SerialName("address_house_no") val addressHouseNo: String? = null,
    @SerialName("address_block") val addressBlock: String? = null,
    @SerialName("address_street") val addressStreet: String? = null,
    @SerialName("address_floor") val addressFloor: String? = null,
    @SerialName("address_appartment") val addressAppartment: String? = null,
    @SerialName("address_avenue") val addressAvenue: String? = null,
    val city: String? = null,
    val region: String? = null,
    @SerialName("region_id") val regionId: String? = null,
    @SerialName("city_arabic") val cityArabic: String? = null,
    val postcode: String? = null,
    val landmark: String? = null,
    @SerialName("alt_telephone") val altTelephone: String? = null,
    @SerialName("idnumber") val idNumber: String? = null,
    val country: String? = null,
    val type: String? = null,
    val complete: String? = null,
    @SerialName("customer_address_type") val customerAddressType: String? = null,
    @SerialName("default_shipping") val defaultShipping: Int = 0,
    @SerialName("default_billing") val defaultBilling: Int = 0,
    val email: String? = null,
    val password: String? = null,
    @SerialName("confirm_password") val confirmPassword: String? = null,
    val nationality: String? = null,
    val dob: String? = null,
    val verify: Boolean = false,
    val data: List<OptionWishList> = listOf(),
)
