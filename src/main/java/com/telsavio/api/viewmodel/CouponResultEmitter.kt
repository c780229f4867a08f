package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateData

/**
 * Emits the result as given to applyCouponResult, which it shares with emitCouponError.
 */
internal suspend fun AppViewModel.emitCouponResult(result: ApiResult<UpdateData>) {
    applyCouponResult.emit(result)
}
