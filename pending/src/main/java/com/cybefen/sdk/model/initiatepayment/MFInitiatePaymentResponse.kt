/*
 * Gson model for the JSON PaymentMethods array; the constructor fills it, but the property stays
 * nullable.
 */
package com.cybefen.sdk.model.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MFInitiatePaymentResponse(paymentMethods: ArrayList<PaymentMethod>) {

    @SerializedName("PaymentMethods")
    @Expose
    var paymentMethods: ArrayList<PaymentMethod>? = paymentMethods
}
