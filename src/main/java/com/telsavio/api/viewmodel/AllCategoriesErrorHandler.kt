package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.AllCategoriesModel
import kotlinx.coroutines.flow.FlowCollector

class AllCategoriesErrorHandler(private val model: AppViewModel) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<AllCategoriesModel>>, e: Throwable) {
        // Failures reach allCategoriesResult as Error; a null message uses fallback text.
        model.allCategoriesResult.emit(
            ApiResult.Error(e.message ?: "Something went wrong")
        )
    }
}
