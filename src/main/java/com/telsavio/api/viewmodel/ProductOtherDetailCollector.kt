package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detail.OtherProductDetail
import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes each collected result into productOtherDetailFlow, the same holder setOtherDetailError writes to.
 */
class ProductOtherDetailCollector(private val model: AppViewModel) : FlowCollector<ApiResult<OtherProductDetail>> {
    override suspend fun emit(value: ApiResult<OtherProductDetail>) {
        setOtherDetailValue(value)
    }

    private fun setOtherDetailValue(result: ApiResult<OtherProductDetail>) {
        model.productOtherDetailFlow.value = result
    }
}
