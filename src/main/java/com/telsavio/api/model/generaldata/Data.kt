/*
 * Models a general data payload that kotlinx.serialization decodes from JSON, mapping snake_case
 * keys onto Kotlin properties.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Each property defaults to null, so a missing key decodes as null instead of failing, and unknown
 * keys are skipped. current_timestamp and webcheckout have no SerialName, so their JSON keys must
 * match those property names exactly.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Data(
    @SerialName("cart_data") val cartData: CartData? = null,
    val current_timestamp: String? = null,
    @SerialName("ucredit_data") val ucreditData: UcreditData? = null,
    @SerialName("orders_data") val ordersData: OrdersData? = null,
    @SerialName("is_address_exit") val isAddressExit: Boolean? = null,
    @SerialName("homepage_referesh") val homepageReferesh: HomepageReferesh? = null,
    @SerialName("login_token") val loginToken: String? = null,
    @SerialName("is_membership_purchased") val isMembershipPurchased: Boolean? = null,
    @SerialName("show_review") val showReview: String? = null,
    val webcheckout: String? = null,
    @SerialName("checkout_url") val checkoutUrl: String? = null,
    @SerialName("fast_shiiping_discount") val fast_shiiping_discount: FastShippingDiscount? = null
)
