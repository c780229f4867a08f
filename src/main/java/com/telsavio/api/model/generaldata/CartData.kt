/*
 * Holds a shopping-cart payload decoded from JSON with kotlinx.serialization: the cart items,
 * totals, checkout and membership details, savings and messages. SerialName maps the snake_case
 * keys to the Kotlin properties. Flag-like fields such as loginRequire and isActiveMember are kept
 * as nullable strings, so callers compare string values themselves.
 */
package com.telsavio.api.model.generaldata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Every property has a default, so a response that lacks any key still decodes: an absent list
 * becomes empty and an absent scalar becomes null. JsonIgnoreUnknownKeys lets extra server fields
 * through without an error. Under default Json settings, an explicit null for any of the three
 * non-nullable list properties still makes decoding fail.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class CartData (
	@SerialName("cart_items")
	val cartItems: ArrayList<CartItems> = arrayListOf(),
	val currency: String? = null,
	@SerialName("cart_totals")
	val cartTotals: CartTotals? = null,
	@SerialName("amazon_store")
	val amazonStore: String? = null,
	@SerialName("total_items")
	val totalItems: Int? = null,
	@SerialName("quote_id")
	val quoteId: String? = null,
	@SerialName("check_error")
	val checkError: String? = null,
	@SerialName("check_error_message")
	val checkErrorMessage: String? = null,
	@SerialName("addon_message")
	val addonMessage: String? = null,
	val webcheckout: String? = null,
	@SerialName("checkout_url")
	val checkoutUrl: String? = null,
	@SerialName("login_require")
	val loginRequire: String? = null,
	@SerialName("is_show_membership")
	val isShowMembership: String? = null,
	@SerialName("is_active_member")
	val isActiveMember: String? = null,
	@SerialName("membership_checked")
	val membershipChecked: String? = null,
	@SerialName("membership_plan")
	val membershipPlan: String? = null,
	@SerialName("plan_name")
	val planName: String? = null,
	@SerialName("info_message")
	val infoMessage: ArrayList<InfoMessage> = arrayListOf(),
	val savings: Savings? = null,
	@SerialName("membership_popup_info")
	val membershipPopupInfo: MembershipPopupInfo? = null,
	@SerialName("login_token")
	val loginToken: String? = null,
	@SerialName("shipping_discount")
	val shippingDiscount: ShippingDiscount? = null,
	val checkout: Checkout? = null,
	@SerialName("cart_label")
	val cartLabel: String? = null,
	@SerialName("added_cart_ids")
	val addedCartIds: ArrayList<String> = arrayListOf()
)
