/*
 * Applies a product-section response to the product list adapter. Each non-null section list
 * replaces the matching adapter list, and theme colors are stored in preferences only when both
 * the light and dark values are non-empty. The adapter is refreshed once after all assignments.
 * Loading does nothing and Error only logs.
 */
package com.telsavio.screen.productlist

import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ProductListSection

internal suspend fun NewProductListActivity.handleOtherSectionResult(result: ApiResult<ProductListSection>) {
  when (result) {
    is ApiResult.Loading -> {
    }

    is ApiResult.Success -> {
      result.data?.let { section ->
        section.data?.let {
          if (section.data != null && section.data!!.products != null) {
            if (section.data!!.products!!.topratedProducts != null) {
              // productListAdapter must be non-null here. A null section list leaves the adapter's
              // previous list in place.
              productListAdapter!!.topRatedProducts = section.data!!.products!!.topratedProducts!!
            }
            if (section.data!!.products!!.trendingProducts != null) {
              productListAdapter!!.trendingProducts = section.data!!.products!!.trendingProducts!!
            }
            if (section.data!!.products!!.topSellingProducts != null) {
              // Top selling products feed the adapter's hotDiscountProducts list.
              productListAdapter!!.hotDiscountProducts = section.data!!.products!!.topSellingProducts!!
            }
            if (section.data!!.products!!.dealProducts != null) {
              productListAdapter!!.dealProducts = section.data!!.products!!.dealProducts!!
            }
            // If either color is missing or empty, neither stored color changes.
            if (section.data?.color != null && section.data?.color?.isNotEmpty() == true &&
              section.data?.color_dark != null && section.data?.color_dark?.isNotEmpty() == true
            ) {
              PreferenceConnector.setString(
                appContext,
                "color_light",
                section.data?.color
              )
              PreferenceConnector.setString(
                appContext,
                "color_dark",
                section.data?.color_dark
              )
            }
            // A single full refresh covers every list assigned above.
            productListAdapter!!.notifyDataSetChanged()
          }
        }
      }
      // otherSectionJob is cancelled only on Success. Error just logs and leaves the job as is.
      otherSectionJob?.cancel()
    }

    is ApiResult.Error -> {
      LOG.logMessageWithTag("Check", "detail null")
    }
  }
}
