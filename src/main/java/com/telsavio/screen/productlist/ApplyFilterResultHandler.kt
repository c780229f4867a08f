/*
 * Handles each state of the apply-filter product list request on NewProductListActivity. Loading
 * on the first page hides the content behind a shimmer. Success ends loading, renders the
 * response, logs a search event to Firebase and the app analytics, then pushes products, sort
 * options and filters into the view model and activity fields. When fewer than five products come
 * back, the response allows scrolling and the "onesearch_on" preference is "yes", it requests the
 * same page again and returns early. The flags isPageLoading, filterApplied, hasMorePages and
 * hasNoResults are shared with the rest of the activity, and Error resets the loading ones.
 */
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

internal suspend fun NewProductListActivity.handleApplyFilterResult(result: ApiResult<ProductListData>) {
  when (result) {
    is ApiResult.Loading -> {
      // The shimmer replaces the content only for the first page, so later pages keep the items
      // already shown.
      if (pagination.pageNo == 1) {
        binding.mainContent.visibility = View.GONE
        showShimmerLoading()
      }
    }

    is ApiResult.Success -> {
      // This runs before the null check on data, so loading ends even when Success carries no
      // body.
      finishLoadingState()
      result.data?.let { response ->
        LOG.logMessage("RESPONSE FROM CACHE")
        // Both flags are cleared before rendering. The refetch path below sets filterApplied
        // again.
        isPageLoading = false
        filterApplied = false
        setProductListData(response)

        // The analytics calls are wrapped so that a failure only prints a stack trace and
        // rendering continues.
        try {
          val bundle = Bundle()
          // Falls back to search.searchKey when currentSortValue is null or empty.
          if (currentSortValue.isNullOrEmpty()) {
            bundle.putString("search_term", search.searchKey)
          } else {
            bundle.putString("search_term", currentSortValue)
          }
          // A saved value X is sent as "X|ApplyFilter", the same string used for the JSON event
          // below.
          bundle.putString("search_type", "${PreferenceConnector.lastSavedValue}|ApplyFilter")
          FirebaseEvents.sendFirebaseEvent(appContext, "search", bundle)
          val json = JSONObject()
          if (currentSortValue.isNullOrEmpty()) {
            json.put("search_term", search.searchKey)
          } else {
            json.put("search_term", currentSortValue)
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

        // Filters are rebuilt on the first page or when needsFilterRefresh is set, and dataReady
        // is cleared afterwards.
        response.productData?.let { productData ->
          if (productData.filters?.isNotEmpty() == true &&
            (pagination.pageNo == 1 || needsFilterRefresh)
          ) {
            val list = productData.filters ?: emptyList()
            setupFilters(list)
            dataReady = false
          }
        }

        // productListData is dereferenced with !! on both paths, so it must be non-null here. When
        // stateRestored is set, only products and filters are refreshed.
        if (!stateRestored) {
          productListData!!.productData?.let {
            Constants.cachedSearchJson = JSONArray()
            // The products list is set to an empty list when missing, so the size checks below
            // never see null.
            if (productListData!!.productData?.products == null) {
              productListData!!.productData?.products = arrayListOf()
            }
            NewProductListActivity.onProductListData(this, productListData!!)

            if (PreferenceConnector.getString2(appContext, "onesearch_on", "no")
                .equals("no", ignoreCase = true)
            ) {
              // With onesearch off, for example, 5 products give true and 6 give false. An empty
              // list also gives true because it was made non-null above.
              hasNoResults = productListData!!.productData!!.products != null &&
                (productListData!!.productData!!.products?.size ?: 0) < 6
            }
            // Once this is set, later successes take the else branch below and skip the event,
            // sort and slider setup.
            stateRestored = true

            myViewModel.setProducts(productListData!!.productData!!.products)
            if (productListData!!.productData!!.sortOptions?.isNotEmpty() == true) {
              val productsItem = productListData!!.productData!!.sortOptions
              this.setProductItems(productsItem as java.util.ArrayList<SortData>)
            }
            // amazonFilters is assigned only while null, so the first non-empty filter response
            // stays. Its first filter's options seed the slider and search results.
            if (amazonFilters == null) {
              if (productListData!!.productData!!.filters != null) {
                if (productListData!!.productData!!.filters?.isNotEmpty() == true) {
                  val ressasdf = productListData!!.productData!!.filters
                  amazonFilters = ressasdf as java.util.ArrayList<ProductAmazonFilleterData>
                  val firstFilter = amazonFilters?.firstOrNull()
                  val searchResList = firstFilter?.options ?: emptyList()
                  Constants.sliderList = ArrayList(searchResList)
                  this.amazonFilterOptions = ArrayList(searchResList)
                  if (amazonFilters == null) {
                    amazonFilters = arrayListOf()
                  }
                }
              }
            }
            // The refetch threshold is 5, not the 6 used above. For example, 4 products with
            // is_scroll true and onesearch "yes" request pageNo again with scraping values copied
            // from the response.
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
                hasMorePages = productListData!!.productData!!.is_scroll
                pagination.scrap_store = productListData!!.productData!!.scrap_store
                pagination.scrape_data = productListData!!.productData!!.is_scrape_data ?: false
                filterApplied = true
                isPageLoading = false
                // Because let is inline, this return leaves the whole handler, skipping
                // dismissSortViewDelayed and the applyFilterJob cancel.
                serverRequestForProductList(pagination.pageNo, "", true)
                return
              } else {
                hasMorePages = false
                // hasNoResults here is true only when no products came back.
                hasNoResults = productListData!!.productData!!.products?.isNullOrEmpty() ?: false
              }
            }
          }
        } else if (productListData!!.productData != null) {
          myViewModel.setProducts(productListData!!.productData!!.products)
          if (productListData!!.productData!!.filters != null) {
            if (productListData!!.productData!!.filters?.isNotEmpty() == true) {
              val ressasdf = productListData!!.productData!!.filters
              amazonFilters = ressasdf as java.util.ArrayList<ProductAmazonFilleterData>
            }
          }
          // Same refetch rule as the first branch, with a missing list counted as 0 products.
          if ((productListData!!.productData!!.products?.size ?: 0) < 5) {
            if (productListData!!.productData!!.is_scroll && PreferenceConnector.getString2(
                appContext,
                "onesearch_on", "no"
              ).equals("yes", ignoreCase = true)
            ) {
              hasMorePages = productListData!!.productData!!.is_scroll
              pagination.scrap_store = productListData!!.productData!!.scrap_store
              pagination.scrape_data = productListData!!.productData!!.is_scrape_data ?: false
              filterApplied = true
              isPageLoading = false
              serverRequestForProductList(pagination.pageNo, "", true)
              return
            } else {
              hasMorePages = false
              hasNoResults = productListData!!.productData!!.products?.isNullOrEmpty() ?: false
            }
          }
        }

        NewProductListActivity.dismissSortViewDelayed(this)
      }
      // This cancel is reached only when no refetch was started.
      applyFilterJob?.cancel()
    }

    is ApiResult.Error -> {
      finishLoadingState()
      ui.errorView.visibility = View.VISIBLE
      binding.mainContent.visibility = View.GONE
      binding.filterView.visibility = View.GONE
      // The loadingMoreHome view is shown next to the error only when needsPriceRefresh is set.
      if (needsPriceRefresh) {
        binding.loadingMoreHome.visibility = View.VISIBLE
      }
      // Both flags are cleared so a later page or filter request is not blocked.
      isPageLoading = false
      filterApplied = false
    }
  }
}
