/*
 * Reacts to each state of a search-config request, where page 0 is the first page. Loading shows
 * the shimmer only for page 0. Success cancels filterRequestJob, records the request parameters
 * and search string, stores sorting options, page source and the config, forwards the selection
 * for the page, and sends search analytics. Error cancels the same job, hides content and filters,
 * and shows the error view. Both Success and Error then set up or hide the bottom store sheet
 * while isLoading is true.
 */
package com.telsavio.screen.scrapProductList

import android.os.Bundle
import android.view.View

import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.FirebaseTracking
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.SearchConfigData

import org.json.JSONObject

/**
 * Handles the [ApiResult] of a search-config request.
 *
 * @param page the page index used for the search (0 = first page)
 * @param result the [ApiResult] wrapper returned by the API service
 */
internal fun ScrapListActivity.handleSearchConfigResult(
    page: Int,
    result: ApiResult<SearchConfigData>
) {
    when (result) {
        is ApiResult.Loading -> {
            if (page == 0) {
                showShimmerLoading()
            }
        }

        is ApiResult.Success -> {
            // Cancelling here stops a pending filter request job as soon as any config response
            // arrives, even one with no body.
            filterRequestJob?.cancel()

            val data = result.data
            if (data != null) {
                if (data.data != null) {
                    LOG.logMessageWithTag("TAG 507", "onSuccess: ResponseType.ProductSearchConfig")

                    // Builds the key from the last saved value plus the current search key, before
                    // the server keyword may replace it below; for example "voice" and "shoes"
                    // give "voice(search_string = shoes)".
                    PreferenceConnector.keyHomePage =
                        PreferenceConnector.lastSavedValue + "(search_string = " + search.searchKey + ")"
                    // searchRequestParams must be non-null here; its top-level keys and values are
                    // copied into a map, so later puts on the JSON object do not change the entry
                    // appended to productList.
                    val tmpRequest = searchRequestParams!!
                    val tmpRequestMap =
                        tmpRequest.keys().asSequence().associateWith { tmpRequest[it] }
                    productList.add(tmpRequestMap)

                    LOG.logMessage("ProductListRequest pageNo > $page")
                    filterOptions = data.data!!.sortingOptions
                    // When searchIndex is null or empty, pageSource falls back to a fixed default
                    // name; otherwise the server value is used as is.
                    pageSource =
                        if (!data.data!!.searchIndex.isNullOrEmpty()) {
                            data.data!!.searchIndex!!
                        } else {
                            "ubuylocal_default_products"
                        }

                    // searchConfigData is assigned before ScrapListActivity.forwardSelection(this, page) and is read back
                    // with !! just below.
                    searchConfigData = data
                    ScrapListActivity.forwardSelection(this, page)
                    isFilterVisible = true

                    // A non-empty keyword from the server replaces the search key, so the
                    // analytics below report that keyword.
                    if (!searchConfigData!!.data!!.searchKeyword.isNullOrEmpty()) {
                        search.searchKey = searchConfigData!!.data!!.searchKeyword
                    }

                    // Analytics failures are caught and only printed, so they cannot stop the rest
                    // of the success handling.
                    try {
                        // Firebase
                        val bundle = Bundle()
                        bundle.putString("store", PreferenceConnector.getAmazonStore(hostContext))
                        bundle.putString(
                            "country_name",
                            PreferenceConnector.getCountryName(hostContext)
                        )
                        bundle.putString(
                            "language",
                            PreferenceConnector.getString2(hostContext, "userLanguage", "")
                        )
                        bundle.putString("search_term", search.searchKey)
                        bundle.putString("search_type", PreferenceConnector.lastSavedValue)
                        LOG.logMessageWithTag("FirebaseEvent", "search -> $bundle")
                        FirebaseTracking.logEvent(hostContext, "search", bundle)

                        val afMap = JSONObject()
                        afMap.put("search_term", search.searchKey)
                        afMap.put("search_type", PreferenceConnector.lastSavedValue)
                        afMap.put("screen_name", "ProductSearchScreen")
                        UbAnalyticsEvent.sendAnalyticsEvent(
                            hostContext,
                            "analytics_click_action",
                            "product_search",
                            afMap
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Runs for every Success, whatever the body held: with a saved home data model, the
            // bottom nav bar is built (inflater must be non-null) and hides on list scroll;
            // otherwise the store sheet is hidden.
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
            // Error leaves searchConfigData and pageSource as they were and shows only the error
            // view in place of content and filters.
            filterRequestJob?.cancel()
            onFilterStatePosted()
            activeFilterView?.visibility = View.GONE
            ui.errorView.visibility = View.VISIBLE
            binding.mainContent.visibility = View.GONE
            binding.filterView.visibility = View.GONE
            LOG.logMessageWithTag("Check", result.message)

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
