/*
 * Reacts to each state of a paged product-list request, where page 1 is the first page and higher
 * pages load more. Success with products shows the list, stores filter items and completes
 * filterDeferred with the products. An empty or missing body completes it with an empty list and,
 * on page 1, shows the error view. Success also sets loadMoreFlag and, for page 1, the filters
 * panel. Error shows the error view and completes filterDeferred empty. Both Success and Error end
 * with the bottom store sheet setup while isLoading is true.
 */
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
            // Only the first page swaps in the shimmer; while the shimmer shows, the load-more
            // spinner is hidden so the two never appear together.
            if (page == 1) {
                showShimmerLoading()
                if (binding.shimmerContainer.visibility == View.VISIBLE) binding.loadingMoreHome.visibility = View.GONE
            }
        }

        is ApiResult.Success -> {
            filterRequestJob?.cancel()

            val data = result.data
            if (data != null) {
                val productsList = data.data
                // A list counts as present only when data.data exists and has at least one
                // product; an empty products list takes the else branch like a missing one.
                if (productsList != null && productsList.products.isNotEmpty()) {
                    // onFilterStatePosted runs here only in local mode, whereas the Error branch
                    // calls it every time.
                    if (isLocalMode()) {
                        onFilterStatePosted()
                    }
                    ui.errorView.visibility = View.GONE
                    binding.mainContent.visibility = View.VISIBLE
                    binding.productListRecycler.visibility = View.VISIBLE

                    // onDataModelChanged runs only when no caller is awaiting filterDeferred.
                    if (filterDeferred == null) showScrapListData(data)
                    // filterItems is only overwritten by a non-empty list, so an empty one hides
                    // rvFilter but keeps the previous items.
                    if (data.data?.filterItems?.isNotEmpty() == true) {
                        binding.rvFilter.visibility = View.VISIBLE
                        filterItems = data.data?.filterItems!!
                    } else {
                        binding.rvFilter.visibility = View.GONE
                    }
                    hideLoadingView()
                    // Every Success and Error path completes filterDeferred, with an empty
                    // list when there are no products, so a waiting caller is never left
                    // suspended.
                    filterDeferred?.complete(data.data!!.products)
                } else {
                    binding.loadingMoreHome.visibility = View.GONE
                    // On page 1 an empty result hides the list and shows the error view, bringing
                    // back btnSort when isShowingSortBar() is true; on page 3, only the load-more
                    // spinner is hidden.
                    if (page == 1) {
                        binding.mainContent.visibility = View.GONE
                        binding.productListRecycler.visibility = View.GONE
                        if (isShowingSortBar()) binding.btnSort.visibility = View.VISIBLE
                        ui.errorView.visibility = View.VISIBLE
                        activeFilterView?.visibility = View.GONE
                    }
                    filterDeferred?.complete(emptyList())
                }

                // A missing status, including a null data.data, is stored as "no".
                var status = data.data?.status ?: "no"
                loadMoreFlag = status
                // Stores currentSort under this key for every non-null Success body.
                PreferenceConnector.setString(
                    hostContext,
                    "is_digital_card_product",
                    currentSort
                )

                // The filters panel is set up only for the first page of a live activity, and only
                // when filters exist and the store is not HK, KR or CH, compared ignoring case.
                if (!isDestroyed && page == 1 && data.data != null) {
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
                        // brandFilterItems takes a copy of the server filters only while no brand
                        // is selected, so a later first page with brands chosen keeps the earlier
                        // list.
                        if (selectedBrandList.isNullOrEmpty()) {
                            brandFilterItems = ArrayList(data.data!!.filters)
                            LOG.logMessageWithTag(
                                "FILTERS",
                                "productAmazonFillter initialized in success handler"
                            )
                        }

                        binding.filterView.visibility = View.VISIBLE
                        setupFilters(data.data!!.filters)
                    }
                }
            } else {
                // A null body still completes filterDeferred with an empty list but changes no
                // views.
                filterDeferred?.complete(emptyList())
            }

            if (isLoading) {
                if (PreferenceConnector.getHomeDataModel(hostContext) != null) {
                    setupBottomNavBar(
                        binding,
                        inflater!!,
                        true
                    )
                    setupHideOnScroll(
                        binding.productListRecycler,
                        binding.bottomBar.storeSheet.root
                    )
                } else {
                    binding.bottomBar.storeSheet.root.visibility = View.GONE
                }
            }
        }

        is ApiResult.Error -> {
            // Unlike the search-config error path, this one also hides btnSort.
            filterRequestJob?.cancel()
            onFilterStatePosted()
            ui.errorView.visibility = View.VISIBLE
            activeFilterView?.visibility = View.GONE
            binding.mainContent.visibility = View.GONE
            binding.filterView.visibility = View.GONE
            binding.btnSort.visibility = View.GONE
            LOG.logMessageWithTag("Check", result.message)
            filterDeferred?.complete(emptyList())

            if (isLoading) {
                if (PreferenceConnector.getHomeDataModel(hostContext) != null) {
                    setupBottomNavBar(
                        binding,
                        inflater!!,
                        true
                    )
                    setupHideOnScroll(
                        binding.productListRecycler,
                        binding.bottomBar.storeSheet.root
                    )
                } else {
                    binding.bottomBar.storeSheet.root.visibility = View.GONE
                }
            }
        }
    }
}
