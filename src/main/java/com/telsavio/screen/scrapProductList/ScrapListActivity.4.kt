package com.telsavio.screen.scrapProductList

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.adapter.LocalFilterAdapter
import com.telsavio.api.adapter.NewScrapListAdapter
import com.telsavio.api.adapter.NewScrapListLocalAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.adapter.ScrapListFilterAdapter
import com.telsavio.api.model.productlist.FilleterBaseDatas
import com.telsavio.api.model.productlist.Filters
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ActivityScrapListBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@AndroidEntryPoint
open class ScrapListActivity : Hilt_ScrapListActivity<ActivityScrapListBinding>(), TopSearchesAdapter.OnItemClickListener, ScrapListFilterAdapter.FilterCallBacks, LocalFilterAdapter.FilterCallBacks, NewScrapListAdapter.OtherSectionCallbacks,
    NewScrapListLocalAdapter.OtherSectionCallbacks {

    var scrapListAdapter: NewScrapListAdapter? = null
    var isLoadingMore = false

    private var isDestroyed: Boolean = false
    private var pageNo = 0
    private var isEmptySearch = false
    private var currentSort: String = ""
    private var isRefreshing = false
    private var selectedView: View? = null
    private var isLoadingFilter: Boolean = false
    private var isAnimating: Boolean = false
    private var isBusy: Boolean = false
    private var lastQuery: String = ""
    private var filterAdapter: ScrapListFilterAdapter? = null
    private var isDataLoaded = false
    private var uiComponents: UiComponents? = null
    private lateinit var pagination: PaginationData
    private lateinit var searchData: SearchData
    private var searchConfig: SearchConfigData? = null
    private var isFilterApplied: Boolean = false
    private var deferred: CompletableDeferred<Unit>? = null
    private var isEmptyState: Boolean = false
    private lateinit var filterArray: JSONArray
    private val filterTag = ""
    private var filterParams: JSONObject? = null
    private var selectedCategory: String? = ""
    private var selectedBrandList: ArrayList<SearchCategory>? = null
    private var searchQuery: String = ""
    private var columnCount = 0
    private var visibleItem = 0

    private fun readIntentExtras() {
        searchData.setCategoryID(intent.extras?.getString("category.id"))
        searchData.setSearchVendors(intent.extras?.getString("serach.vendors"))
        // The English keyword extra takes precedence over "key.word"; only when both are absent
        // does the key come from the Constants.searchKeyPref extra, which may also be null.
        if (intent.extras?.getString("key.word.english") != null) {
            searchData.setSearchKey(intent.extras?.getString("key.word.english"))
            Log.e("PLA0", "onCreate: if condition + searchKey = ${searchData.getSearchKey()}")
        } else if (intent.extras?.getString("key.word") != null) {
            searchData.setSearchKey(intent.extras?.getString("key.word"))
            Log.e("PLA0", "onCreate: if condition + searchKey = ${searchData.getSearchKey()}")
        } else {
            searchData.setSearchKey(intent.extras?.getString(Constants.searchKeyPref))
            Log.e("PLA0", "onCreate: else condition + searchKey = ${searchData.getSearchKey()}")
        }

        // Stores the search in the local history when one-search is switched on
        lifecycleScope.launch {
            try {
                // The search is recorded only when the "onesearch_on" preference equals "yes"
                // (case-insensitive); the default is "no".
                if (PreferenceConnector.getString2(hostContext, "onesearch_on", "no").equals("yes", true)) {
                    when {
                        // The branch order matters: a brand-icon source wins even when a category
                        // id is present, and only a search with neither is stored as a recent
                        // search.
                        PreferenceConnector.source1.equals("brands_icon_search", true) -> {
                            // A null search key throws here, and the catch below only prints it,
                            // so no history row is written.
                            DatabaseHelper.instance.addBrandSearch(
                                PreferenceConnector.getString2(hostContext, "website_id", "1"),
                                PreferenceConnector.getString2(hostContext, "storeid", "1"),
                                getSearchData(this@ScrapListActivity).getSearchKey()!!, "", 1
                            )
                        }
                        getSearchData(this@ScrapListActivity).getCategoryID() != null -> {
                            DatabaseHelper.instance.addCategorySearch(
                                PreferenceConnector.getString2(hostContext, "website_id", "1"),
                                PreferenceConnector.getString2(hostContext, "storeid", "1"),
                                getSearchData(this@ScrapListActivity).getCategoryID()!!, getSearchData(this@ScrapListActivity)
                                    .getSearchKey()!!, 1
                            )
                        }
                        else -> {
                            DatabaseHelper.instance.addRecentSearch(
                                PreferenceConnector.getCountryName(hostContext), PreferenceConnector.getAmazonStore(hostContext),
                                "", getSearchData(this@ScrapListActivity).getSearchKey(), "", ""
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This resets the screen for a new search: it clears the shared Constants caches and filter
     * state, returns paging to page 1 and store 0, resets the price slider, and then requests
     * products.
     */
    private fun resetSearchState() {
        if (Constants.storeName.equals("relevanceblender", true)) {
            Constants.storeName = ""
            selectedCategory = ""
        }
        isLoadingFilter = true
        isRefreshing = true
        isLoadingMore = false
        pagination.setScrapeData(false)
        filterParams = JSONObject()
        Constants.recentlyViewed.clear()
        Constants.orderList.clear()
        Constants.savedItems.clear()
        Constants.addressList.clear()
        Constants.wishlistItems.clear()
        Constants.brandList.clear()
        Constants.cartList.clear()
        Constants.cachedSearchJson = null
        Constants.countryCode = ""
        Constants.sessionToken = ""
        Constants.minRating = null
        Constants.defaultRating = null
        clearFilterConstants()
        Constants.storeName = ""
        selectedCategory = ""
        pagination.setPageNo(1)
        pagination.setScrapStore(0)
        pagination.setIsScroll(false)
        isDestroyed = false
        isEmptySearch = true
        isFilterApplied = false
        deferred = null

        // The slider range goes back to the stored global bounds, which fall back to 1 and 10000
        // if none are saved.
        val globalMinPrice = PreferenceConnector.getLong2(hostContext, "GlobalSliderMin", 1)
        val globalMaxPrice = PreferenceConnector.getLong2(hostContext, "GlobalSliderMax", 10000)
        PreferenceConnector.saveLong(hostContext, "SliderFrom", globalMinPrice)
        PreferenceConnector.saveLong(hostContext, "SliderTo", globalMaxPrice)

        // KW and GCC stores use the algo request starting at position 0; every other store uses
        // the page request starting at page 1.
        if (PreferenceConnector.getAmazonStore(hostContext).equals("KW", true) || PreferenceConnector.getAmazonStore(hostContext).equals("GCC", true)) {
            requestAlgoProductList(0)
        } else {
            requestProductList(1)
        }
    }

    /**
     * The shimmer is stopped before it is hidden, and the main content is shown in its place.
     */
    private fun hideLoadingView() {
        isEmptyState = false
        binding.apply {
            fullScreenShimmerLayout.e()
            fullScreenShimmerLayout.c(null)
            fullScreenShimmerLayout.setVisibility(View.GONE)
            mainContent.setVisibility(View.VISIBLE)
        }
    }

    /**
     * A selected chip uses the black text colour and the selected background; any other chip uses
     * ubuy_black and the normal background.
     */
    private fun styleChip(view: AbextView, selected: Boolean) {
        view.setTextColor(
            if (selected) ContextCompat.getColor(hostContext, R.color.black) else ContextCompat.getColor(hostContext, R.color.ubuy_black)
        )
        view.setSelected(selected)
        view.setBackgroundResource(
            if (selected) R.drawable.chip_selected_background else R.drawable.chip_normal_background
        )
    }

    /**
     * The extras are read before the reset because the reset ends by issuing the first product
     * request.
     */
    private fun initSearch() {
        readIntentExtras()
        resetSearchState()
    }

    private fun setupFilters(list: List<Filters>) {
        // "custom_db_filters" is dropped from the chips, but the brand scan below still walks the
        // full list.
        val filteredList = list.filterNot { it.getCode().equals("custom_db_filters", ignoreCase = true) }

        for (filter in list) {
            if (filter.getCode().equals("brand", ignoreCase = true)) {
                // Up to the first 10 brand options are appended to the adapter's top brands
                // without clearing them, so each call adds more.
                val topBrands = filter.getOptions().take(10)
                scrapListAdapter!!.getTopBrands().addAll(topBrands)
            }
        }

        filterAdapter = ScrapListFilterAdapter(hostContext, ArrayList(filteredList), this)
        binding.filterRecycler.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        setupFilterCallback()
        binding.filterRecycler.setAdapter(filterAdapter)
        filterAdapter!!.notifyDataSetChanged()

        val layoutManager = LinearLayoutManager(hostContext, RecyclerView.HORIZONTAL, false)
        binding.filterRecycler.setLayoutManager(layoutManager)
        binding.filterRecycler.setAdapter(filterAdapter)

        val spacingHorizontal = hostContext.resources.getDimensionPixelSize(R.dimen._6sdp)
        val spacingVertical = hostContext.resources.getDimensionPixelSize(R.dimen._3sdp)
        val spacing = hostContext.resources.getDimensionPixelSize(R.dimen._6sdp)

        // Only the decoration at index 0 is removed, so a repeat setup replaces one spacing
        // decoration instead of stacking another.
        if (binding.filterRecycler.itemDecorationCount > 0) {
            binding.filterRecycler.removeItemDecorationAt(0)
        }

        binding.filterRecycler.addItemDecoration(
            ProductListAdapter.GridSpacingItemDecoration(0, spacingHorizontal, spacingVertical, spacing, filterAdapter!!)
        )

        binding.sortButton.setOnClickListener { onFilterTagClicked(this, it) }
    }

    override fun setBusy(busy: Boolean) {
        isBusy = busy
    }

    /**
     * These helpers give collaborators access to the activity's private state through an explicit
     * activity reference.
     */
    companion object {
        fun getSearchData(activity: ScrapListActivity): SearchData = activity.searchData
        fun getUiComponents(activity: ScrapListActivity): UiComponents? = activity.uiComponents
        fun getPageIndex(activity: ScrapListActivity): Int = activity.pageNo
        fun getRecentItems(activity: ScrapListActivity): ArrayList<SearchCategory>? = activity.selectedBrandList
        fun getProgressDialog(activity: ScrapListActivity): TransparentProgressDialog? = activity.getProgressDialog()
        fun getViewModel(activity: ScrapListActivity): AppViewModel = activity.getViewModel()
        fun getCurrentSort(activity: ScrapListActivity): String = activity.currentSort
        fun isSearchInProgress(activity: ScrapListActivity): Boolean = activity.isDestroyed
        fun setClickBlocked(activity: ScrapListActivity, value: Boolean) { activity.isAnimating = value }
        fun setLoadingMore(activity: ScrapListActivity, value: Boolean) { activity.isLoadingMore = value }
        fun setSelectedView(activity: ScrapListActivity, view: View?) { activity.selectedView = view }

        /**
         * Picking the item whose name matches the selected view's tag refreshes the list rather
         * than reopening its options.
         */
        fun onItemSelected2(activity: ScrapListActivity, position: Int, item: FilleterBaseDatas) {
            if (activity.selectedView?.tag == item.getName())
                refreshProducts2(activity)
            else
                activity.showFilterOptions(null, item)
        }

        fun forwardPageSelection(activity: ScrapListActivity, pageIndex: Int) = activity.selectPage(pageIndex)
        fun forwardSelection(activity: ScrapListActivity, position: Int) = activity.requestAlgoProductList(position)

        fun refreshPage(activity: ScrapListActivity) = activity.refreshSortView()
        fun clearSelection(activity: ScrapListActivity) = activity.toggleFilterView()
        fun resetState(activity: ScrapListActivity) = activity.resetSearchState()
        fun setFilterArray(activity: ScrapListActivity, array: JSONArray) { activity.filterArray = array }

        /**
         * Disabled buttons are drawn at 40% opacity, enabled ones at full opacity.
         */
        fun setNavButtonsEnabled(btnLeft: AbextView, btnRight: AbextView, enabled: Boolean) {
            btnLeft.isEnabled = enabled
            btnRight.isEnabled = enabled
            btnLeft.setAlpha(if (enabled) 1f else 0.4f)
            btnRight.setAlpha(if (enabled) 1f else 0.4f)
        }

        fun refreshProducts2(activity: ScrapListActivity) = activity.refreshSortView()
        fun resetProducts(activity: ScrapListActivity) = activity.refreshSortView()

        /**
         * A disabled button does nothing. A refresh first clears the busy flag, and the filter
         * state is updated either way.
         */
        fun onNavClicked(view: AbextView, refresh: Boolean, activity: ScrapListActivity, v: View) {
            if (view.isEnabled) {
                if (refresh) {
                    activity.setBusy(false)
                    refreshProducts2(activity)
                }
                activity.onFilterStateChanged(true, false, false)
            }
        }

        fun onFilterTagClicked(activity: ScrapListActivity, view: View) {
            // Clicks are ignored while setClickBlocked has set isAnimating.
            if (activity.isAnimating) return

            if (activity.selectedView != null) {
                if (activity.selectedView?.tag == activity.filterTag)
                    refreshProducts2(activity)
                else {
                    refreshProducts2(activity)
                    // The selection is cleared 250 ms after the refresh, on the main looper.
                    Handler(Looper.getMainLooper()).postDelayed({ clearSelection(activity) }, 250)
                }
            } else {
                activity.toggleFilterView()
            }
        }
    }
}
