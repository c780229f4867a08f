/*
 * Shows search results as a paged two-column product grid, with a horizontal filter bar, sort and
 * filter panels, a did-you-mean hint and related searches, and opens product detail screens from
 * it. A search key read from the intent feeds serverRequestForProductList or
 * serverRequestForApplyFilter, which build a JSON body, Base64-encode it and call the view model.
 * The collected response goes through handleProductListResponse, which replaces or appends
 * productListData and pushes the products to ProductListViewModel, whose paging flow feeds
 * ProductListAdapter. Filter and sort choices live in shared Constants lists and strings, and are
 * rebuilt into filtersJson before each filtered request. Only one panel at a time sits in
 * rootContainer: anchorView tracks it and the dialogBusy lock guards its height animations. The
 * companion object holds static helpers that take the activity as a parameter, so listeners can
 * call back into it.
 */
package com.telsavio.screen.productlist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.AdaptreCallbacks
import com.app.mazade.ubuy.delegates.StoresNameShow
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.productfilter.LoadStateAdapter
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.FacebookEvents
import com.app.mazade.ubuy.utils.FirebaseTracking
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.facebook.shimmer.Shimmer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.slider.RangeSlider
import com.telsavio.R
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.AmazonFillterOption
import com.telsavio.api.model.productlist.ProductAmazonFilleterData
import com.telsavio.api.model.productlist.ProductItemData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.productlist.ProductsData
import com.telsavio.api.model.productlist.SectionProducts
import com.telsavio.api.model.productlist.SortData
import com.telsavio.api.viewmodel.ProductListViewModel
import com.telsavio.databinding.ActivityNewProductListBinding
import com.telsavio.screen.SearchViewActivity
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Hilt injects into this activity. The base class is parameterised by the view-binding type. The
 * four interfaces make the activity the receiver of colour-variation picks, related-search taps,
 * filter-bar callbacks and section-item taps from the adapters it creates.
 */
@AndroidEntryPoint
class NewProductListActivity : Hilt_NewProductListActivity<ActivityNewProductListBinding>(),
    ProductListAdapter.ProductListItemViewHolder.ColorVariationListener,
    TopSearchesAdapter.OnItemClickListener,
    FilterAdapter.FilterCallBacks,
    ProductListAdapter.OtherSectionCallbacks {
    /** This activity as the context its helpers and handlers pass on, under the names they use. */
    val appContext: Context get() = this
    /**
     * Kotlin lets the property and these functions share one name. Every form returns this
     * activity, so any of them can be passed where a Context is needed.
     */
    fun appContext(): Context = this
    fun activityContext(): Context = this
    fun getActivityContext(): Context = this

    // FilterAdapter.FilterCallBacks under the names this screen gives them.
    override fun hasPendingConfirmation(): Boolean = isFilterDialogShown()
    /**
     * With a panel open, the action runs only after removeViewAnimated has collapsed and removed
     * the panel; with no panel open it runs at once.
     */
    override fun confirmThen(action: () -> Unit) = dismissFilterDialog(action)
    /**
     * The adapter's flags are passed on in order. show becomes sortFilterApplied, isStoreEmpty
     * becomes loadData (the isPagination argument of requestFilteredProducts), and isAll becomes
     * loadDataOnScroll (its hardReset argument).
     */
    override fun updateState(show: Boolean, isStoreEmpty: Boolean, isAll: Boolean) =
        onListStateChanged(show, isStoreEmpty, isAll)
    /**
     * Turns true when the list observer is registered, either by the 500 ms delayed registration
     * in setUpRecyclerData or by registerLayoutObserver, and turns false in onDestroy. The
     * related-search panel is shown only while it is true.
     */
    var isActive: Boolean = false
    /**
     * Holds a saved grid layout state for a one-time hand-off. The load-state listener posts
     * layoutManagerState, and the observer restores it and scrolls. The observer then sets the
     * value back to null, so the same state is not applied twice.
     */
    val productListLiveData: MutableLiveData<Parcelable?> = MutableLiveData<Parcelable?>(null)

    /**
     * Set from responses. On a first page without one-search it is true below six products, and it
     * is true whenever a page arrives empty. While it is true the related-search panel stays
     * hidden.
     */
    var hasNoResults: Boolean = false
    /**
     * When true, showShimmerLoading skips the filter-bar shimmer and shows the real filter bar
     * straight away. requestFilteredProducts, applySortOption and applyCorrectedQuery set it;
     * onRetryClick clears it.
     */
    var isQueryChanged: Boolean = false
    var isEmptyStateShown: Boolean = false
    var isRetryShown: Boolean = true
    /**
     * Compared case-insensitively in both detail openers and in handleProductListResponse. In
     * handleProductListResponse, two fixed keyword values stop later pages from re-posting
     * products and merging filter options.
     */
    var currentKeyword: String? = null

    /**
     * Two-column grid created in setUpRecyclerData; configureSpanSizeLookup makes the section view
     * types span both columns.
     */
    lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Paging adapter for the grid, later wrapped with a load-state footer. setupFilters also fills
     * its topBrand list.
     */
    var productListAdapter: ProductListAdapter? = null
    /**
     * Assigned to this activity in onCreate through setContext. It is lateinit, so reading it
     * before that call throws.
     */
    lateinit var context: Context
    var recyclerState: Parcelable? = null

    /**
     * Collector of viewModel.searchResults for the section request. It is cancelled before a new
     * one is launched, so only one collector handles section results.
     */
    var otherSectionJob: Job? = null
    /**
     * Collector of viewModel.productListFlow. Both list request methods cancel and replace it, so
     * only the most recently started request's handler receives results.
     */
    var applyFilterJob: Job? = null

    /**
     * Marks a load started by a new search, sort or filter. When that refresh finishes, the
     * observer jumps the grid to row 0 and clears the flag; pages loaded by scrolling leave the
     * position alone.
     */
    var isFetching: Boolean = false
    /**
     * Gates the observer's scroll handling and the "loading more" footer in onLoadStateChanged.
     * The reset paths and serverRequestForApplyFilter set it.
     */
    var clearOnLoad: Boolean = false
    /**
     * false means the next response replaces productListData as a first page.
     * handleProductListResponse sets it to true, after which responses are appended as further
     * pages.
     */
    var initialDataLoaded: Boolean = false
    /**
     * Read back through needsFilterRefresh. requestFilteredProducts and applySortOption set it,
     * and the sub-store spinner sets it through setDataReady.
     */
    var dataReady: Boolean = false

    /**
     * While true, serverRequestForApplyFilter returns without sending anything. A non-filter call
     * sets it; postProductsToViewModel and the reset paths clear it.
     */
    var isPageLoading: Boolean = false
    /**
     * In showCorrectedQuery, a true value with an unchanged search key hides the did-you-mean bar
     * and ends the update there.
     */
    var isPendingAction: Boolean = false
    /**
     * Set when the sort panel is added. If it is still true on the next onResume, the search is
     * reloaded from the intent and the flag is cleared. Closing the panel through
     * toggleFilterDialog clears it too.
     */
    var isFilterVisible: Boolean = false
    /**
     * Lock held while a panel expands or collapses. The panel, chip and slider handlers return
     * early while it is set, so two animations never change rootContainer at the same time.
     */
    var dialogBusy: Boolean = false
    /**
     * Shared by product taps and section taps: a tap within 1000 ms of the last accepted one is
     * ignored.
     */
    var lastClickTime: Long = 0L
    /**
     * Main-thread handler used to post the shimmer hide and the empty-state refresh.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The correction shown in the did-you-mean bar. It comes from the response or, failing that,
     * from the saved correct_query preference.
     */
    var activeQuery: String? = null
    /**
     * The query that applyCorrectedQuery searches for; null falls back to an empty key.
     */
    var correctedQuery: String? = null
    /**
     * Adapter of the horizontal filter bar. updateFilter is called with a filter key and its
     * selected values after each chip, slider or clear action.
     */
    var filterAdapter: FilterAdapter? = null
    /**
     * Built directly in onCreate as ProductListViewModel(context) and also reachable as
     * productListViewModel. It receives the product list through setProducts.
     */
    lateinit var myViewModel: ProductListViewModel
    /**
     * Collector of related-keyword results, replaced on each requestRelatedSearchKeywords call.
     */
    var relatedKeywordJob: Job? = null
    val relatedSearchItems = ArrayList<String>()

    /**
     * These three holders are created in onCreate before any request or view setup. Every method
     * that reads them relies on onCreate having run first.
     */
    lateinit var ui: UiComponents
    lateinit var search: SearchData
    lateinit var pagination: PaginationData

    /**
     * The merged response. A first-page response replaces it, and later pages append their
     * products to its product list. The reset paths set it to null.
     */
    var productListData: ProductListData? = null
    var selectedProductItem: ProductItemData? = null
    var listObserver: Observer<*>? = null

    /**
     * Set in onCreate when no home data is cached and the network is down; getPageLoading returns
     * it.
     */
    var isLoadingFilters = false
    /**
     * Set when the did-you-mean correction is applied.
     */
    var correctionClicked = false
    var stateRestored = false
    var sortPending = false
    var listRefreshed = false
    var isFirstLaunch = true

    var currentPosition = 0
    /**
     * Written through setSpanCount. The sub-store spinner's prompt row drops a sub-store pick only
     * when this is above zero.
     */
    var filterCount = 0
    var filterAppliedMap: JSONObject? = null
    /**
     * The filters object sent in list requests. requestFilteredProducts rebuilds it from scratch,
     * and the reset paths replace it with an empty object. For store code KR it is sent flattened
     * by joinJsonValues.
     */
    var filtersJson: JSONObject = JSONObject()
    var filterArray: JSONArray = JSONArray()
    /**
     * filter_key of the filter whose panel is open. onFilterToggled compares against it to decide
     * between collapsing and opening.
     */
    var pendingQuery: String? = null
    /**
     * Written by setViewType.
     */
    var selectedSortIndex: Int = -1
    /**
     * Sort options from the first page. Each sort chip stores its index into this list as its tag.
     */
    var productItems: ArrayList<SortData> = ArrayList()
    var filterItems: ArrayList<Any?> = ArrayList()
    var sortItems: ArrayList<Any?> = ArrayList()
    var sectionItems: ArrayList<Any?> = ArrayList()
    var deferredImpressions: CompletableDeferred<Unit>? = null

    /**
     * The single panel view currently inserted in rootContainer, sort or filter, or null when none
     * is shown. isFilterDialogShown and the toggles test it.
     */
    var anchorView: View? = null
    /**
     * onSortClick closes the open panel without reopening it when anchorView carries this tag.
     */
    val sortViewTag: String = "sort_view_tag"

    companion object {
        /**
         * Opens the sort panel, or closes the open panel, through toggleFilterDialog.
         */
        fun showSortView(activity: NewProductListActivity): Unit = activity.toggleFilterDialog()

        fun retryLayoutUpdate(activity: NewProductListActivity): Unit = activity.finishLoadingState()

        /**
         * Posts updateEmptyState to the main thread through scheduleReload.
         */
        fun dismissSortViewDelayed(activity: NewProductListActivity): Unit = activity.scheduleReload()

        /**
         * Forwards a sort-chip tap together with the panel view, so applySortOption can recolour
         * every chip in that panel.
         */
        fun onSortOptionClick(activity: NewProductListActivity, view: View, data: SortData, clicked: View) {
            activity.applySortOption(view, data)
        }

        /**
         * Chooses between the error view and the grid from the product count of productListData; a
         * null productListData or a null list counts as empty. The "loading more" footer is hidden
         * in both cases.
         */
        fun updateEmptyState(activity: NewProductListActivity): Unit {
            if (activity.productListData?.productData?.products.isNullOrEmpty()) {
                activity.ui.errorView.visibility = View.VISIBLE
                activity.binding.productListRecycler.visibility = View.GONE
                activity.binding.mainContent.visibility = View.GONE
            } else {
                activity.ui.errorView.visibility = View.GONE
                activity.binding.mainContent.visibility = View.VISIBLE
                activity.binding.productListRecycler.visibility = View.VISIBLE
            }
            activity.binding.loadingMoreHome.visibility = View.GONE
        }

        /**
         * Sets the view's height to the animator's current Int value and requests a new layout.
         * removeViewAnimated uses it for each frame of its collapse.
         */
        fun applyAnimatedHeightToView(view: View, animation: ValueAnimator) {
            val params = view.layoutParams
            params.height = animation.animatedValue as Int
            view.requestLayout()
        }

        /**
         * Frame step for collapseCurrentExpandedView: the animator's Int value becomes the view's
         * height.
         */
        fun applyAnimatedHeight(view: View, animation: ValueAnimator) {
            val params = view.layoutParams
            params.height = animation.animatedValue as Int
            view.requestLayout()
        }

        /**
         * Pushes the current products to the view model only when there are some, so an empty
         * response never clears what the grid shows. The two flags are cleared in every case, so
         * this call also marks the request as finished.
         */
        fun postProductsToViewModel(activity: NewProductListActivity) {
            if (activity.productListData != null && activity.productListData!!.productData != null) {
                val products = activity.productListData!!.productData!!.products
                if (!products.isNullOrEmpty()) {
                    activity.myViewModel.setProducts(activity.productListData!!.productData!!.products)
                }
            }
            activity.isPageLoading = false
            activity.isSortApplied = false
        }

        /**
         * Reloads the list with the corrected search query.
         */
        fun applyCorrectedQuery(activity: NewProductListActivity, data: ProductListData, view: View) {
            // Runs the same state reset as resetSearchState, then searches for the corrected query
            // instead of the typed one.
            activity.correctionClicked = true
            activity.binding.layDidYouMean.visibility = View.GONE
            if (Constants.storeName.contains("relevanceblender", ignoreCase = true)) {
                Constants.storeName = ""
            }
            // Clearing the saved correction stops showCorrectedQuery from falling back to it for
            // the new search.
            PreferenceConnector.setString(activity.appContext, "correct_query", "")
            activity.isFetching = true
            activity.clearOnLoad = true
            activity.initialDataLoaded = false
            activity.pagination.scrape_data = false

            activity.filtersJson = JSONObject()

            // These shared lists and strings hold the current brand, category and price selections
            // and the cached SKUs. Emptying them removes every filter from the next request.
            Constants.savedItems.clear()
            Constants.recentlyViewed.clear()
            Constants.orderList.clear()
            Constants.cachedSearchJson = null
            Constants.countryCode = ""

            activity.clearSelectedFilters()

            Constants.storeName = ""

            // Page 1, with no scraped store and no scroll continuation, so the response replaces
            // the list instead of being appended.
            activity.pagination.pageNo = 1
            activity.pagination.scrap_store = 0
            activity.pagination.isScroll = false

            activity.isPageLoading = false
            // A null correction becomes an empty key. The request then sends either the "key.word"
            // placeholder or the empty key, depending on one-search.
            activity.search.searchKey = activity.correctedQuery ?: ""
            activity.isQueryChanged = true
            activity.productListData = null
            // The u_sr_id comes from the response that offered the correction; the !! throws if
            // that response carries none.
            activity.serverRequestForProductList(1, data.productData?.u_sr_id!!, false)
            // The search field is updated after the request is sent, so it shows the corrected
            // text.
            activity.binding.edtSearch.setText(activity.correctedQuery)
        }

        fun scrollToTop(activity: NewProductListActivity) {
            activity.binding.productListRecycler.scrollToPosition(0)
        }

        /**
         * Sort button handler; taps during an animation are ignored. With the sort panel itself
         * open, the tap just closes it. Example: with a filter panel open, the tap starts its 200
         * ms collapse, and 250 ms later opens the sort panel, giving the collapse time to release
         * the lock and clear anchorView.
         */
        fun onSortClick(activity: NewProductListActivity, view: View) {
            if (activity.dialogBusy) {
                return
            }
            if (activity.anchorView != null) {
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
        /**
         * Registers the stored observer against the activity's lifecycle, so it stops on destroy
         * without manual removal. observer!! throws if setUpRecyclerData has not built the
         * observer yet.
         */
        fun registerLayoutObserver(activity: NewProductListActivity) {
            activity.productListLiveData.observe(activity, activity.observer!!)
            activity.isActive = true
        }

        fun requireBinding(activity: NewProductListActivity) = activity.binding

        /**
         * Load-state hook. The Ref holders carry the first-load flag, the item count and the
         * loading-more flag between calls for the caller.
         */
        fun onLoadStateChanged(
            activity: NewProductListActivity,
            firstLoad: Ref.BooleanRef,
            count: Ref.IntRef, isMoreLoading: Ref.BooleanRef,
            loadStates: CombinedLoadStates
        ) {
            // A finished refresh posts the saved layout state for the observer and records the
            // current item count.
            if (loadStates.source.refresh is LoadState.NotLoading) {
                activity.productListLiveData.value = activity.layoutManagerState
                firstLoad.element = true
                count.element = activity.productListAdapter!!.itemCount
            }
            // A null flag compares as not equal to "yes", so lists without the flag count as
            // normal lists.
            val isPrescriptedProductEnabled = activity.productListData?.productData?.is_digital_card_product
            val isPrescriptedProducts = isPrescriptedProductEnabled.equals("yes", ignoreCase = true)
            // The footer appears only for an append after the first refresh, with more than 4
            // items, while clearOnLoad is set and the list is not a digital-card list. Example: a
            // count of 4 keeps the footer hidden; a count of 5 shows it on the next append when
            // the other conditions hold.
            if (loadStates.append is LoadState.Loading && firstLoad.element && count.element > 4 && activity.clearOnLoad && !isPrescriptedProducts) {
                isMoreLoading.element = true
                Handler(Looper.getMainLooper()).post { updateLoadingIndicator(activity) }
            } else if (loadStates.append is LoadState.NotLoading) {
                isMoreLoading.element = false
                requireBinding(activity).loadingMoreHome.visibility = View.GONE
            }
        }

        fun getPageLoading(activity: NewProductListActivity) =
            activity.isLoadingFilters

        /**
         * endReached is true while the full-screen shimmer is up, and then the footer stays
         * hidden. Otherwise finishLoadingState runs first and the footer is shown.
         */
        fun updateLoadingIndicator(activity: NewProductListActivity) {
            if (!activity.endReached) {
                activity.finishLoadingState()
                requireBinding(activity).loadingMoreHome.visibility = View.VISIBLE
            } else {
                requireBinding(activity).loadingMoreHome.visibility = View.GONE
            }
        }


        fun getProductListViewModel(activity: NewProductListActivity) =
            activity.productListViewModel

        fun getPaginationData(activity: NewProductListActivity) = activity.pagination



        /**
         * Enables the panel's clear button only when the shared selection list for that key holds
         * entries: brand uses savedItems, node_id uses orderList and custom_db_filters uses
         * categoryList. Any other key, price included, leaves the button disabled at 0.4 alpha.
         */
        fun updateFilterButtonState(
            label: String,
            button: AbextView
        ) {
            val hasData = when (label) {

                "brand" ->
                    Constants.savedItems.isNotEmpty()

                "node_id" ->
                    Constants.orderList.isNotEmpty()

                "custom_db_filters" ->
                    Constants.categoryList.isNotEmpty()

                else -> false
            }

            button.isEnabled = hasData
            button.alpha = if (hasData) 1f else 0.4f
        }

        fun getFilterList(activity: NewProductListActivity) =
            activity.amazonFilters

        /**
         * Toggles the option first, then runs resetSelection. buildFilterChips passes its
         * button-state refresh as resetSelection, so the clear button follows the new selection.
         */
        fun onFilterOptionClicked(
            activity: NewProductListActivity, button: AbextView,
            chip: AmazonFillterOption, headerKey: String,
            resetSelection: () -> Unit, parent: View
        ) {
            activity.onFilterOptionSelected(button, chip, headerKey)
            resetSelection()
        }

        fun onProductListData(
            activity: NewProductListActivity,
            productListData: ProductListData
        ) {
            activity.handleProductListResponse(productListData)
        }

        fun getSearchData(activity: NewProductListActivity) = activity.search


        /**
         * Apply button of a filter panel. It acts only when no animation is running, the panel is
         * the price panel and the button has been enabled. options!! throws if the filter has no
         * options.
         */
        fun onExpandFilterClick(
            activity: NewProductListActivity,
            isExpanded: Boolean, filterBtn: AbextView, content: View,
            filter: ProductAmazonFilleterData, header: View
        ) {
            if (activity.dialogBusy || !isExpanded || !filterBtn.isEnabled) return
            val options = filter.options
            activity.applyPriceFilter(content, options!!)
        }

        fun getSearchQuery(activity: NewProductListActivity) = activity.currentSortValue


        /**
         * Clear button of a filter panel. The price panel is reset to its full slider range; any
         * other panel has all its chips unselected for its key. A missing filter_key becomes an
         * empty key, and a disabled button does nothing.
         */
        fun onFilterItemClick(
            activity: NewProductListActivity,
            filterBtn: AbextView, expanded: Boolean, content: View,
            filter: ProductAmazonFilleterData, sidePanel: AbextView,
            row: View
        ) {
            if (activity.dialogBusy) return
            if (filterBtn.isEnabled) {
                if (expanded) {
                    val options = filter.options
                    activity.setupPriceSlider(content, options!!, sidePanel, filterBtn)
                } else {
                    var filterKey = filter.filter_key
                    if (filterKey == null) {
                        filterKey = ""
                    }
                    activity.resetFilterRows(content, filterKey, filterBtn)
                }
            }
        }

        fun getFilterCount(activity: NewProductListActivity) =
            activity.filterCount

        fun getProgressDialog(activity: NewProductListActivity) = activity.progressDialog


        /**
         * Tapping the bar item whose panel is open collapses that panel and forgets its key.
         * Tapping another item opens its panel; showFilterDialog collapses the previous panel
         * first.
         */
        fun onFilterToggled(activity: NewProductListActivity, position: Int, filter: ProductAmazonFilleterData) {
            if (activity.dialogBusy) return
            if (activity.pendingQuery == filter.filter_key) {
                activity.collapseCurrentExpandedView()
                activity.pendingQuery = null
            } else {
                activity.showFilterDialog(filter)
                activity.pendingQuery = filter.filter_key
            }
        }

        fun getUiComponents(activity: NewProductListActivity) = activity.uiComponents


        fun getAppViewModel(activity: NewProductListActivity) = activity.viewModel


        /**
         * Closes the open panel, if any.
         */
        fun reloadProducts(activity: NewProductListActivity) = activity.dismissFilterDialogIfShown()

        /**
         * Truncates toward zero, so a slider value of 12.9 shows as "12".
         */
        fun formatFloatAsInt(value: Float) = value.toInt().toString()

        fun setPendingRefresh(activity: NewProductListActivity, value: Boolean) { activity.initialDataLoaded = value }

        fun setSelectionLocked(activity: NewProductListActivity, value: Boolean) { activity.dialogBusy = value }

        fun runCallback(callback: () -> Unit) {
            callback()
        }

        /**
         * Close button of the sort panel; ignored while an animation runs.
         */
        fun onRefreshClick(activity: NewProductListActivity, v: View) {
            if (activity.dialogBusy) return
            activity.dismissFilterDialogIfShown()
        }

        fun setSelectedStores(activity: NewProductListActivity, value: JSONArray) { activity.filtersArray = value }

        fun refreshFilters(activity: NewProductListActivity) = activity.resetSearchState()

        /**
         * Measures the panel at the container's exact width with an unspecified height (a spec of
         * 0 means UNSPECIFIED with no size), then grows it from 0 to that height over 250 ms.
         */
        fun animateExpand(view: View, activity: NewProductListActivity) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    requireBinding(activity).rootContainer.width,
                    View.MeasureSpec.EXACTLY
                ), 0
            )
            val animator =
                ValueAnimator.ofInt(0, view.measuredHeight)
            // Starting at height 0 keeps the panel from showing at full size for a frame before
            // the animation begins.
            view.layoutParams.height = 0
            animator.addUpdateListener { animation ->
                animateViewHeight(
                    view,
                    animation
                )
            }
            animator.duration = 250L
            animator.addListener(NewProductListActivityFilterAnimatorListener(activity))
            animator.start()
        }

        fun setFilterApplied(activity: NewProductListActivity, value: Boolean) { activity.filterApplied = value }
        @JvmStatic
        fun setViewType(holder: NewProductListActivity, value: Int) {
            holder.selectedSortIndex = value
        }

        /**
         * The flag is stored in hasMorePages.
         */
        @JvmStatic
        fun setNoResults(activity: NewProductListActivity, hasNoResults: Boolean) {
            activity.hasMorePages = hasNoResults
        }

        @JvmStatic
        fun setHasMorePages2(activity: NewProductListActivity, value: Boolean) {
            activity.hasMorePages2 = value
        }

        /**
         * The cast is unchecked: elements are not inspected, so a list of another type fails only
         * when an element is read.
         */
        @JvmStatic
        fun setSearchResults(activity: NewProductListActivity, results: ArrayList<*>?) {
            @Suppress("UNCHECKED_CAST")
            activity.amazonFilterOptions = results as ArrayList<AmazonFillterOption>?
        }

        @JvmStatic
        fun setLoadingNextPage(activity: NewProductListActivity, value: Boolean) {
            activity.isPageLoading = value;
        }

        @JvmStatic
        fun onScrollToTopClick(activity: NewProductListActivity, view: View?) {
            activity.binding.productListRecycler.smoothScrollToPosition(0)
        }

        @JvmStatic
        fun setSpanCount(
            activity: NewProductListActivity,
            list: Int
        ) {
            activity.filterCount = list
        }

        /**
         * Error-view retry. Clearing isQueryChanged makes the next shimmer show the filter-bar
         * placeholder again; then the whole search is reset and page 1 is requested.
         */
        @JvmStatic
        fun onRetryClick(activity: NewProductListActivity, view: View?) {
            activity.isQueryChanged = false
            activity.resetSearchState()
        }

        @JvmStatic
        fun setAnchorView(activity: NewProductListActivity, view: View?) {
            activity.anchorView = view
        }

        /**
         * A null list becomes an empty one, so amazonFilters is never null after this call.
         */
        @JvmStatic
        fun setRecentSearches(activity: NewProductListActivity, list: ArrayList<*>?) {
            @Suppress("UNCHECKED_CAST")
            activity.amazonFilters = (list ?: ArrayList<ProductAmazonFilleterData>()) as ArrayList<ProductAmazonFilleterData>
        }

        /**
         * Error-view clear-filter button. Paging restarts at page 1, and isPageLoading is cleared
         * first so serverRequestForApplyFilter is not skipped. Example: filtersJson
         * {"brand":["x"]} resends the filtered request; an empty filtersJson sends a plain page-1
         * list request with no u_sr_id.
         */
        @JvmStatic
        fun resetAndReload(activity: NewProductListActivity, view: View?) {
            activity.pagination.pageNo = 1
            activity.pagination.scrap_store = 0
            activity.pagination.isScroll = false
            activity.initialDataLoaded = false
            activity.isPageLoading = false
            if (activity.filtersJson != null && activity.filtersJson?.length() != 0) {
                activity.serverRequestForApplyFilter(false)
            } else {
                activity.filterApplied = true
                activity.serverRequestForProductList(activity.pagination.pageNo, "", false)
            }
        }

        @JvmStatic
        fun setSearchActive(activity: NewProductListActivity, b: Boolean) {
            activity.hasNoResults = b
        }

        /**
         * The analytics and the navigation sit in separate try blocks, so a failed event log never
         * stops the search screen from opening.
         */
        @JvmStatic
        fun onSearchClick(activity: NewProductListActivity, view: View?) {
            val filterLogData = Bundle()
            try {
                FirebaseTracking.logEvent(
                    activity.appContext,
                    "inner_search",
                    filterLogData
                )
                LOG.logMessageWithTag("FirebaseEvent", "Inner Search -> $filterLogData")
                val jsonObject = JSONObject()
                jsonObject.put("screen_name", "ProductSearchScreen")
                UbAnalyticsEvent.sendAnalyticsEvent(
                    activity.appContext,
                    "analytics_click_action",
                    "inner_search",
                    jsonObject
                )
            } catch (e: Exception) {
                LOG.logMessageWithTag("FirebaseEvent", "Error -> inner_search -> " + e.message)
            }

            try {
                val intent = Intent(activity.appContext, SearchViewActivity::class.java)
                // The search screen opens prefilled with the text currently in the field, or with
                // an empty string.
                intent.putExtra("search", activity.binding.edtSearch.text?.toString() ?: "")

                activity.appContext.startActivity(intent)
            } catch (e : Exception){
                ExceptionUtils.logException(e)
            }

        }
        @JvmStatic
        fun reloadProducts2(activity: NewProductListActivity) {
            activity.addFilterSelectionView()
        }

        /**
         * Same measurement as animateExpand, but the growth is done by animateExpandView, which
         * also releases the dialogBusy lock when it ends.
         */
        @JvmStatic
        fun measureAndSetHeight(
            view: View,
            activity: NewProductListActivity
        ) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    activity.binding.rootContainer.width,
                    View.MeasureSpec.EXACTLY
                ), 0
            )
            val targetHeight = view.measuredHeight

            activity.animateExpandView(view, targetHeight)
        }

        @JvmStatic
        fun animateViewHeight(view: View, animation: ValueAnimator) {
            val layoutParams = view.layoutParams
            layoutParams.height = animation.animatedValue as Int
            view.requestLayout()
        }

        @JvmStatic
        fun animateViewHeightStep(view: View, animation: ValueAnimator) {
            val layoutParams: ViewGroup.LayoutParams = view.layoutParams
            layoutParams.height = animation.animatedValue as Int
            view.requestLayout()
        }

        // Pads the view by the insets of the given window inset type
        @JvmStatic
        fun applyInsetsPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Pads by the system-bar insets and returns them unconsumed, so views below still
            // receive them.
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom)
            return insets
        }

        @JvmStatic
        fun handleFilterResults(activity: NewProductListActivity, list: List<*>) {
            activity.setupFilters(list as List<ProductAmazonFilleterData>)
        }

        /**
         * storeId is the choice returned by the scrap dialog: 3 opens ProductDetailActivity, 5
         * opens ScrapDetailActivity, and any other value opens nothing.
         */
        @JvmStatic
        fun openProductFromList(activity: NewProductListActivity, data: ProductsData, position: Int, storeId: Int) {
            when(storeId) {
                3 -> {
                    activity.openProductsDataDetail(
                        Intent(
                            activity.appContext,
                            ProductDetailActivity::class.java
                        ), data, position, "")
                }

                5 -> {
                    activity.openProductsDataDetail(
                        Intent(
                            activity.appContext,
                            ScrapDetailActivity::class.java
                        ), data, position, "")
                }

                else -> {}
            }
        }

        /**
         * Same choice handling as openProductFromList, for a colour variation. The variation's
         * ubuy_sku becomes the SKU of the detail screen; the !! throws if it is missing.
         */
        @JvmStatic
        fun openColorVariationDetail(
            activity: NewProductListActivity,
            data: ProductItemData,
            colorVariation: ProductItemData.ColorVariation,
            storeId: Int
        ) {
            when(storeId) {
                3 -> {
                    activity.openProductDetail(
                        Intent(
                            activity.appContext,
                            ProductDetailActivity::class.java
                        ), data, colorVariation.ubuy_sku!!)
                }
                5 -> {
                    activity.openProductDetail(
                        Intent(
                            activity.appContext,
                            ScrapDetailActivity::class.java
                        ), data, colorVariation.ubuy_sku!!)
                }
            }
        }


        @JvmStatic
        fun handleProductListResult(activity: NewProductListActivity, productListData: ProductListData) {
            activity.handleProductListResponse(productListData)
        }

        /**
         * Answer of the login dialog from onFavoriteToggled. 3 marks the user as logged out and
         * opens the login screen with request code 107, which onActivityResult uses to retry the
         * pending wish-list add. 4 drops the pending item and view. Other values do nothing.
         */
        @JvmStatic
        fun handleLoginRequired(activity: NewProductListActivity, currentNavigation: Int) {
            when (currentNavigation) {
                3 -> {
                    PreferenceConnector.setString(
                        activity.appContext,
                        PreferenceConnector.keyLoggedIn,
                        "no"
                    )
                    val loginIntent =
                        Intent(activity.appContext, NewLoginActivity::class.java)
                    loginIntent.putExtra("isFromLogin", true)
                    loginIntent.putExtra("from", "detail")
                    loginIntent.putExtra("from.wish.list", true)
                    (activity.appContext as Activity).startActivityForResult(loginIntent, 107)
                }

                4 -> {
                    activity.pendingItem = null
                    activity.pendingView = null
                }
            }
        }

        @JvmStatic
        fun startShimmer(activity: NewProductListActivity) {
            activity.showShimmerLoading()
        }

        /**
         * The shimmer is stopped and cleared before its layout is hidden, which ends its
         * animation; the content and the filter bar are then shown.
         */
        @JvmStatic
        fun hideShimmerLoading(activity: NewProductListActivity) {
            activity.binding.fullScreenShimmerLayout.stopShimmer()
            activity.binding.fullScreenShimmerLayout.setShimmer(null)
            activity.binding.fullScreenShimmerLayout.setVisibility(View.GONE)
            activity.binding.mainContent.setVisibility(View.VISIBLE)
            activity.binding.filterView.setVisibility(View.VISIBLE)
        }
    }


    /**
     * Sends {"q": searchKey} Base64-encoded with DEFAULT flags, which wrap lines, then collects
     * the result. The panel is hidden on each result and shown again only for a successful,
     * non-empty list.
     */
    fun requestRelatedSearchKeywords() {
        val obj = JSONObject()
        obj.put("q", search.searchKey)
        val encoded = Base64.encodeToString(obj.toString().toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
        LOG.logMessage("ListRequest${obj}")
        viewModel.getRelatedKeyword(encoded)
        // The previous collector is cancelled, so only one collector reacts to
        // relatedKeywordResult.
        relatedKeywordJob?.cancel()
        relatedKeywordJob = lifecycleScope.launch {
            // filterNotNull skips the empty starting value. collectLatest drops the handling of an
            // older result when a newer one arrives.
            viewModel.relatedKeywordResult.filterNotNull().collectLatest { result ->
                binding.consRelatedSearch.setVisibility(View.GONE)
                when (result) {
                    is ApiResult.Success ->  {
                        result.data?.let { related ->
                            val items = related.data?.relatedSearch?.items
                            if (items != null && items.isNotEmpty()) {
                                binding.consRelatedSearch.setVisibility(View.VISIBLE)
                                // Items are laid out in a two-column grid; taps come back through
                                // this activity's onItemClicked.
                                val adapter = TopSearchesAdapter(items, this@NewProductListActivity, this@NewProductListActivity)
                                binding.rvRelatedSearch.setLayoutManager(
                                    GridLayoutManager(this@NewProductListActivity, 2)
                                )
                                binding.rvRelatedSearch.setAdapter(adapter)
                                // Final visibility: the panel is shown only while the list
                                // observer is active and the search has results, and only while
                                // the panel is attached to a window.
                                if (isActive && !hasNoResults) {
                                    if (binding.consRelatedSearch.isAttachedToWindow) {
                                        binding.consRelatedSearch.setVisibility(View.VISIBLE)
                                    }
                                } else if (binding.consRelatedSearch.isAttachedToWindow) {
                                    binding.consRelatedSearch.setVisibility(View.GONE)
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Clears the shared slider option list and the language string. Each check skips the work when
     * the value is already empty.
     */
    fun clearSelectedFilters() {
        if (!Constants.sliderList.isNullOrEmpty()) {
            Constants.sliderList.clear()
        }
        if (!Constants.language.isNullOrEmpty()) {
            Constants.language = ""
        }
    }

    var isSortApplied = false
    /**
     * Full reset to a fresh page-1 search. Flags, shared filter selections, the sort value, cached
     * SKUs and pagination are cleared, then the list request is sent with no u_sr_id. Because
     * initialDataLoaded is false the response replaces the list, and isFetching sends the grid
     * back to row 0.
     */
    fun resetSearchState() {
        if (Constants.storeName.contains("relevanceblender", ignoreCase = true)) {
            Constants.storeName = ""
        }

        isFetching = true
        clearOnLoad = true
        initialDataLoaded = false
        pagination.scrape_data = false

        filtersJson = JSONObject()

        Constants.savedItems.clear()
        Constants.recentlyViewed.clear()
        Constants.orderList.clear()
        Constants.cachedSearchJson = null
        Constants.countryCode = ""

        clearSelectedFilters()

        Constants.storeName = ""

        pagination.pageNo = 1
        pagination.scrap_store = 0
        pagination.isScroll = false

        isPageLoading = false
        // isSortApplied stays true until postProductsToViewModel runs for the response.
        isSortApplied = true
        productListData = null
        serverRequestForProductList(1, "", false)
    }


    /**
     * View of the product whose heart was tapped. onActivityResult uses it with pendingItem to
     * retry the wish-list add after login.
     */
    lateinit var anchorView2: View

    var filterValue: String? = null
    /**
     * Bundle key whose saved value is read into pendingPosition in onCreate.
     */
    val navigationDrawerKey: String = "selected_navigation_drawer_position"

    /**
     * Receives the search string and content type on every list request. fb_success is added and
     * the event logged when a response has no products.
     */
    var analyticsBundle: Bundle = Bundle()
    /**
     * In buildStoreList, while this is true and a sub-store has been picked in the spinner, only
     * that sub-store is sent.
     */
    var hasMorePages: Boolean = true


    /**
     * Joins JSON object values with a comma separator.
     */
    fun joinJsonValues(json: JSONObject?): String {
        // Joins every value, in key iteration order, with commas. Example: {"a":"x","b":"y"} gives
        // "x,y"; a null object gives "". getString turns non-string values into their text form,
        // and a key whose read fails is skipped after its stack trace is printed.
        var result = ""
        if (json != null) {
            val iterator = json.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                try {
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
    /**
     * State of a freshly created, empty grid manager, saved once; restoring it brings the grid
     * back to its start.
     */
    var layoutManagerState: Parcelable? = null
    var observer: Observer<Parcelable?>? = null
    /**
     * Holds the sub-store picked in the spinner; buildStoreList sends it on its own while a pick
     * is active.
     */
    var filtersArray: JSONArray = JSONArray()
    var amazonFilterOptions: ArrayList<AmazonFillterOption>? = null
    var categoryFilters: ArrayList<Any>? = null

    /**
     * Builds the grid: layout manager, paging adapter with tap handling, footer, spacing, paging
     * collection, load-state handling, the scroll-restoring observer and the scroll-driven page
     * trigger. onCreate runs it once, right after the first list request is sent.
     */
    fun setUpRecyclerData() {
        // Opens the detail screen picked in the scrap dialog
        fun openDetailForChoice(
            data: ProductItemData,
            whichList: Int,
        ) {
            when (whichList) {
                3 -> {
                    openProductDetail(
                        Intent(activityContext(), ProductDetailActivity::class.java),
                        data,
                        ""
                    )
                }
                5 -> openProductDetail(
                    Intent(
                        activityContext(),
                        ScrapDetailActivity::class.java
                    ),
                    data,
                    ""
                )
            }
        }
        gridLayoutManager = GridLayoutManager(activityContext(), 2)
        // Saved while the manager is still empty; the !! throws if no state is returned.
        layoutManagerState = gridLayoutManager.onSaveInstanceState()!!
        productListAdapter =
            ProductListAdapter(
                activityContext(),
                object : AdaptreCallbacks {
                    override fun onItemClick(
                        whichList: Int,
                        position: Int,
                        view: View?,
                    ) {
                        // Taps that come within 1000 ms of lastClickTime are dropped, so a
                        // double tap can't open two detail screens.
                        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
                            return
                        }
                        lastClickTime = SystemClock.elapsedRealtime()
                        // Positions index productListData's products, so a tap outside that list
                        // is ignored.
                        if (position >= 0 && productListData?.productData?.products?.isNotEmpty() == true && position < productListData?.productData?.products?.size!!) {
                            val item =
                                productListData!!.productData!!.products[position]

                            // A virtual product in the kw country opens through openStoreProduct,
                            // which switches the app to that store and restarts the main screen.
                            if (item.type_id != null
                                && item.type_id.equals("virtual", true)
                                && PreferenceConnector.getCountryId(activityContext()).equals("kw", true)
                            ) {
                                openStoreProduct(item.sku, item.type_id)
                            } else {
                                // A missing substore is set to "usstore" on the item itself,
                                // before the screen choice reads it.
                                if (item.substore.isNullOrEmpty()) {
                                    item.substore = "usstore"
                                }

                                // On a debug-allowed device, a one-search or digital-card item
                                // asks which screen to open. Otherwise such items open
                                // ProductDetailActivity, and all other items open
                                // ScrapDetailActivity.
                                if (Utils.isDebugDeviceAllowed(activityContext()) &&
                                    (
                                        Utils.isOneSearchCall(
                                            activityContext(),
                                            item.substore!!
                                        ) || productListData?.productData?.is_digital_card_product.equals(
                                            "yes",
                                            true
                                        )
                                    )
                                ) {
                                    com.app.mazade.ubuy.utils.Utils.showScrapDialog(
                                        "Open Detail",
                                        "",
                                        activityContext(),
                                        { selectedWhichList ->
                                            openDetailForChoice(item, selectedWhichList)
                                        },
                                        R.string.newScreen,
                                        R.string.cancel,
                                        R.string.ktScraping
                                    )
                                } else if (Utils.isOneSearchCall(
                                        activityContext(),
                                        item.substore.toString()
                                    ) ||
                                    productListData?.productData?.is_digital_card_product.equals("yes", true)
                                ) {
                                    openProductDetail(
                                        Intent(
                                            activityContext(),
                                            ProductDetailActivity::class.java
                                        ),
                                        item,
                                        ""
                                    )
                                } else {
                                    openProductDetail(
                                        Intent(
                                            activityContext(),
                                            ScrapDetailActivity::class.java
                                        ),
                                        item,
                                        ""
                                    )
                                }

                                // With a slug present, a non-brand search and one-search on, the
                                // tap is written to the local search history and the slug is
                                // saved. search.searchKey!! throws if no key is set.
                                if (productListData!!.productData!!.products[
                                        position
                                    ].slug != null
                                ) {
                                    val lastKeyword =
                                        PreferenceConnector.lastSavedValue

                                    if (lastKeyword != null && !lastKeyword.equals("brands_icon_search")
                                    ) {
                                        if (PreferenceConnector.getString2(
                                                activityContext(),
                                                "onesearch_on",
                                                "no"
                                            ).equals(
                                                "yes",
                                                true
                                            )
                                        ) {
                                            DatabaseHelper.getInstance(activityContext())
                                                .insertSearchHistory(
                                                    PreferenceConnector.getString2(
                                                        activityContext(),
                                                        "website_id",
                                                        "1"
                                                    ),
                                                    PreferenceConnector.getString2(
                                                        activityContext(),
                                                        "storeid",
                                                        "1"
                                                    ),
                                                    search.searchKey!!, productListData!!.productData!!.products[
                                                    position
                                                ].brand, "", productListData!!.productData!!.products[
                                                    position
                                                ].slug, 1, ""
                                                )
                                            PreferenceConnector.setString(
                                                activityContext(),
                                                "slug",
                                                productListData!!.productData!!.products[position].slug
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
                this,
                this,
                this
            )
        // The lookup is installed before the adapter is attached, so the first layout already uses
        // full-width sections.
        configureSpanSizeLookup()
        with(binding.productListRecycler)
        {
            layoutManager = gridLayoutManager
            adapter = productListAdapter
        }
        // withLoadStateFooter returns a ConcatAdapter with LoadStateAdapter as its footer,
        // replacing the plain adapter set just above. The grid's item count includes the footer
        // whenever the footer is displayed.
        binding.productListRecycler.adapter =
            productListAdapter!!.withLoadStateFooter(
                LoadStateAdapter(),
            )

        // Both spacings come from dimension resources in pixels and are passed to
        // GridSpacingItemDecoration as the horizontal and vertical gaps.
        val ITEM_SPACING: Int = binding.productListRecycler.context.resources.getDimensionPixelSize(R.dimen._4sdp)
        val verticalSpace: Int = binding.productListRecycler.context.resources.getDimensionPixelSize(R.dimen._6sdp)
        with(binding.productListRecycler) {
            // Removing the first existing decoration keeps the spacing from doubling if this setup
            // runs again on the same view.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }

            addItemDecoration(
                ProductListAdapter.GridSpacingItemDecoration(
                    0,
                    0,
                    ITEM_SPACING,
                    verticalSpace,
                    adapter!!
                )
            )
        }

        // With no item animator, submitting a new page redraws rows without change animations.
        binding.productListRecycler.itemAnimator = null

        // State captured by the listeners below: initialLoadDone shows the shimmer only for the
        // first refresh, pageIndex counts pages loaded after a scroll trigger, and loadingFlag
        // throttles that trigger.
        var initialLoadDone = false
        var pageIndex = 0
        var loadingFlag = false

        lifecycleScope.launch {
            // collectLatest cancels an unfinished submitData when a newer PagingData arrives, so
            // the adapter always ends up showing the latest list.
            myViewModel.productsFlow.collectLatest { pagingData ->
                pagingData?.let { productListAdapter?.submitData(it) }
            }
        }
        // Observe loading state
        productListAdapter!!.addLoadStateListener {
            // Only the refresh state is inspected here; appends are driven by the scroll listener
            // and handled in onLoadStateChanged.
            when (it.refresh) {
                is LoadState.Loading -> {
                    if (!initialLoadDone) {
                        LOG.logMessage("LoadState.Loading---FIRST")
                        // First page load in progress
                        initialLoadDone = true
                        showShimmerLoading()
                    }
                }
                is LoadState.NotLoading -> {
                    LOG.logMessage("LoadState.NotLoading---APPEND")
                    // Page loaded successfully
                    if (loadingFlag) {
                        // A finished load counts as a new page only when the scroll listener had
                        // asked for it.
                        pageIndex++
                        loadingFlag = false
                    }

                    // Hides the shimmer if a hide is pending, and clears endReached.
                    finishLoadingState()
                    // A refresh that a fetch started has finished: the observer below stands the
                    // list at its first row. A page loaded by scrolling leaves it where it is.
                    if (isFetching) productListLiveData.value = layoutManagerState
                }
                is LoadState.Error -> {
                    // Errors are only logged.
                    LOG.logMessage("LoadState.Error---")
                }
            }
        }
        // The observer is built only while no observer is active, so repeated setup does not build
        // another one.
        if (!isActive) {
            // Each posted state is restored. When clearOnLoad is set, a fetch-driven refresh
            // scrolls to row 0 and clears isFetching; any other posting scrolls two rows past the
            // first visible one. Example: with item 10 first visible, the grid scrolls to item 12.
            // The value is then set back to null; that null reaches the observer again but does
            // nothing, since both blocks need a state.
            observer = Observer { state ->
                state?.let {
                    gridLayoutManager.onRestoreInstanceState(it)
                }
                LOG.logMessage("wasScrollingDown" + clearOnLoad)
                state?.let { productState ->
                    // Restore scroll position using saveInstanceState
                    if (clearOnLoad) {
                        val lastVisibleItem = gridLayoutManager.findFirstVisibleItemPosition()

                        LOG.logMessage("removeFilters :" + isFetching)

                        if (isFetching) {
                            binding.productListRecycler.scrollToPosition(0)
                            isFetching = false
                            clearOnLoad = true
                        } else {
                            binding.productListRecycler.scrollToPosition(lastVisibleItem + 2)
                        }
                        gridLayoutManager.onRestoreInstanceState(productState)
                        productListLiveData.value = null // Clear the data
                    }
                }
            }

            // Schedule setting up the observer after a delay
            Looper.getMainLooper().let { it1 ->
                Handler(it1).postDelayed({
                    // After the 500 ms delay, clearOnLoad is set and the observer is registered.
                    // observeForever is not tied to the lifecycle, which is why onDestroy removes
                    // the observer itself.
                    clearOnLoad = true
                    LOG.logMessage("setUpRecyclerData--observer-productListLiveData")
                    productListLiveData.observeForever(observer!!)
                    // Set isActive to true after registering the observer
                    isActive = true
                }, 500) // Delay in milliseconds
            }
        }

        // Pagination
        binding.productListRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Scroll-driven paging; digital-card lists never page. When the last visible row is
            // the last item and no trigger is pending, retry() asks the paging adapter to load
            // again, and further triggers are blocked for 1000 ms. Example: with 20 items counted,
            // a last visible position of 19 triggers and 18 does not.
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                super.onScrolled(recyclerView, dx, dy)
                if (productListData?.productData?.is_digital_card_product.equals("yes", true)) return
                val lm = recyclerView.layoutManager as GridLayoutManager
                val total = lm.itemCount
                val lastVisible = lm.findLastVisibleItemPosition()

                if (loadingFlag ||
                    lastVisible != total - 1
                ) {
                    return
                }
                loadingFlag = true
                productListAdapter?.retry()
                Handler(Looper.getMainLooper()).postDelayed({ loadingFlag = false }, 1000)
            }
        })
    }

    /**
     * Left false after a response so the progress dialog can be dismissed; filtered requests set
     * it to true.
     */
    var filterApplied = false
    /**
     * When set, used as the search term in the search analytics instead of the search key.
     */
    var currentSortValue: String? = null
    /**
     * True from showShimmerLoading until finishLoadingState; while it is true,
     * updateLoadingIndicator keeps the footer hidden.
     */
    var endReached = false

    /**
     * This property and uiComponents only forward to the lateinit fields myViewModel and ui.
     */
    var productListViewModel: ProductListViewModel
        get() = myViewModel
        set(value) { myViewModel = value }

    var uiComponents: UiComponents
        get() = ui
        set(value) { ui = value }

    var backgroundReadyToHide = false
    /**
     * Filter definitions from the first page; later pages may add options to its first filter.
     * requestFilteredProducts walks this list to build filtersJson.
     */
    var amazonFilters: ArrayList<ProductAmazonFilleterData> = ArrayList()

    /**
     * Reads the category id, the vendors value and the search key from the intent extras into the
     * search holder.
     */
    fun initSearchFromIntent() {
        PreferenceConnector.getAmazonStore(getActivityContext())
        PreferenceConnector.getString2(getActivityContext(), "onesearch_on", "no") == "no"
        search.categoryID = intent.extras?.getString("category.id")
        search.SEARCH_VENDORS = intent.extras?.getString("serach.vendors")
        // Key priority: key.word.english, then key.word, then the Constants.searchKeyPref extra.
        // Example: an intent carrying both key.word.english and key.word uses key.word.english.
        if (intent.extras?.getString("key.word.english") != null) {
            search.searchKey = intent.extras?.getString("key.word.english")
            Log.e("PLA0", "onCreate: if condition + searchKey = " + search.searchKey)
        } else if (intent.extras?.getString("key.word") != null) {
            search.searchKey = intent.extras?.getString("key.word")
            Log.e("PLA0", "onCreate: if condition + searchKey = " + search.searchKey)
        } else {
            search.searchKey = intent.extras?.getString(Constants.searchKeyPref)
            Log.e("PLA0", "onCreate: else condition + searchKey = " + search.searchKey)
        }
        // Stores the search in the local database when one-search is turned on
        lifecycleScope.launch {
            // Runs on lifecycleScope. Any exception, including a !! on a missing key, is printed
            // and swallowed, so a history failure never reaches the screen. A brand-icon search
            // saves a brand row, a search with a category id saves a category row, and anything
            // else saves a keyword row.
            try {
                if (PreferenceConnector.getString2(
                        getActivityContext(), "onesearch_on", "no"
                    ).equals("yes", ignoreCase = true)
                ) {
                    val lastSavedValue = PreferenceConnector.lastSavedValue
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
                        if (search.categoryID != null) {
                            DatabaseHelper.instance
                                .saveCategorySearch(
                                    PreferenceConnector.getString2(
                                        getActivityContext(), "website_id", "1"
                                    ),
                                    PreferenceConnector.getString2(
                                        getActivityContext(), "storeid", "1"
                                    ), search.categoryID!!,
                                    search.searchKey!!, 1
                                )
                        } else if (search.categoryID == null) {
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

    /**
     * Used when a new intent arrives, or when the sort panel was left open on resume. The intent
     * is re-read, then a full reset and a page-1 request follow.
     */
    fun initSearchAndLoad() {
        initSearchFromIntent()
        resetSearchState()
    }

    /**
     * Builds the substore_name array for requests. Each call also reinstalls the sub-store spinner
     * listener.
     */
    fun buildStoreList(): JSONArray? {
        val filters = JSONArray()
        if (PreferenceConnector.getSearchSubStore(getActivityContext()) != null) {
            binding.subStoreSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                    override fun onItemSelected(
                        parent: AdapterView<*>, view: View?,
                        position: Int, id: Long
                    ) {
                        // Position 0 is the prompt row that handleProductListResponse adds before
                        // the stored sub-stores, hence position - 1. Example: position 2 sends the
                        // second stored sub-store alone and restarts the search; position 0 with
                        // filterCount above 0 drops the pick and restarts with all sub-stores.
                        if (position > 0) {
                            search.spinnerSelectedPos = position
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
            // While hasMorePages is true, a spinner pick short-circuits the defaults below.
            if (hasMorePages && filtersArray.length() > 0) {
                return filtersArray
            }
        }
        // Without a pick, the whole stored sub-store list is sent. With none stored, US and UK get
        // fixed lists, and any other store code becomes its lower-case form followed by "store";
        // for example, code XY gives "xystore". The US and UK checks are case-sensitive.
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
    /**
     * finishLoadingState hides the full-screen shimmer only when this is set, and clears it first.
     */
    var hasPendingHide = false
    var hasMorePages2 = false
    var listPosition = 0
    /**
     * The item and view waiting on a login before a wish-list add; the login dialog's answer 4
     * clears both.
     */
    var pendingItem: ProductItemData? = null
    var pendingView: View? = null


    // Section view types span the full row of the two-column grid
    fun configureSpanSizeLookup() {
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A null adapter falls through to span 1.
                val adapter = productListAdapter

                val viewType = adapter?.getItemViewType(position)
                return when (viewType) {
                    // The listed view types take both columns of the two-column grid. Every other
                    // type takes one column, so two product cards share a row.
                    5,7,6,8,9,10 -> 2
                    else -> 1
                }

            }

        })
    }

    /**
     * Shows the full-screen shimmer and hides the content. endReached is set so the "loading more"
     * footer stays hidden while the shimmer runs.
     */
    fun showShimmerLoading() {

        endReached = true
        binding.fullScreenShimmerLayout.setVisibility(View.VISIBLE)
        binding.mainContent.setVisibility(View.GONE)

        // Base and highlight use the same colour at the same alpha, which gives a steady grey
        // placeholder.
        val builder = Shimmer.ColorHighlightBuilder()
            .setBaseColor(ContextCompat.getColor(this, R.color.gray_2))
            .setHighlightColor(ContextCompat.getColor(this, R.color.gray_2))
            .setDuration(1500L)
            .setDirection(0)
            .setAutoStart(true)
            .setBaseAlpha(0.5f)
            .setHighlightAlpha(0.5f)

        val shimmer = builder.build()

        // Store codes HK, KR and CH, or a changed query, show the real filter bar instead of its
        // shimmer.
        if (PreferenceConnector.getAmazonStore(appContext).equals("HK", ignoreCase = true) || PreferenceConnector.getAmazonStore(
                appContext
            ).equals("KR", ignoreCase = true) || PreferenceConnector.getAmazonStore(appContext).equals("CH", ignoreCase = true) || isQueryChanged
        ) {
            binding.filterShimmerLayout.stopShimmer()
            binding.filterShimmerLayout.setShimmer(null)
            binding.filterShimmer.root.setVisibility(View.GONE)
            binding.filterView.setVisibility(View.VISIBLE)
        } else {
            binding.filterShimmer.root.setVisibility(View.VISIBLE)

            // If the error view was up, it is replaced by the full-screen shimmer and the filter
            // shimmer is hidden again.
            if (ui.errorView.getVisibility() == View.VISIBLE) {
                ui.errorView.setVisibility(View.GONE)

                binding.fullScreenShimmerLayout.setVisibility(View.VISIBLE)
                binding.filterShimmer.root.setVisibility(View.GONE)
            }
        }
        binding.fullScreenShimmerLayout.setShimmer(shimmer)
        binding.fullScreenShimmerLayout.startShimmer()
    }

    /**
     * Hides the shimmer on the next main-loop turn, but only if a hide is pending. It always
     * clears endReached, so the footer may show.
     */
    fun finishLoadingState() {
        if (hasPendingHide) {
            hasPendingHide = false
            mainHandler.post {
                hideShimmerLoading(this)
            }
        }
        endReached = false
    }

    fun scheduleReload() {
        mainHandler.post {
            updateEmptyState(this)
        }
    }

    /**
     * Same state reset as resetSearchState, but without setting isSortApplied and without sending
     * a request. setupViews calls it in onCreate, before the first request.
     */
    fun resetFilters() {
        if (Constants.storeName.equals("relevanceblender", ignoreCase = true)) {
            Constants.storeName = ""
        }
        isFetching = true
        clearOnLoad = true
        initialDataLoaded = false
        pagination.scrape_data = false
        filtersJson = JSONObject()
        Constants.savedItems.clear()
        Constants.recentlyViewed.clear()
        Constants.orderList.clear()
        Constants.cachedSearchJson = null
        Constants.countryCode = ""
        clearSelectedFilters()
        Constants.storeName = ""
        pagination.pageNo = 1
        pagination.scrap_store = 0
        pagination.isScroll = false
        isPageLoading = false
        productListData = null
    }

    /**
     * Colour-variation tap. The screen choice follows the product-tap rule for one-search items,
     * and the variation's ubuy_sku is passed so the detail screen opens that variant; !! throws if
     * it is missing.
     */
    override fun onColorVariationSelected(
        parentItem: ProductItemData,
        colorItem: ProductItemData.ColorVariation,
        position: Int
    ) {
        if (Utils.isDebugDeviceAllowed(appContext) && Utils.isOneSearchCall(
                appContext,
                parentItem.substore.toString()
            )
        ) {
            com.app.mazade.ubuy.utils.Utils.showScrapDialog(
                "Open Detail",
                "",
                appContext,
                { selectedOption ->
                    openColorVariationDetail(
                        this@NewProductListActivity,
                        parentItem,
                        colorItem,
                        selectedOption
                    )
                },
                R.string.newScreen,
                R.string.cancel,
                R.string.ktScraping
            )
        } else if (Utils.isOneSearchCall(appContext, parentItem.substore.toString())) {
            val intent = Intent(appContext, ProductDetailActivity::class.java)
            openProductDetail(
                intent,
                parentItem,
                colorItem.ubuy_sku!!
            )

        } else {
            val intent = Intent(appContext, ScrapDetailActivity::class.java)
            openProductDetail(
                intent,
                parentItem,
                colorItem.ubuy_sku!!
            )
        }
    }

    /**
     * Adds a product to the wish list. The body always carries store_id, user_id and image (empty
     * when missing). KW and GCC send the uppercased id; other stores send the uppercased SKU,
     * store, title, sub-store and, when present, product_id. The body passes through
     * NativeUtils.getData with mode 1 before the call.
     */
    fun addToWishListApi(productItemData: ProductItemData, addTOWish: View) {
        val jsonWishlist = JSONObject()
        jsonWishlist.put("store_id", PreferenceConnector.getString2(appContext, "storeid", "1"))
        jsonWishlist.put("user_id", PreferenceConnector.getAmazonStoreValue(appContext))
        // KW and GCC stores identify the wish-list item by its product id only
        if (PreferenceConnector.getAmazonStore(appContext).equals("KW", ignoreCase = true) ||
            PreferenceConnector.getAmazonStore(appContext).equals("GCC", ignoreCase = true)
        ) {
            jsonWishlist.put("product_id", productItemData.id.toString().uppercase(Locale.getDefault()))
        } else {
            // sku!! throws when the product has no SKU.
            jsonWishlist.put("variation_sku", productItemData.sku!!.uppercase(Locale.getDefault()))
            // ubuy_store and ubuy_substore take precedence over store and substore when present.
            jsonWishlist.put("amazon_store", productItemData.ubuy_store ?: productItemData.store)
            jsonWishlist.put("title", productItemData.name)
            jsonWishlist.put(
                "sub_store",
                productItemData.ubuy_substore ?: productItemData.substore
            )
            if (!productItemData.product_id.isNullOrEmpty()) jsonWishlist.put(
                "product_id",
                productItemData.product_id
            )

            LOG.logMessageWithTag("TAG_P", "productItemData >> $productItemData")
        }
        if (productItemData.image != null) jsonWishlist.put(
            "image",
            productItemData.image
        ) else jsonWishlist.put("image", "")

        // The request is sent before the collector starts.
        viewModel.addToWishList(
            NativeUtils.getData(
                appContext, jsonWishlist.toString(), 1
            )
        )

        var collectJob : Job? = null
        collectJob?.cancel()
        // The answer is handled by handleAddToWishListResult, which cancels the collector through
        // this reference once a result arrives.
        val collectJobRef = Ref.ObjectRef<Job?>()
        collectJob = lifecycleScope.launch {
            viewModel.storeList.filterNotNull().collectLatest { value ->
                handleAddToWishListResult(value, addTOWish, productItemData, collectJobRef)
            }
        }
        collectJobRef.element = collectJob

    }
    /**
     * Section products are requested only once per screen, on the first response that lists SKUs.
     */
    var hasTrackedImpressions = false
    var selectedText: String? = null
    var selectedView: View? = null

    /**
     * Sends the filtered or sorted list request, built from filtersJson, the sort value and the
     * paging state. isFilter true marks a filter request, which keeps the progress dialog up,
     * rather than a page load.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun serverRequestForApplyFilter(isFilter: Boolean) {

        clearOnLoad = true

        // The request is dropped while a page load is still marked in progress; resetAndReload and
        // requestFilteredProducts clear the flag before calling here.
        if (isPageLoading) {
            return
        }
        // A page load marks itself as in progress. A filter request sets filterApplied instead,
        // which keeps the progress dialog open when the response arrives.
        if (!isFilter) {
            isPageLoading = true
        } else {
            filterApplied = true
        }
        val object1 = JSONObject()
        val oneseachObjectList = JSONObject()
        val onesearchOnOff = PreferenceConnector.getString(
            getActivityContext(),
            "onesearch_on", "no"
        ).equals("yes", ignoreCase = true)

        // With one-search on, KR and CH use fixed store names, TR uses the name StoresNameShow
        // holds for it, and every other code is sent as it is.
        if (onesearchOnOff) {
            if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("KR", ignoreCase = true)
            ) {
                oneseachObjectList.put(
                    "store_name",
                    "gmarket"
                )
            } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("CH", ignoreCase = true)
            ) {
                oneseachObjectList.put(
                    "store_name",
                    "jd"
                )

            } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("TR", ignoreCase = true)
            ) {
                oneseachObjectList.put(
                    "store_name",
                    StoresNameShow.storeNames["TR"]
                )
            } else {
                oneseachObjectList.put(
                    "store_name",
                    PreferenceConnector.getAmazonStore(getActivityContext())
                )
            }
        } else {

            if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("KR", ignoreCase = true)
            ) {
                object1.put(
                    "store_name",
                    "gmarket"
                )

            } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("CH", ignoreCase = true)
            ) {
                object1.put(
                    "store_name",
                    "tao"
                )

            } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("TR", ignoreCase = true)
            ) {
                object1.put(
                    "store_name",
                    StoresNameShow.storeNames["TR"]
                )
            } else {
                object1.put(
                    "store_name",
                    PreferenceConnector.getAmazonStore(getActivityContext())
                )
            }

        }

        try {

            // buildStoreList also reinstalls the sub-store spinner listener.
            oneseachObjectList.put("substore_name", buildStoreList())

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        oneseachObjectList.put(
            "website_id", PreferenceConnector.getString(
                getActivityContext(), "website_id", ""
            )
        )

        if (onesearchOnOff) {

            // A missing last search source is saved as "search", and that value persists for later
            // requests.
            if (PreferenceConnector.lastSavedValue == null) {
                PreferenceConnector.lastSavedValue = "search"
            }

            // search_type is brand for a brand-icon search. Otherwise it is category when a
            // category id is set or the search came from home_page_category, and search for
            // everything else.
            if (PreferenceConnector.lastSavedValue.equals("brands_icon_search",
                    ignoreCase = true)
            ) {
                oneseachObjectList.put(
                    "search_type",
                    "brand"
                )
            } else {
                if (search.categoryID == null) {
                    if (PreferenceConnector.lastSavedValue.equals("home_page_category",
                            ignoreCase = true)
                    ) {
                        oneseachObjectList.put(
                            "search_type",
                            "category"
                        )
                    } else {
                        oneseachObjectList.put(
                            "search_type",
                            "search"
                        )
                    }
                } else {
                    oneseachObjectList.put(
                        "search_type",
                        "category"
                    )
                }
            }

            oneseachObjectList.put(
                "amazon_store",
                PreferenceConnector.getAmazonStore(getActivityContext())
            )

            oneseachObjectList.put(
                "store_id", PreferenceConnector.getString(
                    getActivityContext(), "storeid", "1"
                )
            )

            // The page comes from pagination.pageNo, which the reset paths set to 1 before calling
            // here.
            oneseachObjectList.put("page", pagination.pageNo)
            if (search.categoryID == null) {
                oneseachObjectList.put("category_id", "")

            } else {
                oneseachObjectList.put("category_id", search.categoryID)
            }
            oneseachObjectList.put("category_id", search.categoryID ?: "")
            // Constants.storeName holds the selected sort value, set by applySortOption or
            // populateSortOptions.
            oneseachObjectList.put("sort", Constants.storeName)
            // JSONObject.put with a null value removes the key, so ufulfilled never appears in the
            // body.
            oneseachObjectList.put("ufulfilled", null)
        } else {
            object1.put("store_type_page", "search")
            object1.put(
                "amazon_store",
                PreferenceConnector.getAmazonStore(getActivityContext())
            )
            object1.put(
                "lang_code", PreferenceConnector.getString(
                    getActivityContext(), "userLanguage", ""
                )
            )
            object1.put("page_number", pagination.pageNo)
            if (search.categoryID == null) {

                if (onesearchOnOff) {
                    oneseachObjectList.put("node_id", "")
                } else {
                    object1.put("category_id", "")
                }
            } else {
                if (onesearchOnOff) {
                    oneseachObjectList.put("node_id", search.categoryID)
                } else {
                    object1.put("category_id", search.categoryID)
                }
            }
            object1.put("sort_by", Constants.storeName)
        }

        // For store code KR, filters and price_range both carry the comma-joined filter values
        // from joinJsonValues; other stores send the filters object itself.
        if (PreferenceConnector.getAmazonStore(getActivityContext())
                .equals("KR", ignoreCase = true)
        ) {
            if (onesearchOnOff) {
                oneseachObjectList.put(
                    "filters",
                    joinJsonValues(filtersJson)
                )
                oneseachObjectList.put(
                    "price_range",
                    joinJsonValues(filtersJson)
                )
            } else {
                object1.put(
                    "filters",
                    joinJsonValues(filtersJson)
                )
                object1.put(
                    "price_range",
                    joinJsonValues(filtersJson)
                )
            }

        } else {
            LOG.logMessage("FILTERSDATA,$filtersJson")
            if (onesearchOnOff) {
                oneseachObjectList.put(
                    "filters",
                    filtersJson
                )

            } else {
                object1.put(
                    "filters",
                    filtersJson
                )
            }

        }
        // A null or blank key sends the literal placeholder "key.word".
        if (search.searchKey == null || search.searchKey!!.trim().isEmpty()) {
            if (onesearchOnOff) {
                oneseachObjectList.put(
                    "keywords",
                    "key.word"
                )

            } else {
                object1.put(
                    "keywords",
                    "key.word"
                )
            }

        } else {
            if (onesearchOnOff) {
                oneseachObjectList.put(
                    "keywords",
                    search.searchKey
                )

            } else {
                object1.put(
                    "keywords",
                    search.searchKey
                )
            }

        }

        // scrap_store is always 0 here, whereas the list request sends pagination.scrap_store.
        oneseachObjectList.put("is_scrape_data", pagination.scrape_data)

        oneseachObjectList.put("scrap_store", 0)

        oneseachObjectList.put("is_scrape_filter", false)

        oneseachObjectList.put(

            "device_type", PreferenceConnector.getString(
                getActivityContext(), "api_device_type", "android"
            )

        )

        // The request body is sent Base64-encoded
        val requestString = oneseachObjectList.toString()
        val data = requestString.toByteArray(Charset.forName("UTF-8"))
        val param = Base64.encodeToString(data, Base64.DEFAULT)

        LOG.logMessage("ListRequest$oneseachObjectList")

        // The view model is asked first; the collector below then receives the results.
        viewModel.fetchProductList(param)

        // Cancelling the previous collector leaves only this request's handler on productListFlow;
        // results go to handleApplyFilterResult.
        applyFilterJob?.cancel()
        applyFilterJob?.cancel()

        applyFilterJob = lifecycleScope.launch {

            viewModel.productListFlow
                .filterNotNull()
                .collectLatest { handleApplyFilterResult(it) }
        }

    }

    /**
     * Apply on the price panel. Converts the slider's displayed prices back to base prices, stores
     * the range as Constants.countryCode and updates the price chip.
     */
    fun applyPriceFilter(dialogView: View, filterItems: List<AmazonFillterOption>) {

        if (dialogBusy) return

        val slider = dialogView.findViewById<RangeSlider>(R.id.range_slider)
        val values = slider.values
        if (values.size >= 2) {

            val fromPrice = values[0]
            val toPrice = values[1]

            // A missing or unreadable rate falls back to 1.0. Example: at rate 3.5, slider values
            // 35 and 350 give 10 and 100, with fractions truncated.
            val rate =
                PreferenceConnector.getString(this, "currency_rate", "1.0")!!
                    .toDoubleOrNull() ?: 1.0

            val fromPriceFilter = (fromPrice / rate).toInt()
            var toPriceFilter = (toPrice / rate).toInt()
            val priceFilterMax = if (filterItems.isNotEmpty()) {
                filterItems[0].max_price_range
            } else null

            // Keep the selected range within the store's maximum price
            if (priceFilterMax != null) {
                // Example: with a maximum of 80, a converted upper value of 100 is sent as 80. If
                // the lower value is then 90, above that, the upper value is raised to 90.
                if (toPriceFilter > priceFilterMax)
                    toPriceFilter = priceFilterMax

                if (fromPriceFilter > toPriceFilter && fromPriceFilter > 0)
                    toPriceFilter = fromPriceFilter
            }

            // The slider bounds go through the same conversion, so the full-range check below
            // compares like with like.
            val fromPriceMin = (slider.valueFrom / rate).toInt()
            val toPriceMax = (slider.valueTo / rate).toInt()

            // The full slider range means no price filter
            if (fromPriceFilter == fromPriceMin && toPriceFilter == toPriceMax) {
                // An empty string tells requestFilteredProducts to send no price filter.
                Constants.countryCode = ""

            } else {
                // Example: 10 and 100 give "10-100".
                Constants.countryCode = "$fromPriceFilter-$toPriceFilter"
            }

            // The raw slider positions are saved, so setupPriceRangeSlider can restore them while
            // the price filter is active.
            PreferenceConnector.saveLong(this, "priceSliderFrom", fromPrice.toLong())
            PreferenceConnector.saveLong(this, "priceSliderTo", toPrice.toLong())

            filterAdapter?.updateFilter("price", listOf(Constants.countryCode))
        }

        // The panel closes whether or not the slider had two values.
        dismissFilterDialogIfShown()
    }


    /**
     * Requests the extra product sections for the SKUs of the first response. The request is
     * always page 1 and carries the SKU list and u_sr_id; the answer is collected into
     * handleOtherSectionResult.
     */
    fun serverRequestForGetOtherSection(storeTypePage: Int, u_sr_id: String, skuArray: JSONArray) {


        val object1 = JSONObject()
        val onesearchOnOff = PreferenceConnector.getString(getActivityContext(), "onesearch_on", "no") == "yes"



        if (PreferenceConnector.getAmazonStore(getActivityContext())
                .equals("KR", ignoreCase = true)
        ) {

            if (onesearchOnOff) {

                object1.put(
                    "store_name",
                    "gmarket"
                )
            } else {
                object1.put(
                    "store_name",
                    "gmarket"
                )
            }

        } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                .equals("CH", ignoreCase = true)
        ) {
            if (onesearchOnOff) {
                object1.put(
                    "store_name",
                    "jd"
                )
            } else {
                object1.put(
                    "store_name",
                    "tao"
                )
            }

        } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                .equals("TR", ignoreCase = true)
        ) {
            object1.put(
                "store_name",
                StoresNameShow.storeNames["TR"]
            )


        } else {
            if (onesearchOnOff) {
                object1.put(
                    "store_name",
                    PreferenceConnector.getAmazonStore(getActivityContext())
                )
            } else {
                object1.put(
                    "store_name",
                    PreferenceConnector.getAmazonStore(getActivityContext())
                )
            }
        }



        try {
            // With one-search on, store_name is set here to the plain store code, after the
            // per-store choice above.
            if (onesearchOnOff) {
                object1.put(
                    "store_name",
                    PreferenceConnector.getAmazonStore(getActivityContext())
                )

            }

            object1.put("substore_name", buildStoreList())

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Same search_type rule as the list requests, including saving "search" when no source was
        // recorded.
        if (PreferenceConnector.lastSavedValue == null) {
            PreferenceConnector.lastSavedValue = "search"

        }



        if (PreferenceConnector.lastSavedValue.equals("brands_icon_search",
                ignoreCase = true)
        ) {
            object1.put(
                "search_type",
                "brand"
            )
        } else {
            if (search.categoryID == null) {
                if (PreferenceConnector.lastSavedValue.equals("home_page_category",
                        ignoreCase = true)
                ) {
                    object1.put(
                        "search_type",
                        "category"
                    )
                } else {
                    object1.put(
                        "search_type",
                        "search"
                    )
                }
            } else {
                object1.put(
                    "search_type",
                    "category"
                )
            }
        }



        object1.put(
            "website_id", PreferenceConnector.getString(
                getActivityContext(), "website_id", ""
            )
        )

        object1.put(
            "amazon_store",
            PreferenceConnector.getAmazonStore(getActivityContext())
        )

        object1.put(
            "store_id", PreferenceConnector.getString(
                getActivityContext(), "storeid", "1"
            )
        )
        object1.put("page", 1)
        if (search.categoryID == null) {
            object1.put("category_id", "")
        } else {
            object1.put("category_id", search.categoryID)
        }
        object1.put("sort", Constants.storeName)
        if (PreferenceConnector.getAmazonStore(getActivityContext())
                .equals("KR", ignoreCase = true)
        ) {
            if (onesearchOnOff) {
                object1.put(
                    "filters",
                    joinJsonValues(filtersJson)
                )
            } else {
                object1.put(
                    "filters",
                    joinJsonValues(filtersJson)
                )
            }

        } else {
            LOG.logMessage("FILTERSDATA,$filtersJson")
            if (onesearchOnOff) {
                object1.put(
                    "filters",
                    filtersJson
                )
            } else {
                object1.put(
                    "filters",
                    filtersJson
                )
            }

        }
        // With one-search on, a blank key is sent as it is and a null key removes the field;
        // without one-search the "key.word" placeholder is sent.
        if (search.searchKey == null || search.searchKey!!.trim().isEmpty()) {
            if (onesearchOnOff) {
                object1.put(
                    "keywords",
                    search.searchKey
                )
            } else {
                object1.put(
                    "keywords",
                    "key.word"
                )
            }

        } else {

            if (onesearchOnOff) {
                object1.put(
                    "keywords",
                    search.searchKey
                )
            } else {
                object1.put(
                    "keywords",
                    search.searchKey
                )
            }

        }




        object1.put("is_scrape_data", pagination.scrape_data)

        object1.put("scrap_store", pagination.scrap_store)

        object1.put("is_scrape_filter", false)

        object1.put("skus", skuArray)

        object1.put("u_sr_id", u_sr_id)



        object1.put(

            "device_type", PreferenceConnector.getString(
                getActivityContext(), "api_device_type", "android"
            )

        )

        // The section body is only Base64-encoded; it does not go through the native encoder.
        val requestString = object1.toString()
        val data = requestString.toByteArray(Charset.forName("UTF-8"))
        val param = Base64.encodeToString(data, Base64.DEFAULT)

        LOG.logMessage("otherSectionObject$object1")
        viewModel.getProductSection(param)
        // Only the newest collector handles searchResults.
        otherSectionJob?.cancel()

        otherSectionJob = lifecycleScope.launch {

            viewModel.searchResults
                .filterNotNull()
                .collectLatest { handleOtherSectionResult(it) }
        }

    }

    var filterJson: String? = null

    var isLoading: Boolean = false

    var tempProductList = ArrayList<ProductItemData>()

    /**
     * Opens a detail screen for a grid product. product.id is the id for virtual products, the
     * product_id for digital-card lists (together with the scraping id and the flag), and the SKU
     * otherwise. productListData!! throws if no list is loaded.
     */
    fun openProductDetail(
        intent: Intent, product: ProductItemData, colorVariation: String
    ) {
        if (product.type_id != null && product.type_id
                .equals("virtual", ignoreCase = true)
        ) {
            intent.putExtra("product.id", product.id)
        } else if (productListData!!.productData!!.is_digital_card_product != null
            && productListData!!.productData!!.is_digital_card_product.equals(
                "yes", ignoreCase = true
            )
        ) {
            intent.putExtra(
                "product.id",
                product.product_id
            )
            intent.putExtra(
                "scraping_product_id",
                product.product_id
            )
            intent.putExtra(
                "is_dg_card",
                productListData!!.productData!!.is_digital_card_product
            )
        } else {
            intent.putExtra("product.id", product.sku)
        }


        when (currentKeyword?.lowercase(Locale.ROOT)) {
            "shoprunner" -> intent.putExtra("seller.store","ShopRunner")

            "wl" -> intent.putExtra("seller.store","wl")

            "ebay" -> intent.putExtra("seller.store","EBAY")

            else -> intent.putExtra(
                "seller.store",
                product.ubuy_substore
            )
        }
        intent.putExtra("product.type", product.type_id)
        intent.putExtra("product.name", product.name)
        intent.putExtra("product_image", product.image)
        intent.putExtra(
            "category.id",
            search.categoryID
        )
        intent.putExtra(
            "seller.store", product
                .substore
        )
        intent.putExtra(
            "entity_id", product
                .entity_id
        )

        // A non-empty variation SKU replaces product.sku, sku and product.id. Example: variation
        // "V1" is sent in all three extras, whatever product.id was set to above.
        if (colorVariation.isNotEmpty()) {
            intent.putExtra(
                "product.sku",
                colorVariation
            )
            intent.putExtra("sku", colorVariation)
            intent.putExtra(
                "product.id", colorVariation
            )
        } else {
            intent.putExtra(
                "product.sku",
                product.sku
            )
            intent.putExtra("sku", product.sku)
        }

        // search_term, plus brand for brand-icon searches, tells the detail screen how it was
        // reached.
        intent.putExtra("search_term", search.searchKey)


        intent.putExtra(Constants.productOpenTypeKey, product.source)
        if (PreferenceConnector.lastSavedValue
                ?.equals("brands_icon_search", ignoreCase = true) == true
        ) {
            intent.putExtra(
                "brand", search.searchKey
            )
        }
        LOG.logMessageWithTag(
            "TAG-PLA",
            "category id > " + search.categoryID
        )

        // Started from this activity's context as a normal activity launch.
        appContext.startActivity(intent)
    }

    /**
     * Same extras as openProductDetail, for products from a section list, with product.id taken
     * from the SKU; productsData!! throws on null.
     */
    fun openProductsDataDetail(
        productdetailOpen: Intent, productsData: ProductsData?,
        position: Int, sku: String
    ) {
        productdetailOpen.putExtra("product.id", productsData!!.sku)

        when (currentKeyword?.lowercase(Locale.ROOT)) {
            "shoprunner" -> productdetailOpen.putExtra("seller.store","ShopRunner")

            "wl" -> productdetailOpen.putExtra("seller.store","wl")

            "ebay" -> productdetailOpen.putExtra("seller.store","EBAY")

            else -> productdetailOpen.putExtra(
                "seller.store",
                productsData.substore
            )
        }
        productdetailOpen.putExtra("product.name", productsData.name)
        productdetailOpen.putExtra("product_image", productsData.image)
        productdetailOpen.putExtra(
            "category.id",
            search.categoryID
        )
        productdetailOpen.putExtra(
            "seller.store", productsData
                .substore
        )
        productdetailOpen.putExtra(
            "entity_id", productsData
                .entityId
        )
        // A non-empty sku argument replaces product.sku, sku and product.id, as for colour
        // variations.
        if (sku.isNotEmpty()) {
            productdetailOpen.putExtra(
                "product.sku",
                sku
            )
            productdetailOpen.putExtra("sku", sku)

            productdetailOpen.putExtra("product.id", sku)
        } else {
            productdetailOpen.putExtra("product.sku", productsData.sku)
            productdetailOpen.putExtra("sku", productsData.sku)
        }

        productdetailOpen.putExtra("search_term", search.searchKey)

        productdetailOpen.putExtra(Constants.productOpenTypeKey, productsData.source)

        if (PreferenceConnector.lastSavedValue
                ?.equals("brands_icon_search", ignoreCase = true) == true
        ) {
            productdetailOpen.putExtra(
                "brand", search.searchKey
            )
        }
        LOG.logMessageWithTag(
            "TAG-PLA",
            "category id > " + search.categoryID
        )
        appContext.startActivity(productdetailOpen)
    }

    /**
     * Builds and sends a list request for page, then collects the response into the three-argument
     * handleProductListResponse with page and isApplyingFilter. The body has two shapes: the
     * one-search shape (page, skus, u_sr_id, scrape state) and the plain store shape (page_number,
     * lang_code, store_type_page).
     */
    fun serverRequestForProductList(page: Int, u_sr_id: String, isApplyingFilter: Boolean) {
        val jsonObject = JSONObject()

        // Html.fromHtml renders entities in the key, for example "&amp;" shows as "&".
        if ((search.searchKey != null && (search.searchKey != ""))) {
            binding.edtSearch.text = Html.fromHtml(search.searchKey)
        }

        val isOneSearchFlag = PreferenceConnector.getString2(
            appContext,
            "onesearch_on",
            "no"
        ).equals("yes")



        // KR always sends one fixed store name, CH picks one of two names by the one-search flag,
        // TR uses StoresNameShow, and other codes are sent as they are.
        if (PreferenceConnector.getAmazonStore(appContext).equals("KR",ignoreCase = true)) {
            if (isOneSearchFlag) {
                jsonObject.put("store_name", "gmarket")
            } else {
                jsonObject.put("store_name", "gmarket")
            }
        } else if (PreferenceConnector.getAmazonStore(appContext).equals("CH",ignoreCase = true)) {
            if (isOneSearchFlag) {
                jsonObject.put("store_name", "jd")
            } else {
                jsonObject.put("store_name", "tao")
            }
        } else if (PreferenceConnector.getAmazonStore(appContext).equals("TR",ignoreCase = true)) {
            jsonObject.put("store_name", StoresNameShow.storeNames["TR"])
        } else {
            if (isOneSearchFlag) {
                jsonObject.put(
                    "store_name", PreferenceConnector.getAmazonStore(
                        appContext
                    )
                )
            } else {

                jsonObject.put(
                    "store_name", PreferenceConnector.getAmazonStore(
                        appContext
                    )
                )
            }
        }

        // With one-search on, store_name is then set to the plain store code and substore_name is
        // added. A JSONException here is printed and the request still goes out.
        if (isOneSearchFlag) {
            try {
                jsonObject.put(
                    "store_name", PreferenceConnector.getAmazonStore(
                        appContext
                    )
                )
                val storeDataArray = buildStoreList()
                jsonObject.put("substore_name", storeDataArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        jsonObject.put(
            "website_id", PreferenceConnector.getString2(
                appContext,
                "website_id", ""
            )
        )
        // search_type follows the same brand, category and search rule as
        // serverRequestForApplyFilter.
        if (isOneSearchFlag) {
            if (PreferenceConnector.lastSavedValue == null) {
                PreferenceConnector.lastSavedValue = "search"
            }
            if (PreferenceConnector.lastSavedValue
                    ?.equals("brands_icon_search", ignoreCase = true) == true
            ) {
                jsonObject.put("search_type", "brand")
            } else if ((search.categoryID == null)) {
                if (PreferenceConnector.lastSavedValue
                        ?.equals("home_page_category", ignoreCase = true) == true
                ) {
                    jsonObject.put("search_type", "category")
                } else {
                    jsonObject.put("search_type", "search")
                }
            } else {
                jsonObject.put("search_type", "category")
            }


            jsonObject.put(
                "amazon_store", PreferenceConnector.getAmazonStore(
                    appContext
                )
            )
            jsonObject.put(
                "store_id", PreferenceConnector.getString2(
                    appContext,
                    "storeid", "1"
                )
            )


            // The body always carries the value of pagination.pageNo; the page argument still
            // decides skus below. Example: page 3 with pageNo 4 sends page 4 and the cached skus.
            if (page == pagination.pageNo) {
                jsonObject.put("page", page)
            } else {
                jsonObject.put("page", pagination.pageNo)
            }
            LOG.logMessage("REWQUESTPAGE$page ${pagination.pageNo}")
            if ((search.categoryID == null)) {
                jsonObject.put("category_id", "")
            } else {
                jsonObject.put(
                    "category_id",
                    search.categoryID
                )
            }

            jsonObject.put("sort", Constants.storeName)

            // put with null removes the key, so ufulfilled is not sent.
            jsonObject.put("ufulfilled", null)


            jsonObject.put("is_scrape_data", pagination.scrape_data)
            // The scrape state comes from the last response, through updatePagination or the
            // empty-page handling.
            jsonObject.put("scrap_store", pagination.scrap_store)
            jsonObject.put("is_scrape_filter", false)

            // Page 1 always sends an empty skus value. Later pages send the skus collected in
            // Constants.cachedSearchJson.
            if (page == 1) {
                jsonObject.put("skus", "")
            } else {
                jsonObject.put("skus", Constants.cachedSearchJson)
            }


            jsonObject.put("u_sr_id", u_sr_id)


            jsonObject.put(
                "device_type", PreferenceConnector.getString2(
                    appContext,
                    "api_device_type", "android"
                )
            )
        } else {
            jsonObject.put(
                "store_id", PreferenceConnector.getString2(
                    appContext,
                    "storeid", "1"
                )
            )

            jsonObject.put(
                "store_type_page", "search"
            )

            jsonObject.put(
                "amazon_store", PreferenceConnector.getAmazonStore(
                    appContext
                )
            )

            jsonObject.put(
                "lang_code", PreferenceConnector.getString2(
                    appContext,
                    "userLanguage", ""
                )
            )

            // The plain shape sends the page argument itself.
            jsonObject.put("page_number", page)


            if (search.categoryID == null) {
                jsonObject.put("category_id", "")
            } else {
                jsonObject.put("category_id", search.categoryID)
            }

            jsonObject.put("sort_by", Constants.storeName)
        }



        // The analytics bundle is refreshed with every request and is read when a response comes
        // back empty.
        analyticsBundle.putString("fb_search_string", search.searchKey)
        analyticsBundle.putString("fb_content_type", "product")


        // For KR the filter values go as one comma-joined string; other stores send the filters
        // object.
        if (PreferenceConnector.getAmazonStore(appContext).equals("KR",ignoreCase = true)) {
            if (isOneSearchFlag) {
                jsonObject.put("filters", joinJsonValues(filtersJson))
            } else {
                jsonObject.put("filters", joinJsonValues(filtersJson))
            }
        } else {
            LOG.logMessage("FILTERSDATA,$filtersJson")

            if (isOneSearchFlag) {
                jsonObject.put("filters", filtersJson)
            } else {
                jsonObject.put("filters", filtersJson)
            }
        }

        // A non-blank key is sent as it is. A blank key is sent unchanged with one-search, where a
        // null key drops the field, and as the "key.word" placeholder without it.
        if (search.searchKey != null && search.searchKey!!
                .trim().isNotEmpty()
        ) {
            jsonObject.put("keywords", search.searchKey)
        } else {
            if (isOneSearchFlag) {
                jsonObject.put("keywords", search.searchKey)
            } else {
                jsonObject.put("keywords", "key.word")
            }
        }

        // Without one-search the request is first passed through the native encoder.
        val data: String = if (isOneSearchFlag) {
            val strJso = jsonObject.toString()
            val dataSearch = strJso.toByteArray(charset("UTF-8"))
            Base64.encodeToString(dataSearch, Base64.DEFAULT)
        } else {
            // The native encoder's output string is then Base64-encoded in the same way as the
            // one-search body.
            val encrptor = NativeUtils.getData(
                appContext,
                jsonObject.toString(), 1
            )
            val dataSearch = encrptor.toByteArray(charset("UTF-8"))
            Base64.encodeToString(dataSearch, Base64.DEFAULT)
        }


        LOG.logMessage("ListRequest$jsonObject")

        // The fetch goes first, then the collector is replaced, so only this call's handler sees
        // the result.
        viewModel.fetchProductList(data)

        applyFilterJob?.cancel()
        applyFilterJob = lifecycleScope.launch {
            viewModel.productListFlow
                .filterNotNull()
                .collectLatest { handleProductListResponse(it, page, isApplyingFilter) }

        }
    }


    /**
     * Adds the screen to Utils.pendingItems, which onItemClicked trims, and registers it weakly
     * under its search key. A null key throws on the !! and is caught, so only the list entry is
     * made. onDestroy undoes both.
     */
    fun registerActivity() {
        try {
            Utils.pendingItems.add(this)
            Utils.registry[search.searchKey!!] = WeakReference(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Rebuilds filtersJson from amazonFilters and the shared selection lists, restarts paging and
     * sends the filtered request. hardReset first runs resetSearchState, which clears the shared
     * selections and sends its own page-1 request. isPagination clears the slider and language
     * values, and is also passed on as isFilter.
     */
    fun requestFilteredProducts(
        context: Context,
        isPagination: Boolean,
        hardReset: Boolean,
    ) {
        isFetching = true
        if (hardReset) {
            resetSearchState()
        }

        if (isPagination) {
            clearSelectedFilters()
        }

        filtersJson = JSONObject()

        // --- Build selected filters JSON ---
        for (i in amazonFilters.indices) {
            // Header-style filters are switches: "1" when isOptions is set, "0" otherwise.
            if (amazonFilters[i]!!.headerSelectore) {
                try {
                    val value = if (amazonFilters[i]!!.isOptions) "1" else "0"
                    filtersJson.put(amazonFilters[i]!!.filter_key!!, value)
                } catch (e: JSONException) {
                    ExceptionUtils.logException(e)
                }
            }

            // Inner filters put a name/label pair from their category into an object. An existing
            // object under nameServer is reused, so pairs accumulate, and the result is stored
            // under filter_key.
            if (amazonFilters[i]!!.isInner) {
                var nestedFilters: JSONObject =
                    try {
                        if (filtersJson.has(amazonFilters[i]!!.nameServer)) {
                            filtersJson.getJSONObject(amazonFilters[i]!!.nameServer!!)
                        } else {
                            JSONObject()
                        }
                    } catch (e: JSONException) {
                        ExceptionUtils.logException(e)
                        JSONObject()
                    }

                try {
                    amazonFilters[i]!!.options!!.getOrNull(i)?.selected
                    nestedFilters.put(
                        amazonFilters[i]!!.filtterOptions!!.category!!.name!!,
                        amazonFilters[i]!!.filtterOptions!!.category!!.label,
                    )
                    filtersJson.put(amazonFilters[i]!!.filter_key!!, nestedFilters)
                } catch (e: JSONException) {
                    ExceptionUtils.logException(e)
                }
            } else { // --- SAVED FILTERS ---
                try {
                    // Saved selections are read only when one-search is on; this read treats a
                    // missing preference as on.
                    if (PreferenceConnector
                            .getString2(context, "onesearch_on", "yes")
                            .equals("yes", ignoreCase = true)
                    ) {
                        when (amazonFilters[i]?.filter_key?.lowercase(Locale.ROOT)) {
                            "brand" -> {
                                // Only saved brands that match an option value, ignoring case, are
                                // sent. Example: saved ["a","zz"] with options "A" and "B" sends
                                // ["a"] and prints that zz does not exist.
                                if (Constants.savedItems.isNotEmpty()) {
                                    val selectedArray = JSONArray()
                                    for (brand in Constants.savedItems) {
                                        var found = false
                                        for (option in amazonFilters[i]!!.options!!) {
                                            if (option.value.equals(brand, ignoreCase = true)) {
                                                LOG.logMessage("FILTERS: selected brand > " + option.name)
                                                selectedArray.put(brand)
                                                found = true
                                                break
                                            }
                                        }
                                        if (!found) println(brand + " does not exist in brand FILTERS")
                                    }
                                    if (selectedArray.length() > 0) {
                                        filtersJson.put(
                                            amazonFilters[i]!!.filter_key!!,
                                            selectedArray,
                                        )
                                    }
                                }
                            }

                            "price" -> {
                                // The price range string from applyPriceFilter, such as "10-100",
                                // is sent only when it is set.
                                if (Constants.countryCode.length > 0) {
                                    filtersJson.put(
                                        amazonFilters[i]!!.filter_key!!,
                                        Constants.countryCode,
                                    )
                                }
                            }

                            "node_id" -> {
                                // Categories are single-select: only the first entry of orderList
                                // is sent, and only when it matches an option value.
                                if (Constants.orderList.isNotEmpty()) {
                                    val catId = Constants.orderList.first()
                                    var found = false
                                    for (option in amazonFilters[i]!!.options!!) {
                                        if (option.value.equals(catId, ignoreCase = true)) {
                                            LOG.logMessage("FILTERS: selected category > " + option.name)
                                            found = true
                                            filtersJson.put(amazonFilters[i]!!.filter_key!!, catId)
                                            break
                                        }
                                    }
                                    if (!found) println(catId + " does not exist in category FILTERS")
                                }
                            }

                            "custom_filter",
                            "custom_db_filters",
                            -> {
                                // Custom filters become an array of single-pair objects keyed by
                                // each filter's name. Without custom filters, the plain values of
                                // categoryList are sent instead. Both go under the custom_filter
                                // key.
                                if (Constants.customFilters.isNotEmpty()) {
                                    val categories = JSONArray()
                                    for (q in Constants.customFilters.indices) {
                                        val category = JSONObject()
                                        LOG.logMessageWithTag(
                                            "FILTERSDATA",
                                            "selected value custom > " +
                                                (
                                                    Constants.customFilters[q] as com.app.mazade.ubuy.data.ProductAmazonFilleterData.CustomFilter
                                                ).filterName +
                                                " / " +
                                                (
                                                    Constants.customFilters[q] as com.app.mazade.ubuy.data.ProductAmazonFilleterData.CustomFilter
                                                ).filterValue,
                                        )
                                        category.put(
                                            (Constants.customFilters[q] as com.app.mazade.ubuy.data.ProductAmazonFilleterData.CustomFilter).filterName,
                                            (Constants.customFilters[q] as com.app.mazade.ubuy.data.ProductAmazonFilleterData.CustomFilter).filterValue,
                                        )
                                        categories.put(category)
                                    }
                                    filtersJson.put("custom_filter", categories)
                                } else if (Constants.categoryList.isNotEmpty()) {
                                    val categories = JSONArray()
                                    for (q in Constants.categoryList) {
                                        categories.put(q)
                                    }
                                    filtersJson.put("custom_filter", categories)
                                }
                            }

                            else -> {}
                        }
                    }
                } catch (e: Exception) {
                    // A failure in one filter is printed, and the loop continues with the next
                    // filter.
                    e.printStackTrace()
                }
            }
        }

        // --- Reset pagination ---
        isPageLoading = false
        // The response must replace the list, so the page is reset and the first-page path is
        // taken.
        initialDataLoaded = false
        pagination.pageNo = 1
        // A changed query makes the shimmer show the real filter bar.
        isQueryChanged = true
        dataReady = true
        serverRequestForApplyFilter(isPagination)
    }

    /**
     * Clear for a chip panel. Unselects every chip, sends an empty selection for the key to the
     * filter bar, disables the button and closes the panel. The shared Constants lists keep their
     * values here.
     */
    fun resetFilterRows(
        view: View,
        key: String?,
        btnClear: AbextView,
    ) {
        if (dialogBusy) return // prevent overlap

        val layoutFirstRow: LinearLayout = view.findViewById<View>(R.id.firstRowLayout) as LinearLayout
        val layoutSecondRow: LinearLayout = view.findViewById<View>(R.id.secondRowLayout) as LinearLayout

        for (i in 0 until layoutFirstRow.childCount) {
            setChipSelected(layoutFirstRow.getChildAt(i) as AbextView, false)
        }
        for (j in 0 until layoutSecondRow.childCount) {
            setChipSelected(layoutSecondRow.getChildAt(j) as AbextView, false)
        }
        if (filterAdapter != null) {
            filterAdapter!!.updateFilter(key ?: "", emptyList())
        }

        btnClear.isEnabled = false
        btnClear.alpha = 0.4f

        dismissFilterDialogIfShown()
    }

    fun setLoadComplete(isQueryChanged: Boolean) {
        this.isQueryChanged = isQueryChanged
    }

    /**
     * Clear for the price panel. Resets the slider to the full converted range, clears the price
     * filter and greys out both buttons, then closes the panel.
     */
    fun setupPriceSlider(
        view: View,
        optionss: List<AmazonFillterOption>?,
        priceView: AbextView,
        clear1: AbextView,
    ) {
        if (dialogBusy) return
        val slider = view.findViewById<View>(R.id.range_slider) as RangeSlider
        val tvSelectedPrice: TextView = view.findViewById<View>(R.id.showSelectedPrice) as AbextView

        if (optionss!!.isNotEmpty()) {
            // ✅ Get rate from preferences (default = "1.0")
            val rateStr = PreferenceConnector.getString2(this, "currency_rate", "1.0")!!
            val rate = rateStr.toDoubleOrNull() ?: 1.0

            // ✅ Apply rate + round up
            val low = ceil(optionss[0].min_price_range!!.toFloat() * rate).toFloat()
            // Prices are multiplied by the rate and rounded up. Example: a minimum of 10 and a
            // maximum of 99.5 at rate 3.75 give 37.5 → 38 and 373.125 → 374.
            val high = ceil(optionss[0].max_price_range!!.toFloat() * rate).toFloat()

            // Set slider range + current values
            slider.valueFrom = low
            slider.valueTo = high
            slider.values = listOf(low, high)

            // Display text
            tvSelectedPrice.text = String.format(Locale.ENGLISH, "%.0f - %.0f", low, high)

            // Save values in preferences
            PreferenceConnector.saveLong(this, "priceSliderFrom", low.toLong())
            PreferenceConnector.saveLong(this, "priceSliderTo", high.toLong())

            // An empty range means no price filter in the next request.
            Constants.countryCode = ""
            if (filterAdapter != null) {
                filterAdapter!!.updateFilter("price", emptyList())
            }

            clear1.isEnabled = false
            clear1.alpha = 0.4f
            priceView.isEnabled = false
            priceView.alpha = 0.4f
        }

        dismissFilterDialogIfShown()
    }

    @JvmName("setContextValue")
    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Collapses the open panel over 250 ms and removes it. anchorView is cleared only if it still
     * holds this view, so a panel added while this one was collapsing stays recorded.
     */
    fun collapseCurrentExpandedView() {
        val prev = anchorView
        // Nothing happens while another animation holds the lock.
        if (prev != null && !dialogBusy) {
            dialogBusy = true
            val animator =
                ValueAnimator.ofInt(
                    prev.height,
                    0,
                )
            animator.addUpdateListener { animation ->
                applyAnimatedHeight(prev, animation as ValueAnimator)
            }
            animator.duration = 250
            animator.addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.rootContainer.removeView(prev)
                        if (anchorView === prev) anchorView = null
                        dialogBusy = false
                    }
                },
            )
            animator.start()
        }
    }

    @JvmName("setDataReadyValue")
    fun setDataReady(isDataReady: Boolean) {
        dataReady = isDataReady
    }

    @JvmName("setLayoutInflaterValue")
    fun setLayoutInflater(layoutInflater: LayoutInflater) {
        this.inflater = layoutInflater
    }

    /**
     * Collapses a panel over 200 ms and removes it, then clears anchorView and the lock and runs
     * onRemoved. While another animation runs, the call is ignored and onRemoved does not run.
     */
    fun removeViewAnimated(
        view: View,
        onRemoved: (() -> Unit)? = null,
    ) {
        if (dialogBusy) return
        dialogBusy = true
        val anim = ValueAnimator.ofInt(view.height, 0)
        anim.addUpdateListener { a -> applyAnimatedHeightToView(view, a as ValueAnimator) }
        anim.duration = 200
        anim.setInterpolator(DecelerateInterpolator())

        anim.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.rootContainer.removeView(view)

                    anchorView = null
                    dialogBusy = false
                    // ✅ Trigger any post-animation logic
                    if (onRemoved != null) onRemoved.invoke()
                }
            },
        )

        anim.start()
    }

    @JvmName("setProductListDataValue")
    fun setProductListData(data: ProductListData?) {
        productListData = data
    }

    @JvmName("setProductItemsValue")
    fun setProductItems(productItems: ArrayList<SortData>) {
        this.productItems = productItems
    }
    var searchRequested = false
    var sortRequested = false
    var carouselShown = false
    var searchData: SearchData
        get() = search
        set(value) { search = value }

    // Applies a product-list response: the first page on the initial load, later pages are merged in.
    fun handleProductListResponse(response: ProductListData) {
        // Handles one list response. The first response after a reset replaces productListData,
        // and later ones append their products. Empty or short one-search pages that can still
        // scroll trigger another request at once. The method also refreshes the sub-store spinner,
        // logs analytics, and updates the empty state, the sections and the progress dialog.
        LOG.logMessage("RESPONSE FROM CACHE")
        // Clearing it lets the progress dialog be dismissed below.
        filterApplied = false
        if (com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(this)) {
            binding.subStoreSpinner.visibility = View.VISIBLE
            // The prompt row goes first, so spinner position n maps to stored sub-store n - 1 in
            // buildStoreList.
            if (PreferenceConnector.getSearchSubStore(appContext()) != null) {
                val subStoreSpinnerArray = ArrayList<String>()
                subStoreSpinnerArray.add("Select Specific Sub-Store")
                subStoreSpinnerArray.addAll(PreferenceConnector.getSearchSubStore(appContext()) as ArrayList<String>)
                val subStoreAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, subStoreSpinnerArray)
                subStoreAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.subStoreSpinner.adapter = subStoreAdapter
            } else {
                binding.subStoreSpinner.visibility = View.GONE
            }
        } else {
            binding.subStoreSpinner.visibility = View.GONE
        }
        try {
            val event = Bundle()
            // A non-empty currentSortValue replaces the search key as the logged search term.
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

        // After a reset initialDataLoaded is false, so this response replaces the list.
        if (!initialDataLoaded) {
            productListData = response
            if (productListData!!.productData != null) {
                PreferenceConnector.setString(appContext(), "is_digital_card_product", productListData!!.productData!!.is_digital_card_product)
                updatePagination(productListData!!)
                if (PreferenceConnector.getString2(appContext(), "onesearch_on", "no").equals("no", ignoreCase = true)) {
                    // Without one-search, fewer than six products count as no results. Example: 5
                    // products set hasNoResults, 6 do not. With one-search, the cached SKU array
                    // is reset instead.
                    hasNoResults = (productListData!!.productData?.products?.size ?: 0) < 6
                } else {
                    Constants.cachedSearchJson = JSONArray()
                }
                // The products reach the view model here and again in postProductsToViewModel,
                // which also clears the loading and sort flags.
                productListViewModel.setProducts(productListData!!.productData!!.products)
                initialDataLoaded = true
                if (!productListData!!.productData!!.products.isNullOrEmpty()) {
                    binding.mainContent.visibility = View.VISIBLE
                    binding.productListRecycler.visibility = View.VISIBLE
                    uiComponents.errorView.visibility = View.GONE
                }
                postProductsToViewModel(this)
                if (!productListData!!.productData?.sortOptions.isNullOrEmpty()) {
                    productItems = ArrayList(productListData!!.productData!!.sortOptions)
                }
                // The first filter's options become the shared slider list and
                // amazonFilterOptions. Saved slider bounds come from its price_slider values when
                // both exist.
                if (!productListData?.productData?.filters.isNullOrEmpty()) {
                    amazonFilters = productListData!!.productData!!.filters as ArrayList<ProductAmazonFilleterData>
                    val filterOptions = amazonFilters?.firstOrNull()?.options ?: emptyList()
                    Constants.sliderList = ArrayList(filterOptions)
                    amazonFilterOptions = ArrayList(filterOptions)
                    if (!amazonFilterOptions.isNullOrEmpty() &&
                        amazonFilterOptions!![0].price_slider_to != null &&
                        amazonFilterOptions!![0].price_slider_from != null) {
                        PreferenceConnector.saveLong(appContext(), "priceSliderTo", amazonFilterOptions!![0].price_slider_to!!)
                        PreferenceConnector.saveLong(appContext(), "priceSliderFrom", amazonFilterOptions!![0].price_slider_from!!)
                    } else {
                        isSortApplied = true
                    }
                }
                // An empty first page that can still scroll under one-search takes over the scrape
                // state and asks again for pagination.pageNo, which updatePagination has set from
                // the response. Returning here skips the UI update. Each such response repeats
                // this, until a page has products or is_scroll is false.
                if (productListData!!.productData!!.products.isEmpty()) {
                    if (productListData!!.productData!!.is_scroll &&
                        PreferenceConnector.getString2(appContext(), "onesearch_on", "no").equals("yes", ignoreCase = true)) {
                        pagination.scrap_store = productListData!!.productData!!.scrap_store
                        pagination.scrape_data = productListData!!.productData!!.is_scrape_data ?: false
                        filterApplied = false
                        isPageLoading = false
                        serverRequestForProductList(pagination.pageNo, "", false)
                        return
                    }
                    hasNoResults = productListData!!.productData!!.products != null &&
                            productListData!!.productData!!.products.isEmpty()
                    uiComponents.errorView.visibility = View.VISIBLE
                    binding.productListRecycler.visibility = View.GONE
                }
            }
        } else {
            // Later pages do not keep the cached SKU array.
            Constants.cachedSearchJson = null
            if (currentKeyword == null || (!currentKeyword.equals("ShopRunner",
                    ignoreCase = true
                ) && !currentKeyword.equals("Ebay", ignoreCase = true))
            ) {
                postProductsToViewModel(this)
                if (amazonFilters != null &&
                    PreferenceConnector.getString2(appContext(), "onesearch_on", "no").equals("no", ignoreCase = true)) {
                    // Without one-search, new options of the first filter are appended to the
                    // existing ones when they are not already present. Example: existing A, B and
                    // new B, C give A, B, C. If no filters were known yet, the response's filters
                    // are taken.
                    if (amazonFilters!!.isNotEmpty() && !response.productData?.filters.isNullOrEmpty()) {
                        val existingOptions = (amazonFilters!![0].options ?: emptyList()).toMutableList()
                        val newOptions = response.productData?.filters?.get(0)?.options ?: emptyList<AmazonFillterOption>()
                        if (existingOptions.isNotEmpty()) {
                            newOptions.forEach { newFilter ->
                                if (!existingOptions.contains(newFilter)) {
                                    existingOptions.add(newFilter)
                                }
                            }
                            amazonFilters!![0].options = ArrayList(existingOptions)
                        }
                    } else if (!response.productData?.filters.isNullOrEmpty()) {
                        amazonFilters = response.productData!!.filters as ArrayList<ProductAmazonFilleterData>
                    }
                }
            }
            // Example: 20 loaded products plus a 20-product page push 40 products to the view
            // model.
            if (response.productData != null && response.productData!!.products != null) {
                val mergedProducts = productListData!!.productData?.products?.toMutableList() ?: ArrayList()
                mergedProducts.addAll(response.productData!!.products)
                productListData!!.productData?.products = mergedProducts
                productListViewModel.setProducts(mergedProducts)
                if (!mergedProducts.isEmpty()) {
                    binding.mainContent.visibility = View.VISIBLE
                    binding.productListRecycler.visibility = View.VISIBLE
                    uiComponents.errorView.visibility = View.GONE
                    if (endReached) {
                        finishLoadingState()
                    }
                }
                updatePagination(response)
            }
            // An empty later page that can still scroll under one-search adopts the response page,
            // keeps the footer up when products exist, and requests again. Otherwise the search is
            // marked as having no more results.
            if (response.productData?.products!!.isEmpty()) {
                if (response.productData?.is_scroll!! &&
                    PreferenceConnector.getString2(appContext(), "onesearch_on", "no").equals("yes", ignoreCase = true)) {
                    pagination.scrap_store = response.productData!!.scrap_store
                    pagination.scrape_data = response.productData!!.is_scrape_data ?: false
                    if (response.productData!!.pagination != null) {
                        pagination.oneSearchPageNo = response.productData!!.pagination!!.page
                        pagination.pageNo = pagination.oneSearchPageNo
                    }
                    if (productListViewModel.productCount > 0) {
                        binding.mainContent.visibility = View.VISIBLE
                        binding.productListRecycler.visibility = View.VISIBLE
                        binding.loadingMoreHome.visibility = View.VISIBLE
                    }
                    filterApplied = false
                    isPageLoading = false
                    serverRequestForProductList(pagination.pageNo, "", false)
                    return
                }
                hasNoResults = response.productData!!.products != null &&
                        response.productData!!.products.isEmpty()
                binding.loadingMoreHome.visibility = View.GONE
            } else if (response.productData!!.products.size < 5) {
                if (response.productData!!.is_scroll &&
                    PreferenceConnector.getString2(appContext(), "onesearch_on", "no").equals("yes", ignoreCase = true)) {
                    if (productListViewModel.productCount > 0) {
                        finishLoadingState()
                        binding.mainContent.visibility = View.VISIBLE
                        binding.productListRecycler.visibility = View.VISIBLE
                        uiComponents.errorView.visibility = View.GONE
                        binding.loadingMoreHome.visibility = View.VISIBLE
                    }
                    hasMorePages = response.productData!!.is_scroll
                    pagination.scrap_store = response.productData!!.scrap_store
                    pagination.scrape_data = response.productData!!.is_scrape_data ?: false
                    if (response.productData!!.pagination != null) {
                        pagination.oneSearchPageNo = response.productData!!.pagination!!.page
                        pagination.pageNo = pagination.oneSearchPageNo
                    }
                    filterApplied = false
                    isPageLoading = false
                    serverRequestForProductList(pagination.pageNo, "", false)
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

        // Duplicate SKUs are dropped, keeping first-seen order, before the one-time section
        // request.
        if (!hasTrackedImpressions && response.productData!!.list_ubuy_sku.isNotEmpty()) {
            hasTrackedImpressions = true
            val skuList = response.productData!!.list_ubuy_sku.toSet().toList()
            serverRequestForGetOtherSection(pagination.pageNo, "", JSONArray(skuList))
        }

        // A missing list becomes an empty one, so the checks below always see a list.
        if (productListData!!.productData?.products == null) {
            productListData!!.productData?.products = ArrayList()
        }
        // The error view shows only when neither the view model nor the merged list holds
        // products.
        if (productListViewModel.productCount == 0 &&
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
            // After a filtered request the progress dialog stays up.
            if (!filterApplied) {
                progressDialog?.dismiss()
            }
            // A second check after 100 ms lets the visibility follow the latest productListData.
            Handler(Looper.getMainLooper()).postDelayed({
                updateEmptyState(this@NewProductListActivity)
            }, 100)
        }

        // An empty response logs the search event with fb_success set to 1.
        if (response.productData?.products.isNullOrEmpty()) {
            analyticsBundle.putInt("fb_success", 1)
            FacebookEvents.logNoopParamsEvent(appContext(), "fb_mobile_search", analyticsBundle)
        }
    }
    var timestamp: Long = 0
    var isDataLoaded: Boolean = false
    var productListObserver: Observer<ProductListData>? = null
    var itemList = ArrayList<Any>()
    var dataList = ArrayList<Any>()

    /**
     * Updates the did-you-mean bar. A key counts as new on page 1, or when it differs from the
     * last key seen here; a new key resets the pending flag and asks for related searches.
     */
    fun showCorrectedQuery(productListData: ProductListData) {
        val correctedQuery = productListData.productData?.correct_query
        val isNewSearchKey =
            pagination.pageNo == 1 || currentFilterTag != search.searchKey
        if (isNewSearchKey) {
            isPendingAction = false
            activeQuery = null
            requestRelatedSearchKeywords()
        }
        currentFilterTag = search.searchKey

        if (isPendingAction && !isNewSearchKey) {
            binding.layDidYouMean.visibility = View.GONE
            return
        }

        // A correction from the response is saved. Otherwise the saved correction is used, which
        // onCreate and applyCorrectedQuery clear.
        activeQuery = if (!correctedQuery.isNullOrBlank()) {
            PreferenceConnector.setString(context, "correct_query", correctedQuery)
            correctedQuery
        } else {
            PreferenceConnector.getString2(context, "correct_query", "")
        }
        this.correctedQuery = activeQuery

        if (!activeQuery.isNullOrBlank()) {
            binding.layDidYouMean.visibility = View.VISIBLE
            binding.valDidYouMean.text = " $activeQuery"
            // Underlines the correction text by adding the underline paint flag.
            binding.valDidYouMean.paintFlags =
                binding.valDidYouMean.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.valDidYouMean.setOnClickListener {
                applyCorrectedQuery(this@NewProductListActivity, productListData!!, it)
            }
        } else {
            binding.layDidYouMean.visibility = View.GONE
        }
    }

    /**
     * Fills the filter bar from the response filters, leaving out custom_db_filters, and refreshes
     * the adapter's top brands. Any exception is logged, and the remaining bar setup steps are
     * skipped.
     */
    fun setupFilters(productListData: List<ProductAmazonFilleterData>) {
        try {
            val filteredList = productListData.filter { filter ->
                !filter.filter_key.equals("custom_db_filters", ignoreCase = true)
            }

            productListAdapter?.topBrand?.clear()

            for (item in filteredList) {
                if (item.filter_key.equals("brand", ignoreCase = true)) {
                    // Top brands are the first 10 brand options, each with a title-cased first
                    // letter, de-duplicated by name keeping the first. Example: alpha, Alpha and
                    // beta give Alpha and Beta.
                    val brands = item.options?.take(10)?.map { option ->
                        val updatedName = option.name?.let {
                            if (it.isNotEmpty()) {
                                it.replaceFirstChar {
                                    if (it.isLowerCase()) it.titlecase() else it.toString()
                                }
                            } else it
                        }
                        option.copy(name = updatedName)
                    } ?: emptyList()

                    val uniqueBrands = brands.distinctBy { it.name } // removes duplicates based on "name"

                    if (uniqueBrands.isNotEmpty()) {
                        productListAdapter!!.topBrand.addAll(uniqueBrands)
                    }

                }
            }
            // The adapter gets this activity as its callbacks; setupFilterAdapter then adds the
            // tap listener.
            filterAdapter = FilterAdapter(context, ArrayList(filteredList), this)
            binding.rvFilter.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            binding.rvFilter.setHasFixedSize(true)
            setupFilterAdapter()
            binding.rvFilter.adapter = filterAdapter
            filterAdapter!!.notifyDataSetChanged()
            binding.rvFilter.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.rvFilter.adapter = filterAdapter
            val spanCount = 0
            val spacing = context.resources.getDimensionPixelSize(R.dimen._6sdp)
            val startMargin = context.resources.getDimensionPixelSize(R.dimen._3sdp)
            val endMargin = context.resources.getDimensionPixelSize(R.dimen._6sdp)

// Remove existing decorations if needed
            if (binding.rvFilter.itemDecorationCount > 0) {
                binding.rvFilter.removeItemDecorationAt(0)
            }

// Add custom decoration
            binding.rvFilter.addItemDecoration(
                ProductListAdapter.GridSpacingItemDecoration(
                    spanCount, spacing, startMargin, endMargin, filterAdapter!!
                )
            )
            // Scrolls to the first item after layout, so the bar starts at its beginning.
            binding.rvFilter.post { binding.rvFilter.scrollToPosition(0) }
            binding.btnSort.isSelected = true
            // The sort button is wired here, so it works only after the first filters arrive.
            binding.btnSort.setOnClickListener {
                onSortClick(this, it)
            }
        } catch (e: Exception) {
            ExceptionUtils.logException(e)
        }
    }
    var currentFilterTag: String? = null

    /**
     * Builds one option chip; HTML entities in the name are rendered. The padding and the 12 px
     * end margin are in pixels.
     */
    fun createFilterChip(option: AmazonFillterOption): AbextView {
        val label = if (option.count > 0) {
            option.name.toString()
        } else {
            option.name
        }
        val chip = AbextView(this)
        chip.text = if (!label.isNullOrEmpty()) Html.fromHtml(label) else label
        chip.textSize = 12f
        chip.setTextColor(ContextCompat.getColor(this, R.color.ubuy_black))
        chip.gravity = Gravity.CENTER
        chip.setPadding(24, 16, 24, 16)
        chip.maxLines = 1
        chip.ellipsize = TextUtils.TruncateAt.END
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, 12, 0)
        chip.layoutParams = params
        chip.isClickable = true
        chip.isFocusable = true
        chip.setBackgroundResource(R.drawable.white_less_round_bg)
        return chip
    }

    /**
     * Rebuilds the chip rows for one filter. Each chip starts selected when its value is in the
     * shared list for the key, and its taps go through onFilterOptionClicked.
     */
    fun buildFilterChips(
        parent: View,
        filterOptions: List<AmazonFillterOption>,
        filterKey: String,
        btnClear: AbextView
    ) {
        val firstRow = parent.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRow = parent.findViewById<LinearLayout>(R.id.secondRowLayout)
        firstRow.removeAllViews()
        secondRow.removeAllViews()

        // One closure refreshes the clear button. Each chip runs it after a tap, and it also runs
        // once at the end.
        val updateState = { updateFilterButtonState(filterKey, btnClear) }

        filterOptions.forEachIndexed { index, option ->
            val chip = createFilterChip(option)
            val isSelected = when (filterKey) {
                "brand" -> Constants.savedItems.contains(option.value)
                "custom_db_filters" -> Constants.categoryList.contains(option.value)
                "node_id" -> Constants.orderList.contains(option.value)
                else -> false
            }
            setChipSelected(chip, isSelected)
            chip.setOnClickListener {
                onFilterOptionClicked(this, chip, option, filterKey, updateState, it)
            }
            // Chips alternate between the two rows
            if (index % 2 == 0) {
                // Example: five options put indexes 0, 2 and 4 in the first row, and 1 and 3 in
                // the second.
                firstRow.addView(chip)
            } else {
                secondRow.addView(chip)
            }
        }
        updateState()
    }

    /**
     * Heart tap. The item becomes pendingItem; a ProductsData is converted first, with its SKU as
     * slug and its old price defaulting to "0.0". Then the wish-list add runs, or a login dialog
     * opens when no user value is stored.
     */
    override fun onFavoriteToggled(
        position: Int, view: View, productItemData: Any?, isFavorited: Boolean
    ) {

        if (productItemData is ProductItemData) {
            pendingItem = productItemData
            anchorView2 = view

        } else if (productItemData is ProductsData) {
            LOG.debug("TAG_P", "amazon >> ${productItemData.store}")
            LOG.debug("TAG_P", "store >> ${productItemData.substore}")
            pendingItem = ProductItemData(
                image = productItemData.image,
                name = productItemData.name,
                price = productItemData.price.toString(),
                entity_id = productItemData.entityId,
                sku = productItemData.sku,
                old_price = (productItemData.oldPrice?.toDouble() ?: 0.0).toString(),
                store = productItemData.store,
                substore = productItemData.substore,
                delivery = productItemData.delivery,
                slug = productItemData.sku
            )
            anchorView2 = view

        }
        // An empty user value means the user is logged out; the dialog's answer goes to
        // handleLoginRequired.
        if (PreferenceConnector.getAmazonStoreValue(context).isNullOrEmpty() || PreferenceConnector.getAmazonStoreValue(
                context
            )
                .equals("", true)
        ) {
            com.app.mazade.ubuy.utils.Utils.showOkCancelDialogByRes(
                R.string.login_dialog, context, { which -> handleLoginRequired(this, which) }, R.string.yes, R.string.no
            )

        } else {
            pendingItem?.let {
                addToWishListApi(it, view!!)
            }
        }
    }

    /** One page of products for ProductListPagingSource, as awaitInitialLoad hands it back. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchProductList(page: Int): List<ProductItemData> = awaitInitialLoad(page) as List<ProductItemData>

    /**
     * Each call replaces initialLoadDeferred, so only the latest caller resumes when it completes.
     * A request is sent only when the loaded list is known to be a non-digital-card list ("no");
     * otherwise the call just waits.
     */
    suspend fun awaitInitialLoad(position: Int): Any {
        initialLoadDeferred = CompletableDeferred()
        if (productListData != null && productListData!!.productData != null &&
            !productListData!!.productData!!.is_digital_card_product.isNullOrEmpty() &&
            productListData!!.productData!!.is_digital_card_product.equals("no", true)
        ) {
            serverRequestForProductList(position, "", false)
        }
        return initialLoadDeferred!!.await()
    }

    var initialLoadDeferred: CompletableDeferred<Any>? = null
    lateinit var inflater: LayoutInflater
    /**
     * Fills an inflated filter panel with an HTML-rendered title and underlined clear text. It
     * then adds either a price slider with an Apply button, for the price filter, or chip rows,
     * for any other filter.
     */
    @SuppressLint("UseRequireInsteadOfGet", "UseCompatLoadingForDrawables")
    fun showFilterDialog(
        parent: View, items: ProductAmazonFilleterData
    ) {

        val dialogTitle = parent.findViewById<AbextView>(R.id.dialogTitle)
        dialogTitle.text = Html.fromHtml(items.filter_name)

        val layPriceRange = parent.findViewById<android.widget.LinearLayout>(R.id.priceRangeLayout)
        val chipScrollView = parent.findViewById<HorizontalScrollView>(R.id.chipScrollView)
        val btnApply = parent.findViewById<AbextView>(R.id.btnApply)
        val btnClear = parent.findViewById<AbextView>(R.id.btnClear)

        val spannableString = SpannableString(btnClear.text)
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        btnClear.text = spannableString

        val isPriceFilter = items.filter_key.equals("price", ignoreCase = true)
        if (isPriceFilter) {
            btnApply.visibility = View.VISIBLE
            layPriceRange.visibility = View.VISIBLE
            chipScrollView.visibility = View.GONE
            setupPriceRangeSlider(
                parent, items.options!!, btnApply, btnClear
            )
        } else {
            btnApply.visibility = View.GONE
            layPriceRange.visibility = View.GONE
            chipScrollView.visibility = View.VISIBLE

            val filterOptions = items.options ?: emptyList()
            val filterKey = items.filter_key ?: ""

            buildFilterChips(
                parent, filterOptions, filterKey, btnClear
            )
        }

        btnApply.setOnClickListener { onExpandFilterClick(this, isPriceFilter, btnApply, parent, items, it) }
        btnClear.setOnClickListener {
            onFilterItemClick(this, btnClear, isPriceFilter, parent, items, btnApply, it)
        }
    }


    /**
     * Copies paging state from a response. It takes the scrape state when is_scrape_data is
     * present (otherwise resets it), the response page as pageNo, the total pages only the first
     * time, and the scroll flag. Example: page 3 of 7 sets pageNo to 3; a later total of 9 is
     * ignored.
     */
    fun updatePagination(productListData: ProductListData) {
        productListData.productData?.let { productData ->
            productData.is_scrape_data?.let {
                pagination.scrap_store = productData.scrap_store
                pagination.scrape_data = it
            } ?: run {
                pagination.scrape_data = false
                pagination.scrap_store = 0
            }

            productData.pagination?.let {
                pagination.oneSearchPageNo = it.page
                pagination.pageNo = pagination.oneSearchPageNo
            }
            productData.pagination?.let {
                if (pagination.onSearchTotalPage == 0) pagination.onSearchTotalPage = it.totalPages
            }
            pagination.isScroll = productData.is_scroll
        }
    }
    open var filterParams: JSONObject? = null
    open var pendingDeferred: CompletableDeferred<Unit>? = null
    open var pendingPosition: Int = 0
    open var isSortFilterApplied = false

    /**
     * Setup filter adapter callbacks
     */
    open fun setupFilterAdapter() {
        // Bar taps go to onFilterToggled; filterData!! throws on a null item.
        filterAdapter!!.setSelectionListener { position, filterData ->
            onFilterToggled(
                this,
                position,
                filterData!!
            )
        }
    }

    fun isFilterDialogShown(): Boolean {
        return anchorView != null
    }

    /**
     * Sort-chip tap. Choosing the current value only closes the panel. Otherwise the value is
     * stored, the chips are recoloured, paging restarts and a sorted request is sent; the panel
     * closes after 100 ms.
     */
    open fun applySortOption(sortDialogView: View, sortData: SortData) {
        val newValue = sortData.value.toString()
        if (Constants.storeName == newValue) {
            dismissFilterDialogIfShown()
            return
        }
        Constants.storeName = newValue
        val storeNameJson = JSONObject()
        try {
            storeNameJson.put("type", sortData.type)
            storeNameJson.put("direction", sortData.type)
            LOG.logMessageWithTag("SortType:", "${sortData.type} Value: ${Constants.storeName}")
        } catch (e: JSONException) {
            ExceptionUtils.logException((e))
        }
        // filterParams keeps the chosen sort's type.
        filterParams = storeNameJson

        // Highlight the selected sort chip
        val row1 = sortDialogView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val row2 = sortDialogView.findViewById<LinearLayout>(R.id.secondRowLayout)
        val allTextViews = mutableListOf<AbextView>()
        for (i in 0 until row1.childCount) allTextViews.add(row1.getChildAt(i) as AbextView)
        for (i in 0 until row2.childCount) allTextViews.add(row2.getChildAt(i) as AbextView)
        // Each chip carries its index into productItems as its tag, so its option's value can be
        // matched against the selected value, ignoring case.
        allTextViews.forEach { tv ->
            val position = tv.tag as Int
            if (position < productItems.size) {
                val sortItem = productItems[position]
                if (sortItem.value.equals(Constants.storeName, ignoreCase = true)) {
                    tv.setBackgroundResource(R.drawable.chip_selected_background)
                    tv.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.black))
                } else {
                    tv.setBackgroundResource(R.drawable.white_less_round_bg)
                    tv.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.ubuy_black))
                }
            }
        }
        initialDataLoaded = false
        pagination.pageNo = 1
        pagination.scrap_store = 0
        pagination.scrape_data = false
        filterApplied = true

        isFetching = true
        isQueryChanged = true
        dataReady = true
        serverRequestForApplyFilter(false)
        // Reload products with fallback
        Handler(Looper.getMainLooper()).postDelayed({
            reloadProducts(this)
        }, 100)
    }

    /**
     * Sets up the price panel when the first option has a minimum of at least 0 and a maximum. The
     * bounds are converted by the currency rate and rounded up. Saved slider positions are
     * restored only while a price filter is active and the saved values are in order.
     */
    open fun setupPriceRangeSlider(
        sortDialogView: View,
        sortFilterData: List<AmazonFillterOption>,
        btnApply: AbextView,
        btnClear: AbextView
    ) {
        val rangeSlider = sortDialogView.findViewById<RangeSlider>(R.id.range_slider)
        val viewMinPrice = sortDialogView.findViewById<AbextView>(R.id.viewMinPrice)
        val viewMaxPrice = sortDialogView.findViewById<AbextView>(R.id.viewMaxPrice)
        val showSelectedPrice = sortDialogView.findViewById<AbextView>(R.id.showSelectedPrice)

        if (sortFilterData.isNotEmpty() &&
            sortFilterData[0].min_price_range != null &&
            sortFilterData[0].max_price_range != null &&
            sortFilterData[0].min_price_range!! >= 0
        ) {

            var min = sortFilterData[0].min_price_range!!.toFloat()
            var max = sortFilterData[0].max_price_range!!.toFloat()
            val currencyRate =
                PreferenceConnector.getString2(this, "currency_rate", "1.0")!!
                    .toDoubleOrNull()
                    ?: 1.0
            val currencyCode = PreferenceConnector.getString2(
                this,
                "currency_code",
                "₹"
            )

            // Convert prices using exchange rate
            min = ceil(min * currencyRate).toFloat()
            max = ceil(max * currencyRate).toFloat()

            // Set slider range
            rangeSlider.valueFrom = min
            rangeSlider.valueTo = max

            // Load saved values from preferences
            val savedPriceFrom =
                PreferenceConnector.getLong2(this, "priceSliderFrom", -1L)
            val savedPriceTo =
                PreferenceConnector.getLong2(this, "priceSliderTo", -1L)

            val sliderFrom: Float
            val sliderTo: Float

            // Example: with a range active and saved values 40 and 120, those are restored. With
            // no active range, or a saved value of -1, the full range is used and saved.
            if (Constants.countryCode.isNotEmpty() &&
                savedPriceFrom != -1L && savedPriceTo != -1L &&
                savedPriceFrom <= savedPriceTo
            ) {
                sliderFrom = savedPriceFrom.toFloat()
                sliderTo = savedPriceTo.toFloat()
            } else {
                // Fallback to API range
                sliderFrom = min
                sliderTo = max
                PreferenceConnector.saveLong(this, "priceSliderFrom", min.toLong())
                PreferenceConnector.saveLong(this, "priceSliderTo", max.toLong())
            }

            rangeSlider.values = listOf(sliderFrom, sliderTo)
            showSelectedPrice.text =
                String.format(Locale.ENGLISH, "%.0f - %.0f", sliderFrom, sliderTo)

            // The bounds are shown with the saved currency code, truncated to whole numbers.
            viewMinPrice.text = "$currencyCode ${min.toInt()}"
            viewMaxPrice.text = "$currencyCode ${max.toInt()}"

            // Disable Apply unless user slides
            btnApply.isEnabled = false
            btnApply.alpha = .4f

            // Enable clear if already set
            btnClear.isEnabled = Constants.countryCode.isNotEmpty()
            // Clear is enabled only while a price filter is active.
            btnClear.alpha = if (Constants.countryCode.isNotEmpty()) 1f else 0.4f

            // Format slider labels
            rangeSlider.setLabelFormatter { value: Float ->
                formatFloatAsInt(value)
            }

            rangeSlider.addOnSliderTouchListener(
                NewProductListActivityPriceRangeTouchListener(
                    showSelectedPrice,
                    sliderFrom,
                    sliderTo,
                    btnApply
                )
            )
        }
    }

    /**
     * The callback runs after the panel is removed, or at once when no panel is open.
     */
    fun dismissFilterDialog(onHidden: () -> Unit) {
        anchorView?.let { v ->
            removeViewAnimated(v) { runCallback(onHidden) }
        } ?: onHidden()
    }

    /**
     * requestFilteredProducts runs first, then the sort flag is stored.
     */
    fun onListStateChanged(
        sortFilterApplied: Boolean,
        loadData: Boolean,
        loadDataOnScroll: Boolean,
    ) {

        requestFilteredProducts(getActivityContext(), loadData, loadDataOnScroll)
        isSortFilterApplied = sortFilterApplied

    }

    /**
     * Closes the open panel, if any; ignored during another animation.
     */
    open fun dismissFilterDialogIfShown() {
        anchorView?.let { v -> removeViewAnimated(v) }
    }

    /**
     * Sets up the dialog view for sort options.
     */
    open fun setupSortDialog(sortDialogView: View) {
        // Reuses the filter panel layout for sorting: the title is set to sort, clear is hidden,
        // apply becomes a close button, the chips are shown and the price block is hidden.
        val tvHead = sortDialogView.findViewById<AbextView>(R.id.dialogTitle)
        val chipScrollView = sortDialogView.findViewById<HorizontalScrollView>(R.id.chipScrollView)
        val priceRangeLayout = sortDialogView.findViewById<LinearLayout>(R.id.priceRangeLayout)
        val btnApply = sortDialogView.findViewById<AbextView>(R.id.btnApply)
        val btnClear = sortDialogView.findViewById<AbextView>(R.id.btnClear)

        tvHead.text = getActivityContext().resources.getString(R.string.sort)
        btnClear.visibility = View.GONE
        btnApply.text = getActivityContext().resources.getString(R.string.close)

        chipScrollView.visibility = View.VISIBLE
        priceRangeLayout.visibility = View.GONE

        populateSortOptions(sortDialogView)

        btnApply.setOnClickListener { onRefreshClick(this, it) }
    }

    /**
     * Colours the toolbar, takes the search field, error view and inflater, and registers the
     * screen. It then resets the filter state without a request and shows the search key.
     */
    open fun setupViews() {
        binding.toolbar.toolbar.setBackgroundColor(
            ContextCompat.getColor(
                getActivityContext(),
                R.color.toolbar_bg_other
            )
        )


        setupDrawerAndToolbar(
            binding,
            false,
            false,
            true,
            true,
            "",
            0
        )


        // Initialize UI components
        uiComponents.searchEditText = binding.edtSearch
        uiComponents.errorView = binding.root.findViewById(R.id.error_view)
        uiComponents.layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        registerActivity()
        resetFilters()
        if (searchData.searchKey != null && searchData.searchKey != "") {
            uiComponents.searchEditText.setText(Html.fromHtml(searchData.searchKey))
        }
    }

    /**
     * Shows the filter selection view for the given filter.
     */
    open fun showFilterDialog(filterData: ProductAmazonFilleterData) {
        // Opens the panel for one filter. A different open panel starts collapsing first, then the
        // lock is taken.
        if (dialogBusy) return

        // If different filter tapped, collapse current one
        if (anchorView != null && pendingQuery != filterData.filter_key) {
            collapseCurrentExpandedView()
        }
        dialogBusy = true

        // Inflated against rootContainer without attaching it, so the panel gets that parent's
        // layout params but is added only below.
        val scrollView = layoutInflater.inflate(
            R.layout.dialog_filter_selection,
            binding.rootContainer,
            false
        )

        showFilterDialog(scrollView, filterData)
        binding.rootContainer.addView(scrollView)
        // The expand runs after a posted layout pass, when the container's width is known.
        anchorView = scrollView

        // Post and animate open
        scrollView.post { animateExpand(scrollView, this) }
    }

    /**
     * These three properties only re-expose isQueryChanged, dataReady and endReached.
     */
    open val needsPriceRefresh: Boolean
        get() = isQueryChanged

    open val needsFilterRefresh: Boolean
        get() = dataReady

    open val filtersApplied: Boolean
        get() = endReached


    /**
     * Toggle for expanding filter
     */
    open fun toggleFilterDialog() {
        // Taps during an animation are ignored. An open panel is closed and isFilterVisible is
        // cleared; otherwise the sort panel opens.
        if (dialogBusy) return

        if (anchorView != null) {
            removeViewAnimated(anchorView!!) { isFilterVisible = false }
            return
        }

        addFilterSelectionView()
    }

    /**
     * Request code 107 is the login launched from handleLoginRequired. The pending wish-list add
     * is retried for any result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 107) {
            if (pendingItem != null && anchorView2 != null) {
                addToWishListApi(pendingItem!!, anchorView2!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The binding comes first, then the context, holders and view model that every later step
     * reads. The search key is read before setupViews registers the screen under it, and the first
     * list request goes out before setUpRecyclerData builds the grid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNewProductListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Log.e("TAG", "new product list activity")

        // Safe window insets
        val appBar = findViewById<View>(R.id.main_lay)
        // Pads the app bar by the system-bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(appBar) { view, insets ->
            applyInsetsPadding(view, insets)
        }

        setContext(this)
        binding.bottomBar.outerLayout.visibility = View.GONE
        pagination = PaginationData()
        searchData = SearchData()
        uiComponents = UiComponents()
        // Clears any saved correction, so a new screen does not show an old did-you-mean.
        PreferenceConnector.setString(getActivityContext(), "correct_query", "")

        setLayoutInflater(getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater)

        progressDialog = TransparentProgressDialog(getActivityContext())

        if (savedInstanceState != null) {
            pendingPosition = savedInstanceState.getInt(navigationDrawerKey)
        }
        productListViewModel = ProductListViewModel(getActivityContext())

        initSearchFromIntent()
        setupViews()
        bindClickListeners()


        serverRequestForProductList(pagination.pageNo, "", false)
        setUpRecyclerData()
        // Offline with no cached home data, the bottom bar stays hidden and isLoadingFilters is
        // set. Otherwise the bar is shown and hides when the grid scrolls.
        if (PreferenceConnector.getHomeDataModel(getActivityContext()) == null &&
            !com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(getActivityContext())
        ) {
            isLoadingFilters = true
        } else {
            binding.bottomBar.outerLayout.visibility = View.VISIBLE
            setupBottomNavBar(
                binding,
                inflater,
                true,
                true,
                binding.productListRecycler
            )
            setupHideOnScroll(
                binding.productListRecycler,
                binding.bottomBar.root
            )
        }

        //logic for scroll to top
        val scrollToTopFab = FloatingActionButton(this).apply {
            setImageResource(R.drawable.ic_arrow_up)
            imageTintList = ContextCompat.getColorStateList(context, R.color.white)
            backgroundTintList = ContextCompat.getColorStateList(context, R.color.app_color)
            size = FloatingActionButton.SIZE_MINI

        }

        // The button sits at the bottom end of the content root, 15sdp from the edge and 60sdp up.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            marginEnd = getActivityContext().resources.getDimensionPixelSize(R.dimen._15sdp)
            bottomMargin = getActivityContext().resources.getDimensionPixelSize(R.dimen._60sdp)
            gravity = Gravity.BOTTOM or Gravity.END
        }

        // Hidden until the scroll listener decides to show it.
        scrollToTopFab.hide()

        val clParent: ViewGroup = findViewById(android.R.id.content)
        clParent.addView(scrollToTopFab, params)

        scrollToTopFab.setOnClickListener {
            onScrollToTopClick(this, it)
        }

        binding.productListRecycler.addOnScrollListener(ScrollFabVisibilityListener(scrollToTopFab))

    }

    /**
     * Cleanup
     */
    override fun onDestroy() {
        // Removes this screen from the shared lists. The registry entry is removed only while it
        // still points at this instance, since another screen with the same key may have replaced
        // it.
        super.onDestroy()

        Utils.pendingItems.remove(this)

        val existing = (Utils.registry[searchData.searchKey] as? WeakReference<*>)?.get()
        if (existing == this) {
            Utils.registry.remove(searchData.searchKey)
        }

        //  Remove observers
        observer?.let {
            // The observer was registered with observeForever, so it has to be removed by hand.
            productListLiveData.removeObserver(it)
        }

        // Clear state
        isActive = false
        finishLoadingState()
    }

    override fun onNewIntent(intent: Intent) {
        // setIntent makes initSearchFromIntent read the new extras.
        super.onNewIntent(intent)
        setIntent(intent)
        initSearchAndLoad()
    }

    /**
     * Cleanup
     */
    override fun onPause() {
        // Hides a pending shimmer when the screen leaves the foreground.
        super.onPause()
        finishLoadingState()

    }

    override fun onResume() {
        super.onResume()

        // A sort panel left open reloads the search from the intent.
        if (isFilterVisible) {
            initSearchAndLoad()
            isFilterVisible = false
        }
        // Refreshes the toolbar count badge and keeps it above the other toolbar views.
        binding.toolbar.count.text = "" + PreferenceConnector.requestCount
        binding.toolbar.count.bringToFront()
        // Past page 1 the last search source is cleared, so the next request falls back to
        // "search".
        if (pagination.pageNo != 1) {
            PreferenceConnector.lastSavedValue = null
        }
    }

    open fun bindClickListeners() {
        // Error-view retry, error-view clear-filter, and tapping the search field.
        binding.errorView.retryError.setOnClickListener { onRetryClick(this, it) }
        binding.errorView.clearFilterError.setOnClickListener { resetAndReload(this, it) }
        binding.edtSearch.setOnClickListener { view -> onSearchClick(this, view) }
    }
    val filterViewTag: String = "filterSelectionView"
    var isOpeningNewList: Boolean = false
    var listTitle: String? = null
    var listSource: String? = null
    val liveData = MutableLiveData<Any>()

    /**
     * Related-search tap. With 4 or more list screens registered, the oldest is finished first. A
     * new list screen then opens with the chosen keyword as both brand and key.word. Failures
     * while finishing are ignored.
     */
    override fun onItemClicked(position: Int, itemIndex: Int, view: View, categoryData: List<String>) {
        isOpeningNewList = true
         if(Utils.pendingItems.size>=4){
             try {
                 (Utils.pendingItems[0] as NewProductListActivity?)?.finish()
                 if(Utils.isDebugDeviceAllowed(appContext())){
                     Toast.makeText(appContext(),"Maximum reached NewProductList",Toast.LENGTH_SHORT).show()
                 }
             }catch (e: Exception){

             }
        }
        val intent = Intent(appContext(), NewProductListActivity::class.java)
        intent.putExtra("brand",categoryData[itemIndex])
        intent.putExtra("key.word",categoryData[itemIndex])
        appContext().startActivity(intent)
    }


    /**
     * Builds one chip per sort option, alternating between the two rows; each chip's tag is its
     * index for applySortOption. With no sort chosen yet, the first option's value becomes the
     * current sort. An empty option list leaves both rows empty.
     */
    fun populateSortOptions(sortDialogView: View) {
        val firstRowContainer = sortDialogView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRowContainer = sortDialogView.findViewById<LinearLayout>(R.id.secondRowLayout)

        firstRowContainer.removeAllViews()
        secondRowContainer.removeAllViews()

        if (productItems.isEmpty()) {
        } else {
            if(Constants.storeName.isEmpty() && productItems.isNotEmpty()){
                Constants.storeName = productItems[0].value.toString()
            }
            productItems.forEachIndexed { index, imgData ->
                val menuItem = AbextView(this).apply {
                    text = imgData.displayName
                    tag = index
                    textSize = 12f
                    gravity = Gravity.CENTER
                    setPadding(24, 16, 24, 16)
                    maxLines =
                        1;         // ensure only one line
                    ellipsize =
                        TextUtils.TruncateAt.END; // show ellipsis when truncated
                    if (imgData.value.equals(Constants.storeName, ignoreCase = true)) {
                        setBackgroundResource(R.drawable.chip_selected_background)
                        setTextColor(ContextCompat.getColor(context,R.color.black))
                    } else {
                        setBackgroundResource(R.drawable.white_less_round_bg)
                        setTextColor(ContextCompat.getColor(context,R.color.ubuy_black))
                    }

                    isClickable = true
                    isFocusable = true
                    isAllCaps = false
                }
                val menuParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 12, 0)
                }
                menuItem.layoutParams = menuParams

                menuItem.setOnClickListener {
                    onSortOptionClick(this, sortDialogView, imgData, it)
                }
                if (index % 2 == 0) {
                    firstRowContainer.addView(menuItem)
                }
                else{
                    secondRowContainer.addView(menuItem)
                }
            }
        }
    }

    /**
     * Opens the sort panel right below the filter bar and grows it after a layout pass.
     * isFilterVisible is set so that onResume can react if the panel is still open.
     */
    fun addFilterSelectionView() {
        isFilterVisible = true
        val filterDialog = layoutInflater.inflate(R.layout.dialog_filter_selection, binding.rootContainer, false)
        filterDialog.tag = filterViewTag

        setupSortDialog(filterDialog)

        // Insert the panel right below the filter view
        var insertIndex = binding.rootContainer.indexOfChild(binding.filterView)
        // Example: with filterView at index 1, the panel goes in at index 2.
        binding.rootContainer.addView(filterDialog, insertIndex + 1)
        anchorView = filterDialog

        filterDialog.requestLayout()
        filterDialog.invalidate()

        filterDialog.setPadding(20,20,20,20)
        filterDialog.post {
            measureAndSetHeight(filterDialog, this@NewProductListActivity)
        }
    }

    /**
     * Grows a view from 0 to targetHeight over 250 ms with deceleration, and releases the
     * dialogBusy lock when done.
     */
    fun animateExpandView(view: View, targetHeight: Int) {
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE

        val animator = ValueAnimator.ofInt(0, targetHeight)
        animator.addUpdateListener { animation ->
            animateViewHeightStep(view, animation)
        }

        animator.duration = 250L
        animator.interpolator = DecelerateInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                setSelectionLocked(this@NewProductListActivity,false)
            }
        })

        animator.start()
    }


    /**
     * Updates the shared selection for a chip tap. Brand toggles. custom_db_filters and node_id
     * clear every chip and their list, then select the tapped chip unless it was already selected.
     * Example: with B selected, tapping C leaves only C; tapping C again leaves none. The new
     * selection is sent to the filter bar.
     */
    fun onFilterOptionSelected(
        chipView: AbextView,
        selectedFilter: AmazonFillterOption, filterType: String,
    ) {
        val isFilterSelected = chipView.isSelected

        when (filterType) {


            "brand" -> {
                // Brand is multi-select: each tap toggles one chip and adds or removes its value
                // in Constants.savedItems.
                setChipSelected(chipView, !isFilterSelected)

                if (isFilterSelected) {
                    // REMOVE brand
                    Constants.savedItems.remove(selectedFilter.value)
                } else {
                    // ADD brand
                    Constants.savedItems.add(selectedFilter.value)
                }

                filterAdapter?.updateFilter(filterType, Constants.savedItems.toList())
            }

            "custom_db_filters" -> {
                val firstRowLayout: LinearLayout? = anchorView?.findViewById(R.id.firstRowLayout)
                val secondRowLayout: LinearLayout? = anchorView?.findViewById(R.id.secondRowLayout)
                firstRowLayout?.let {
                    for (i in 0 until it.childCount) {
                        val child = it.getChildAt(i) as AbextView
                        setChipSelected(child, false)
                    }
                }
                secondRowLayout?.let {
                    for (i in 0 until it.childCount) {
                        val child = it.getChildAt(i) as AbextView
                        setChipSelected(child, false)
                    }
                }
                Constants.categoryList.clear()
                if(isFilterSelected){

                }else{
                    setChipSelected(chipView, true)
                    Constants.categoryList.add(selectedFilter.value!!)
                }
                filterAdapter?.updateFilter(filterType, Constants.categoryList.toList())

            }

            "node_id" -> {
                // Categories follow the same single-select rule as custom filters, with their
                // values kept in Constants.orderList.
                val firstRowLayout: LinearLayout? = anchorView?.findViewById(R.id.firstRowLayout)
                val secondRowLayout: LinearLayout? = anchorView?.findViewById(R.id.secondRowLayout)

                firstRowLayout?.let {
                    for (i in 0 until it.childCount) {
                        val child = it.getChildAt(i) as AbextView
                        setChipSelected(child, false)
                    }
                }

                secondRowLayout?.let {
                    for (i in 0 until it.childCount) {
                        val child = it.getChildAt(i) as AbextView
                        setChipSelected(child, false)
                    }
                }
                Constants.orderList.clear()
                if(isFilterSelected){

                }else{
                    setChipSelected(chipView, true)
                    Constants.orderList.add(selectedFilter.value!!)
                }
                filterAdapter?.updateFilter(filterType, Constants.orderList.toList())
            }
        }
    }

    /**
     * Section product tap, debounced with lastClickTime. The screen choice follows the product-tap
     * rule, and with one-search on, a non-brand search with a slug is written to the history.
     * substore!! throws on the debug path if the substore is missing.
     */
    override fun onSectionItemClick(position: Int, itemIndex: Int, view: View, item: SectionProducts) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 1000L) return
        lastClickTime = now
        if (itemIndex >= 0 && item.productList.isNotEmpty() && itemIndex < item.productList.size) {
            val data = item.productList[itemIndex]
            var intent: Intent
            if(Utils.isDebugDeviceAllowed(appContext()) && Utils.isOneSearchCall(appContext(),data.substore!!)){
                com.app.mazade.ubuy.utils.Utils.showScrapDialog("Open Detail","",appContext(),{click->
                    openProductFromList(this, data, itemIndex, click)
                },R.string.newScreen,R.string.cancel,R.string.ktScraping)
            }
            else if (Utils.isOneSearchCall(appContext(), data.substore.toString())) {
                intent = Intent(appContext(), ProductDetailActivity::class.java)
                openProductsDataDetail(intent, data, itemIndex, "")
            }
            else {
                intent = Intent(appContext(), ScrapDetailActivity::class.java)
                openProductsDataDetail(intent, data, itemIndex, "")
            }
            if(data.slug != null){
                val scrolledOn = PreferenceConnector.lastSavedValue
                if (scrolledOn != null && scrolledOn != "brands_icon_search" && PreferenceConnector.getString2(appContext(),
                        "onesearch_on","no")
                        .equals("yes",true)) {
                    DatabaseHelper.getInstance(appContext()).insertSearchHistory(
                        PreferenceConnector.getString2(appContext(), "website_id", "1"),
                        PreferenceConnector.getString2(appContext(), "storeid", "1"),
                        search.searchKey!!,
                        data.brand,
                        "",
                        data.slug,
                        1, "",
                    )
                    PreferenceConnector.setString(appContext(), "slug", data.slug)
                }


            }

        }
    }

    /**
     * Switches the app to the KW store. It looks up the website row for the current country code
     * in English or Arabic, saves its ids and URLs, clears the cart and quote ids, and restarts
     * MainActivity in a new task with the product id.
     */
    fun openStoreProduct(productId: String?, productType: String?) {
        val intent = Intent(appContext(), MainActivity::class.java)
        intent.putExtra("product.type", productType)
        PreferenceConnector.saveBoolean(appContext(), "amazon", false)
        val site: StoresData.WebSite
        if (PreferenceConnector.getLanguge(appContext()).equals("English", true)) {
            site = DatabaseHelper.instance.getWebsite(PreferenceConnector.getCountryCode(appContext()), "English", 1)!!
        } else {
            site = DatabaseHelper.instance.getWebsite(PreferenceConnector.getCountryCode(appContext()), "Arabic", 1)!!
        }
        PreferenceConnector.setString(appContext(), "storeid", site.storeId)
        PreferenceConnector.setString(appContext(), "url", site.url)
        PreferenceConnector.setCountryId(appContext(), "kw")
        PreferenceConnector.setString(appContext(), "website_id", site.websiteId)
        PreferenceConnector.setWebsiteCode(appContext(), site.countryCode)
        PreferenceConnector.setString(appContext(), "secure_url", site.secureUrl)
        PreferenceConnector.setCountryCode(appContext(), "KW")
        PreferenceConnector.setCartId(appContext(), "")
        PreferenceConnector.setQuoteId(appContext(), "")
        // Start MainActivity as a fresh task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("product.id", productId)
        appContext().startActivity(intent)
    }

    /**
     * Selected chips get black text and the selected background; unselected chips get the default
     * colour and background.
     */
    fun setChipSelected(chip: AbextView, selected: Boolean) {
        chip.setTextColor(
            if (selected) ContextCompat.getColor(appContext(), R.color.black) else ContextCompat
            .getColor(appContext(), R.color.ubuy_black))
        chip.isSelected = selected

        chip.setBackgroundResource(
            if (selected) R.drawable.chip_selected_background else R.drawable.white_less_round_bg
        )
    }
}
