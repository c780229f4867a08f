package com.telsavio.screen.productlist

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.MutableLiveData
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.FacebookEvents
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.AmazonFillterOption
import com.telsavio.api.model.productlist.ProductAmazonFilleterData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.viewmodel.ProductListViewModel
import com.telsavio.databinding.ActivityNewProductListBinding
import com.telsavio.util.Utils
import org.json.JSONArray
import org.json.JSONObject

class NewProductListActivity : Hilt_NewProductListActivity<ActivityNewProductListBinding>(),
    ProductListAdapter.ProductListItemViewHolder.ColorVariationListener,
    TopSearchesAdapter.OnItemClickListener, FilterAdapter.FilterCallBacks,
    ProductListAdapter.OtherSectionCallbacks {

    lateinit var productListViewModel: ProductListViewModel

    var initialDataLoaded = false
    var isPageLoading = false
    var filterApplied = false
    var productListData: ProductListData? = null
    var currentSortValue: String? = null
    var hasNoResults = false
    var isSortApplied = false
    var currentKeyword: String? = null
    var searchRequested = false
    var sortRequested = false
    var filterCount = 0
    var endReached = false
    var hasTrackedImpressions = false
    var carouselShown = false

    lateinit var uiComponents: UiComponents
    lateinit var pagination: PaginationData
    lateinit var searchData: SearchData

    var analyticsBundle = Bundle()
    var hasMorePages = false
    var isEmptyStateShown = false
    var isRetryShown = false
    var productItems: ArrayList<*>? = null
    var amazonFilters: ArrayList<ProductAmazonFilleterData>? = null
    var amazonFilterOptions: ArrayList<AmazonFillterOption>? = null
    var categoryFilters: ArrayList<*>? = null
    val productListLiveData = MutableLiveData<Any?>()

    // Applies a product-list response: the first page on the initial load, later pages are merged in.
    fun handleProductListResponse(response: ProductListData) {
        LOG.logMessage("RESPONSE FROM CACHE")
        filterApplied = false
        // The sub-store spinner shows only when online and sub-stores are saved. Its first entry
        // is a prompt, so saved sub-stores start at index 1.
        if (Utils.isNetworkConnected(this)) {
            binding.subStoreSpinner.visibility = View.VISIBLE
            if (PreferenceConnector.getSearchSubStore(appContext()) != null) {
                val subStoreSpinnerArray = ArrayList<String>()
                subStoreSpinnerArray.add("Select Specific Sub-Store")
                subStoreSpinnerArray.addAll(PreferenceConnector.getSearchSubStore(appContext()))
                val subStoreAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, subStoreSpinnerArray)
                subStoreAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.subStoreSpinner.adapter = subStoreAdapter
            } else {
                binding.subStoreSpinner.visibility = View.GONE
            }
        } else {
            binding.subStoreSpinner.visibility = View.GONE
        }
        // Analytics failures are caught so they never stop the list from being applied.
        try {
            val event = Bundle()
            // The reported search term is the current sort value when one is set, otherwise the
            // search key.
            if (currentSortValue.isNullOrEmpty()) {
                event.putString("search_term", searchData.searchKey)
            } else {
                event.putString("search_term", currentSortValue)
            }
            event.putString("search_type", PreferenceConnector.lastSavedValue)
            FirebaseEvents.sendFirebaseEvent(appContext(), "search", event)
            val requestObject = JSONObject()
            if (currentSortValue.isNullOrEmpty()) {
                requestObject.put("search_term", searchData.searchKey)
            } else {
                requestObject.put("search_term", currentSortValue)
            }
            requestObject.put("search_type", PreferenceConnector.lastSavedValue)
            requestObject.put("screen_name", "ProductSearchScreen")

            UbAnalyticsEvent.sendAnalyticsEvent(
                appContext(),
                "analytics_click_action",
                "product_search",
                requestObject
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The first response seeds productListData, filters and sort options; every later call is
        // treated as a further page and merged into it.
        if (!initialDataLoaded) {
            productListData = response
            if (productListData!!.productData != null) {
                PreferenceConnector.saveString(appContext(), "is_digital_card_product", productListData!!.productData!!.isDigitalCardProduct)
                cacheProductListData(productListData!!)
                if (PreferenceConnector.getString2(appContext(), "onesearch_on", "no").equals("no", ignoreCase = true)) {
                    // With one-search off, a first page of fewer than 6 products counts as no more
                    // results. For example, 5 products sets hasNoResults to true and 6 leaves it
                    // false.
                    hasNoResults = (productListData!!.productData?.products?.size ?: 0) < 6
                } else {
                    Constants.cachedSearchJson = JSONArray()
                }
                productListViewModel.setProducts(productListData!!.productData!!.products)
                initialDataLoaded = true
                if (!productListData!!.productData!!.products.isNullOrEmpty()) {
                    binding.mainContent.visibility = View.VISIBLE
                    binding.productListRecycler.visibility = View.VISIBLE
                    uiComponents.errorView.visibility = View.GONE
                }
                applyProductList(productListData!!)
                if (!productListData!!.productData?.sortOptions.isNullOrEmpty()) {
                    productItems = (productListData!!.productData?.sortOptions as ArrayList<*>?)!!
                }
                if (!productListData?.productData?.filters.isNullOrEmpty()) {
                    amazonFilters = productListData!!.productData!!.filters as ArrayList<ProductAmazonFilleterData>
                    val filterOptions = amazonFilters?.firstOrNull()?.options ?: emptyList()
                    Constants.sliderList = ArrayList(filterOptions)
                    amazonFilterOptions = ArrayList(filterOptions)
                    // Slider bounds are saved only when both ends are present on the first option.
                    // Otherwise isSortApplied is set instead.
                    if (!amazonFilterOptions.isNullOrEmpty() &&
                        amazonFilterOptions!![0].price_slider_to != null &&
                        amazonFilterOptions!![0].price_slider_from != null) {
                        PreferenceConnector.saveLong(appContext(), "priceSliderTo", amazonFilterOptions!![0].price_slider_to!!)
                        PreferenceConnector.saveLong(appContext(), "priceSliderFrom", amazonFilterOptions!![0].price_slider_from!!)
                    } else {
                        isSortApplied = true
                    }
                }
                // An empty first page while one-search scrolling is on is not a "no results" case.
                // The scrape settings are stored and the same page is requested again. The early
                // return skips impression tracking, the empty-state views and the no-results event
                // below.
                if (productListData!!.productData!!.products.isEmpty()) {
                    if (productListData!!.productData!!.isScroll &&
                        PreferenceConnector.getString2(appContext(), "onesearch_on", "no").equals("yes", ignoreCase = true)) {
                        pagination.setScrapStore(productListData!!.productData!!.scrapStore)
                        pagination.setScrapeData(productListData!!.productData!!.isScrapeData ?: false)
                        filterApplied = false
                        isPageLoading = false
                        requestProductList(pagination.getPageNo(), "", false)
                        return
                    }
                    hasNoResults = productListData!!.productData!!.products != null &&
                            productListData!!.productData!!.products.isEmpty()
                    uiComponents.errorView.visibility = View.VISIBLE
                    binding.productListRecycler.visibility = View.GONE
                }
            }
        } else {
            Constants.cachedSearchJson = null
            // For the two keywords checked here, later pages skip applyProductList and the filter
            // update, but their products are still merged below.
            if (currentKeyword == null || (!currentKeyword.equals("ShopRunner",
                    ignoreCase = true
                ) && !currentKeyword.equals("Ebay", ignoreCase = true))
            ) {
                applyProductList(response)
                if (amazonFilters != null &&
                    PreferenceConnector.getString2(appContext(), "onesearch_on", "no").equals("no", ignoreCase = true)) {
                    if (amazonFilters!!.isNotEmpty() && !response.productData?.filters.isNullOrEmpty()) {
                        val existingOptions = (amazonFilters!![0].options ?: emptyList()).toMutableList()
                        val newOptions = response.productData?.filters?.get(0)?.options ?: emptyList<AmazonFillterOption>()
                        if (existingOptions.isNotEmpty()) {
                            newOptions.forEach { newFilter ->
                                if (!existingOptions.contains(newFilter)) {
                                    existingOptions.add(newFilter)
                                }
                            }
                        }
                    } else if (!response.productData?.filters.isNullOrEmpty()) {
                        // This branch runs when the held filter list is empty or the response has
                        // none, so the held filters are replaced only when the response actually
                        // brings filters.
                        amazonFilters = response.productData!!.filters as ArrayList<ProductAmazonFilleterData>
                    }
                }
            }
            if (response.productData != null && response.productData!!.products != null) {
                // The held products are copied and the new page is appended, so the list keeps its
                // order across pages. For example, 20 held plus 10 new gives 30 in productListData
                // and the view model.
                val mergedProducts = productListData!!.productData?.products?.toMutableList() ?: ArrayList()
                mergedProducts.addAll(response.productData!!.products)
                productListData!!.productData?.setProducts(mergedProducts)
                productListViewModel.setProducts(mergedProducts)
                if (!mergedProducts.isEmpty()) {
                    binding.mainContent.visibility = View.VISIBLE
                    binding.productListRecycler.visibility = View.VISIBLE
                    uiComponents.errorView.visibility = View.GONE
                    // Once the end of the list is reached, a non-empty merge also finishes the
                    // loading state.
                    if (endReached) {
                        finishLoadingState()
                    }
                }
                cacheProductListData(response)
            }
            if (response.productData?.products!!.isEmpty()) {
                if (response.productData?.isScroll!! &&
                    PreferenceConnector.getString2(appContext(), "onesearch_on", "no").equals("yes", ignoreCase = true)) {
                    pagination.setScrapStore(response.productData!!.scrapStore)
                    pagination.setScrapeData(response.productData!!.isScrapeData ?: false)
                    if (response.productData!!.pagination != null) {
                        // With one-search scrolling, the next page number comes from the server's
                        // pagination and is not counted locally.
                        pagination.setOneSearchPageNo(response.productData!!.pagination!!.page)
                        pagination.setPageNo(pagination.getOneSearchPageNo())
                    }
                    // Products already shown stay visible with the loading-more indicator while
                    // the next scraped page is fetched.
                    if (productListViewModel.getProductCount() > 0) {
                        binding.mainContent.visibility = View.VISIBLE
                        binding.productListRecycler.visibility = View.VISIBLE
                        binding.loadingMoreHome.visibility = View.VISIBLE
                    }
                    // Paging flags are cleared before the follow-up request. The return skips the
                    // shared tail of this method for this response.
                    filterApplied = false
                    isPageLoading = false
                    requestProductList(pagination.getPageNo(), "", false)
                    return
                }
                hasNoResults = response.productData!!.products != null &&
                        response.productData!!.products.isEmpty()
                binding.loadingMoreHome.visibility = View.GONE
            } else if (response.productData!!.products.size < 5) {
                if (response.productData!!.isScroll &&
                    PreferenceConnector.getString2(appContext(), "onesearch_on", "no").equals("yes", ignoreCase = true)) {
                    if (productListViewModel.getProductCount() > 0) {
                        finishLoadingState()
                        binding.mainContent.visibility = View.VISIBLE
                        binding.productListRecycler.visibility = View.VISIBLE
                        uiComponents.errorView.visibility = View.GONE
                        binding.loadingMoreHome.visibility = View.VISIBLE
                    }
                    hasMorePages = response.productData!!.isScroll
                    pagination.setScrapStore(response.productData!!.scrapStore)
                    pagination.setScrapeData(response.productData!!.isScrapeData ?: false)
                    if (response.productData!!.pagination != null) {
                        pagination.setOneSearchPageNo(response.productData!!.pagination!!.page)
                        pagination.setPageNo(pagination.getOneSearchPageNo())
                    }
                    filterApplied = false
                    isPageLoading = false
                    requestProductList(pagination.getPageNo(), "", false)
                    return
                }
                hasMorePages = false
                hasNoResults = response.productData!!.products != null &&
                        response.productData!!.products.isEmpty()
                binding.loadingMoreHome.visibility = View.GONE
            } else {
                binding.loadingMoreHome.visibility = View.GONE
            }
        }

        // Other-section data is fetched once per activity instance, from the first response that
        // has SKUs. Duplicate SKUs are dropped in first-seen order, so [a, b, a] becomes [a, b].
        if (!hasTrackedImpressions && response.productData!!.listUbuySku.isNotEmpty()) {
            hasTrackedImpressions = true
            val skuList = response.productData!!.listUbuySku.toSet().toList()
            fetchOtherSection(pagination.getPageNo(), "", JSONArray(skuList))
        }

        // Gives the held data a non-null product list so later merges and checks work on an empty
        // list rather than null.
        if (productListData!!.productData?.products == null) {
            productListData!!.productData?.setProducts(ArrayList())
        }
        // The error view is shown only when both the view model and the held data have no
        // products. One empty page after earlier products keeps the list on screen.
        if (productListViewModel.getProductCount() == 0 &&
            (productListData?.productData?.products.isNullOrEmpty())) {
            isEmptyStateShown = false
            isRetryShown = false
            uiComponents.errorView.visibility = View.VISIBLE
            binding.productListRecycler.visibility = View.GONE
            binding.mainContent.visibility = View.GONE
        } else {
            uiComponents.errorView.visibility = View.GONE
            binding.mainContent.visibility = View.VISIBLE
            binding.productListRecycler.visibility = View.VISIBLE
            if (!filterApplied) {
                progressDialog?.dismiss()
            }
            // onProductListLoaded runs on the main thread 100 ms after the visibility changes
            // above.
            Handler(Looper.getMainLooper()).postDelayed({
                onProductListLoaded(this@NewProductListActivity)
            }, 100)
        }

        // The search event is logged only when this response has no products.
        if (response.productData?.products.isNullOrEmpty()) {
            analyticsBundle.putInt("fb_success", 1)
            FacebookEvents.logNoopParamsEvent(appContext(), "fb_mobile_search", analyticsBundle)
        }
    }
}
