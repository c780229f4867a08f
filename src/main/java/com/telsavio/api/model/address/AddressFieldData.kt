/*
 * Holds the decoded body of an address-form response: saved addresses, city choices, phone code,
 * map coordinates, and the flags and texts for info, KYC, warranty and nationality prompts. Every
 * property has a default, so kotlinx.serialization fills absent keys with empty lists or null.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Flags are nullable strings rather than Boolean, so callers must compare text. otpcheck is the
 * only var, so it is the one property that can be set after decoding.
 */
@Serializable
data class AddressFieldData(
    val address: ArrayList<Address> = ArrayList(),
    @SerialName("phone_code") val phoneCode:String? = null,
    val cities: ArrayList<Cities> = ArrayList(),
    @SerialName("show_info_message") val showInfoMessage:String? = null,
    @SerialName("info_message") val infoMessage:String? = null,

    @SerialName("show_kyc_popup") val showKycPopup:String? = null,
    @SerialName("kyc_popup_title") val kycPopupTitle:String? = null,
    @SerialName("kyc_popup_message") val kycPopupMessage:String? = null,
    @SerialName("warranty_login_message") val warrantyLoginMessage:String? = null,
    @SerialName("agree_nationality_message") val agree_nationality_message:String? = null,

    val latitude:String? = null,
    val longitude:String? = null,
    var otpcheck:String? = null,
    @SerialName("map_clickable") val mapClickable:String? = null,
    @SerialName("is_warranty") val isWarranty:String? = null,
    @SerialName("show_nationality") val showNationality:String? = null,

    )
