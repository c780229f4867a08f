/*
 * Holds a cart payload decoded with kotlinx.serialization, where each @SerialName maps a JSON key
 * to a Kotlin property. Nested objects such as CartItems, CartTotals, Savings and Checkout decode
 * into their own serializable classes. Recommended product entries reuse the Related model. Every
 * property has a default, so a key missing from the input keeps that default and does not fail the
 * decode.
 */
package com.telsavio.api.model.cartdata

import com.telsavio.api.model.relatedproduct.Related
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * cartItems, infoMessage and recommendedProducts default to empty lists, savings to a new Savings
 * and the two Boolean fields to false, while the other fields stay null when absent. coupon_code
 * starts empty but is nullable. login_require and is_show_membership are kept as strings, whereas
 * login_required and showSurvey are Booleans. Every property except recommendedProducts is a var,
 * so decoded instances can be changed in place.
 */
@Serializable
data class Data(
	@SerialName("cart_items") var cartItems: ArrayList<CartItems> = arrayListOf(),
	@SerialName("currency") var currency: String? = null,
	@SerialName("cart_totals") var cartTotals: CartTotals? = null,
	@SerialName("amazon_store") var amazonStore: String? = null,
	@SerialName("total_items") var totalItems: Int? = null,
	@SerialName("error") var error: Int? = null,
	@SerialName("quote_id") var quoteId: String? = null,
	@SerialName("check_error") var checkError: String? = null,
	@SerialName("check_error_message") var checkErrorMessage: String? = null,
	@SerialName("addon_message") var addonMessage: String? = null,
	@SerialName("webcheckout") var webcheckout: String? = null,
	@SerialName("checkout_url") var checkoutUrl: String? = null,
	@SerialName("login_require") var loginRequire: String? = null,
	@SerialName("is_show_membership") var isShowMembership: String? = null,
	@SerialName("is_active_member") var isActiveMember: String? = null,
	@SerialName("membership_checked") var membershipChecked: String? = null,
	@SerialName("membership_plan") var membershipPlan: String? = null,
	@SerialName("plan_name") var planName: String? = null,
	@SerialName("info_message") var infoMessage: ArrayList<InfoMessage> = arrayListOf(),
	@SerialName("savings") var savings: Savings? = Savings(),
	@SerialName("membership_popup_info") var membershipPopupInfo: MembershipPopupInfo? = null,
	@SerialName("login_token") var loginToken: String? = null,
	@SerialName("shipping_discount") var shippingDiscount: ShippingDiscount? = null,
	@SerialName("checkout") var checkout: Checkout? = null,
	@SerialName("surveyID") var surveyID: String? = null,
	@SerialName("showSurvey") var showSurvey: Boolean = false,
	@SerialName("coupon_code") var coupon_code: ArrayList<CartCouponData?>? = arrayListOf(),
	@SerialName("login_required") var loginRequired: Boolean = false,
	@SerialName("recommended_products")val recommendedProducts: ArrayList<Related> = arrayListOf()
)
