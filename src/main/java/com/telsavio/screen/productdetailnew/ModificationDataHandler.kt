/*
 * Passes a successful result to the activity's dispatchOpenAi and logs the error message when
 * there is one; Loading emissions do nothing.
 */
package com.telsavio.screen.productdetailnew

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.modifieddata.OpenAiNew

import kotlinx.coroutines.flow.FlowCollector

internal class ModificationDataHandler(private val productActivity: ProductDetailActivity) : FlowCollector<ApiResult<OpenAiNew>> {

    override suspend fun emit(result: ApiResult<OpenAiNew>) {
        when (result) {
            is ApiResult.Loading -> {
            }
            is ApiResult.Success -> {
                // A Success without data throws here and never reaches the activity.
                val openAiNew = result.data!!
                productActivity.dispatchOpenAi(openAiNew)
            }
            is ApiResult.Error -> {
                if (result.message != null) {
                    LOG.logMessage("Error" + result.message)
                }
            }
        }
    }
}
