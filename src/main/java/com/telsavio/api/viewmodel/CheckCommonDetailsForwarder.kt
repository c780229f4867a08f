/*
 * Passes an integer ApiResult unchanged to commonDetailsEvents, suspending until the emit
 * completes.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult

internal class CheckCommonDetailsForwarder(private val viewModel: AppViewModel) {
    suspend fun forward(result: ApiResult<Int>) {
        viewModel.commonDetailsEvents.emit(result)
    }
}
