/*
 * Forwards a session initiation request to the gateway unchanged, so coroutines can call it as a
 * function.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.initiatesession.MFInitiateSessionRequest
import com.cybefen.sdk.entity.initiatesession.SDKInitiateSessionResponse

class InitiateSession(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {
    /**
     * The unchecked cast throws ClassCastException on any other result type.
     */
    internal suspend operator fun invoke(request: MFInitiateSessionRequest): SDKInitiateSessionResponse =
        mfSDKPaymentGateWay.initiateSession(request) as SDKInitiateSessionResponse
}
