package com.telsavio.api.model.accountinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any of these keys still decodes, leaving an
 * empty address list or null. The flag and coordinate fields are kept as text, so callers must
 * interpret their values themselves.
 */
@Serializable
data class AddressListData(
    val addresses: List<AddressData> = emptyList(),
    @SerialName("show_info_message") val showInfoMessage: String? = null,
    @SerialName("info_message") val infoMessage: String? = null,
    @SerialName("show_kyc_popup") val showKycPopup: String? = null,
    @SerialName("kyc_popup_title") val kycPopupTitle: String? = null,
    @SerialName("kyc_popup_message") val kycPopupMessage: String? = null,
    @SerialName("map_on_address") val mapOnAddress: String? = null,
    @SerialName("map_latitude") val mapLatitude: String? = null,
    @SerialName("map_longitude") val mapLongitude: String? = null
)
