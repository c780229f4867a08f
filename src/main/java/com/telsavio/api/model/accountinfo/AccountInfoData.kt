/*
 * Holds the account record that kotlinx.serialization decodes from JSON, with each property mapped
 * to its JSON key through @SerialName.
 */
package com.telsavio.api.model.accountinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON key that is absent decodes to null, or to false for
 * showForm, instead of failing. Key names are kept exactly as written, so "dob_" and "dob" are two
 * separate fields, and "loginFrom" and "showForm" keep their camel case. The types vary:
 * isSubscribed is read as an Int, while isEmailVerified is read as a String. The nested
 * TwoFactorData and RegisterConfigData types must be serializable for decoding to compile.
 */
@Serializable
data class AccountInfoData(
    @SerialName("is_subscribed") val isSubscribed: Int? = null,
    @SerialName("quote_id") val quoteId: String? = null,
    @SerialName("fullname") val fullname: String? = null,
    @SerialName("email") val email: String? = null,
    @SerialName("gender") val gender: String? = null,
    @SerialName("dob_") val dob_: String? = null,
    @SerialName("dob") val dob: String? = null,
    @SerialName("cid") val cid: String? = null,
    @SerialName("name") val name: String? = null,
    @SerialName("mobile") val mobile: String? = null,
    @SerialName("firstname") val firstname: String? = null,
    @SerialName("lastname") val lastname: String? = null,
    @SerialName("order_from_amazon_userid") val orderFromAmazonUserid: String? = null,
    @SerialName("local_inventory_userid") val localInventoryUserid: String? = null,
    @SerialName("amazon_store") val amazonStore: String? = null,
    @SerialName("store_flag") val storeFlag: String? = null,
    @SerialName("pass") val pass: String? = null,
    @SerialName("customer_image") val customerImage: String? = null,
    @SerialName("email_id") val emailId: String? = null,
    @SerialName("loginFrom") val loginFrom: String? = null,
    @SerialName("is_email_verified") val isEmailVerified: String? = null,
    @SerialName("showForm") val showForm: Boolean = false,
    @SerialName("two_factor") val twoFactor: TwoFactorData? = null,
    @SerialName("login_token") val loginToken: String? = null,
    @SerialName("config_data") val configData: List<RegisterConfigData>? = null,
    @SerialName("tech_userid") val techUserid: String? = null,
    @SerialName("it_userid") val itUserid: String? = null
)
