package com.telsavio.screen.productlist

import android.os.Bundle
import android.view.View
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.ProductAmazonFilleterData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.productlist.SortData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each ApiResult state is handled here, and the three branches do not share state changes.
 */
internal suspend fun NewProductListActivity.handleApplyFilterResult(result: ApiResult<ProductListData>) {
  when (result) {
    is ApiResult.Loading -> {
      // Only page 1 hides the content and shows the shimmer, so later pages load under the visible
      // list.
      if (pagination.pageNo == 1) {
        binding.contentLayout.visibility = View.GONE
        this.startShimmer()
      }
    }

    is ApiResult.Success -> {
      retryLayoutUpdate()
      result.data?.let { response ->
        LOG.logMessage("RESPONSE FROM CACHE")
        // Both flags are cleared before rendering. The refetch path below sets isFilterApplied
        // again.
        isLoadingNextPage = false
        isFilterApplied = false
        setProductListData(response)

        // Analytics run inside try, so a JSONException or send failure never stops the list from
        // rendering.
        try {
          val bundle = Bundle()
          // Falls back to search.searchKey when searchQuery is null or empty.
          if (searchQuery.isNullOrEmpty()) {
            bundle.putString("search_term", search.searchKey)
          } else {
            bundle.putString("search_term", searchQuery)
          }
          bundle.putString("search_type", "${PreferenceConnector.lastSavedValue}|ApplyFilter")
          FirebaseEvents.sendFirebaseEvent(appContext, "search", bundle)
          val json = JSONObject()
          if (searchQuery.isNullOrEmpty()) {
            json.put("search_term", search.searchKey)
          } else {
            json.put("search_term", searchQuery)
          }
          json.put(
            "search_type",
            "${PreferenceConnector.lastSavedValue}|ApplyFilter"
          )
          json.put("screen_name", "ProductSearchScreen")
          UbAnalyticsEvent.sendAnalyticsEvent(
            appContext,
            "analytics_click_action",
            "product_search",
            json
          )
        } catch (e: Exception) {
          e.printStackTrace()
        }

        // Filters are rebuilt only for page 1 or when needsFilterRefresh is set. Clearing the flag
        // stops later pages from rebuilding them.
        response.productData?.let { productData ->
          if (productData.filters?.isNotEmpty() == true &&
            (pagination.pageNo == 1 || needsFilterRefresh)
          ) {
            val list = productData.filters ?: emptyList()
            handleFilterResults(list)
            needsFilterRefresh = false
          }
        }

        // productListData is dereferenced with !! on both paths, so it must be non-null here. When
        // pendingRestore is set, only products and filters are refreshed.
        if (!pendingRestore) {
          productListData!!.productData?.let {
            Constants.cachedSearchJson = JSONArray()
            // An empty list replaces null, so onProductListData and the size checks below never
            // see null products.
            if (productListData!!.productData?.products == null) {
              productListData!!.productData?.products = arrayListOf()
            }
            onProductListData(productListData!!)

            if (PreferenceConnector.getString2(appContext, "onesearch_on", "no")
                .equals("no", ignoreCase = true)
            ) {
              // With onesearch off, fewer than 6 products marks search active. For example, 5
              // gives true and 6 gives false.
              isSearchActive = productListData!!.productData!!.products != null &&
                (productListData!!.productData!!.products?.size ?: 0) < 6
            }
            pendingRestoreState = true

            myViewModel.setProducts(productListData!!.productData!!.products)
            if (productListData!!.productData!!.sortOptions?.isNotEmpty() == true) {
              val productsItem = productListData!!.productData!!.sortOptions
              this.setProductItems(productsItem as java.util.ArrayList<SortData>)
            }
            // filterList is assigned only while null, so the first non-empty filter response
            // stays. Its first filter's options seed the slider and search results.
            if (filterList == null) {
              if (productListData!!.productData!!.filters != null) {
                if (productListData!!.productData!!.filters?.isNotEmpty() == true) {
                  val ressasdf = productListData!!.productData!!.filters
                  filterList = ressasdf as java.util.ArrayList<ProductAmazonFilleterData>
                  val firstFilter = filterList?.firstOrNull()
                  val searchResList = firstFilter?.options ?: emptyList()
                  Constants.sliderList = ArrayList(searchResList)
                  this.searchResults = ArrayList(searchResList)
                  if (filterList == null) {
                    filterList = arrayListOf()
                  }
                }
              }
            }
            // Under 5 products with isScroll and onesearch "yes" requests the same page again with
            // the scrape settings. The return skips dismissSortViewDelayed and coroutineJob
            // cancellation.
            if (productListData!!.productData!!.products!!.size < 5) {
              if (productListData!!.productData!!.is_scroll && PreferenceConnector.getString2(
                  appContext,
                  "onesearch_on",
                  "no"
                ).equals(
                  "yes",
                  ignoreCase = true
                )
              ) {
                isNoResults = productListData!!.productData!!.is_scroll
                pagination.scrapStore = productListData!!.productData!!.scrap_store
                pagination.scrapeData = productListData!!.productData!!.is_scrape_data ?: false
                isFilterApplied = true
                isLoadingNextPage = false
                requestProductList(pagination.pageNo, "", true)
                return
              } else {
                isNoResults = false
                // isSearchActive here is true only when no products came back.
                isSearchActive = productListData!!.productData!!.products?.isNullOrEmpty() ?: false
              }
            }
          }
        } else if (productListData!!.productData != null) {
          myViewModel.setProducts(productListData!!.productData!!.products)
          if (productListData!!.productData!!.filters != null) {
            if (productListData!!.productData!!.filters?.isNotEmpty() == true) {
              val ressasdf = productListData!!.productData!!.filters
              filterList = ressasdf as java.util.ArrayList<ProductAmazonFilleterData>
            }
          }
          if (productListData!!.productData!!.products?.size!! < 5) {
            if (productListData!!.productData!!.is_scroll && PreferenceConnector.getString2(
                appContext,
                "onesearch_on", "no"
              ).equals("yes", ignoreCase = true)
            ) {
              isNoResults = productListData!!.productData!!.is_scroll
              pagination.scrapStore = productListData!!.productData!!.scrap_store
              pagination.scrapeData = productListData!!.productData!!.is_scrape_data ?: false
              isFilterApplied = true
              isLoadingNextPage = false
              requestProductList(pagination.pageNo, "", true)
              return
            } else {
              isNoResults = false
              isSearchActive = productListData!!.productData!!.products?.isNullOrEmpty() ?: false
            }
          }
        }

        dismissSortViewDelayed()
      }
      // This runs on every Success that does not return early, even when result.data is null.
      coroutineJob?.cancel()
    }

    is ApiResult.Error -> {
      retryLayoutUpdate()
      ui.errorLayout.visibility = View.VISIBLE
      binding.listLayout.visibility = View.GONE
      binding.sortFilterLayout.visibility = View.GONE
      // The footer is shown on error only when needsPriceRefresh is set.
      if (needsPriceRefresh) {
        binding.footerLayout.footerView.visibility = View.VISIBLE
      }
      // Clearing the flags stops a failed request from blocking the next one.
      isLoadingNextPage = false
      isFilterApplied = false
    }
  }
}
