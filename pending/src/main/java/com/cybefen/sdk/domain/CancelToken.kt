/*
 * Exposes the gateway's cancelToken as an internal use case that is invoked directly with a token.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.canceltoken.SDKCancelTokenResponse

internal class CancelToken(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(token: String): SDKCancelTokenResponse {
        return mfSDKPaymentGateWay.cancelToken(token) as SDKCancelTokenResponse
    }

}
