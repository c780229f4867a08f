/*
 * Applies one product-list API result to the activity's screen. A Loading result may show the
 * shimmer. An Error hides the content and shows the error view. A Success with products passes
 * them to NewProductListActivity.handleProductListResult and sets up the filter bar. An empty
 * Success either requests another page from the scrape source or settles on an empty state. After
 * a success or an error, the toolbar and bottom bar are set up again while isPageLoading holds.
 */
package com.telsavio.screen.productlist

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.paging.LoadState
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.util.Utils
import kotlinx.coroutines.flow.first

internal suspend fun NewProductListActivity.handleProductListResponse(
    result: ApiResult<ProductListData>,
    page: Int,
    isApplyingFilter: Boolean
) {
    // The list's own first load (its empty pager) shows the shimmer, which hides the no-result view
    // and the content; an answer that comes before that load is shown after it.
    if (result !is ApiResult.Loading) productListAdapter?.loadStateFlow?.first { it.refresh is LoadState.NotLoading }
    when (result) {

        is ApiResult.Loading -> {
            // The shimmer is shown only for the first page while no list data is held, so later
            // pages and refetches keep the current content on screen.
            if (page == 1 && productListData == null) {
                showShimmerLoading()
                // When the shimmer is visible, the loading-more indicator is hidden so that only
                // one loader shows.
                if (binding.shimmerContainer.visibility == View.VISIBLE) {
                    binding.loadingMoreHome.visibility = View.GONE
                }
            }
        }

        is ApiResult.Success -> {
            // applyFilterJob is cancelled once a success or an error arrives.
            applyFilterJob?.cancel()
            // A Success with null data skips every screen update below except the toolbar
            // handling.
            result.data?.let { listData ->

                if (listData.productData?.products == null || listData.productData.products.isEmpty()) {

                    // A positive productCount keeps the main content visible instead of the error
                    // view in the branches below.
                    var productCount = myViewModel.productCount
                    // This branch runs only when products are null or empty, so hasProducts is
                    // always false here.
                    val hasProducts = listData.productData?.products?.isNotEmpty() == true
                    val isScrapeData = listData.productData?.is_scroll == true
                    // The one-search preference defaults to "no" when unset and is compared with
                    // "yes" ignoring case.
                    val isOneSearchEnabled = PreferenceConnector.getString2(
                        appContext, "onesearch_on", "no"
                    ).equals("yes", ignoreCase = true)

                    // For an empty answer flagged as scroll data with one-search on, the
                    // response's scrape store and page are copied into pagination and the next
                    // page is requested at once. The handler then returns, so nothing is shown as
                    // empty.
                    if (!hasProducts && isScrapeData && isOneSearchEnabled) {
                        pagination.scrap_store = listData.productData!!.scrap_store
                        pagination.scrape_data = listData.productData!!.is_scrape_data ?: false
                        filterApplied = false
                        isPageLoading = false


                        // The response's page becomes both the one-search page and the page number
                        // for the next request.
                        listData.productData!!.pagination?.let { pageInfo ->
                            pagination.oneSearchPageNo = pageInfo.page
                            pagination.pageNo = pagination.oneSearchPageNo
                        }
                        // Items already counted stay visible with the loading-more indicator while
                        // the follow-up request runs.
                        if (productCount > 0) {
                            binding.mainContent.visibility = View.VISIBLE
                            binding.productListRecycler.visibility = View.VISIBLE
                            binding.loadingMoreHome.visibility = View.VISIBLE
                        }
                        serverRequestForProductList(pagination.pageNo, "", false)
                        return
                    }

                    if ((listData.productData?.products?.size ?: 0) < 5 && isScrapeData && isOneSearchEnabled) {
                        if (productCount > 0) {
                            finishLoadingState()
                            binding.mainContent.visibility = View.VISIBLE
                            binding.productListRecycler.visibility = View.VISIBLE
                            ui.errorView.visibility = View.GONE
                            binding.loadingMoreHome.visibility = View.VISIBLE
                        }

                        hasNoResults = isScrapeData

                        pagination.scrap_store = listData.productData!!.scrap_store
                        pagination.scrape_data = listData.productData!!.is_scrape_data ?: false

                        listData.productData!!.pagination?.let { pageInfo ->
                            pagination.oneSearchPageNo = pageInfo.page
                            pagination.pageNo = pagination.oneSearchPageNo
                        }
                        filterApplied = false
                        isPageLoading = false
                        serverRequestForProductList(pagination.pageNo, "", false)
                        return
                    }
                    hasNoResults = false
                    // Since no products arrived, hasNoResults ends up true.
                    hasNoResults = !hasProducts

                    // From here the empty answer is final: the loaders are stopped and the screen
                    // chooses between the error view and the existing content.
                    binding.loadingMoreHome.visibility = View.GONE
                    finishLoadingState()
                    // With a zero count, the content and filter bar are hidden behind both error
                    // views. Otherwise the earlier items and filters stay on screen and both error
                    // views are hidden.
                    if (productCount == 0) {
                        binding.mainContent.visibility = View.GONE
                        ui.errorView.visibility = View.VISIBLE
                        binding.filterView.visibility = View.GONE
                        binding.errorView.root.visibility = View.VISIBLE
                    } else {
                        binding.mainContent.visibility = View.VISIBLE
                        binding.filterView.visibility = View.VISIBLE
                        ui.errorView.visibility = View.GONE
                        binding.errorView.root.visibility = View.GONE
                    }

                    // A changed query's empty first page also shows the empty state; an empty later
                    // page ends the list shown (the one set just above stays otherwise).
                    if (needsPriceRefresh && page == 1) {
                        binding.errorView.root.visibility = View.VISIBLE
                    }


                } else {
                    // After filtering, the loading state is finished 200 ms later on the main
                    // looper. The Handler is not kept, so this callback cannot be cancelled and
                    // still runs if a newer result arrives first.
                    if (filtersApplied) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            finishLoadingState()
                        }, 200)
                    }

                    ui.errorView.visibility = View.GONE
                    binding.mainContent.visibility = View.VISIBLE
                    binding.productListRecycler.visibility = View.VISIBLE
                    // The lines below dereference productListData and its productData with !!, so
                    // they throw unless both are non-null after this call.
                    NewProductListActivity.handleProductListResult(this, listData)

                    // The filter bar is shown only when the held data has a non-empty filter list.
                    if (productListData!!.productData!!.filters == null ||
                        productListData!!.productData!!.filters!!.isEmpty()
                    ) {
                        binding.filterView.visibility = View.GONE
                    } else {
                        binding.filterView.visibility = View.VISIBLE
                    }

                    listData.productData?.let {
                        // Filters are rebuilt only for the first page or when dataReady is set.
                        // Clearing dataReady afterwards keeps later pages from rebuilding them.
                        if (it.filters.isNotEmpty() && (page == 1 || dataReady)) {
                            // Setup UI with active filters if needed
                            setupFilters(it.filters)
                            dataReady = false
                        }
                    }
                }
            }
            // The toolbar is hidden only when no home data is cached and the network is
            // unavailable. Otherwise it is shown, and the bottom bar and hide-on-scroll behaviour
            // are set up again.
            if (isPageLoading) {
                if (PreferenceConnector.getHomeDataModel(appContext) == null && !com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(appContext)) {
                    binding.toolbar.toolbar.visibility = View.GONE
                } else {
                    binding.toolbar.toolbar.visibility = View.VISIBLE
                    setupBottomNavBar(binding, layoutInflater, true)
                    setupHideOnScroll(binding.productListRecycler, binding.toolbar.root)
                }
            }
        }

        is ApiResult.Error -> {
            applyFilterJob?.cancel()
            finishLoadingState()
            // An error replaces the content with the error view and hides the filter bar, whatever
            // was shown before.
            ui.errorView.visibility = View.VISIBLE
            binding.mainContent.visibility = View.GONE
            binding.filterView.visibility = View.GONE
            // The inner error layout is shown only when the failed request was applying a filter.
            binding.errorView.root.visibility = View.GONE
            if (isApplyingFilter) {
                binding.errorView.root.visibility = View.VISIBLE
            }

            // The toolbar follows the same rule here as after a success.
            if (isPageLoading) {
                if (PreferenceConnector.getHomeDataModel(appContext) == null && !com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(appContext)) {
                    binding.toolbar.toolbar.visibility = View.GONE
                } else {
                    binding.toolbar.toolbar.visibility = View.VISIBLE
                    setupBottomNavBar(binding, layoutInflater, true)
                    setupHideOnScroll(binding.productListRecycler, binding.toolbar.root)
                }
            }
            LOG.logMessageWithTag("Check", "ListData null")
        }
    }
}
