/*
 * Models one JSON object from the account-info responses, decoded with kotlinx.serialization.
 * Every property is nullable and defaults to null, so a key that is missing from the payload
 * decodes as null. The flag fields such as show_kyc_popup are kept as strings, so callers compare
 * text values. The four keys data, address, region and address_fields share the type parameter T,
 * which lets one wrapper carry whichever payload a given response uses.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer needs a serializer for T, for example
 * InnerBaseData.serializer(SomeType.serializer()), or a reified
 * decodeFromString<InnerBaseData<SomeType>>.
 */
@Serializable
data class InnerBaseData<T>(
    @SerialName("map_on_address")             val mapOnAddress: String? = null,

    //通用字段
    @SerialName("map_latitude")               val mapLatitude: String? = null,
    @SerialName("map_longitude")              val mapLongitude: String? = null,
    @SerialName("phone_code")                 val phoneCode: String? = null,
    @SerialName("otpcheck")                   val otpCheck: String? = null,
    @SerialName("show_info_message")          val showInfoMessage: String? = null,
    @SerialName("info_message")               val infoMessage: String? = null,
    @SerialName("show_kyc_popup")             val showKycPopup: String? = null,
    @SerialName("kyc_popup_title")            val kycPopupTitle: String? = null,
    @SerialName("kyc_popup_message")          val kycPopupMessage: String? = null,
    @SerialName("gdpr_data")                  val gdprData: RegisterConfigData? = null,
    @SerialName("is_warranty")                val isWarranty: String? = null,
    @SerialName("warranty_login_message")     val warrantyLoginMessage: String? = null,
    @SerialName("show_nationality")           val showNationality: String? = null,
    @SerialName("agree_nationality_message")  val agreeNationalityMessage: String? = null,
    @SerialName("info")                       val info: AddressListData? = null,

    //常用字段T
    @SerialName("data")                       val data: T? = null,
    @SerialName("address")                    val address: T? = null,
    @SerialName("region")                     val region: T? = null,
    @SerialName("address_fields")             val addressFields: T? = null,
)
