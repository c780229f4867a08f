package com.telsavio.screen.productlist

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.AmazonFillterOption
import com.telsavio.api.model.productlist.ProductAmazonFilleterData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.viewmodel.ProductListViewModel
import com.telsavio.databinding.ActivityNewProductListBinding
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.Locale

@AndroidEntryPoint
class NewProductListActivity :
    BaseActivity<ActivityNewProductListBinding>(),
        ProductListAdapter.ProductListItemViewHolder.ColorVariationListener,
        ProductListAdapter.OtherSectionCallbacks,
        TopSearchesAdapter.OnItemClickListener,
        FilterAdapter.FilterCallBacks {

    private var filterApplied = false
    private var productListData: ProductListData? = null
    private var clearOnLoad = false
    private var currentSortValue: String? = null
    private var hasMorePages = false
    private var filterCount = 0
    private var endReached = false
    private var isActive = false
    private var isLoadingFilters = false
    private var observer: Observer<Parcelable?>? = null

    private lateinit var layoutManagerState: Parcelable
    private val productListLiveData = MutableLiveData<Parcelable?>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private var initialDataLoaded = false
    private var dialogBusy = false

    lateinit var productListViewModel: ProductListViewModel

    private var productListAdapter: ProductListAdapter? = null

    private lateinit var search: SearchData

    private var uiComponents: UiComponents? = null
    private var pagination: PaginationData? = null

    private var backgroundReadyToHide = false
    private var filtersArray = JSONArray()
    private var pendingQuery: String? = null
    private var amazonFilters: ArrayList<ProductAmazonFilleterData>? = null

    private fun initSearchFromIntent() {
        PreferenceConnector.getAmazonStore(getActivityContext())
        PreferenceConnector.getString2(getActivityContext(), "onesearch_on", "no") == "no"
        search.setCategoryId(intent.extras?.getString("category.id"))
        search.setSearchVendors(intent.extras?.getString("serach.vendors"))
        // Keyword order: the English keyword first, then "key.word", then the saved search key
        // preference.
        if (intent.extras?.getString("key.word.english") != null) {
            search.setSearchKey(intent.extras?.getString("key.word.english"))
            Log.e("PLA0", "onCreate: if condition + searchKey = " + search.searchKey)
        } else if (intent.extras?.getString("key.word") != null) {
            search.setSearchKey(intent.extras?.getString("key.word"))
            Log.e("PLA0", "onCreate: if condition + searchKey = " + search.searchKey)
        } else {
            search.setSearchKey(intent.extras?.getString(Constants.searchKeyPref))
            Log.e("PLA0", "onCreate: else condition + searchKey = " + search.searchKey)
        }
        // Stores the search in the local database when one-search is turned on
        lifecycleScope.launch {
            try {
                if (PreferenceConnector.getString2(
                        getActivityContext(), "onesearch_on", "no"
                    ).equals("yes", ignoreCase = true)
                ) {
                    val lastSavedValue = PreferenceConnector.lastSavedValue
                    // Brand icon searches are saved as brand searches. Otherwise a category id
                    // selects a category search, and its absence selects a keyword search keyed by
                    // country and store.
                    if (lastSavedValue != null &&
                        lastSavedValue.equals("brands_icon_search", ignoreCase = true)
                    ) {
                        DatabaseHelper.instance
                            .saveBrandSearch(
                                PreferenceConnector.getString2(
                                    getActivityContext(), "website_id", "1"
                                ),
                                PreferenceConnector.getString2(
                                    getActivityContext(), "storeid", "1"
                                ),
                                search.searchKey!!,
                                "",
                                1
                            )
                    } else {
                        if (search.categoryId != null) {
                            DatabaseHelper.instance
                                .saveCategorySearch(
                                    PreferenceConnector.getString2(
                                        getActivityContext(), "website_id", "1"
                                    ),
                                    PreferenceConnector.getString2(
                                        getActivityContext(), "storeid", "1"
                                    ), search.categoryId!!,
                                    search.searchKey!!, 1
                                )
                        } else if (search.categoryId == null) {
                            DatabaseHelper.instance
                                .saveKeywordSearch(
                                    PreferenceConnector.getCountryName(getActivityContext()),
                                    PreferenceConnector.getAmazonStore(getActivityContext()),
                                    "", search.searchKey, "", ""
                                )
                        }
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    private fun initSearchAndLoad() {
        // The intent must be read before the reset, so the reset runs with the new keyword and
        // category.
        initSearchFromIntent()
        resetSearchState()
    }

    private fun buildStoreList(): JSONArray? {
        val filters = JSONArray()
        if (Utils.isStoreSpinnerEnabled(getActivityContext())) {
            getBinding().subStoreSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                    override fun onItemSelected(
                        parent: AdapterView<*>, view: View?,
                        position: Int, id: Long
                    ) {
                        // Spinner position 0 is an entry with no store of its own, so position n
                        // maps to sub-store n - 1. For example, position 2 selects
                        // getSearchSubStore()[1].
                        if (position > 0) {
                            selectedStorePosition = position
                            hasMorePages = true
                            filtersArray = JSONArray()
                            filtersArray.put(
                                PreferenceConnector.getSearchSubStore(
                                    getActivityContext()
                                )[position - 1]
                            )
                            resetSearchState()
                        } else if (filterCount > 0) {
                            filtersArray = JSONArray()
                            filterCount = 0
                            hasMorePages = false
                            setLoadComplete(true)
                            setDataReady(true)
                            resetSearchState()
                        }
                    }
                }
            // The listener fires later, so this branch depends on an earlier store selection.
            // While one is active, only that single store is sent.
            if (hasMorePages) {
                return filtersArray
            }
        }
        // Fallback store list: the saved sub-stores, then fixed US or UK sets, and otherwise the
        // store code lowercased with "store" appended, e.g. "AE" becomes "aestore".
        val stores = PreferenceConnector.getSearchSubStore(getActivityContext())
        if (stores != null) {
            for (i in stores.indices) {
                filters.put(stores[i])
            }
        } else if (PreferenceConnector.getAmazonStore(getActivityContext()).equals("US")) {
            filters.put("usstore")
            filters.put("mart")
            filters.put("used")
            filters.put("target")
            filters.put("homedepot")
        } else if (PreferenceConnector.getAmazonStore(getActivityContext()).equals("UK")) {
            filters.put("ukstore")
            filters.put("asos")
            filters.put("argos")
            filters.put("zlnduk")
            filters.put("useduk")
        } else {
            filters.put(
                PreferenceConnector.getAmazonStore(getActivityContext()).lowercase(
                    Locale.getDefault()
                ) + "store"
            )
        }
        return filters
    }

    companion object {
        /**
         * These helpers take the activity as a parameter because companion members have no
         * instance of their own.
         */
        private fun registerLayoutObserver(activity: NewProductListActivity) {
            // observer must already be set, or !! throws. The activity counts as active only after
            // it is registered.
            activity.productListLiveData.observe(activity, activity.observer!!)
            activity.isActive = true
        }

        private fun requireBinding(activity: NewProductListActivity) = activity.getBinding()

        private fun onLoadStateChanged(
            activity: NewProductListActivity,
            firstLoad: Ref.BooleanRef,
            count: Ref.IntRef, isMoreLoading: Ref.BooleanRef,
            loadStates: CombinedLoadStates
        ) {
            // A finished refresh restores the saved scroll position through productListLiveData,
            // marks the first load done and records the item count that the footer check below
            // uses.
            if (loadStates.source.refresh is LoadState.NotLoading) {
                // layoutManagerState is lateinit, so it must be assigned before the first refresh
                // finishes, or this read throws.
                activity.productListLiveData.value = activity.layoutManagerState
                firstLoad.element = true
                count.element = activity.productListAdapter!!.itemCount
            }
            val isPrescriptedProductEnabled = activity.productListData?.getData()?.getIsDigitalCardProduct()
            val isPrescriptedProducts = isPrescriptedProductEnabled.equals("yes", ignoreCase = true)
            // The load-more footer shows only for an append after the first refresh, with more
            // than 4 items listed, clearOnLoad set and the product data not flagged "yes" as a
            // digital card product.
            if (loadStates.append is LoadState.Loading && firstLoad.element && count.element > 4 && activity.clearOnLoad && !isPrescriptedProducts) {
                isMoreLoading.element = true
                // Posted to the main looper, so the footer changes after the current load-state
                // dispatch returns, not inside it.
                Handler(Looper.getMainLooper()).post { updateLoadingIndicator(activity) }
            } else if (loadStates.append is LoadState.NotLoading) {
                isMoreLoading.element = false
                requireBinding(activity).loadingMoreHome.visibility = View.GONE
            }
        }

        private fun getPageLoading(activity: NewProductListActivity) =
            activity.isLoadingFilters

        private fun updateLoadingIndicator(activity: NewProductListActivity) {
            if (!activity.endReached) {
                activity.finishLoadingState()
                requireBinding(activity).loadingMoreHome.visibility = View.VISIBLE
            } else {
                requireBinding(activity).loadingMoreHome.visibility = View.GONE
            }
        }


        private fun getProductListViewModel(activity: NewProductListActivity) =
            activity.productListViewModel

        private fun getPaginationData(activity: NewProductListActivity) = activity.pagination



        private fun updateFilterButtonState(
            label: String,
            button: AbextView
        ) {
            // Each label maps to its own cached name list. Unknown labels are always disabled.
            val hasData = when (label) {

                "brand" ->
                    Constants.brandNames.isNotEmpty()

                "node_id" ->
                    Constants.categoriesNames.isNotEmpty()

                "custom_db_filters" ->
                    Constants.customFilter.isNotEmpty()

                else -> false
            }

            button.isEnabled = hasData
            // Disabled filter buttons stay visible but are dimmed to 40% opacity.
            button.alpha = if (hasData) 1f else 0.4f
        }

        private fun getFilterList(activity: NewProductListActivity) =
            activity.amazonFilters

        private fun onFilterOptionClicked(
            activity: NewProductListActivity, button: AbextView,
            chip: AmazonFillterOption, headerKey: String,
            resetSelection: () -> Unit, parent: View
        ) {
            activity.onFilterOptionSelected(button, chip, headerKey)
            resetSelection()
        }

        private fun onProductListData(
            activity: NewProductListActivity,
            productListData: ProductListData
        ) {
            activity.applyProductListData(productListData)
        }

        private fun getSearchData(activity: NewProductListActivity) = activity.search


        private fun onExpandFilterClick(
            activity: NewProductListActivity,
            isExpanded: Boolean, filterBtn: AbextView, content: View,
            filter: ProductAmazonFilleterData, header: View
        ) {
            // Ignored while a dialog is busy, when the row is collapsed, or when the button is
            // disabled.
            if (activity.dialogBusy || !isExpanded || !filterBtn.isEnabled) return
            val options = filter.getOptions()
            // getOptions() must be non-null here, or !! throws.
            activity.applyPriceFilter(content, options!!)
        }

        private fun getSearchQuery(activity: NewProductListActivity) = activity.currentSortValue


        private fun onFilterItemClick(
            activity: NewProductListActivity,
            filterBtn: AbextView, expanded: Boolean, content: View,
            filter: ProductAmazonFilleterData, sidePanel: AbextView,
            row: View
        ) {
            // While dialogBusy is set, filter taps do nothing.
            if (activity.dialogBusy) return
            if (filterBtn.isEnabled) {
                if (expanded) {
                    val options = filter.getOptions()
                    activity.setupPriceSlider(content, options!!, sidePanel, filterBtn)
                } else {
                    var filterKey = filter.getFilterKey()
                    // A null filter key is passed on as an empty string.
                    if (filterKey == null) {
                        filterKey = ""
                    }
                    activity.resetFilterRows(content, filterKey, filterBtn)
                }
            }
        }

        private fun getFilterCount(activity: NewProductListActivity) =
            activity.filterCount

        private fun getProgressDialog(activity: NewProductListActivity) = activity.progressDialog


        private fun onFilterToggled(activity: NewProductListActivity, position: Int, filter: ProductAmazonFilleterData) {
            if (activity.dialogBusy) return
            // Tapping the filter that is already open collapses it and clears pendingQuery. Any
            // other filter opens its dialog and becomes pending. If both keys are null they
            // compare equal, so the tap collapses.
            if (activity.pendingQuery == filter.getFilterKey()) {
                activity.collapseExpandedView()
                activity.pendingQuery = null
            } else {
                activity.showFilterDialog(filter)
                activity.pendingQuery = filter.getFilterKey()
            }
        }

        private fun getUiComponents(activity: NewProductListActivity) = activity.uiComponents


        private fun getAppViewModel(activity: NewProductListActivity) = activity.viewModel


        private fun reloadProducts(activity: NewProductListActivity) = activity.dismissFilterDialogIfShown()

        /**
         * Truncates toward zero: 12.9f gives "12" and -1.5f gives "-1".
         */
        private fun formatFloatAsInt(value: Float) = value.toInt().toString()

        private fun setPendingRefresh(activity: NewProductListActivity, value: Boolean) { activity.initialDataLoaded = value }

        private fun setSelectionLocked(activity: NewProductListActivity, value: Boolean) { activity.dialogBusy = value }

        private fun runCallback(callback: () -> Unit) {
            callback()
        }

        private fun onRefreshClick(activity: NewProductListActivity, v: View) {
            if (activity.dialogBusy) return
            activity.dismissFilterDialogIfShown()
        }

        private fun setSelectedStores(activity: NewProductListActivity, value: JSONArray) { activity.filtersArray = value }

        private fun refreshFilters(activity: NewProductListActivity) = activity.resetSearchState()

        private fun animateExpand(view: View, activity: NewProductListActivity) {
            // The view is measured at the container's exact width with an unspecified height,
            // which gives the full height its content needs.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    requireBinding(activity).rootContainer.width,
                    View.MeasureSpec.EXACTLY
                ), 0
            )
            val animator =
                ValueAnimator.ofInt(0, view.measuredHeight)
            // The height starts at 0, so the view grows from collapsed to its measured height over
            // 250 ms.
            view.layoutParams.height = 0
            animator.addUpdateListener { animation ->
                animateViewHeight(
                    view,
                    animation
                )
            }
            animator.duration = 250L
            // ShowExpandedForFilterListener runs its callbacks when the expand animation starts
            // and ends.
            animator.addListener(ShowExpandedForFilterListener(activity))
            animator.start()
        }

        private fun setFilterApplied(activity: NewProductListActivity, value: Boolean) { activity.filterApplied = value }
    }
}
