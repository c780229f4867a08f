package com.cybefen.sdk.entity.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Parameters for make call for generate a payment link using saved tokens
 *
 * @property token saved card token
 * @property securityCode security code for card
 */
class MFPaymentWithSavedTokenRequest(

    @Expose @SerializedName("ExecutePaymentRequest")
    var executePaymentRequest: MFExecutePaymentRequest,

    @Expose @SerializedName("Token")
    var token: String,

    @Expose @SerializedName("SecurityCode")
    var securityCode: String? = null
)
