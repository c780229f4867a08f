/*
 * Stores a failure as an ApiResult.Error in freeShippingResult by assigning its value, without
 * suspending.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal class FetchFreeShippingErrorHandler(private val viewModel: AppViewModel) {
    fun handle(e: Throwable) {
        viewModel.freeShippingResult.value = ApiResult.Error(e.message ?: "Something went wrong")
    }
}
