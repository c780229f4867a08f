/*
 * Exposes the gateway's executePayment as an internal use case, invoked with an execute request
 * and returning the gateway's response.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.executepayment.SDKExecutePaymentResponse

internal class ExecutePayment(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(mfExecutePaymentRequest: MFExecutePaymentRequest): SDKExecutePaymentResponse {
        return mfSDKPaymentGateWay.executePayment(mfExecutePaymentRequest) as SDKExecutePaymentResponse

    }
}
