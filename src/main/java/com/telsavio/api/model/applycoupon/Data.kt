/*
 * Serializable cart summary: currency, totals, item count, survey fields, quote id and shipping
 * discount; keys absent from the input decode to null or zero.
 */
package com.telsavio.api.model.applycoupon

import com.telsavio.api.model.cartdata.ShippingDiscount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the snake_case fields, surveyID and showSurvey use their property names as JSON keys.
 */
@Serializable
data class Data(
    var currency: String? = null,
    @SerialName("cart_totals")
    var cartTotals: UpdateCartTotal? = null,
    @SerialName("total_items")
    var totalItems: Int = 0,
    var surveyID: String? = null,
    var showSurvey: String? = null,
    @SerialName("quote_id")
    var quoteId: String? = null,
    @SerialName("shipping_discount")
    var shippingDiscount: ShippingDiscount? = null
)
