/*
 * Exposes the gateway's directPayment as an internal use case, called with a session id and card
 * info, returning its response.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo
import com.cybefen.sdk.entity.executepayment_cardinfo.SDKDirectPaymentResponse

internal class DirectPayment(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(
        sessionId: String,
        mfCardInfo: MFCardInfo
    ): SDKDirectPaymentResponse {

        return mfSDKPaymentGateWay.directPayment(sessionId, mfCardInfo) as SDKDirectPaymentResponse
    }

}
