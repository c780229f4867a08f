package com.telsavio.screen.scrapProductList

import android.view.View

import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ScrapListDataModel

/**
 * Handles the [ApiResult] of a product-list request.
 *
 * @param page the page number that was requested (1 = first page, > 1 = load-more)
 * @param result the [ApiResult] wrapper returned by the API service
 */
internal fun ScrapListActivity.handleProductListResult(
    page: Int,
    result: ApiResult<ScrapListDataModel>
) {
    when (result) {
        is ApiResult.Loading -> {
            // Filters are reset only for a first-page request. Load-more keeps the current filter
            // state.
            if (page == 1) {
                refreshFilters()
                // While the shimmer placeholder is visible, the pagination loader is hidden so the
                // two are not shown together.
                if (binding.shimmerContainer.visibility == View.VISIBLE) binding.paginationLoader.visibility = View.GONE
            }
        }

        is ApiResult.Success -> {
            // The pending request job is cancelled as soon as a result arrives. The Error branch
            // does the same.
            requestJob?.cancel()

            val data = result.data
            if (data != null) {
                val productsList = data.data
                if (productsList != null && productsList.products.isNotEmpty()) {
                    if (isLocalMode) {
                        refreshPriceFilter()
                    }
                    ui.errorView.visibility = View.GONE
                    binding.productListLayout.visibility = View.VISIBLE
                    binding.productRecycler.visibility = View.VISIBLE

                    // onDataModelChanged runs only when no caller is awaiting productListDeferred.
                    if (productListDeferred == null) onDataModelChanged(data)
                    if (data.data?.filterItems?.isNotEmpty() == true) {
                        binding.filterItemsLayout.visibility = View.VISIBLE
                        filterItems = data.data?.filterItems!!
                    } else {
                        binding.filterItemsLayout.visibility = View.GONE
                    }
                    refreshProducts()
                    // Every Success and Error path completes productListDeferred, with an empty
                    // list when there are no products, so a waiting caller is never left
                    // suspended.
                    productListDeferred?.complete(data.data!!.products)
                } else {
                    binding.paginationLoader.visibility = View.GONE
                    // An empty later page leaves the already shown list in place. Only an empty
                    // first page switches to the error view.
                    if (page == 1) {
                        binding.productListLayout.visibility = View.GONE
                        binding.productRecycler.visibility = View.GONE
                        if (isShowingSortBar) binding.sortLayout.sortBar.visibility = View.VISIBLE
                        ui.errorView.visibility = View.VISIBLE
                        filterDialogView?.visibility = View.GONE
                    }
                    productListDeferred?.complete(emptyList())
                }

                // A missing status is treated as "no" when setting the loader flag.
                var status = data.data?.status ?: "no"
                setLoaderVisibilityFlag(status)

                PreferenceConnector.saveString(
                    hostContext,
                    "is_digital_card_product",
                    currentSort
                )

                // Brand filters are applied only on the first page and only when no search is in
                // progress. Stores HK, KR and CH never show the filter layout here.
                if (!isSearchInProgress && page == 1 && data.data != null) {
                    if (data.data!!.filters.isNotEmpty() && !PreferenceConnector.getAmazonStore(
                            hostContext
                        ).equals(
                            "HK",
                            ignoreCase = true
                        ) && !PreferenceConnector.getAmazonStore(hostContext)
                            .equals("KR", ignoreCase = true) && !PreferenceConnector.getAmazonStore(
                            hostContext
                        ).equals(
                            "CH",
                            ignoreCase = true
                        )
                    ) {
                        // brandFilterItems is taken from the response only when recentItems is
                        // empty, so an existing value is not overwritten.
                        if (recentItems.isEmpty()) {
                            brandFilterItems = ArrayList(data.data!!.filters)
                            LOG.logMessageWithTag(
                                "FILTERS",
                                "productAmazonFillter initialized in success handler"
                            )
                        }

                        binding.filterLayout.visibility = View.VISIBLE
                        onFilterListChanged(data.data!!.filters)
                    }
                }
            } else {
                productListDeferred?.complete(emptyList())
            }

            // The toolbar and stores sheet are set up only while isLoading. Without a home data
            // model, the stores sheet is hidden instead.
            if (isLoading) {
                if (PreferenceConnector.getHomeDataModel(hostContext) != null) {
                    setupBottomNavBar(
                        binding,
                        inflater,
                        true
                    )
                    setupHideOnScroll(
                        binding.productRecycler,
                        binding.storesSheetLayout.storesSheet
                    )
                } else {
                    binding.storesSheetLayout.storesSheet.visibility = View.GONE
                }
            }
        }

        is ApiResult.Error -> {
            requestJob?.cancel()
            refreshPriceFilter()
            ui.errorView.visibility = View.VISIBLE
            filterDialogView?.visibility = View.GONE
            binding.productListLayout.visibility = View.GONE
            binding.filterLayout.visibility = View.GONE
            binding.sortLayout.sortBar.visibility = View.GONE
            LOG.logMessageWithTag("Check", result.message)
            productListDeferred?.complete(emptyList())

            if (isLoading) {
                if (PreferenceConnector.getHomeDataModel(hostContext) != null) {
                    setupBottomNavBar(
                        binding,
                        inflater,
                        true
                    )
                    setupHideOnScroll(
                        binding.productRecycler,
                        binding.storesSheetLayout.storesSheet
                    )
                } else {
                    binding.storesSheetLayout.storesSheet.visibility = View.GONE
                }
            }
        }
    }
}
