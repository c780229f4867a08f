/*
 * Exposes the gateway's cancelRecurringPayment as a use case that is called like a function with a
 * recurring id.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.cancelrecurring.SDKCancelRecurringPaymentResponse

class CancelRecurringPayment(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(recurringId: String): SDKCancelRecurringPaymentResponse {
        return mfSDKPaymentGateWay.cancelRecurringPayment(recurringId) as SDKCancelRecurringPaymentResponse
    }

}
