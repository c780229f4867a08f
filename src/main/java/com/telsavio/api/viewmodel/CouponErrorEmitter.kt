/*
 * Sends failures to applyCouponResult as ApiResult.Error, with fallback text for null messages.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal suspend fun AppViewModel.emitCouponError(e: Throwable) {
    applyCouponResult.emit(ApiResult.Error(e.message ?: "Something went wrong"))
}
