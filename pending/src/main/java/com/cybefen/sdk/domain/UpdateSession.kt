/*
 * Passes a session update request to the gateway; the cast throws ClassCastException if another
 * response type comes back.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.updatesession.MFUpdateSessionRequest
import com.cybefen.sdk.entity.updatesession.SDKUpdateSessionResponse

class UpdateSession(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {
    internal suspend operator fun invoke(request: MFUpdateSessionRequest): SDKUpdateSessionResponse =
        mfSDKPaymentGateWay.updateSession(request) as SDKUpdateSessionResponse
}
