package com.telsavio.screen.productlist

import android.os.Handler
import android.os.Looper
import android.view.View
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.util.Utils

/**
 * Handles one page of results. isApplyingFilter only decides whether an error also shows the empty
 * state.
 */
internal suspend fun NewProductListActivity.handleProductListResponse(
    result: ApiResult<ProductListData?>,
    page: Int,
    isApplyingFilter: Boolean
) {
    when (result) {

        is ApiResult.Loading -> {
            // The shimmer shows only on the first page before any list is held, so later pages
            // keep the existing list on screen.
            if (page == 1 && productListData == null) {
                startShimmer()
                if (binding.shimmerContainer.visibility == View.VISIBLE) {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }

        is ApiResult.Success -> {
            // searchJob is cancelled once a success or an error arrives.
            searchJob?.cancel()
            result.data?.let { listData ->

                if (listData.productData?.products == null || listData.productData.products.isEmpty()) {

                    var productCount = myViewModel.productCount
                    val hasProducts = listData.productData!!.products.isNotEmpty()
                    val isScrapeData = listData.productData!!.is_scroll
                    val isOneSearchEnabled = PreferenceConnector.getString2(
                        appContext, "onesearch_on", "no"
                    ).equals("yes", ignoreCase = true)

                    // No products on a scroll page with one-search on: take the next page number
                    // from the server and request again. This returns before any empty state is
                    // shown.
                    if (!hasProducts && isScrapeData && isOneSearchEnabled) {
                        pagination.scrapStore = listData.productData!!.scrap_store
                        pagination.scrapeData = listData.productData!!.is_scrape_data ?: false
                        isFilterApplied = false
                        isLoadingNextPage = false


                        listData.productData!!.pagination?.let { pageInfo ->
                            pagination.oneSearchPageNo = pageInfo.page
                            pagination.pageNo = pagination.oneSearchPageNo
                        }
                        // The list and spinner stay visible only if products were already shown.
                        if (productCount > 0) {
                            binding.contentLayout.visibility = View.VISIBLE
                            binding.recyclerView.visibility = View.VISIBLE
                            binding.progressBar.visibility = View.VISIBLE
                        }
                        serverRequestForProductList(pagination.pageNo, "", false)
                        return
                    }

                    // Same refetch as above, but it also sets hasNoResults. It returns before the
                    // empty-state handling below.
                    if (listData.productData!!.products.size < 5 && isScrapeData && isOneSearchEnabled) {
                        if (productCount > 0) {
                            retryLayoutUpdate()
                            binding.contentLayout.visibility = View.VISIBLE
                            binding.recyclerView.visibility = View.VISIBLE
                            ui.errorView.visibility = View.GONE
                            binding.progressBar.visibility = View.VISIBLE
                        }

                        hasNoResults = isScrapeData

                        pagination.scrapStore = listData.productData!!.scrap_store
                        pagination.scrapeData = listData.productData!!.is_scrape_data ?: false

                        listData.productData!!.pagination?.let { pageInfo ->
                            pagination.oneSearchPageNo = pageInfo.page
                            pagination.pageNo = pagination.oneSearchPageNo
                        }
                        isFilterApplied = false
                        isLoadingNextPage = false
                        serverRequestForProductList(pagination.pageNo, "", false)
                        return
                    }
                    hasNoResults = false
                    isSearchActive = !hasProducts

                    binding.progressBar.visibility = View.GONE
                    retryLayoutUpdate()
                    // A productCount of 0 means nothing was shown yet, so the error and empty
                    // views replace the content.
                    if (productCount == 0) {
                        binding.contentLayout.visibility = View.GONE
                        ui.errorView.visibility = View.VISIBLE
                        binding.filterContainer.visibility = View.GONE
                        binding.emptyStateBinding.emptyStateView.visibility = View.VISIBLE
                    } else {
                        binding.contentLayout.visibility = View.VISIBLE
                        binding.filterContainer.visibility = View.VISIBLE
                        ui.errorView.visibility = View.GONE
                        binding.emptyStateBinding.emptyStateView.visibility = View.GONE
                    }

                    // This overrides the empty-state visibility set just above.
                    if (needsPriceRefresh) {
                        binding.emptyStateBinding.emptyStateView.visibility = View.VISIBLE
                    } else {
                        binding.emptyStateBinding.emptyStateView.visibility = View.GONE
                    }


                } else {
                    if (filtersApplied) {
                        // The relayout runs 200 ms later, after handleProductListResult below has
                        // taken the new items.
                        Handler(Looper.getMainLooper()).postDelayed({
                            retryLayoutUpdate()
                        }, 200)
                    }

                    ui.errorView.visibility = View.GONE
                    binding.contentLayout.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.VISIBLE
                    handleProductListResult(listData)

                    // This reads productListData, not listData, and needs it set by
                    // handleProductListResult, because it is dereferenced with !!.
                    if (productListData!!.productData!!.filters == null ||
                        productListData!!.productData!!.filters!!.isEmpty()
                    ) {
                        binding.filterContainer.visibility = View.GONE
                    } else {
                        binding.filterContainer.visibility = View.VISIBLE
                    }

                    listData.productData?.let {
                        // Filters are rebuilt on page 1, or once when dataReady is set. Clearing
                        // dataReady stops later pages from rebuilding them.
                        if (it.filters.isNotEmpty() && (page == 1 || dataReady)) {
                            // Setup UI with active filters if needed
                            handleFilterResults(it.filters)
                            dataReady = false
                        }
                    }
                }
            }
            // Offline with no cached home data, the toolbar is hidden.
            if (pageLoading) {
                if (PreferenceConnector.getHomeDataModel(appContext) == null && !Utils.isConnected(appContext)) {
                    binding.toolbarBinding.toolbar.visibility = View.GONE
                } else {
                    binding.toolbarBinding.toolbar.visibility = View.VISIBLE
                    setUpToolbar(binding, toolbarTitle, true)
                    showToolbar(binding.recyclerView, binding.toolbarBinding.root)
                }
            }
        }

        is ApiResult.Error -> {
            searchJob?.cancel()
            retryLayoutUpdate()
            ui.errorView.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
            binding.filterContainer.visibility = View.GONE
            binding.emptyStateBinding.emptyStateView.visibility = View.GONE
            // A failed filter request shows the empty state on top of the error view.
            if (isApplyingFilter) {
                binding.emptyStateBinding.emptyStateView.visibility = View.VISIBLE
            }

            if (pageLoading) {
                if (PreferenceConnector.getHomeDataModel(appContext) == null && !Utils.isConnected(appContext)) {
                    binding.toolbarBinding.toolbar.visibility = View.GONE
                } else {
                    binding.toolbarBinding.toolbar.visibility = View.VISIBLE
                    setUpToolbar(binding, toolbarTitle, true)
                    showToolbar(binding.recyclerView, binding.toolbarBinding.root)
                }
            }
            LOG.logMessageWithTag("Check", "ListData null")
        }
    }
}
