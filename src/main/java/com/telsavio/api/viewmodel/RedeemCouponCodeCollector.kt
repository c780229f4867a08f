/*
 * Collects coupon redemption results and forwards each one unchanged to redeemCouponFlow, the same
 * flow emitRedeemCouponError feeds.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.mycredit.CouponCodeData
import kotlinx.coroutines.flow.FlowCollector

class RedeemCouponCodeCollector(private val model: AppViewModel) : FlowCollector<ApiResult<CouponCodeData>> {
    override suspend fun emit(value: ApiResult<CouponCodeData>) {
        // Delegates to emitCouponResult without filtering or mapping the value.
        emitCouponResult(value)
    }

    private suspend fun emitCouponResult(result: ApiResult<CouponCodeData>) {
        model.redeemCouponFlow.emit(result)
    }
}
