/*
 * Applies the result of a filtered product request to the list screen. Loading shows the shimmer
 * only for page 1. On Success loading state is cleared, and when isBusy is false the response
 * becomes dataModel, filter lists are seeded once, and products go to the view model or the error
 * view appears. When isBusy is true dataModel is kept and only the filter lists are replaced.
 * Error always shows the retry error view.
 */
package com.telsavio.screen.scrapProductList

import android.view.View
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ScrapListDataModel
import org.json.JSONArray

internal fun ScrapListActivity.handleApplyFilterResult(result: ApiResult<ScrapListDataModel>) {
    when (result) {
        is ApiResult.Loading -> {
            // Only the first page (pageNo 1) shows the full shimmer, while later pages leave the
            // screen as it is.
            if (pagination.pageNo == 1) {
                showShimmerLoading()
                binding.loadingMoreHome.visibility = View.GONE
            }
        }
        is ApiResult.Success -> {
            result.data?.let {

                LOG.logMessage("RESPONSE FROM CACHE")

                hideLoadingView()
                isFiltering = false
                isRefreshing = false

                if (!isBusy) {
                    dataModel = result.data

                    binding.productListRecycler.adapter = scrapListAdapter
                    // With "onesearch_on" read as "no" (case-insensitive, and the default),
                    // filters are shown only when there are fewer than 6 products, so 5 gives true
                    // and 6 gives false. Otherwise cachedSearchJson is reset to an empty array.
                    if (PreferenceConnector.getString2(
                            hostContext,
                            "onesearch_on",
                            "no"
                        ).equals("no", ignoreCase = true)
                    ) {
                        isFilterVisible = dataModel!!.data!!.products != null &&
                            dataModel!!.data!!.products!!.size < 6
                    } else {
                        Constants.cachedSearchJson = JSONArray()
                    }

                    // Filters are seeded only on the first response that carries any. The options
                    // of the first filter group are copied into two separate lists, sliderList and
                    // priceFilterItems.
                    if (brandFilterItems == null) {
                        if (dataModel!!.data!!.filters != null && dataModel!!.data!!.filters!!.isNotEmpty()) {
                            brandFilterItems = dataModel!!.data!!.filters!!
                            val priceItems =
                                brandFilterItems?.getOrNull(0)?.options ?: emptyList()
                            Constants.sliderList = ArrayList(priceItems)
                            priceFilterItems = ArrayList(priceItems)

                            if (brandFilterItems == null) {
                                brandFilterItems = ArrayList()
                            }
                        }
                    }

                    // isLoadingMore is set to true whether or not products came back.
                    isLoadingMore = true
                    if (dataModel!!.data != null && !dataModel!!.data!!.products.isNullOrEmpty()) {
                        ui.errorView.visibility = View.GONE
                        binding.productListRecycler.visibility = View.VISIBLE
                        binding.loadingMoreHome.visibility = View.VISIBLE
                        productListViewModel.setProductsScrap(
                            dataModel!!.data!!.products!!)
                        onFilterStatePosted()
                    } else {
                        ui.errorView.visibility = View.VISIBLE
                        binding.productListRecycler.visibility = View.GONE
                        binding.loadingMoreHome.visibility = View.GONE

                        // When there are no products, the error view with its retry button is
                        // shown and refreshProducts2 is called.
                        ScrapListActivity.refreshProducts2(this)

                        binding.errorView.retryError.visibility = View.VISIBLE
                    }
                } else {
                    // In the busy case dataModel is left unchanged, and the filter lists are
                    // replaced only when the response has filters.
                    val newFilters = it.data?.filters
                    if (!newFilters.isNullOrEmpty()) {
                        brandFilterItems = newFilters
                        priceFilterItems =
                            ArrayList(newFilters.getOrNull(0)?.options ?: emptyList())
                    }
                    onFilterStatePosted()
                }

                // A null products list is replaced with an empty ArrayList, so later reads find a
                // list.
                if (dataModel!!.data != null && dataModel!!.data!!.products == null) {
                    dataModel!!.data!!.products = ArrayList()
                }

            }
        }
        is ApiResult.Error -> {
            // Unlike Loading, an error takes over the screen on any page.
            onFilterStatePosted()
            activeFilterView?.visibility = View.GONE

            ui.errorView.visibility = View.VISIBLE
            binding.productListRecycler.visibility = View.GONE
            binding.loadingMoreHome.visibility = View.GONE

            binding.errorView.retryError.visibility = View.VISIBLE
        }
    }
}
