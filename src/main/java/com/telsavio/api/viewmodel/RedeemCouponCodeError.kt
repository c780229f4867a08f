/*
 * Emits a failure as an Error on redeemCouponFlow, with fixed text when the message is null.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal suspend fun AppViewModel.emitRedeemCouponError(e: Throwable) {
    redeemCouponFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
