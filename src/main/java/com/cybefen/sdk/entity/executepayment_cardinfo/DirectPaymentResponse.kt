package com.cybefen.sdk.entity.executepayment_cardinfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response model for direct payment api
 * @property status payment status
 * @property errorMessage response error message
 * @property paymentId id of the payment
 * @property token payment token
 * @property recurringId payment recurring id
 * @property cardInfo card information
 * @property paymentURL payment URL
 */
data class DirectPaymentResponse(

    @Expose @SerializedName("Status")
    var status: String? = null,

    @Expose @SerializedName("ErrorMessage")
    var errorMessage: String? = "",

    @Expose @SerializedName("PaymentId")
    var paymentId: String? = null,

    @Expose @SerializedName("Token")
    var token: String? = null,

    @Expose @SerializedName("RecurringId")
    var recurringId: String? = null,

    @Expose @SerializedName("CardInfo")
    var cardInfo: CardInfo? = null,

    @Expose @SerializedName("PaymentURL")
    var paymentURL: String? = null,

)
