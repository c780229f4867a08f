/*
 * Replaces the current other-related-product result with an error, without suspending.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal fun AppViewModel.setOtherRelatedProductError(e: Throwable) {
    otherRelatedProductResult.value =
        ApiResult.Error(e.message ?: "Something went wrong")
}
