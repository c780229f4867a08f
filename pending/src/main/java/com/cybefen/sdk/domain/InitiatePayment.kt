/*
 * Forwards a payment initiation request to the gateway and returns its typed response.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentRequest
import com.cybefen.sdk.entity.initiatepayment.SDKInitiatePaymentResponse

class InitiatePayment(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {
    /**
     * The cast throws ClassCastException if the gateway returns another type.
     */
    internal suspend operator fun invoke(request: MFInitiatePaymentRequest):
            SDKInitiatePaymentResponse =
        mfSDKPaymentGateWay.initiatePayment(request) as SDKInitiatePaymentResponse
}
