/*
 * Turns each state of a paged product search into screen changes and into a value for
 * pendingResult. Loading shows the full shimmer for page 0 or only the bottom spinner for later
 * pages. On Success, page 0 replaces algoSearchData and shows either the list or the error view,
 * while later pages add their products to the stored list, so page 0 must succeed before any later
 * page arrives. Success and Error both cancel filterRequestJob, and each path completes
 * pendingResult, either with the page's products, with an empty list, or with an exception.
 */
package com.telsavio.screen.scrapProductList

import android.os.Handler
import android.os.Looper
import android.view.View
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.AlgoSearchData
import com.telsavio.api.model.productlist.AlgoSearchProducts

/**
 * Called from the delayed main-looper callback below, so the filter refresh runs on the main
 * thread.
 */
private fun ScrapListActivity.refreshPriceFilterLater() {
    onFilterStatePosted()
}

internal fun ScrapListActivity.handleAlgoProductListResult(
    page: Int,
    result: ApiResult<AlgoSearchData>
) {
    when (result) {
        is ApiResult.Loading -> {
            // Page 0 is a fresh load and covers the screen with shimmer, while any later page only
            // shows the bottom spinner.
            if (page == 0) {
                showShimmerLoading()
                // Hides the bottom spinner while the shimmer is up, so the two indicators never
                // show together.
                if (binding.shimmerContainer.visibility == View.VISIBLE) {
                    binding.loadingMoreHome.visibility = View.GONE
                }
            } else {
                binding.loadingMoreHome.visibility = View.VISIBLE
            }
        }
        is ApiResult.Success -> {
            filterRequestJob?.cancel()
            result.data?.let { algoRes: AlgoSearchData ->
                if (page == 0) {
                    algoSearchData = algoRes
                    // On the first page nbHits and hitsPerPage must be present, because a null
                    // value throws NullPointerException here.
                    algoRes.total_products = algoRes.nbHits!!
                    algoRes.totalnumber_perpage = algoRes.hitsPerPage!!
                    if (algoSearchData != null && algoSearchData!!.algoSearchProducts.isNotEmpty()) {
                        if (isLocalMode()) {
                            // In local mode the filter refresh runs 1000 ms later, after the
                            // visibility changes below have already been applied.
                            Handler(Looper.getMainLooper()).postDelayed({
                                refreshPriceFilterLater()
                            }, 1000)
                        }
                        binding.mainContent.visibility = View.VISIBLE
                        binding.errorView.root.visibility = View.GONE
                        binding.productListRecycler.visibility = View.VISIBLE
                        if (binding.loadingMoreHome.visibility == View.VISIBLE) {
                            binding.loadingMoreHome.visibility = View.GONE
                        }
                        binding.loadingMoreHome.visibility = View.GONE
                        if (page == 0) { //first page
                            showAlgoSearchData(algoRes)
                            // Page selection is reset to 0 only when the sort bar is not showing.
                            if (!isShowingSortBar()) {
                                ScrapListActivity.forwardPageSelection(this, 0)
                            }
                        }
                    } else {
                        // An empty first page swaps the content for the error view and hides the
                        // active filter view.
                        binding.errorView.root.visibility = View.VISIBLE
                        activeFilterView?.visibility = View.GONE

                        binding.mainContent.visibility = View.GONE
                        binding.loadingMoreHome.visibility = View.GONE
                    }
                } else {
                    // Builds a new list of the stored products followed by this page's products,
                    // so 20 stored and 20 new give 40.
                    val algoSearchProductsList = algoRes.algoSearchProducts
                    val algoProductList: MutableList<AlgoSearchProducts> =
                        algoSearchData!!.algoSearchProducts.toMutableList()
                    algoProductList.addAll(algoSearchProductsList)
                    algoSearchData!!.algoSearchProducts = algoProductList as ArrayList<AlgoSearchProducts>
                }

                // pendingResult receives only this page's products, not the accumulated list.
                val isComplete = if (page == 0) {
                    pendingResult?.complete(algoRes.algoSearchProducts)
                } else {
                    pendingResult?.complete(algoRes.algoSearchProducts)
                }

                if (isComplete == null) {
                    pendingResult?.complete(listOf())
                }
            } ?: run {
                pendingResult?.complete(listOf())
            }
        }
        is ApiResult.Error -> {
            filterRequestJob?.cancel()
            // Only a failed first page replaces the screen with the error view, so products from
            // earlier pages stay visible when a later page fails.
            if (page == 0) {
                onFilterStatePosted()
                binding.errorView.root.visibility = View.VISIBLE
                activeFilterView?.visibility = View.GONE

                binding.mainContent.visibility = View.GONE
                binding.loadingMoreHome.visibility = View.GONE
            }

            LOG.logMessageWithTag("result.error", result.message)
            // The message is logged and then wrapped in an Exception, which is passed to anyone
            // waiting on pendingResult.
            pendingResult?.completeExceptionally(Exception("API Error: ${result.message}"))
        }
    }
}
