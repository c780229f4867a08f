/*
 * As a FlowCollector it can be handed straight to collect, relaying each warranty-config result to
 * warrantyConfigFlow.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.warranty.WarrantyConfig
import kotlinx.coroutines.flow.FlowCollector

internal class FetchWarrantyConfigEmitter(private val viewModel: AppViewModel) : FlowCollector<ApiResult<WarrantyConfig>> {
        override suspend fun emit(result: ApiResult<WarrantyConfig>) {
            // Results pass unchanged.
            viewModel.warrantyConfigFlow.emit(result)
        }
    }
