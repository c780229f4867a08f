/*
 * Stores a failure as an ApiResult.Error in customerCareResult by assigning its value, without
 * suspending.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal class FetchCustomerCareErrorHandler(private val viewModel: AppViewModel) {
    fun handle(e: Throwable) {
        viewModel.customerCareResult.value = ApiResult.Error(e.message ?: "Something went wrong")
    }
}
