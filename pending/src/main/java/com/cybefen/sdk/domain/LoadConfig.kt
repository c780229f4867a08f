/*
 * Returns the gateway's country configuration map as is, with no cast or processing.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.config.Country

class LoadConfig(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {
    internal suspend operator fun invoke(): Map<String, Country> = mfSDKPaymentGateWay.loadConfig()
}
