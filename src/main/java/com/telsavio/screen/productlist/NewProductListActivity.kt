package com.telsavio.screen.productlist

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.ProductItemData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.productlist.SortData
import com.telsavio.api.viewmodel.ProductListViewModel
import com.telsavio.databinding.ActivityNewProductListBinding
import dagger.hilt.android.AndroidEntryPoint
import java.nio.charset.Charset
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
class NewProductListActivity : Hilt_NewProductListActivity<ActivityNewProductListBinding>(),
    ProductListAdapter.ProductListItemViewHolder.ColorVariationListener,
    TopSearchesAdapter.OnItemClickListener,
    FilterAdapter.FilterCallBacks,
    ProductListAdapter.OtherSectionCallbacks {
    private var isActive: Boolean = false
    /**
     * Starts as null until the first product list is posted.
     */
    private val productListLiveData: MutableLiveData<ArrayList<Any?>?> = MutableLiveData<ArrayList<Any?>?>(null)

    private var hasNoResults: Boolean = false
    private var isQueryChanged: Boolean = false
    private var isEmptyStateShown: Boolean = false
    private var isRetryShown: Boolean = true
    private var currentKeyword: String? = null

    private var gridLayoutManager: GridLayoutManager? = null
    private var productListAdapter: ProductListAdapter? = null
    private var layoutInflater: LayoutInflater? = null
    private var context: Context? = null
    private var recyclerState: Parcelable? = null

    private var otherSectionJob: Job? = null
    private var applyFilterJob: Job? = null

    private var isFetching: Boolean = false
    private var clearOnLoad: Boolean = false
    private var initialDataLoaded: Boolean = false
    private var dataReady: Boolean = false

    private var isPageLoading: Boolean = false
    private var isPendingAction: Boolean = false
    private var isFilterVisible: Boolean = false
    private var dialogBusy: Boolean = false
    private var lastClickTime: Long = 0L
    private val mainHandler = Handler(Looper.getMainLooper())

    private var activeQuery: String? = null
    private var correctedQuery: String? = null
    private var filterAdapter: FilterAdapter? = null
    private lateinit var myViewModel: ProductListViewModel
    private var relatedKeywordJob: Job? = null

    private lateinit var ui: UiComponents
    private lateinit var search: SearchData
    private lateinit var pagination: PaginationData

    private var productListData: ProductListData? = null
    private var selectedProductItem: ProductItemData? = null
    private var listObserver: Observer<*>? = null

    private var isLoadingFilters = false
    private var correctionClicked = false
    private var stateRestored = false
    private var sortPending = false
    private var listRefreshed = false
    private var isFirstLaunch = true

    private var currentPosition = 0
    private var filterCount = 0
    private var filterAppliedMap: JSONObject? = null
    private var filtersJson: JSONObject = JSONObject()
    private var filterArray: JSONArray = JSONArray()
    private var pendingQuery: String? = null
    private var selectedSortIndex: Int = -1
    private var productItems: ArrayList<Any?> = ArrayList()
    private var filterItems: ArrayList<Any?> = ArrayList()
    private var sortItems: ArrayList<Any?> = ArrayList()
    private var sectionItems: ArrayList<Any?> = ArrayList()
    private var deferredImpressions: CompletableDeferred<Unit>? = null

    var anchorView: View? = null
    val sortViewTag: String = "sort_view_tag"

    companion object {
        private fun showSortView(activity: NewProductListActivity): Unit = activity.toggleFilterDialog()

        private fun retryLayoutUpdate(activity: NewProductListActivity): Unit = activity.finishLoadingState()

        private fun dismissSortViewDelayed(activity: NewProductListActivity): Unit = activity.scheduleReload()

        private fun onSortOptionClick(activity: NewProductListActivity, view: View, data: SortData, clicked: View) {
            activity.applySortOption(view, data)
        }

        private fun updateEmptyState(activity: NewProductListActivity): Unit {
            // A missing response, missing product data and an empty product list all count as
            // empty and show the error view.
            if (activity.productListData?.getProductData()?.getProducts().isNullOrEmpty()) {
                activity.ui.getErrorView().visibility = View.VISIBLE
                activity.binding.productListRecycler.visibility = View.GONE
                activity.binding.mainContent.visibility = View.GONE
            } else {
                activity.ui.getErrorView().visibility = View.GONE
                activity.binding.mainContent.visibility = View.VISIBLE
                activity.binding.productListRecycler.visibility = View.VISIBLE
            }
            // The load-more indicator is hidden in both branches.
            activity.binding.loadingMoreHome.visibility = View.GONE
        }

        private fun applyAnimatedHeightToView(view: View, animation: ValueAnimator) {
            val params = view.layoutParams
            // The cast needs an animator built with ofInt. A float animator throws
            // ClassCastException here.
            params.height = animation.animatedValue as Int
            view.requestLayout()
        }

        private fun applyAnimatedHeight(view: View, animation: ValueAnimator) {
            val params = view.layoutParams
            params.height = animation.animatedValue as Int
            view.requestLayout()
        }

        private fun postProductsToViewModel(activity: NewProductListActivity) {
            if (activity.productListData != null && activity.productListData!!.getProductData() != null) {
                val products = activity.productListData!!.getProductData()!!.getProducts()
                // An empty page is not posted, so the view model keeps its current list.
                if (!products.isNullOrEmpty()) {
                    activity.myViewModel.updateProductList(activity.productListData!!.getProductData()!!.getProducts())
                }
            }
            // These flags are reset even when nothing was posted.
            activity.isPageLoading = false
            activity.isSortApplied = false
        }

        /**
         * Reloads the list with the corrected search query.
         */
        private fun applyCorrectedQuery(activity: NewProductListActivity, data: ProductListData, view: View) {
            activity.correctionClicked = true
            activity.binding.correctionLayout.visibility = View.GONE
            if (Constants.storeName.contains("relevanceblender", ignoreCase = true)) {
                Constants.storeName = ""
            }
            PreferenceConnector.writeString(activity.resolveContext(), "correct_query", "")
            activity.isFetching = true
            activity.clearOnLoad = true
            activity.initialDataLoaded = false
            activity.pagination.setScrapeData(false)

            activity.filtersJson = JSONObject()

            Constants.savedItems.clear()
            Constants.recentlyViewed.clear()
            Constants.orderList.clear()
            Constants.cachedSearchJson = null
            Constants.countryCode = ""

            activity.clearSelectedFilters()

            Constants.storeName = ""

            // Paging restarts at page 1 with store index 0, and the load is not marked as
            // scroll-triggered.
            activity.pagination.setPageNo(1)
            activity.pagination.setScrapStore(0)
            activity.pagination.setIsScroll(false)

            activity.isPageLoading = false
            // Set before the request so the reload uses the corrected text. A null correction
            // becomes an empty key.
            activity.search.setSearchKey(activity.correctedQuery ?: "")
            activity.isQueryChanged = true
            // While this is null, updateEmptyState treats the list as empty.
            activity.productListData = null
            // The `!!` throws NullPointerException if the current response has no user id. In that
            // case no request is made and the search box keeps the old text.
            activity.requestProductList(1, data.getProductData()?.getUSrId()!!, false)
            activity.binding.searchText.setText(activity.correctedQuery)
        }

        private fun scrollToTop(activity: NewProductListActivity) {
            activity.binding.recyclerView.scrollToPosition(0)
        }

        private fun onSortClick(activity: NewProductListActivity, view: View) {
            // Taps are ignored while a dialog transition is in progress.
            if (activity.dialogBusy) {
                return
            }
            if (activity.anchorView != null) {
                // Tapping sort while the sort view is the anchor only closes it, so the button
                // toggles.
                if (activity.anchorView?.tag == activity.sortViewTag) {
                    activity.dismissFilterDialogIfShown()
                    return
                }
                activity.dismissFilterDialogIfShown()
                // Shows the sort view once the current panel has been dismissed.
                Handler(Looper.getMainLooper()).postDelayed({ showSortView(activity) }, 250L)
                return
            }
            activity.toggleFilterDialog()
        }
    }

    private fun requestRelatedSearchKeywords() {
        val obj = JSONObject()
        obj.put("q", search.getSearchKey())
        // Base64.DEFAULT inserts line breaks and ends the output with a newline, so the encoded
        // query always carries a trailing line break. The JSON is turned into UTF-8 bytes first so
        // non-ASCII search terms encode the same on every device.
        val encoded = Base64.encodeToString(obj.toString().toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
        LOG.logMessage("ListRequest${obj}")
        val vm = getViewModel()
        vm.fetchRelatedSearch(encoded)
        // Cancels the previous collector so that only one coroutine updates the related-search
        // views when the search runs again.
        relatedKeywordJob?.cancel()
        // lifecycleScope cancels this collector when the activity is destroyed.
        relatedKeywordJob = lifecycleScope.launch {
            // filterNotNull skips the state before any result arrives. collectLatest drops work on
            // an older result once a newer one is emitted.
            getViewModel().relatedSearchFlow.filterNotNull().collectLatest { result ->
                binding.consRelatedSearch.setVisibility(8)
                when (result) {
                    is RelatedSearchSuccess ->  {
                        result.data?.let { related ->
                            val items = related.getRelatedKeywordData()?.getItems()
                            if (items != null && items.isNotEmpty()) {
                                binding.consRelatedSearch.setVisibility(0)
                                val adapter = TopSearchesAdapter(items, this@NewProductListActivity)
                                binding.rvRelatedSearch.setLayoutManager(
                                    GridLayoutManager(this@NewProductListActivity, 2)
                                )
                                binding.rvRelatedSearch.setAdapter(adapter)
                                // The section stays visible only while the screen is active and
                                // the search returned products. Otherwise it is hidden again after
                                // the adapter has been set.
                                if (isActive && !hasNoResults) {
                                    if (isAdded(binding.consRelatedSearch)) {
                                        binding.consRelatedSearch.setVisibility(0)
                                    }
                                } else if (isAdded(binding.consRelatedSearch)) {
                                    binding.consRelatedSearch.setVisibility(8)
                                }
                            }
                        }
                    }
                    is RelatedSearchError -> {}
                }
            }
        }
    }

    private fun clearSelectedFilters() {
        // isNullOrEmpty also covers a null list, so clear is only called on a list that holds
        // items.
        if (!Constants.sliderList.isNullOrEmpty()) {
            Constants.sliderList.clear()
        }
        if (!Constants.language.isNullOrEmpty()) {
            Constants.language = ""
        }
    }

    var isSortApplied = false
    private fun resetSearchState() {
        if (Constants.storeName.contains("relevanceblender", ignoreCase = true)) {
            Constants.storeName = ""
        }

        isFetching = true
        clearOnLoad = true
        initialDataLoaded = false
        pagination.setScrapeData(false)

        filtersJson = JSONObject()

        Constants.savedItems.clear()
        Constants.recentlyViewed.clear()
        Constants.orderList.clear()
        Constants.cachedSearchJson = null
        Constants.countryCode = ""

        clearSelectedFilters()

        Constants.storeName = ""

        pagination.setPageNo(1)
        pagination.setScrapStore(0)
        pagination.setIsScroll(false)

        isPageLoading = false
        // Unlike the corrected-query reload, this marks a sort as applied. postProductsToViewModel
        // clears it once products arrive.
        isSortApplied = true
        productListData = null
        // Unlike the corrected-query reload, this requests page 1 with an empty user id.
        requestProductList(1, "", false)
    }


    lateinit var anchorView2: View

    var filterValue: String? = null
    val navigationDrawerKey: String = "selected_navigation_drawer_position"

    private var analyticsBundle: Bundle = Bundle()
    private var hasMorePages: Boolean = true


    /**
     * Joins JSON object values with a comma separator.
     */
    private fun joinJsonValues(json: JSONObject?): String {
        var result = ""
        // A null object yields an empty string.
        if (json != null) {
            val iterator = json.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                try {
                    // The first value is added without a leading comma. For example,
                    // {"a":"x","b":"y"} gives "x,y" when the keys iterate in that order.
                    result = if (result.length == 0) {
                        result + json.getString(key)
                    } else {
                        result + "," + json.getString(key)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }
}
