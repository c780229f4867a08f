/*
 * Holds the payment methods list that Gson fills from the "PaymentMethods" key.
 */
package com.cybefen.sdk.entity.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MFInitiatePaymentResponse(
    @Expose
    @SerializedName("PaymentMethods")
    var paymentMethods: ArrayList<PaymentMethod>
)
