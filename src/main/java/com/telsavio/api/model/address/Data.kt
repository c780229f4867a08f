/*
 * Describes a serializable payload that pairs a list of addresses with map position, info-message,
 * kyc popup and otpcheck fields, each of the latter held as a nullable string.
 */
package com.telsavio.api.model.address

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input lacking any key still decodes; snake_case keys map
 * through SerialName, while addresses and otpcheck keep their names.
 */
@Serializable
data class Data(
    var addresses: ArrayList<com.telsavio.api.model.address.Addresses> = arrayListOf(),
    @SerialName("map_on_address")
    var mapOnAddress: String? = null,
    @SerialName("map_latitude")
    var mapLatitude: String? = null,
    @SerialName("map_longitude")
    var mapLongitude: String? = null,
    @SerialName("show_info_message")
    var showInfoMessage: String? = null,
    @SerialName("info_message")
    var infoMessage: String? = null,
    @SerialName("show_kyc_popup")
    var showKycPopup: String? = null,
    @SerialName("kyc_popup_title")
    var kycPopupTitle: String? = null,
    @SerialName("kyc_popup_message")
    var kycPopupMessage: String? = null,
    var otpcheck: String? = null
)
