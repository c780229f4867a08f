/*
 * Publishes a personalized-products result as the view model's wishlist product list, then cancels
 * the wish recommendation job; Loading returns early and leaves the job running.
 */
package com.telsavio.compos.abroad

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.personalizedProducts.PersonalizedProductsData

class WishRecommendCollector(
    private val viewModel: NewHomeViewModel
) {
    suspend operator fun invoke(result: ApiResult<PersonalizedProductsData>): Unit {
        when (result) {
            is ApiResult.Loading -> return
            is ApiResult.Success -> {
                // A null at any level of data.data.products emits an empty list, so observers
                // still receive a value.
                viewModel.wishListProducts.emit(result.data?.data?.products?.let { ArrayList(it) } ?: ArrayList())
            }
            is ApiResult.Error -> {
                viewModel.wishListProducts.emit(arrayListOf())
            }
        }
        viewModel.wishRecommendJob?.cancel()
    }
}
