/*
 * Sends a payment request through the gateway and casts the result to the send-payment response
 * type.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.sendpayment.MFSendPaymentRequest
import com.cybefen.sdk.entity.sendpayment.SDKSendPaymentResponse

class SendPayment(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {
    internal suspend operator fun invoke(request: MFSendPaymentRequest): SDKSendPaymentResponse =
        mfSDKPaymentGateWay.sendPayment(request) as SDKSendPaymentResponse
}
