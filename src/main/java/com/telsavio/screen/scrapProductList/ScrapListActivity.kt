/*
 * Shows a grid of product search results that come either from the scraped-store list request or,
 * for the KW and GCC stores, from a local search index set up by a search config request. onCreate
 * picks the path and builds the matching adapter; showScrapListData and showAlgoSearchData pass
 * loaded products to ProductListViewModel, whose paging flows those adapters collect. Filter and
 * sort panels are inflated from one shared layout, inserted just below the filter bar and animated
 * open or shut, with activeFilterView holding the open panel and isAnimating blocking taps
 * mid-animation. Chosen filters live in shared Constants collections, which buildFilterString and
 * applyFilters turn into request parameters, and each request method collects its answer in
 * filterRequestJob after cancelling the previous collector.
 */
package com.telsavio.screen.scrapProductList

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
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
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.AdaptreCallbacks
import com.app.mazade.ubuy.delegates.StoresNameShow
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.productfilter.LoadStateAdapter
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.FirebaseTracking
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.facebook.shimmer.Shimmer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telsavio.R
import com.telsavio.api.adapter.LocalFilterAdapter
import com.telsavio.api.adapter.NewScrapListAdapter
import com.telsavio.api.adapter.NewScrapListLocalAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.adapter.ScrapListFilterAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.AlgoSearchData
import com.telsavio.api.model.productlist.AlgoSearchFilter
import com.telsavio.api.model.productlist.AlgoSearchProducts
import com.telsavio.api.model.productlist.FilleterBaseDatas
import com.telsavio.api.model.productlist.FilleterDatas
import com.telsavio.api.model.productlist.Filters
import com.telsavio.api.model.productlist.Options
import com.telsavio.api.model.productlist.ScrapListDataModel
import com.telsavio.api.model.productlist.ScrapListProducts
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.model.productlist.Sorting
import com.telsavio.api.model.productlist.SortingOptions
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.api.viewmodel.ProductListViewModel
import com.telsavio.databinding.ActivityScrapListBinding
import com.telsavio.screen.SearchViewActivity
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import java.nio.charset.Charset
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the listener for the top-search adapter, both filter adapters and both product-section
 * adapters, which receive this activity as `this` when they are built below, so their chip taps,
 * favourite toggles and confirmation questions all land in the methods of this class.
 */
@AndroidEntryPoint
class ScrapListActivity : Hilt_ScrapListActivity<ActivityScrapListBinding>(),
    TopSearchesAdapter.OnItemClickListener, ScrapListFilterAdapter.FilterCallBacks,
    LocalFilterAdapter.FilterCallBacks, NewScrapListAdapter.OtherSectionCallbacks,
    NewScrapListLocalAdapter.OtherSectionCallbacks {
    /** This activity as the context its helpers and handlers pass on, under the names they use. */
    val appContext: Context get() = this
    fun getActivityContext(): Context = this

    // LocalFilterAdapter.FilterCallBacks under the names ScrapListFilterAdapter's callbacks have here.
    override fun needsConfirmation(): Boolean = isLoading()
    /**
     * The action runs only after any open panel has collapsed; runWhenReady retries every 250 ms
     * while an animation is still in progress.
     */
    override fun confirmAndRun(action: () -> Unit) = runWhenReady(action)

    /**
     * Reads and writes go straight to the lateinit ui field, so touching this before onCreate
     * assigns a UiComponents throws UninitializedPropertyAccessException.
     */
    var uiComponents: UiComponents
        get() = ui
        set(value) { ui = value }
    /**
     * Created in onCreate before setUpSearchHeader, which calls resetFilters and writes pageNo,
     * scrap_store and isScroll; every request and reset method reads or rewrites these paging
     * fields.
     */
    lateinit var pagination: PaginationData
    /**
     * Alias of the lateinit search field; the companion's getSearchData reads through it, so both
     * names always see the same SearchData.
     */
    var searchData: SearchData
        get() = search
        set(value) { search = value }
    lateinit var mContext: Context
    /**
     * Spinner position of the chosen sub-store, 0 when none is chosen; setupSubStoreSpinner uses
     * it to tell whether going back to the placeholder must reset the search.
     */
    var currentPage: Int = 0
    /**
     * Built directly in onCreate rather than through ViewModelProvider; it owns the two paging
     * flows the product adapters collect.
     */
    lateinit var myViewModel: ProductListViewModel
    /**
     * Set up by setUpRecyclerData for non-KW/GCC stores; it stays null in local mode, where
     * localAdapter is used instead.
     */
    var scrapListAdapter: NewScrapListAdapter? = null
    var localAdapter: NewScrapListLocalAdapter? = null
    val SELECTED_NAVIGATION_DRAWER_POSITION = "selected_navigation_drawer_position"
    lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Holds the grid state saved right after the layout manager is created, before any items
     * exist.
     */
    lateinit var gridScrollState: Parcelable
    /**
     * Renamed on the JVM because the default getter name isLoading() would clash with the
     * overridden isLoading() function further down.
     */
    @get:JvmName("isLoadingState")
    var isLoading: Boolean = false
    var isLoadingMore = false
    /**
     * Filter values sent as the "filters" field of the scraped-store requests; applyFilters
     * replaces it with a freshly built object and resetFilters and resetSearchState replace it
     * with an empty one.
     */
    var filterParams: JSONObject = JSONObject()
    /**
     * Set false in onCreate for local mode; fetchProductsLocal flips it to true the first time
     * page 0 is asked for, so the search config request is sent only once per activity.
     */
    var filtersEnabled = false
    /**
     * Time of the last accepted product tap, used for the one-second tap debounce of the scraped
     * grid.
     */
    var lastClickTime = 0L
    var extrasBundle: Bundle = Bundle()
    var dataModel: ScrapListDataModel? = null
    var algoSearchData: AlgoSearchData? = null
    var wasScrollingDown = false
    var isRefreshing = false
    var categoryFilter = ""
    /**
     * The one collector job shared by every request method; each new request cancels it before
     * launching its own, so at most one result stream is being consumed at a time.
     */
    var filterRequestJob: Job? = null
    var filtersLoading = false
    /**
     * Renamed on the JVM because the default setter name would clash with the setBusy(Boolean)
     * function.
     */
    @set:JvmName("setBusyState")
    var isBusy = false
    /**
     * When equal to "yes" (any case), getProductListSuspending returns an empty page without a
     * request and openScrapProductDetails adds the scraping id extras.
     */
    var currentSort: String? = null
    var isFirstLoad = true
    var isInitialized = true
    var isFilterBarVisible = false
    var isEmptyStateShown = false
    var filterItems = ArrayList<Sorting>()
    var brandList = ArrayList<String>()
    var brandFilterItems = ArrayList<Filters>()
    var categoryFilterItems = ArrayList<FilleterBaseDatas>()
    var categoryList = ArrayList<Options>()
    var sortParams = JSONObject()
    /**
     * Renamed on the JVM because the default getter would clash with the getPendingResult()
     * function.
     */
    @get:JvmName("pendingResultDeferred")
    var pendingResult: CompletableDeferred<List<Any>>? = null
    /**
     * Created anew by each getProductListSuspending call, which then suspends until it is
     * completed with that page's items.
     */
    var filterDeferred: CompletableDeferred<List<Any>>? = null
    var ratingFilterItems = ArrayList<FilleterDatas>()
    var isFullScreenShimmerShown = false
    var isObserverRegistered = false
    var scrollStateObserver: Observer<Parcelable?>? = null
    /**
     * Holds a grid state waiting to be restored; the observer registered in setUpRecyclerData
     * applies it and sets it back to null.
     */
    val scrollStateLiveData = MutableLiveData<Parcelable?>(null)
    var filterAdapter: ScrapListFilterAdapter? = null
    var localFilterAdapter: LocalFilterAdapter? = null
    var dataLoaded = false
    var currentQuery = ""
    var productItems: MutableList<Any> = ArrayList()
    var pageSource = ""
    /**
     * Delegates to the searchConfigData property through a property reference, so both names read
     * and write the same value.
     */
    var searchConfig: SearchConfigData? by ::searchConfigData
    var gridColumns = -1
    var firstVisibleIndex = -1
    /**
     * -1 means no filter chip has been chosen.
     */
    var selectedFilterIndex = -1
    var visibleItemCount = -1
    var selectedFilters: MutableList<Any> = ArrayList()
    /**
     * Index of the chosen sort option chip in the local sort panel, -1 for none; applySortOption
     * compares a tap against it to decide between selecting and clearing.
     */
    var selectedSortIndex = -1
    var inflater: LayoutInflater? = null
    /**
     * Not used to tag panels; the sort panel is tagged with filterViewTag.
     */
    val sortViewTag = "sort_view_tag"
    var secondaryView: View? = null
    var selectedProduct: ScrapListProducts? = null
    var selectedAlgoProduct: AlgoSearchProducts? = null
    var isProductSelected = false
    var isFilterVisible = false
    var isSearchApplied = false
    var lastSelectedIndex = -1
    var totalItemCount = 0
    var filterArray: JSONArray = JSONArray()
    var lastQuery: String? = null
    /**
     * When equal to "yes" (any case), the scraped adapter's load-state listener shows the footer
     * progress while a next page is appended; with any other value it keeps it hidden.
     */
    var loadMoreFlag: String? = null
    /**
     * -1 means no position is stored.
     */
    var scrollPosition: Int = -1
    /**
     * -1 means unset; serverRequestForAlgoFilter then sends firstVisibleItemIndex in its place.
     */
    var lastPageIndex = -1
    /**
     * collapseOpenView and collapseOpenViewThen act on this view only when it is set.
     */
    var openedView: View? = null
    /**
     * True from the moment a panel starts to open or close until its animator ends; most panel and
     * chip handlers return at once while it is set, so it must be cleared by expandView or
     * collapseExpandedView.
     */
    var isAnimating = false

    /**
     * Does nothing when openedView is null.
     */
    fun collapseOpenView() {
        val view = openedView
        if (view != null) {
            collapseExpandedView(view)
        }
    }

    fun scrollFilterListToTop() {
        binding.rvFilter.scrollToPosition(0)
    }

    /**
     * Four cases: during an animation the tap is dropped; with the sort panel open it is closed;
     * with a filter panel open that panel is closed and the sort panel opened afterwards; with
     * nothing open the sort panel is opened.
     */
    fun onSortClick(view: View) {
        if (isAnimating) {
            return
        }
        // The sort panel carries filterViewTag as its tag while filter panels carry their filter
        // key, which is how the two are told apart.
        val opened = activeFilterView
        if (opened != null) {
            // A second tap on the open sort view only closes it
            if (opened.tag == filterViewTag) {
                collapseExpandedView(opened)
                return
            }
            collapseExpandedView(opened)
            // The 250 ms delay outlasts the 200 ms collapse animation, so isAnimating is already
            // false and activeFilterView null when toggleFilterView runs; called earlier, it would
            // return without opening anything.
            Handler(Looper.getMainLooper()).postDelayed({ toggleFilterView() }, 250L)
            return
        }
        toggleFilterView()
    }

    /**
     * Runs function right away when openedView is null, otherwise only after that view has
     * collapsed; if another animation is running, collapseExpandedView returns early and function
     * is not run.
     */
    fun collapseOpenViewThen(function: () -> Unit) {
        val view = openedView
        if (view != null) {
            collapseExpandedView(view) { function() }
            return
        }
        function()
    }

    /**
     * Builds the two-column grid for scraped results, the adapter with its tap handling, the
     * collector that feeds the adapter from productsScrapFlow, the footer progress listener and,
     * once, the delayed scroll-state observer.
     */
    fun setUpRecyclerData() {
        gridLayoutManager = GridLayoutManager(mContext, 2)
        // Saved straight after creation, so this is the state of an empty grid; the !! throws if
        // the layout manager returns null.
        val savedState = gridLayoutManager.onSaveInstanceState()!!
        gridScrollState = savedState
        scrapListAdapter = NewScrapListAdapter(
            mContext,
            object : AdaptreCallbacks {
                override fun onItemClick(screenId: Int, from: Int, view: View) {
                    // Taps within 1000 ms of the last accepted one are dropped, as are negative
                    // positions such as RecyclerView.NO_POSITION; for example taps at 5000 ms and
                    // 5600 ms open only the first.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000L || from < 0) {
                        return
                    }
                    lastClickTime = SystemClock.elapsedRealtime()

                    var product: ScrapListProducts? = null
                    try {
                        // The paging snapshot holds only loaded items; a position past its end is
                        // looked up in dataModel's product list instead, and a position past both
                        // leaves product null so the tap does nothing.
                        val items = scrapListAdapter!!.snapshot().items
                        if (from < items.size) {
                            product = items[from]
                        } else {
                            // Fall back to the main product list
                            val productList = dataModel?.data?.products
                            if (!productList.isNullOrEmpty() && from < productList.size) {
                                product = productList[from]
                            }
                        }
                    } catch (e: Exception) {
                        // Any lookup error is only logged; product stays null and nothing opens.
                        LOG.logMessage("Error getting product at position $from: ${e.message}")
                    }
                    if (product != null) {
                        // Virtual products in country "kw" (any case) open through
                        // openMainWithProduct, which switches the app's store settings; no detail
                        // screen is opened from this list for them.
                        if (
                            product.typeId != null &&
                            product.typeId.equals("virtual", ignoreCase = true) &&
                            PreferenceConnector.getCountryId(mContext).equals(
                                "kw",
                                ignoreCase = true
                            )
                        ) {
                            openMainWithProduct(product.productId.orEmpty(), product.typeId.orEmpty())
                            return
                        }
                        when {
                            // On allowed debug devices, one-search products or the digital-card
                            // preference bring up a chooser: result 3 opens ProductDetailActivity,
                            // result 5 opens ScrapDetailActivity, and any other result opens
                            // nothing.
                            Utils.isDebugDeviceAllowed(mContext) && (Utils.isOneSearchCall(
                                mContext,
                                product.substore!!
                            ) || PreferenceConnector.getString2(this@ScrapListActivity, "is_digital_card_product", "no")
                                .equals("yes", ignoreCase = true)) -> {
                                // Captured as a val so the dialog lambda keeps the non-null
                                // product.
                                val clickedProduct = product
                                com.app.mazade.ubuy.utils.Utils.showScrapDialog(
                                    "Open Detail",
                                    "",
                                    mContext,
                                    { position ->
                                        val onlyBottomSheet = position == 3
                                        val intent = if (onlyBottomSheet) Intent(
                                            mContext,
                                            ProductDetailActivity::class.java
                                        ) else Intent(
                                            mContext,
                                            ScrapDetailActivity::class.java
                                        )
                                        if (position == 3 || position == 5) {
                                            openScrapProductDetails(
                                                intent,
                                                clickedProduct
                                            )
                                        }
                                    },
                                    R.string.newScreen,
                                    R.string.cancel,
                                    R.string.ktScraping
                                )
                            }

                            // Same condition as above for other devices, which go straight to
                            // ProductDetailActivity without the chooser.
                            Utils.isOneSearchCall(
                                mContext,
                                product.substore.toString()
                            ) || PreferenceConnector.getString2(
                                this@ScrapListActivity, "is_digital_card_product", "no"
                            ).equals("yes", ignoreCase = true) -> {
                                openScrapProductDetails(
                                    Intent(
                                        mContext,
                                        ProductDetailActivity::class.java
                                    ), product
                                )
                            }

                            else -> {
                                // All remaining products open the scraping detail screen.
                                openScrapProductDetails(
                                    Intent(
                                        mContext,
                                        ScrapDetailActivity::class.java
                                    ), product
                                )
                            }
                        }
                    }
                }
            },
            this,
            this
        )

        // The span lookup is set before the layout manager is attached to the list, so the first
        // layout already uses it.
        configureSpanSizeLookup()
        with(binding.productListRecycler) {
            layoutManager = gridLayoutManager
            // The footer adapter shows the append load state after the last product.
            adapter = scrapListAdapter!!.withLoadStateFooter(
                LoadStateAdapter()
            )
            // Without an item animator, each new PagingData submission swaps items without change
            // animations.
            itemAnimator = null
        }

        lifecycleScope.launch {
            // collectLatest drops work on an older PagingData as soon as a newer one arrives, and
            // the collector stops with the activity's lifecycle scope.
            myViewModel.productsScrapFlow.collectLatest { pagingData ->
                scrapListAdapter?.submitData(pagingData)
            }
        }

        // Unlike the local adapter, which goes through onLoadStatesChanged, the scraped adapter
        // only drives the footer progress here.
        scrapListAdapter!!.addLoadStateListener { loadState ->
            // The footer progress is only shown while appending when load-more is enabled
            if (loadMoreFlag.equals("yes", ignoreCase = true)) {
                when (loadState.append) {
                    is LoadState.Loading -> binding.loadingMoreHome.visibility = View.VISIBLE
                    is LoadState.NotLoading -> binding.loadingMoreHome.visibility = View.GONE
                    is LoadState.Error -> binding.loadingMoreHome.visibility = View.GONE
                }
            } else {
                binding.loadingMoreHome.visibility = View.GONE
            }
        }

        // Guards against a second observer when setUpRecyclerData runs again.
        if (!isObserverRegistered) {
            // A non-null state is restored at once; when wasScrollingDown is also true it is
            // restored again and the LiveData reset to null, so that state is applied once and the
            // null that follows is ignored.
            scrollStateObserver = Observer { parcelable ->
                if (parcelable != null) {
                    gridLayoutManager.onRestoreInstanceState(parcelable)
                }
                LOG.logMessage("wasScrollingDown$wasScrollingDown")
                if (parcelable != null && wasScrollingDown) {
                    gridLayoutManager.onRestoreInstanceState(parcelable)
                    scrollStateLiveData.value = null
                }
            }

            // Registration waits 500 ms; a value set before then is still delivered, because
            // LiveData hands its latest value to a newly registered active observer.
            Handler(Looper.getMainLooper()).postDelayed({
                scrollStateLiveData.observe(this@ScrapListActivity, scrollStateObserver!!)
                isObserverRegistered = true
            }, 500L)
        }
    }

    /**
     * The grid has two spans per row, so section rows of view types 5 to 10 fill a row alone while
     * product cards share a row two by two; a null adapter gives span 1.
     */
    fun configureSpanSizeLookup() {
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = scrapListAdapter?.getItemViewType(position)
                // Section rows span the full grid width
                return when (viewType) {
                    5, 7, 6, 8, 9, 10 -> 2
                    else -> 1
                }
            }
        })
    }

    /**
     * Only the local adapter's listener calls this. Branches are tried in order: refresh loading
     * shows the shimmer, append loading and append finished hide it, and the error branch is
     * reached only when append is an Error, since an append NotLoading is taken by the branch
     * before it.
     */
    fun onLoadStatesChanged(loadState: CombinedLoadStates) {
        val refreshLoading = loadState.source.refresh is LoadState.Loading
        val appendLoading = loadState.append is LoadState.Loading
        val appendDone = loadState.append is LoadState.NotLoading
        val hasError = loadState.append is LoadState.Error || loadState.source.refresh is LoadState.Error
        if (refreshLoading) {
            // Starts the shimmer only if its container is not already visible, so repeated refresh
            // events do not restart it.
            if (binding.shimmerContainer.visibility != View.VISIBLE) {
                showShimmerLoading()
            }
            binding.loadingMoreHome.visibility = View.GONE
        } else if (appendLoading) {
            // Any appended data means the first page is on screen, so the full-screen shimmer is
            // stopped, its Shimmer removed and the layout hidden.
            if (binding.fullScreenShimmerLayout.visibility == View.VISIBLE) {
                isFullScreenShimmerShown = false
                binding.fullScreenShimmerLayout.stopShimmer()
                binding.fullScreenShimmerLayout.setShimmer(null)
                binding.fullScreenShimmerLayout.visibility = View.GONE
            }
            // The filter bar follows isFilterBarVisible; any view held in openedView is hidden
            // while the bar is shown.
            if (isFilterBarVisible) {
                binding.filterView.visibility = View.VISIBLE
                openedView?.visibility = View.GONE
            } else {
                binding.filterView.visibility = View.GONE
            }
            binding.loadingMoreHome.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({
                if (loadState.append is LoadState.NotLoading) {
                    binding.loadingMoreHome.visibility = View.GONE
                }
            }, 500L)
        } else if (appendDone) {
            if (binding.fullScreenShimmerLayout.visibility == View.VISIBLE) {
                isFullScreenShimmerShown = false
                binding.fullScreenShimmerLayout.stopShimmer()
                binding.fullScreenShimmerLayout.setShimmer(null)
                binding.fullScreenShimmerLayout.visibility = View.GONE
            }
            if (isFilterBarVisible) {
                binding.filterView.visibility = View.VISIBLE
            } else {
                binding.filterView.visibility = View.GONE
            }
            // The footer progress is hidden 200 ms after append finishes.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.loadingMoreHome.visibility = View.GONE
            }, 200L)
        } else if (hasError) {
            if (binding.fullScreenShimmerLayout.visibility == View.VISIBLE) {
                isFullScreenShimmerShown = false
                binding.fullScreenShimmerLayout.stopShimmer()
                binding.fullScreenShimmerLayout.setShimmer(null)
                binding.fullScreenShimmerLayout.visibility = View.GONE
            }
            if (isFilterBarVisible) {
                binding.filterView.visibility = View.VISIBLE
                openedView?.visibility = View.GONE
            } else {
                binding.filterView.visibility = View.GONE
            }
            binding.loadingMoreHome.visibility = View.GONE
            // Only an error carried by loadState.append supplies a message. When the error comes from
            // the other state, the log shows null.
            val message = (loadState.append as? LoadState.Error)?.error?.message
            LOG.logErrorWithTag("PagingError", "Error in paging: $message")
        }
    }

    /**
     * Remembered with the tapped product so a wishlist add can be retried in onActivityResult
     * after login.
     */
    var clickedView: View? = null
    /**
     * Renamed on the JVM because Activity already has an isDestroyed() method. Despite the name,
     * this flag blocks requests: requestProductList, requestAlgoProductList and
     * serverRequestForAlgoFilter return at once while it is true, and requestFilteredProducts sets
     * it for non-internal calls.
     */
    @get:JvmName("isDestroyedState")
    var isDestroyed: Boolean = false
    /**
     * When true, showShimmerLoading keeps the filter-bar shimmer hidden; resets and sort changes
     * set it.
     */
    var isEmptySearch: Boolean = false

    /**
     * The panel currently inserted below the filter bar, or null when none is open; its tag is
     * filterViewTag for the sort panel and the filter key for a filter panel.
     */
    var activeFilterView: View? = null
    /**
     * True from showShimmerLoading until hideLoadingView; isLocalMode returns it.
     */
    var isEmptyState = false
    lateinit var search: SearchData

    /**
     * Restarts from the first page. With both filterParams and buildFilterString non-empty it
     * re-sends the filtered request; otherwise the plain list request, each through the scraped
     * path or, for country codes KW and GCC, the local search path.
     */
    fun onRefreshClicked() {
        pagination.pageNo = 1
        pagination.pageNoLocal = 0
        pagination.offset = 0
        pagination.isLastPage = false
        isLoadingMore = false
        // Cleared first, since every request method called below returns at once while it is true.
        isDestroyed = false

        val params = filterParams
        // Both the scraped filter JSON and the local filter expression must be non-empty to count
        // as filtered.
        if (params != null && params.length() != 0 && buildFilterString().isNotEmpty()) {
            // Kuwait and GCC stores use their own request
            if (!PreferenceConnector.getCountryCode(hostContext).equals("KW", true)
                && !PreferenceConnector.getCountryCode(hostContext).equals("GCC", true)
            ) {
                requestFilteredProducts(false)
                return
            }
            serverRequestForAlgoFilter(0)
            return
        }

        // Keeps the filter-bar shimmer hidden while the unfiltered list reloads.
        isEmptySearch = true
        if (!PreferenceConnector.getCountryCode(hostContext).equals("KW", true)
            && !PreferenceConnector.getCountryCode(hostContext).equals("GCC", true)
        ) {
            requestProductList(pagination.pageNo)
            return
        }
        // pageNo is 1 at this point, so the local search is asked for its page 1.
        requestAlgoProductList(pagination.pageNo)
    }

    /**
     * Fills the sort/filter panel with one chip per option, alternating between the two rows,
     * styles each chip from the shared selection lists and keeps the clear button's enabled state
     * in step after each tap.
     */
    fun populateFilterChips(
        dialogView: View,
        options: List<Options>,
        filterKey: String,
        clearButton: AbextView
    ) {
        val firstRow = dialogView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRow = dialogView.findViewById<LinearLayout>(R.id.secondRowLayout)

        // The rows are emptied first, so reopening a panel does not add the chips twice.
        firstRow.removeAllViews()
        secondRow.removeAllViews()

        // Enables the clear button only while this filter has a selection
        val updateClearButton: () -> Unit = {
            val hasSelection = when (filterKey) {
                "brand" -> Constants.savedItems.isNotEmpty()
                "price" -> !Constants.countryCode.isNullOrEmpty()
                "custom_db_filters" -> Constants.categoryList.isNotEmpty()
                "node_id" -> Constants.orderList.isNotEmpty()
                else -> false
            }
            clearButton.isEnabled = hasSelection
            clearButton.alpha = if (hasSelection) 1.0f else 0.4f
        }

        options.forEachIndexed { index, option ->
            val chip = createFilterChip(option, filterKey)

            // Price chips are not pre-selected here; only brand, custom_db_filters and node_id
            // options are checked against the stored selections.
            val isSelected = when (filterKey) {
                "brand" -> Constants.savedItems.contains(option.value)
                "custom_db_filters" -> Constants.categoryList.contains(option.value)
                "node_id" -> Constants.orderList.contains(option.value)
                else -> false
            }
            styleChip(chip, isSelected)

            chip.setOnClickListener {
                // filterAdapter is passed and the local adapter is not, so toggleFilterOption
                // reports changes through filterAdapter when it exists.
                toggleFilterOption(chip, option, filterKey, filterAdapter, null)
                updateClearButton()
            }

            // Even indexes go to the first row and odd ones to the second; with five options, 0, 2
            // and 4 land on top and 1 and 3 below.
            if (index % 2 == 0) {
                firstRow.addView(chip)
            } else {
                secondRow.addView(chip)
            }
        }

        // Sets the button state once before any tap.
        updateClearButton()
    }

    /**
     * Rebinds every filter chip; used after filter state has been posted.
     */
    fun onFilterStatePosted() {
        filterAdapter?.notifyDataSetChanged()
    }

    /**
     * The analytics calls are wrapped in their own try, so a failure there is logged and the
     * search screen still opens.
     */
    fun onSearchClicked() {
        val bundle = Bundle()
        try {
            FirebaseTracking.logEvent(hostContext, "inner_search", bundle)
            LOG.logMessageWithTag("FirebaseEvent", "Inner Search -> $bundle")
            val eventData = JSONObject()
            eventData.put("screen_name", "ProductSearchScreen")
            UbAnalyticsEvent.sendAnalyticsEvent(hostContext, "analytics_click_action", "inner_search", eventData)
        } catch (e: Exception) {
            LOG.logMessageWithTag("FirebaseEvent", "Error -> inner_search -> ${e.message}")
        }
        try {
            val intent = Intent(hostContext, SearchViewActivity::class.java)
            // The current field text, or an empty string, is passed on as the "search" extra.
            intent.putExtra("search", binding.edtSearch.text?.toString() ?: "")
            hostContext.startActivity(intent)
        } catch (e: Exception) {
            ExceptionUtils.logException(e)
        }
    }

    fun onListStatePosted() {
        scrapListAdapter?.notifyDataSetChanged()
    }

    /**
     * Pads the view by the system bar insets and returns the insets unchanged so child views still
     * receive them.
     */
    fun applySystemBarInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    /**
     * Scrolls the product list, not the filter bar; setUpFilterAdapter and the floating button
     * both use it.
     */
    fun onScrollToTopClicked() {
        binding.productListRecycler.smoothScrollToPosition(0)
    }

    // Builds the search filter expression from the current selections, joined with " AND "
    fun buildFilterString(): String {
        val filters = ArrayList<String>()

        if (Constants.savedItems.isNotEmpty()) {
            val filter = "amazon_brand:\"" + Constants.savedItems.last() + "\""
            filters.add(filter)
            println("Added brand filter: $filter")
        }

        if (Constants.filterColors.isNotEmpty()) {
            val filter = "color:\"" + Constants.filterColors.last() + "\""
            filters.add(filter)
            println("Added color filter: $filter")
        }

        if (Constants.filterSize.isNotEmpty()) {
            val filter = "size:\"" + Constants.filterSize.last() + "\""
            filters.add(filter)
            println("Added size filter: $filter")
        }

        if (Constants.filterModel.isNotEmpty()) {
            val filter = "model:\"" + Constants.filterModel.last() + "\""
            filters.add(filter)
            println("Added model filter: $filter")
        }

        if (Constants.orderList.isNotEmpty()) {
            val category = Constants.orderList.last()
            val filter = Constants.categoryFilterKey + ":\"" + category + "\""
            filters.add(filter)
            println("Added category filter: $filter")
        }

        // A non-empty countryCode marks an active price choice; the bounds come from minRating and
        // defaultRating, null counting as 0 and decimals cut off, so 10.5 and 99.9 give facet:10
        // TO 99, the facet name being the config's first facet.
        if (Constants.countryCode.isNotEmpty()) {
            // The price slider (LocalFilterAdapter) keeps its thumbs in minRating and defaultRating.
            val minPrice = (Constants.minRating ?: 0f).toInt()
            val maxPrice = (Constants.defaultRating ?: 0f).toInt()
            // searchConfig and its data must be loaded whenever a price is chosen, or the !!
            // throws.
            val filter = searchConfig!!.data!!.facets[0].facet + ":" + minPrice + " TO " + maxPrice
            filters.add(filter)
            println("Added Price filter: $filter")
        }

        // Every custom filter entry is added, unlike the lists above which contribute only their
        // last entry.
        for (filter in Constants.customFilters) {
            filters.add(filter.key + ":\"" + filter.value + "\"")
        }

        if (Constants.primeFilter.isNotEmpty()) {
            filters.add("is_prime:\"" + Constants.primeFilter + "\"")
        }

        // A set category adds the config's categoryPath and categoryValue, not the categoryID
        // itself.
        val category = search.categoryID
        if (!category.isNullOrEmpty()) {
            val key = searchConfig!!.data!!.categoryPath
            filters.add(key + ":\"" + searchConfig!!.data!!.categoryValue + "\"")
        }

        val filterString = if (filters.isNotEmpty()) {
            filters.joinToString(" AND ")
        } else {
            ""
        }
        println("Final filter string: $filterString")
        return filterString
    }

    // 3: the user chose to log in, 4: the login prompt was cancelled
    fun onAlgoWishlistLoginResult(result: Int) {
        // Result 3 opens login for a result with request code 107, which onActivityResult answers
        // by retrying the wishlist add; result 4 forgets the remembered product and view so no
        // retry happens; other results do nothing.
        when (result) {
            3 -> {
                // The login flag is set to "no" before the login screen opens.
                PreferenceConnector.setString(hostContext, PreferenceConnector.IS_LOGIN, "no")
                val intent = Intent(hostContext, NewLoginActivity::class.java)
                intent.putExtra("isFromLogin", true)
                intent.putExtra("from", "detail")
                intent.putExtra("from.wish.list", true)
                (hostContext as Activity).startActivityForResult(intent, 107)
            }

            4 -> {
                clickedView = null
                selectedAlgoProduct = null
            }
        }
    }

    /**
     * Called from setupFilterView with isMultiSelect set when the attribute code ends in
     * ".default" and isLocalFilter set when the boolean store preference is off; ignored while
     * animating or while the clear button is disabled.
     */
    fun onClearFiltersClicked(
        clearButton: AbextView,
        isMultiSelect: Boolean,
        isLocalFilter: Boolean,
        dialogView: View,
        datas: FilleterBaseDatas?,
        filters: Filters?
    ) {
        if (isAnimating || !clearButton.isEnabled) return

        if (isMultiSelect && isLocalFilter) {
            // Resets the local price range slider; the !! throws if datas or its options are null.
            localFilterAdapter?.resetPriceRangeSlider(dialogView, datas?.options!!)
        } else if (isLocalFilter) {
            localFilterAdapter?.resetFilterViews(dialogView, datas?.attribute_code ?: "")
        }

        // The server filter key wins; the local attribute code is used when there is none, and an
        // empty key clears no stored selection.
        val filterKey = filters?.key ?: datas?.attribute_code ?: ""
        clearFilterSelection(dialogView, filterKey, clearButton)
    }

    // 3: the user chose to log in, 4: the login prompt was cancelled
    fun onProductWishlistLoginResult(result: Int) {
        when (result) {
            3 -> {
                PreferenceConnector.setString(hostContext, PreferenceConnector.IS_LOGIN, "no")
                val intent = Intent(hostContext, NewLoginActivity::class.java)
                intent.putExtra("isFromLogin", true)
                intent.putExtra("from", "detail")
                intent.putExtra("from.wish.list", true)
                (hostContext as Activity).startActivityForResult(intent, 107)
            }

            4 -> {
                LOG.logMessageWithTag("TAG_P", "cancelled")
                clickedView = null
                selectedProduct = null
            }
        }
    }

    /**
     * A tap on the chip whose panel is open goes to toggleFilterView(); a tap on any other chip
     * goes to the two-argument toggleFilterView, which swaps or opens panels.
     */
    fun setupFilterCallback() {
        filterAdapter!!.setOnFilterSelectedListener { _, item ->
            if (activeFilterView?.tag == item?.key) {
                toggleFilterView()
            } else {
                toggleFilterView(item, null)
            }
        }
    }

    fun onSortingClick(dialogView: View, sorting: Sorting, window: PopupWindow?, chip: View) {
        // The chip's tag holds its index, set when the chip was created.
        applySortSelection(dialogView, chip.tag as Int, sorting, window)
    }

    /**
     * Reuses the filter panel layout for sorting: the title reads Sort, the clear button and price
     * range are hidden, and the apply button becomes a Close button that collapses the panel.
     */
    fun setupSortDialog(dialogView: View) {

        val title = dialogView.findViewById<AbextView>(R.id.dialogTitle)
        val chipScrollView = dialogView.findViewById<HorizontalScrollView>(R.id.chipScrollView)
        val priceLayout = dialogView.findViewById<LinearLayout>(R.id.priceRangeLayout)
        val btnApply = dialogView.findViewById<AbextView>(R.id.btnApply)
        val btnClear = dialogView.findViewById<AbextView>(R.id.btnClear)

        title.setText(hostContext.resources.getString(R.string.sort))
        btnClear.visibility = View.GONE
        btnApply.setText(hostContext.resources.getString(R.string.close))
        chipScrollView.visibility = View.VISIBLE
        priceLayout.visibility = View.GONE

        // With the boolean store preference on, chips come from filterItems and apply through
        // applySort; otherwise the two-argument version builds them without a popup window.
        if(PreferenceConnector.getBoolean2(hostContext, "amazon", false)) {
            populateSortingChips(dialogView)
        }else{
            populateSortingChips(dialogView, null)
        }

        btnApply.setOnClickListener {
            // Taps during an animation are dropped so the panel is not collapsed twice.
            if (isAnimating) return@setOnClickListener
            activeFilterView?.let { collapseExpandedView(it) }
        }

    }

    fun onSortOptionClick(option: SortingOptions, dialogView: View, window: PopupWindow?, chip: View) {
        // The chip's tag holds its index in the option list.
        val position = chip.tag as Int
        LOG.logMessageWithTag("Button clicked","Position: $position, Option: ${option.name}")
        applySortOption(dialogView, position, option, window)
    }

    /**
     * Clears the stored selection for one filter key, restyles every chip in the panel as
     * unselected, reports an empty selection to the active adapter, disables the clear button and
     * calls toggleFilterView().
     */
    fun clearFilterSelection(
        dialogView: View,
        filterKey: String,
        filterView: AbextView
    ) {

        if (isAnimating) return

        val firstRow = dialogView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRow = dialogView.findViewById<LinearLayout>(R.id.secondRowLayout)

        //  Reset Chip UI
        for (i in 0 until firstRow.childCount) {
            // Both rows are expected to hold only AbextView chips; any other child makes the cast
            // throw.
            styleChip(firstRow.getChildAt(i) as AbextView, false)
        }
        for (i in 0 until secondRow.childCount) {
            styleChip(secondRow.getChildAt(i) as AbextView, false)
        }

        //  Clear selections
        LOG.logMessageWithTag("FILTERS", "filter key >> $filterKey")
        // "brand" and "amazon_brand" both clear savedItems, and "memory" and "color" both clear
        // filterColors; an unknown key clears no stored value, though the chips are still
        // restyled.
        when (filterKey) {

            "brand" -> {
                Constants.savedItems.clear()
                LOG.logMessageWithTag("FILTERS", "Cleared all brand selections")
            }

            "amazon_brand" -> {
                Constants.savedItems.clear()
                LOG.logMessageWithTag("FILTERS", "Cleared all brand selections")
            }

            "category" -> {
                // The category choice is held in two lists, both of which are emptied.
                Constants.orderList.clear()
                Constants.addressList.clear()
                LOG.logMessageWithTag("FILTERS", "Cleared all category selections")
            }

            "custom_db_filters" -> {
                Constants.categoryList.clear()
                LOG.logMessageWithTag("FILTERS", "Cleared all custom filter selections")
            }

            "memory" -> {
                Constants.filterColors.clear()
                LOG.logMessageWithTag("FILTERS", "Cleared all memory selections")
            }
            "color" -> {
                Constants.filterColors.clear()
                LOG.logMessageWithTag("FILTERS", "Cleared all color selections")
            }

            "size" -> {
                Constants.filterSize.clear()
                LOG.logMessageWithTag("FILTERS","Clear all size selections")
            }

            "model" -> {
                Constants.filterModel.clear()
                LOG.logMessageWithTag("FILTERS","Cleared all model selections")
            }

            "is_prime" -> {
                Constants.primeFilter = ""
                LOG.logMessageWithTag("FILTERS","Cleared prime selection")
            }

            "price.KWD.default" -> {
                // countryCode holds the chosen price range, as buildFilterString and
                // toggleFilterOption read it.
                Constants.countryCode = ""
                LOG.logMessageWithTag("FILTERS","Cleared price selection")
            }

        }

        // The boolean store preference decides which adapter is told about the cleared selection.
        if (PreferenceConnector.getBoolean2(hostContext, "amazon", false)) {
            filterAdapter?.postFilterUpdate(filterKey, emptyList())
        } else {
            localFilterAdapter?.postFilterValues(filterKey, emptyList())
        }

        // Disabled and faded to 40 % until a new selection enables it.
        filterView.isEnabled = false
        filterView.alpha = 0.4f

        toggleFilterView()
    }

    // ========== ViewModel ==========
    var productListViewModel: ProductListViewModel
        get() = myViewModel
        set(value) { myViewModel = value }
    /**
     * Tag of the sort panel; filter panels are tagged with their key, so onSortClick can tell the
     * two apart.
     */
    val filterViewTag: String = "filterSelectionView"

    // ========== Grouped Components ==========
    lateinit var ui: UiComponents

    /**
     * resetFilters sets this to "no".
     */
    var sortValue: String? = null

    var lastVisibleItem = 0

    /**
     * Builds the sort chips for server sort values. When no sort is stored yet, the first item's
     * value becomes Constants.storeName, so its chip appears selected and that value is sent as
     * sort_by by the next request.
     */
    fun populateSortingChips(dialog: View) {
        val firstSubLayout = dialog.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondSubLayout = dialog.findViewById<LinearLayout>(R.id.secondRowLayout)

        firstSubLayout.removeAllViews()
        secondSubLayout.removeAllViews()

        if (filterItems.isNotEmpty() && Constants.storeName.isEmpty() && filterItems.isNotEmpty()) {
            Constants.storeName = "${filterItems[0].value}"
        }

        // Each chip's tag is its index and the chips alternate between the two rows, as in
        // populateFilterChips.
        filterItems.forEachIndexed { index, item ->
            val chip = AbextView(this).apply {
                text = item.name
                tag = index
                textSize = 12f
                gravity = Gravity.CENTER
                setPadding(24, 16, 24, 16)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END

                // Check if selected and apply background
                if (item.value.equals(Constants.storeName, true)) {
                    setBackgroundResource(R.drawable.chip_selected_background)
                    setTextColor(ContextCompat.getColor(context, R.color.black))
                } else {
                    setBackgroundResource(R.drawable.chip_normal_background)
                    setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
                }

                isClickable = true
                isFocusable = true
                isAllCaps = false

                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, 12, 0)
                layoutParams = params

                // applySort stores the tapped value and reloads, or only closes the panel when
                // that value is already chosen.
                setOnClickListener { applySort(dialog, item) }
            }

            if (index % 2 == 0) {
                firstSubLayout.addView(chip)
            } else {
                secondSubLayout.addView(chip)
            }
        }
    }


    /**
     * sliderList is emptied only when dealList holds items, and language is blanked when set.
     */
    fun clearFilterConstants() {
        if (Constants.dealList != null && Constants.dealList.isNotEmpty()) {
            Constants.sliderList.clear()
        }

        if (!Constants.language.isNullOrEmpty()) {
            Constants.language = ""
        }
    }


    // Shrinks the view to zero height, removes it and then runs onComplete
    fun collapseExpandedView(view: View, onComplete: (() -> Unit)? = null) {
        // While another animation runs, the call returns without removing the view or running
        // onComplete, so a follow-up action passed here is dropped.
        if (isAnimating) return
        isAnimating = true

        val currentHeight = view.height
        // A view not yet laid out has height 0 and is removed at once, with onComplete run
        // straight away.
        if (currentHeight <= 0) {
            binding.rootContainer.removeView(view)
            activeFilterView = null
            isAnimating = false
            onComplete?.invoke()
            return
        }

        // Shrinks the height from its current value to 0 over 200 ms, decelerating; the 250 ms
        // waits elsewhere are chosen to outlast this.
        ValueAnimator.ofInt(currentHeight, 0).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                val params = view.layoutParams
                // Views without layout params are left at their size until removal.
                if (params != null) {
                    params.height = value
                    view.requestLayout()
                }
            }
            duration = 200L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // activeFilterView and isAnimating are cleared before onComplete runs, so
                // onComplete can open the next panel without being blocked by its own isAnimating
                // check.
                override fun onAnimationEnd(animation: Animator) {
                    binding.rootContainer.removeView(view)
                    activeFilterView = null
                    isAnimating = false
                    onComplete?.invoke()
                }
            })
            start()
        }
    }

    /**
     * Clears all shared filter selections, the sort and the stored model, and resets paging to
     * page 1, without sending a request; setUpSearchHeader calls it during onCreate.
     */
    fun resetFilters() {
        if (Constants.storeName.equals("relevanceblender", true)) {
            Constants.storeName = ""
            categoryFilter = ""
        }

        // Set before anything else so observers see loading state while the shared lists are
        // emptied.
        filtersLoading = true
        isRefreshing = true
        isLoadingMore = false
        pagination.scrape_data = false
        filterParams = JSONObject()

        Constants.savedItems.clear()
        Constants.recentlyViewed.clear()
        Constants.orderList.clear()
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
        Constants.addressList.clear()
        categoryFilter = ""

        // Reset pagination
        pagination.pageNo = 1
        pagination.scrap_store = 0
        pagination.isScroll = false

        // Reset states
        isDestroyed = false
        dataModel = null
        sortValue = "no"

        // The slider range goes back to the global bounds; when none are stored, SliderFrom
        // becomes 1 and SliderTo 10000.
        val sliderMin = PreferenceConnector.getLong2(hostContext, "GlobalSliderMin", 1L)
        val sliderMax = PreferenceConnector.getLong2(hostContext, "GlobalSliderMax", 10000L)
        PreferenceConnector.saveLong(hostContext, "SliderFrom", sliderMin)
        PreferenceConnector.saveLong(hostContext, "SliderTo", sliderMax)
    }

    /**
     * Sends the scraped-store request with the current filters and sort and collects its answer.
     * Nothing is sent while isDestroyed is true; a non-internal call sets it, which blocks the
     * list, local and filter requests until a refresh, reset or applyFilters clears it again.
     */
    fun requestFilteredProducts(_internal: Boolean) {

        isRefreshing = true
        if (!isDestroyed) {
            if (!_internal) {
                isDestroyed = true
            } else {
                isEmptySearch = true
            }
            val requestJson = JSONObject()
            // KR and CH send fixed store names, HK and TR look theirs up in StoresNameShow, and
            // other stores send their own store code.
            if (PreferenceConnector.getAmazonStore(hostContext).equals("KR", true)) {
                requestJson.put("store_name", "gmarket")
            } else if (PreferenceConnector.getAmazonStore(hostContext).equals("CH", true)) {
                requestJson.put("store_name", "cn1688")
            } else if (PreferenceConnector.getAmazonStore(hostContext).equals("HK", true)) {
                requestJson.put("store_name", StoresNameShow.storeNames["HK"])
            } else if (PreferenceConnector.getAmazonStore(hostContext).equals("TR", true)) {
                requestJson.put("store_name", StoresNameShow.storeNames["TR"])
            } else {
                requestJson.put("store_name", PreferenceConnector.getAmazonStore(hostContext))
            }

            requestJson.put("store_id", PreferenceConnector.getString2(hostContext, "storeid", "1"))
            requestJson.put("website_id", PreferenceConnector.getString2(hostContext, "website_id", ""))
            requestJson.put("store_type_page", "search")
            requestJson.put("amazon_store", PreferenceConnector.getAmazonStore(hostContext))
            requestJson.put("lang_code", PreferenceConnector.getString2(hostContext, "userLanguage", ""))
            requestJson.put("page_number", pagination.pageNo)


            // A missing category is sent as an empty string.
            if (search.categoryID == null) {
                requestJson.put("category_id", "")
            } else {
                requestJson.put("category_id", search.categoryID)
            }
            // Constants.storeName carries the chosen sort value, set by applySort and
            // applySortSelection, so it is sent as sort_by.
            requestJson.put("sort_by", Constants.storeName)

            // For KR the filter values are flattened into one comma-joined string sent as both
            // filters and price_range; other stores send the JSON object.
            if (PreferenceConnector.getAmazonStore(hostContext).equals("KR", true)) {
                requestJson.put("filters", joinFilterValues(filterParams))
                requestJson.put("price_range", joinFilterValues(filterParams))
            } else {
                LOG.debug("FILTERSDATA,$filterParams")
                requestJson.put("filters", filterParams)
            }

            // A blank or missing search key is replaced by the placeholder "key.word".
            if (search.searchKey != null && !search.searchKey!!.trim().isEmpty()) {
                requestJson.put("keywords", search.searchKey)
            } else requestJson.put("keywords", "key.word")
            // The JSON text is passed through NativeUtils.getData in mode 1 and the UTF-8 bytes of
            // its output are Base64 encoded with the DEFAULT flag, which adds line breaks.
            val stEn =
                Base64.encodeToString(NativeUtils.getData(hostContext, requestJson.toString(), 1).toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
            LOG.debug("ListRequest$requestJson")
            // The result stream keeps the last answer: cleared, the collector below takes only this one.
            viewModel.storeListResult.value = null
            // Sent before the collector below starts, so the cleared holder is the starting point
            // of that collector.
            viewModel.requestScrapList(stEn)

            // Cancel previous job if exists
            filterRequestJob?.cancel()

            // Launch new job
            filterRequestJob = lifecycleScope.launch {
                // filterNotNull skips the cleared value, and collectLatest cancels the handling of
                // an older answer when a newer one arrives.
                viewModel.scrapListResult()
                    .filterNotNull()
                    .collectLatest { result ->
                        val networkResponse = (result as? ApiResult.Success)?.data
                        // Only a successful answer replaces dataModel; scrape_data says whether it
                        // has products and scrap_store holds their count, so 20 products give true
                        // and 20, an empty list false and 0.
                        if (networkResponse != null) {
                        dataModel = networkResponse
                        pagination.scrape_data = !networkResponse.data?.products.isNullOrEmpty()
                        pagination.scrap_store = networkResponse.data?.products?.size ?: 0
                        }

                        // Error answers also reach the handler, with dataModel left unchanged.
                        handleApplyFilterResult(result)

                        // Cleared only after handleApplyFilterResult returns, so isRefreshing
                        // stays true while the response is applied.
                        isRefreshing = false
                    }
            }
        }
    }

    /**
     * Opens the sort panel; when any panel is open, the sort panel included, that panel collapses
     * first.
     */
    fun toggleFilterView() {
        if (isAnimating) return

        val existingFilterView = activeFilterView
        if (existingFilterView != null) {
            collapseExpandedView(existingFilterView) { showFilterDialog() }
        } else {
            showFilterDialog()
        }
    }

    /**
     * Inserts the sort panel right below the filter bar and grows it from zero height; isAnimating
     * is set before inflation so taps during setup are ignored, and expandView clears it.
     */
    fun showFilterDialog() {
        isAnimating = true

        val filterDialog =
            layoutInflater.inflate(R.layout.dialog_filter_selection, binding.rootContainer, false).apply {
                tag = filterViewTag
                setupSortDialog(this)
                // Placing the panel at the index after filterView keeps it directly under the
                // filter bar.
                val filterViewPosition = binding.rootContainer.indexOfChild(binding.filterView) + 1
                binding.rootContainer.addView(this, filterViewPosition)
            }
        activeFilterView = filterDialog
        filterDialog.apply {
            requestLayout()
            invalidate()
            setPadding(20, 20, 20, 20)
        }
        // Measured in a posted block so rootContainer has its width; the exact width with an
        // unspecified height yields the panel's natural height, which becomes the animation
        // target.
        filterDialog.post {
            filterDialog.measure(
                View.MeasureSpec.makeMeasureSpec(binding.rootContainer.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED
            )
            expandView(filterDialog, filterDialog.measuredHeight)
        }
    }

    /**
     * Sets the height to 0 and makes the view visible before animating to targetHeight over 250
     * ms; isAnimating is cleared only when the animation ends.
     */
    fun expandView(view: View, targetHeight: Int) {
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE

        ValueAnimator.ofInt(0, targetHeight).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                view.layoutParams.height = value
                view.requestLayout()
            }
            duration = 250L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }
            })
            start()
        }
    }

    /**
     * Joins every value of the object with commas in the object's key order, so
     * {"brand":"X","price":"10-20"} gives "X,10-20"; null or an empty object gives "", and a value
     * whose getString throws JSONException is skipped.
     */
    fun joinFilterValues(filterObject: JSONObject?): String {
        var result = ""
        if (filterObject != null) {
            val keys = filterObject.keys()

            while (keys.hasNext()) {
                val key = keys.next()
                try {
                    if (result.isEmpty()) {
                        result += filterObject.getString(key)
                    } else {
                        result += "," + filterObject.getString(key)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()

                }
            }
        }
        return result
    }

    /**
     * Shows the full-screen shimmer in place of the content and error views and sets isEmptyState,
     * which hideLoadingView clears.
     */
    fun showShimmerLoading() {
        isEmptyState = true
        binding.fullScreenShimmerLayout.visibility = View.VISIBLE
        binding.mainContent.visibility = View.GONE
        ui.errorView.visibility = View.GONE
        val shimmer = Shimmer.ColorHighlightBuilder()
            .setBaseColor(ContextCompat.getColor(this, R.color.gray_2))
            .setHighlightColor(ContextCompat.getColor(this, R.color.gray_2))
            .setDuration(1500L)
            .setDirection(0)
            .setAutoStart(true)
            .setBaseAlpha(0.5f)
            .setHighlightAlpha(0.5f)
            .build()

        // The filter-bar shimmer stays hidden for the HK, KR and CH stores, while isDestroyed
        // blocks requests and after a reset or sort has set isEmptySearch; otherwise it is shown.
        if (PreferenceConnector.getAmazonStore(hostContext).equals("HK", true)) {
            binding.filterShimmer.root.visibility = View.GONE
        } else if (PreferenceConnector.getAmazonStore(hostContext).equals("KR", true)) {
            binding.filterShimmer.root.visibility = View.GONE
        } else if (PreferenceConnector.getAmazonStore(hostContext).equals("CH", true)) {
            binding.filterShimmer.root.visibility = View.GONE
        } else if (isDestroyed) {
            binding.filterShimmer.root.visibility = View.GONE
        } else if (isEmptySearch) {
            binding.filterShimmer.root.visibility = View.GONE
        } else {
            binding.filterShimmer.root.visibility = View.VISIBLE
        }
        // The shimmer is configured to start by itself; startShimmer also starts it in case it was
        // stopped before.
        binding.fullScreenShimmerLayout.setShimmer(shimmer)
        binding.fullScreenShimmerLayout.startShimmer()
    }
    /**
     * Exposed through the companion's getPageIndex.
     */
    var pageNo = 0
    var selectedView: View? = null
    var isLoadingFilter: Boolean = false
    @set:JvmName("setIsDataLoaded")
    var isDataLoaded = false
    var isFilterApplied: Boolean = false
    /**
     * Cleared by resetSearchState.
     */
    var deferred: CompletableDeferred<Unit>? = null
    val filterTag = ""
    var selectedCategory: String? = ""
    /**
     * Exposed through the companion's getRecentItems.
     */
    var selectedBrandList: ArrayList<FilleterDatas>? = null
    var searchQuery: String = ""
    var columnCount = 0
    var visibleItem = 0

    /**
     * Search key priority is the "key.word.english" extra, then "key.word", then the extra named
     * by Constants.searchKeyPref; each lookup returns null when there are no extras.
     */
    fun readIntentExtras() {
        searchData.categoryID = intent.extras?.getString("category.id")
        searchData.SEARCH_VENDORS = intent.extras?.getString("serach.vendors")
        if (intent.extras?.getString("key.word.english") != null) {
            searchData.searchKey = intent.extras?.getString("key.word.english")
            Log.e("PLA0", "onCreate: if condition + searchKey = ${searchData.searchKey}")
        } else if (intent.extras?.getString("key.word") != null) {
            searchData.searchKey = intent.extras?.getString("key.word")
            Log.e("PLA0", "onCreate: if condition + searchKey = ${searchData.searchKey}")
        } else {
            searchData.searchKey = intent.extras?.getString(Constants.searchKeyPref)
            Log.e("PLA0", "onCreate: else condition + searchKey = ${searchData.searchKey}")
        }

        // Stores the search in the local history when one-search is switched on
        lifecycleScope.launch {
            try {
                // With one-search on, a brand-icon search is saved as a brand search, else a set
                // category is saved as a category search, else the key is saved as a keyword
                // search.
                if (PreferenceConnector.getString2(hostContext, "onesearch_on", "no").equals("yes", true)) {
                    when {
                        PreferenceConnector.source1.equals("brands_icon_search", true) -> {
                            // A null searchKey makes the !! throw inside the try, so the history
                            // entry is skipped and only the stack trace is printed.
                            DatabaseHelper.instance.saveBrandSearch(
                                PreferenceConnector.getString2(hostContext, "website_id", "1"),
                                PreferenceConnector.getString2(hostContext, "storeid", "1"),
                                getSearchData(this@ScrapListActivity).searchKey!!, "", 1
                            )
                        }
                        getSearchData(this@ScrapListActivity).categoryID != null -> {
                            DatabaseHelper.instance.saveCategorySearch(
                                PreferenceConnector.getString2(hostContext, "website_id", "1"),
                                PreferenceConnector.getString2(hostContext, "storeid", "1"),
                                getSearchData(this@ScrapListActivity).categoryID!!, getSearchData(this@ScrapListActivity)
                                    .searchKey!!, 1
                            )
                        }
                        else -> {
                            DatabaseHelper.instance.saveKeywordSearch(
                                PreferenceConnector.getCountryName(hostContext), PreferenceConnector.getAmazonStore(hostContext),
                                "", getSearchData(this@ScrapListActivity).searchKey, "", ""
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
     * Clears every shared selection, the sort, price bounds and paging flags like resetFilters,
     * then at once asks for the first page: page 0 of the local search for KW and GCC stores, page
     * 1 of the scraped list otherwise.
     */
    fun resetSearchState() {
        if (Constants.storeName.equals("relevanceblender", true)) {
            Constants.storeName = ""
            selectedCategory = ""
        }
        isLoadingFilter = true
        isRefreshing = true
        isLoadingMore = false
        pagination.scrape_data = false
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
        pagination.pageNo = 1
        pagination.scrap_store = 0
        pagination.isScroll = false
        // Cleared so the request at the end of this method is not blocked.
        isDestroyed = false
        isEmptySearch = true
        isFilterApplied = false
        deferred = null

        val globalMinPrice = PreferenceConnector.getLong2(hostContext, "GlobalSliderMin", 1)
        val globalMaxPrice = PreferenceConnector.getLong2(hostContext, "GlobalSliderMax", 10000)
        PreferenceConnector.saveLong(hostContext, "SliderFrom", globalMinPrice)
        PreferenceConnector.saveLong(hostContext, "SliderTo", globalMaxPrice)

        if (PreferenceConnector.getAmazonStore(hostContext).equals("KW", true) || PreferenceConnector.getAmazonStore(hostContext).equals("GCC", true)) {
            requestAlgoProductList(0)
        } else {
            requestProductList(1)
        }
    }

    /**
     * Stops the shimmer, removes its Shimmer, hides it and shows the content; onPause and
     * onDestroy call it too.
     */
    fun hideLoadingView() {
        isEmptyState = false
        binding.apply {
            fullScreenShimmerLayout.stopShimmer()
            fullScreenShimmerLayout.setShimmer(null)
            fullScreenShimmerLayout.setVisibility(View.GONE)
            mainContent.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Sets text colour, background and the view's selected state together; toggleFilterOption and
     * the clear handlers rely on the selected state matching the look.
     */
    fun styleChip(view: AbextView, selected: Boolean) {
        view.setTextColor(
            if (selected) ContextCompat.getColor(hostContext, R.color.black) else ContextCompat.getColor(hostContext, R.color.ubuy_black)
        )
        view.setSelected(selected)
        view.setBackgroundResource(
            if (selected) R.drawable.chip_selected_background else R.drawable.chip_normal_background
        )
    }

    /**
     * Re-reads the search from the intent extras, then clears all selections and loads the first
     * page; onNewIntent and onResume call it.
     */
    fun initSearch() {
        readIntentExtras()
        resetSearchState()
    }

    /**
     * Shows server filters in the filter bar except custom_db_filters, seeds the adapter's top
     * brands and wires the sort button.
     */
    fun setupFilters(list: List<Filters>) {
        val filteredList = list.filterNot { it.key.equals("custom_db_filters", ignoreCase = true) }

        for (filter in list) {
            if (filter.key.equals("brand", ignoreCase = true)) {
                // Up to ten brand options are appended to the product adapter's topBrands, so
                // calling this again adds them again.
                val topBrands = filter.options.take(10)
                scrapListAdapter!!.topBrands.addAll(topBrands)
            }
        }

        // A copy of the filtered list is passed, so later changes to the caller's list do not
        // reach the adapter.
        filterAdapter = ScrapListFilterAdapter(hostContext, ArrayList(filteredList), this)
        binding.rvFilter.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        setupFilterCallback()
        binding.rvFilter.setAdapter(filterAdapter)
        filterAdapter!!.notifyDataSetChanged()

        // Layout manager and adapter are set a second time; the later calls are the ones that
        // stay.
        val layoutManager = LinearLayoutManager(hostContext, RecyclerView.HORIZONTAL, false)
        binding.rvFilter.setLayoutManager(layoutManager)
        binding.rvFilter.setAdapter(filterAdapter)

        val spacingHorizontal = hostContext.resources.getDimensionPixelSize(R.dimen._6sdp)
        val spacingVertical = hostContext.resources.getDimensionPixelSize(R.dimen._3sdp)
        val spacing = hostContext.resources.getDimensionPixelSize(R.dimen._6sdp)

        // The old spacing decoration is removed before a new one is added, so repeated calls keep
        // a single spacing.
        if (binding.rvFilter.itemDecorationCount > 0) {
            binding.rvFilter.removeItemDecorationAt(0)
        }

        binding.rvFilter.addItemDecoration(
            ProductListAdapter.GridSpacingItemDecoration(0, spacingHorizontal, spacingVertical, spacing, filterAdapter!!)
        )

        binding.btnSort.setOnClickListener { onSortClick(it) }
    }

    /**
     * Writes the isBusy flag through the renamed setter.
     */
    fun setBusy(busy: Boolean) {
        isBusy = busy
    }

    /**
     * Static-style helpers that take the activity as an argument; each reads or writes one field
     * or forwards to one method of that activity.
     */
    companion object {
        fun getSearchData(activity: ScrapListActivity): SearchData = activity.searchData
        fun getUiComponents(activity: ScrapListActivity): UiComponents? = activity.uiComponents
        fun getPageIndex(activity: ScrapListActivity): Int = activity.pageNo
        fun getRecentItems(activity: ScrapListActivity): ArrayList<FilleterDatas>? = activity.selectedBrandList
        fun getProgressDialog(activity: ScrapListActivity): TransparentProgressDialog? = activity.progressDialog
        fun getViewModel(activity: ScrapListActivity): AppViewModel = activity.viewModel
        fun getCurrentSort(activity: ScrapListActivity): String = activity.currentSort ?: ""
        /**
         * Returns the isDestroyed request-blocking flag.
         */
        fun isSearchInProgress(activity: ScrapListActivity): Boolean = activity.isDestroyed
        /**
         * Sets the isAnimating flag that blocks panel taps.
         */
        fun setClickBlocked(activity: ScrapListActivity, value: Boolean) { activity.isAnimating = value }
        fun setLoadingMore(activity: ScrapListActivity, value: Boolean) { activity.isLoadingMore = value }
        fun setSelectedView(activity: ScrapListActivity, view: View?) { activity.selectedView = view }

        /**
         * A tap on the item whose view is already selected goes to toggleFilterView(); any other
         * item opens its filter panel.
         */
        fun onItemSelected2(activity: ScrapListActivity, position: Int, item: FilleterBaseDatas) {
            if (activity.selectedView?.tag == item.name)
                refreshProducts2(activity)
            else
                activity.openFilterView(null, item)
        }

        // The first page shown without the sort bar asks the local search's filters, which set it up.
        fun forwardPageSelection(activity: ScrapListActivity, pageIndex: Int) = activity.serverRequestForAlgoFilter(pageIndex)
        /**
         * Forwards position as the page number of the local search.
         */
        fun forwardSelection(activity: ScrapListActivity, position: Int) = activity.requestAlgoProductList(position)

        fun refreshPage(activity: ScrapListActivity) = activity.toggleFilterView()
        fun clearSelection(activity: ScrapListActivity) = activity.toggleFilterView()
        fun resetState(activity: ScrapListActivity) = activity.resetSearchState()
        fun setFilterArray(activity: ScrapListActivity, array: JSONArray) { activity.filterArray = array }

        /**
         * Enables or disables both buttons together, disabled ones faded to 40 %.
         */
        fun setNavButtonsEnabled(btnLeft: AbextView, btnRight: AbextView, enabled: Boolean) {
            btnLeft.isEnabled = enabled
            btnRight.isEnabled = enabled
            btnLeft.setAlpha(if (enabled) 1f else 0.4f)
            btnRight.setAlpha(if (enabled) 1f else 0.4f)
        }

        fun refreshProducts2(activity: ScrapListActivity) = activity.toggleFilterView()
        fun resetProducts(activity: ScrapListActivity) = activity.toggleFilterView()

        /**
         * Does nothing on a disabled button. A refresh clears the busy flag and calls
         * toggleFilterView(); then filters are applied without clearing or a full reset and marked
         * as active.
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

        /**
         * Ignored while animating. With a view already selected, a matching tag leads to one
         * toggle; any other tag leads to one toggle now and a second 250 ms later, after the 200
         * ms collapse has finished. With no view selected it opens the sort panel.
         */
        fun onFilterTagClicked(activity: ScrapListActivity, view: View) {
            if (activity.isAnimating) return

            if (activity.selectedView != null) {
                if (activity.selectedView?.tag == activity.filterTag)
                    refreshProducts2(activity)
                else {
                    refreshProducts2(activity)
                    Handler(Looper.getMainLooper()).postDelayed({ clearSelection(activity) }, 250)
                }
            } else {
                activity.toggleFilterView()
            }
        }
    }


    /**
     * Restored from the saved instance state in onCreate.
     */
    var activeTabIndex = 0

    /**
     * Handles a tap in the local sort panel. A tap on the chosen option clears the sort and
     * reloads with the default index; any other tap highlights that chip, stores its sort
     * parameters and reloads the first page from that option's index.
     */
    fun applySortOption(view: View, position: Int, option: SortingOptions,sortPopupWindow: PopupWindow?) {
        val flowLayout1 = view.findViewById<LinearLayout>(R.id.firstRowLayout)
        val flowLayout2 = view.findViewById<LinearLayout>(R.id.secondRowLayout)

        // Check if we're clicking on the already selected option (for deselection)
        val currentlySelected = selectedSortIndex

        // Debug logging
        LOG.logMessageWithTag("Selection Debug", "Selected Position: $position, Current: $currentlySelected, Already Selected: ${position == currentlySelected}")

        // For example with option 2 chosen, tapping option 2 again clears it, while tapping option
        // 4 selects option 4.
        if (position == currentlySelected) {
            // Simply clear all styling without manipulating the views
            var i = 0
            while (i < flowLayout1.childCount) {
                val child = flowLayout1.getChildAt(i) as AbextView
                child.setBackgroundResource(R.drawable.chip_normal_background)
                child.setTextColor(ContextCompat.getColor(hostContext, R.color.ubuy_black))
                child.invalidate()
                i++
            }

            i = 0
            while (i < flowLayout2.childCount) {
                val child = flowLayout2.getChildAt(i) as AbextView
                child.setBackgroundResource(R.drawable.chip_normal_background)
                child.setTextColor(ContextCompat.getColor(hostContext, R.color.ubuy_black))
                child.invalidate()
                i++
            }

            // Reset selection
            selectedSortIndex = -1

            // Reset state
            sortParams = JSONObject()
            categoryFilter = ""
            styleFilterView(binding.btnSort, false)
            LOG.logMessageWithTag("Selection cleared", "No sorting applied")

            // Reset pagination state
            isLoadingMore = false
            pagination.pageNo = 1
            pagination.scrap_store = 0
            pagination.scrape_data = false
            isEmptySearch = true
            filtersLoading = true
            // The default index name that requestAlgoProductList then queries.
            pageSource = "ubuylocal_default_products"
            // Local search pages count from 0 here.
            requestAlgoProductList(0)

            // A popup window is dismissed; for the inline panel toggleFilterView() runs 100 ms
            // later.
            if (sortPopupWindow != null) {
                sortPopupWindow.dismiss()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    toggleFilterView()
                }, 100)
            }
            return
        }

        // Normal selection logic
        var i = 0
        while (i < flowLayout1.childCount) {
            val child = flowLayout1.getChildAt(i) as AbextView

            // Chips are matched by the index stored in their tag, across both rows.
            if (child.tag as Int == position) {
                child.setBackgroundResource(R.drawable.chip_selected_background)
                child.setTextColor(ContextCompat.getColor(hostContext, R.color.black))
            } else {
                child.setBackgroundResource(R.drawable.chip_normal_background)
                child.setTextColor(ContextCompat.getColor(hostContext, R.color.ubuy_black))
            }

            child.invalidate()
            i++
        }

        i = 0
        while (i < flowLayout2.childCount) {
            val child = flowLayout2.getChildAt(i) as AbextView

            if (child.tag as Int == position) {
                child.setBackgroundResource(R.drawable.chip_selected_background)
                child.setTextColor(ContextCompat.getColor(hostContext, R.color.black))
            } else {
                child.setBackgroundResource(R.drawable.chip_normal_background)
                child.setTextColor(ContextCompat.getColor(hostContext, R.color.ubuy_black))
            }

            child.invalidate()
            i++
        }

        // Build the sort parameters for the selected option
        selectedSortIndex = position
        val sortParam = JSONObject()
        try {
            // The direction is always "asc"; only the option's name and index vary.
            sortParam.put("type", option.name)
            sortParam.put("dir", "asc")
            sortParam.put("algolia_index", option.algoliaIndex)
            categoryFilter = option.type.toString()
            LOG.logMessageWithTag("JSON created", "Type: ${option.name}, Dir: asc, Position: $position")
        } catch (e: JSONException) {
            ExceptionUtils.logException(e)
        }

        this.sortParams = sortParam
        styleFilterView(binding.btnSort, true)
        isLoadingMore = false
        pagination.pageNo = 1
        pagination.scrap_store = 0
        pagination.scrape_data = false
        isEmptySearch = true
        filtersLoading = true

        // Falls back to the default index if the index entry cannot be read.
        var indexName = "ubuylocal_default_products"
        try {
            indexName = this.sortParams!!.getString("algolia_index")
        } catch (e: Exception) {
            LOG.logMessageWithTag("Error getting algolia_index, using default", e.message)
        }
        // requestAlgoProductList queries pageSource, so the chosen option's index decides which
        // results come back.
        pageSource = indexName
        requestAlgoProductList(0)

        if (sortPopupWindow != null) {
            sortPopupWindow.dismiss()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                toggleFilterView()
            }, 100)
        }
    }

    /**
     * Builds the local filter bar from the search config's filter answer, logs chip changes,
     * routes chip taps to onItemSelected2 and styles the sort button from isFilterApplied.
     */
    fun setUpFilterAdapter(algoSearchFilter: AlgoSearchFilter) {

        // Cleared first so a fresh adapter replaces any earlier one.
        localFilterAdapter = null

        localFilterAdapter = LocalFilterAdapter(this, algoSearchFilter, this)
        val filterRecyclerView = binding.rvFilter

        filterRecyclerView.layoutManager = LinearLayoutManager(
            filterRecyclerView.context,
            RecyclerView.HORIZONTAL,
            false
        )
        filterRecyclerView.adapter = localFilterAdapter
        filterRecyclerView.setHasFixedSize(true)
        // The listener only logs; applying a local filter goes through onFilterStateChanged.
        localFilterAdapter?.setOnFilterChangedListener { groupId, childId, selection, facetKey ->
            ignoreFilterSelection(
                groupId,
                childId,
                selection,
                facetKey
            )
        }

        setupLocalFilter()

        val shown = isShowingSortBar()
        styleFilterView(binding.btnSort, shown)

        // Layout manager and adapter are set a second time; the later calls are the ones that
        // stay.
        filterRecyclerView.layoutManager = LinearLayoutManager(hostContext, RecyclerView.HORIZONTAL, false)
        filterRecyclerView.adapter = localFilterAdapter
        val left =
            hostContext.resources.getDimensionPixelSize(R.dimen._6sdp)
        val right =
            hostContext.resources.getDimensionPixelSize(R.dimen._3sdp)
        val top =
            hostContext.resources.getDimensionPixelSize(R.dimen._6sdp)

        // Replaces the first decoration so repeated calls keep one spacing.
        if (filterRecyclerView.itemDecorationCount > 0) {
            filterRecyclerView.removeItemDecorationAt(0)
        }

        filterRecyclerView.addItemDecoration(ProductListAdapter.GridSpacingItemDecoration(0, left, right, top, localFilterAdapter!!))
        // After the filter bar is laid out, the product list is smooth-scrolled to its top.
        filterRecyclerView.post {
            onScrollToTopClicked()
        }
        binding.btnSort.setOnClickListener {view ->
            onSortClick(view)

        }
    }


    /**
     * Styles the toolbar, fills uiComponents, clears all shared filter selections left from an
     * earlier search and writes the search key into the search field.
     */
    fun setUpSearchHeader() {
        binding.toolbar.toolbar.setBackgroundColor(
            ContextCompat.getColor(
                hostContext,
                R.color.toolbar_bg_other
            )
        )
        setupDrawerAndToolbar(binding, false, false, true, true, "", 0)
        uiComponents.searchEditText = binding.edtSearch
        uiComponents.errorView = binding.root.findViewById(R.id.error_view)
        uiComponents.layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Uses pagination, so onCreate must create PaginationData before calling this method.
        resetFilters()
        // Put the stored search key into the search field
        searchData.searchKey?.takeIf { it != "" }?.let { key ->
            uiComponents.searchEditText.setText(Html.fromHtml(key))
        }
    }

    /**
     * Returns isFilterApplied, which onFilterStateChanged sets.
     */
    fun isShowingSortBar () : Boolean{
        return isFilterApplied
    }
    
    /**
     * Returns isEmptyState, which is true while the shimmer is showing.
     */
    fun isLocalMode() : Boolean{
        return isEmptyState
    }

    /**
     * Builds the two-column grid for local search results, the adapter whose taps open the product
     * detail screen, the collector feeding it from localProductsFlow, and the load-state listener.
     */
    fun setUpRecyclerDataForLocal() {
        // Initialize grid layout and spanning
        gridLayoutManager = GridLayoutManager(hostContext, 2)
        localAdapter = NewScrapListLocalAdapter(
            hostContext,
            object : AdaptreCallbacks {
                override fun onItemClick(groupId: Int, childId: Int, view: View) {
                    val currentTime = SystemClock.elapsedRealtime()

                    // Ignore taps that come within a second of the last update
                    if (currentTime - lastUpdateTime < 1000L || childId < 0) {
                        return
                    }
                    lastUpdateTime = currentTime
                    // Taps before the first local page has arrived do nothing.
                    val productData = algoSearchData ?: return

                    // The tapped index is looked up in algoSearchData, not in the paging snapshot;
                    // an index past the list opens nothing.
                    productData.algoSearchProducts?.getOrNull(childId)?.let { product ->
                        // Create an intent to open ProductDetailActivity
                        val intent = Intent(hostContext, com.app.mazade.ubuy.ProductDetailActivity::class.java)

                        // Pass the product data to the intent
                        openAlgoProductDetails(intent, product)
                    }
                }
            },
            this,
            this
        )
        configureSpanSizeLookup()
        binding.productListRecycler.apply {
            layoutManager = gridLayoutManager
            adapter = localAdapter!!.withLoadStateFooter(LoadStateAdapter())
            itemAnimator = null
            // A larger view cache of 50 items and no nested scrolling keep rebinding down while
            // the grid scrolls.
            setHasFixedSize(true)
            setItemViewCacheSize(50)
            setNestedScrollingEnabled(false)
        }
        lifecycleScope.launch {
            val viewModel: ProductListViewModel = myViewModel
            viewModel.localProductsFlow.collectLatest { pagingData ->
                localAdapter?.submitData(pagingData)
            }
        }
        // Every load-state change of the local adapter is passed to onLoadStatesChanged.
        localAdapter!!.addLoadStateListener { loadState -> onLoadStatesChanged(loadState) }
    }

    /**
     * The error view's buttons clear filters or retry the last load, and a tap on the search field
     * opens the search screen rather than editing text here.
     */
    fun setUpClickListeners() {

        binding.errorView.clearFilterError.setOnClickListener  {
            // toggleFilterView() collapses any open panel and opens the sort panel.
            toggleFilterView()
        }
        binding.errorView.retryError.setOnClickListener {
            onRefreshClicked()
        }
        // Open the inner search when the user taps the search field
        binding.edtSearch.setOnClickListener {
            onSearchClicked()
        }
    }

    /**
     * Wraps the product in a ProductWrapper, sends the wishlist add request and marks the heart
     * view as selected when the view model reports a store list.
     */
    fun addToWishList(
        productItem: ScrapListProducts?,
        algoSearchProducts: AlgoSearchProducts?,
        view: View
    ) {
        // Local to this call; the job launched below cancels itself after its first non-null
        // value, so each call listens for one answer.
        var wishListJob: Job? = null

        // Create wishlist wrapper
        val wishlistWrapper: ProductWrapper? = when {
            productItem != null -> ProductWrapper(
                id = productItem.id ?: productItem.productId,
                sku = productItem.sku,
                name = productItem.name,
                substore = productItem.substore,
                price = productItem.price,
                deliveryDays = productItem.deliveryDays,
                image = productItem.image
            )
            algoSearchProducts != null -> ProductWrapper(
                id = algoSearchProducts.objectID,
                name = algoSearchProducts.name,
                sku = algoSearchProducts.sku,
                substore = "",
                price = algoSearchProducts.price!!.kwd!!.defaultFormated,
                deliveryDays = "",
                image = algoSearchProducts.imageUrl
            )
            else -> null
        }

        if (wishlistWrapper != null) {
            // Create request body
            val jsonObject = JSONObject().apply {
                put("store_id", PreferenceConnector.getString2(hostContext, "storeid", "1"))
                put("user_id", PreferenceConnector.getAmazonStoreValue(hostContext))

                // Add product-specific fields
                if (!PreferenceConnector.getAmazonStore(hostContext).endsWith("KW", true) &&
                    !PreferenceConnector.getAmazonStore(hostContext).endsWith("GCC", true)) {
                    // A null SKU makes the !! throw here.
                    put("variation_sku", wishlistWrapper.sku!!.uppercase(Locale.getDefault()))
                    put("amazon_store", PreferenceConnector.getAmazonStore(hostContext))
                    put("title", wishlistWrapper.name)
                    put("sub_store", wishlistWrapper.substore)
                    if (!wishlistWrapper.id.isNullOrEmpty()) {
                        put("product_id", wishlistWrapper.id)
                    }
                } else {
                    put("product_id", wishlistWrapper.id.toString().uppercase(Locale.getDefault()))
                }

                // Add image if available
                put("image", wishlistWrapper.image ?: "")
            }

            val userViewModel = viewModel

            // Create request
            val requestBody = NativeUtils.getData(
                hostContext,
                jsonObject.toString(),
                1
            )

            // Call API
            userViewModel.addToWishList(requestBody)

            // Cancel existing job
            wishListJob?.cancel()

            // Start new job
            wishListJob = lifecycleScope.launch {
                // Waits for the first non-null storeList value.
                val sessionStorage = getViewModel(this@ScrapListActivity).storeList.filterNotNull()
                sessionStorage.collectLatest {
                    // Show the saved state and stop listening for further results
                    view.isSelected = true
                    wishListJob?.cancel()
                }
            }
        } else {
            // Shown when neither product was given.
            Toast.makeText(hostContext, "Product data missing", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * True while a specific sub-store is chosen in the spinner.
     */
    var isFiltering = false
    /**
     * The chosen sub-store, which serverRequestForAlgoFilter queries in place of pageSource; null
     * when none is chosen.
     */
    var searchKeyword: String? = null
    /**
     * -1 means unset for this and the two counters below; serverRequestForAlgoFilter passes
     * fallbacks for the unset ones.
     */
    var firstVisibleItemIndex = -1
    var totalItemCountNew = -1
    var totalItemsm = -1

    /**
     * True only when sortParams holds a non-empty index entry; a missing entry or any read error
     * gives false.
     */
    fun hasAlgoliaIndex(): Boolean {
        return try {
            if (!sortParams.has("algolia_index"))
                return false

            val algoliIndex = sortParams.getString("algolia_index")
            !(algoliIndex.isNullOrEmpty())
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A LinearLayout is cleared as one row of chips; any other container is searched for the two
     * chip rows, and missing rows are skipped; only AbextView children are restyled.
     */
    fun clearChipSelection(container: ViewGroup) {
        if (container is LinearLayout) {
            // Use the container itself
            val count = container.childCount
            for (i in 0 until count) {
                val child = container.getChildAt(i)
                if (child is AbextView) {
                    styleChip(child, false)
                }
            }
        } else {
            // Use the two-row layout (first and second rows)
            val firstRow = container.findViewById<LinearLayout>(R.id.firstRowLayout)
            val secondRow = container.findViewById<LinearLayout>(R.id.secondRowLayout)
            firstRow?.let {
                val count = it.childCount
                for (i in 0 until count) {
                    val child = it.getChildAt(i)
                    if (child is AbextView) {
                        styleChip(child, false)
                    }
                }
            }
            secondRow?.let {
                val count = it.childCount
                for (i in 0 until count) {
                    val child = it.getChildAt(i)
                    if (child is AbextView) {
                        styleChip(child, false)
                    }
                }
            }
        }
    }


    /**
     * Fills a newly inflated panel for one filter: title, underlined clear button, then chips from
     * the server filter or the local filter section, and the clear button's handler.
     */
    fun setupFilterView(filterView: View, filterData: Filters?, data: FilleterBaseDatas?) {
        var headerTitle = filterView.findViewById<AbextView>(R.id.dialogTitle)

        headerTitle.text = Html.fromHtml(filterData?.name ?: data?.name)
        var priceRangeLayout = filterView.findViewById<LinearLayout>(R.id.priceRangeLayout)
        val chipGroup = filterView.findViewById<HorizontalScrollView>(R.id.chipScrollView)
        val btnApply = filterView.findViewById<AbextView>(R.id.btnApply)
        val btnClear = filterView.findViewById<AbextView>(R.id.btnClear)
        val underlinedText = SpannableString(btnClear.text)
        underlinedText.setSpan(UnderlineSpan(), 0, underlinedText.length, 0)
        btnClear.text = underlinedText


        // Set when the server filter key is "price" (any case).
        val priceBased = filterData?.key.equals("price", true)

        // True when the boolean store preference is off, which is local mode; it is passed on as
        // onClearFiltersClicked's isLocalFilter.
        val removeSelection =
            !(PreferenceConnector.getBoolean2(hostContext, "amazon", false))
        // A mutable box captured by the click handler below; it is true when the local attribute
        // code ends in ".default", such as "price.KWD.default".
        val isDefaultList = Ref.BooleanRef().apply {
            element = data?.attribute_code?.takeIf { it.isNotEmpty() }?.endsWith(".default") ?: false
        }

        // Only the chip list is shown; the price range inputs stay hidden
        btnApply.visibility = View.GONE
        priceRangeLayout.visibility = View.GONE
        chipGroup.visibility = View.VISIBLE

        if (PreferenceConnector.getBoolean2(hostContext, "amazon", false)) {
            // Server mode needs filterData, or the !! throws.
            populateFilterChips(
                filterView,
                filterData!!.options,
                filterData.key ?: "",
                btnClear
            )
        } else {
            // The clear button is passed as the left nav button, the apply button as the right one
            // and the price range layout as the horizontal chips layout.
            bindFilterSection(
                filterView,
                data,
                btnClear,
                btnApply,
                priceRangeLayout,
                chipGroup,
                isDefaultList.element
            )
        }

        btnClear.setOnClickListener {
            onClearFiltersClicked(
                btnClear,
                isDefaultList.element,
                removeSelection,
                filterView,
                data,
                filterData
            )
        }

    }

    /**
     * Puts the product's id, store, type, name and image into the given detail intent and starts
     * it, moving an existing instance of that screen to the front.
     */
    fun openScrapProductDetails(intent: Intent, productListBaseData: ScrapListProducts) {
        // Virtual products are identified by id and all others by SKU; the SKU is also sent on its
        // own.
        if (null != productListBaseData.typeId && productListBaseData.typeId.equals("virtual", true)) {
            intent.putExtra("product.id", productListBaseData.id)
        } else {
            intent.putExtra("product.id", productListBaseData.sku)
        }
        intent.putExtra("sku", productListBaseData.sku)

        // Three fixed lastQuery values override the seller store; otherwise the product's own
        // sub-store is sent.
        if (null != lastQuery && lastQuery.equals("EBAY", true)) {
            //ebay_3pstore
            intent.putExtra("seller.store", "EBAY")
        } else if (null != lastQuery && lastQuery.equals("WL", true)) {
            intent.putExtra("seller.store", "wl")
        } else if (null != lastQuery && lastQuery.equals("ShopRunner", true)) {
            intent.putExtra("seller.store", "ShopRunner")
        } else {
            intent.putExtra("seller.store", productListBaseData.substore)
        }
        intent.putExtra("product.type", productListBaseData.typeId)
        intent.putExtra("product.name", productListBaseData.name)
        intent.putExtra("product_image", productListBaseData.image)
        intent.putExtra(Constants.productOpenTypeKey, "scrapping")
        // Inside this branch product.id is replaced by id, or productId when id is null, and the
        // scraping id and the digital-card value are added.
        if (currentSort.equals("yes", true))
        {
            if (Utils.isOneSearchCall(hostContext, productListBaseData.substore) ||  currentSort.equals("yes",true)){
                intent.putExtra("product.id", productListBaseData.id ?: productListBaseData.productId )
            }
            intent.putExtra("scraping_product_id", productListBaseData.id ?: productListBaseData.productId )
            intent.putExtra("is_dg_card", currentSort )
        }
        LOG.logMessageWithTag(
            "TAG-PLA",
            ("category id > " + search.categoryID)
        )
        // REORDER_TO_FRONT brings an existing instance of the detail screen forward instead of
        // stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

        hostContext.startActivity(intent)
    }
    /**
     * The filter's key is the server key, or the local attribute code when there is none. A
     * different panel open is collapsed before this one opens; the same panel open goes to
     * toggleFilterView(); with nothing open this filter's panel opens.
     */
    fun toggleFilterView(optionsData: Filters?, data: FilleterBaseDatas?) {
        // Prevent rapid clicks during animation
        if (isAnimating) return

        val currentTag = activeFilterView?.tag
        if (currentTag != null && currentTag != (optionsData?.key ?: data?.attribute_code)) {
            // Collapse current and then open the newly selected
            collapseExpandedView(activeFilterView!!) {
                openFilterView(optionsData, data)
            }
            return
        }

        // With no panel open and both arguments null, both sides are null and toggleFilterView()
        // opens the sort panel.
        if (currentTag == (optionsData?.key ?: data?.attribute_code)) {
            toggleFilterView()
            return
        } else {
            // === Create new filter view ===
            openFilterView(optionsData, data)
        }
    }

    /**
     * Puts the local product's ids and details into the given detail intent and starts it; a child
     * product opens under its parent id.
     */
    fun openAlgoProductDetails(intent: Intent, productListBaseData: AlgoSearchProducts) {

        if (null != productListBaseData.parentId) {
            // A parentId that is non-empty and not "0" marks a child: the parent becomes
            // product.id and the objectID child.id; otherwise objectID alone is the product id.
            if (productListBaseData.parentId.isNotEmpty() && productListBaseData.parentId != "0") {
                intent.putExtra("product.id", productListBaseData.parentId.toString())
                intent.putExtra("child.id", productListBaseData.objectID)
            } else {
                intent.putExtra("product.id", productListBaseData.objectID)
            }
        } else {
            intent.putExtra("product.id", productListBaseData.objectID)
        }

        // seller.store is set only for the three fixed lastQuery values; local products have no
        // sub-store to fall back to.
        if (null != lastQuery && lastQuery.equals("EBAY", true)) {
            //ebay_3pstore
            intent.putExtra("seller.store", "EBAY")
        } else if (null != lastQuery && lastQuery.equals("WL", true)) {
            intent.putExtra("seller.store", "wl")
        } else if (null != lastQuery && lastQuery.equals("ShopRunner", true)) {
            intent.putExtra("seller.store", "ShopRunner")
        }

        intent.putExtra("product.type", productListBaseData.typeId)
        intent.putExtra("product.name", productListBaseData.name)
        intent.putExtra("product_image", productListBaseData.imageUrl)
        intent.putExtra(Constants.productOpenTypeKey, "scrapping")
        LOG.logMessageWithTag(
            "TAG-PLA",
            ("category id > " + search.categoryID)
        )
        hostContext.startActivity(intent)
    }
    /**
     * Asks the local search for filter facets with the current filter string, then hands the
     * answer to handleAlgoFilterResult. Nothing is sent while isDestroyed is true or when the
     * config has no data; a null searchConfig makes the !! throw.
     */
    fun serverRequestForAlgoFilter(rawQuery: Int) {
        if (isDestroyed) return

        currentQuery = buildFilterString()
        val config = searchConfig!!.data ?: return

        // The search key is only sent when no category id is set
        val productName =
            (if (search.categoryID.isNullOrEmpty()) search.searchKey else "").toString()

        // The config's key pair must be present, or the !! throws.
        viewModel.getAlgoSearchFilter(
            productName,
            config.apiKey!!,
            config.secretKey!!,
            searchKeyword ?: pageSource, // the chosen substore's index, else the one the list shows
            currentQuery,
            if (lastPageIndex != -1) lastPageIndex else firstVisibleItemIndex,
            if (totalItemsm != -1) totalItemsm else totalItemCount,
            visibleItemCount,
            totalItemCountNew,
            searchConfig!!.data!!.facets,
            rawQuery,
            100,
        )

        // Replaces whatever request collector was running.
        filterRequestJob?.cancel()
        filterRequestJob = lifecycleScope.launch {
            viewModel.getOneSearchFlow()
                .filterNotNull()
                .collectLatest { handleAlgoFilterResult(it) }
        }
    }

    /**
     * Builds the sort chips for the inline panel or a popup. Server Sorting chips are marked by
     * matching Constants.storeName, and local sort option chips by matching selectedSortIndex;
     * each chip's tag is its index.
     */
    fun populateSortingChips(coreView: View, popUpWindow: PopupWindow?) {
        val firstRowLayout = coreView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRowLayout = coreView.findViewById<LinearLayout>(R.id.secondRowLayout)

        // Clear existing views
        firstRowLayout.removeAllViews()
        secondRowLayout.removeAllViews()
        // Sorting items take priority, so the search config's sort options (filterOptions) are shown
        // only when filterItems is empty.
        if (filterItems.isNotEmpty()) {
            // Group filters into 2 rows
            for (i in filterItems.indices) {

                // filterItems must hold Sorting here; any other type throws ClassCastException.
                val sorting = filterItems[i] as Sorting

                val filterChip = AbextView(this)
                filterChip.text = sorting.name
                filterChip.tag = i
                filterChip.textSize = 12f
                filterChip.gravity = Gravity.CENTER
                filterChip.setPadding(24, 16, 24, 16)
                filterChip.maxLines = 1
                filterChip.ellipsize = TextUtils.TruncateAt.END

                if (sorting.value.equals(Constants.storeName, ignoreCase = true) ) {
                    filterChip.setBackgroundResource(R.drawable.chip_selected_background)
                    filterChip.setTextColor(ContextCompat.getColor(filterChip.context, R.color.black))

                } else {
                    filterChip.setBackgroundResource(R.drawable.chip_normal_background)
                    filterChip.setTextColor(ContextCompat.getColor(filterChip.context, R.color.ubuy_black))
                }


                filterChip.isClickable = true
                filterChip.isFocusable = true
                filterChip.isAllCaps = false

                val chipParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                chipParams.setMargins(0, 0, 12, 0)
                filterChip.layoutParams = chipParams

                filterChip.setOnClickListener { view ->
                    onSortingClick(coreView,sorting,popUpWindow,view)
                }


                // Add to appropriate row based on index
                if (i % 2 == 0) {
                    firstRowLayout.addView(filterChip)
                } else {
                    secondRowLayout.addView(filterChip)
                }
            }
        }
        else if (!filterOptions.isNullOrEmpty()) {
            // Only local option chips are collected here, so this list holds the chips of the last
            // panel built.
            selectedFilters.clear()
            // Clear existing views
            firstRowLayout.removeAllViews()
            secondRowLayout.removeAllViews()
            // Group filters into 2 rows
            for (i in filterOptions!!.indices) {

                val options = filterOptions!![i]

                val filterChip = AbextView(this)
                filterChip.text = options.name
                filterChip.tag = i
                filterChip.textSize = 12f
                filterChip.gravity = Gravity.CENTER
                filterChip.setPadding(24, 16, 24, 16)
                filterChip.maxLines = 1
                filterChip.ellipsize = TextUtils.TruncateAt.END



                // Selection is by position, so a changed option order would highlight a different
                // option.
                if (i == selectedSortIndex) {
                    filterChip.setBackgroundResource(R.drawable.chip_selected_background)
                    filterChip.setTextColor(ContextCompat.getColor(filterChip.context, R.color.black))
                    // Add debug logging
                    LOG.logMessageWithTag(
                        "Setting selected",
                        "Index: $i, Option: ${options.name}"
                    )
                } else {
                    filterChip.setBackgroundResource(R.drawable.chip_normal_background)
                    filterChip.setTextColor(ContextCompat.getColor(filterChip.context, R.color.ubuy_black))
                }


                filterChip.isClickable = true
                filterChip.isFocusable = true
                filterChip.isAllCaps = false

                val chipParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                chipParams.setMargins(0, 0, 12, 0)
                filterChip.layoutParams = chipParams



                filterChip.setOnClickListener {
                    onSortOptionClick(options,coreView,popUpWindow,it)
                }
                // Each option chip is also kept in selectedFilters.
                selectedFilters.add(filterChip)

                // Add to appropriate row based on index
                if (i % 2 == 0) {
                    firstRowLayout.addView(filterChip)
                } else {
                    secondRowLayout.addView(filterChip)
                }

            }
        }
    }
    /**
     * Position 0 is the placeholder row onCreate adds, so position n picks stored sub-store n-1;
     * for example position 2 picks the second sub-store, which becomes searchKeyword and the only
     * filterArray entry, and the search restarts.
     */
    fun setupSubStoreSpinner() {
        binding.subStoreSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    // You can now use the selected substore
                    selectedSortIndex = position
                    isFiltering = true
                    setFilterArray(this@ScrapListActivity, JSONArray())
                    // The placeholder shifts the list by one, so position 1 maps to index 0.
                    val value = PreferenceConnector.getSearchSubStore(hostContext)[position-1] as String
                    filterArray.put(value)
                    searchKeyword = value
                    currentPage = position
                    resetState(this@ScrapListActivity)
                } else {
                    // Returning to the placeholder resets only when a sub-store was active; this
                    // also ignores the callback a Spinner sends for its initial selection.
                    if (currentPage > 0)
                    {
                        setFilterArray(this@ScrapListActivity, JSONArray())
                        currentPage = 0
                        isFiltering = false
                        searchKeyword = null
                        resetState(this@ScrapListActivity)
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                // nothing selected
            }

        }
    }

    /**
     * Inserts a filter's panel right below the filter bar, tagged with that filter's key, and
     * grows it to its measured height; isAnimating is set first and cleared when expandView ends.
     */
    fun openFilterView(optionsData: Filters?, data: FilleterBaseDatas?) {
        isAnimating = true // block clicks during expansion

        // Inflate a new filter view
        val newFilterView =
            layoutInflater.inflate(R.layout.dialog_filter_selection, binding.rootContainer, false)
        newFilterView.tag = optionsData?.key ?: data?.attribute_code ?: ""

        // Bind data or configure view if needed (e.g., title, sort options etc.)
        setupFilterView(newFilterView, optionsData, data)

        // Add view right below the filter bar
        val insertIndex = binding.rootContainer.indexOfChild(binding.filterView) + 1
        binding.rootContainer.addView(newFilterView, insertIndex)
        // Save reference
        activeFilterView = newFilterView

        // Measure height and animate expansion
        newFilterView.post {
            newFilterView.measure(
                View.MeasureSpec.makeMeasureSpec(binding.rootContainer.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED
            )
            expandView(newFilterView, newFilterView.measuredHeight)
        }
    }
    /**
     * Set to this activity in onCreate; logSearchEvent and requestProductList read it.
     */
    lateinit var context: Context
    /**
     * requestProductList writes the search string and content type into it.
     */
    var analyticsBundle: Bundle = Bundle()
    /**
     * onDestroy removes parcelableObserver from it.
     */
    val resultsLiveData : MutableLiveData<Any?> = MutableLiveData()


    /**
     * Sends one page of the local search with the current filter string and the chosen index, and
     * hands the answer with its page number to handleAlgoProductListResult. Negative pages and a
     * set isDestroyed flag send nothing, and a config without data sends nothing and starts no
     * collector.
     */
    fun requestAlgoProductList(pageNo: Int) {
        if (isDestroyed || pageNo < 0) return

        currentQuery = buildFilterString()

        // A null searchConfig makes the !! throw; fetchProductsLocal returns empty for later pages
        // when it is null.
        searchConfig!!.data?.let { data ->
            // The result stream keeps the last answer: cleared, a next page never takes the page before.
            viewModel.couponResult.value = null
            viewModel.searchAlgolia(
                when {
                    // Without a category the searchKey is the query text, as in the filter request;
                    // otherwise a non-empty brand is used, otherwise the query text is empty (the
                    // category filter alone). The last argument is empty when there is no searchKey.
                    search.categoryID.isNullOrEmpty() -> search.searchKey.toString()

                    !search.brand.isNullOrEmpty() -> search.brand.toString()

                    else -> ""
                },
                data.apiKey!!,
                data.secretKey!!,
                pageSource,
                currentQuery,
                pageNo,
                100,
                search.searchKey ?: ""
            )

            filterRequestJob?.cancel()
            // The new collector replaces any request collector still running.
            filterRequestJob = lifecycleScope.launch {
                viewModel.couponResult
                    .filterNotNull()
                    .collectLatest { handleAlgoProductListResult(pageNo, it) }
            }
        }
    }

    /**
     * Price options with a limit range read "Under min" or "Above min" when max is "under" or
     * "above", and "min - max" otherwise, so min 100 with max "above" gives "Above 100"; other
     * options use name, then value, then "Unknown". Every chip starts in the unselected look.
     */
    fun createFilterChip(option: Options, key: String) : AbextView {
        val text  = if (key.equals("price", ignoreCase = true) && option.limitRange != null) {          //For range type
            // A missing bound is shown as "0".
            val min = option.limitRange?.min ?: "0"
            val max = option.limitRange?.max ?: "0"
            if(max.equals("under", ignoreCase = true))
            "Under $min"
            else  if(max.equals("above", ignoreCase = true))
                "Above $min"
            else
                "$min - $max"
            } else {                                                                                           //For general type ones
                 option.name?.takeIf { it.isNotBlank() } ?: option.value?.takeIf { it.isNotBlank() } ?: "Unknown"
            }

        val chip = AbextView(this).apply {
            setText(text)
            textSize = 12f
            gravity = Gravity.CENTER
            setPadding(24, 16, 24, 16)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 12, 0)
            }

            isClickable = true
            isFocusable = true
            setBackgroundResource(R.drawable.chip_normal_background)

        }
        return chip
    }


    /* Logs the search event to Firebase and to the analytics service */
    fun logSearchEvent() {
        // Errors from either analytics call are caught and only printed.
        try {
            val bundle = Bundle()
            if (!search.searchKey.isNullOrEmpty()) {
                bundle.putString("search_term", search.searchKey)
            } else {
                bundle.putString("search_term", search.searchKey)
            }
            bundle.putString(
                "search_type",
                PreferenceConnector.lastSavedValue
            )
            FirebaseEvents.sendFirebaseEvent(context, "search", bundle)

            val data = JSONObject()
            if (!search.searchKey.isNullOrEmpty()) {
                data.put("search_term", search.searchKey)
            } else {
                data.put("search_term", search.searchKey)
            }

            // Searches with filters applied carry " | ApplyFilter" after the saved search type.
            if (isFilterApplied) {
                data.put(
                    "search_type",
                    PreferenceConnector.lastSavedValue + " | ApplyFilter"
                )
            } else {
                data.put(
                    "search_type",
                    PreferenceConnector.lastSavedValue
                )
            }

            data.put("screen_name", "ProductSearchScreen")
            UbAnalyticsEvent.sendAnalyticsEvent(
                context,
                "analytics_click_action",
                "product_search",
                data
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /* Sends the search list request and observes its result */
    fun requestProductList(pageNo: Int) {
        // Builds and sends the scraped-store list request for one page and hands the answer with
        // its page number to handleProductListResult; nothing is sent while isDestroyed is true.
        val json = JSONObject()
        if (isDestroyed) return

        // Marks the preference "Finish" as "no" for each request sent.
        PreferenceConnector.setString(context, "Finish", "no")

        // KR, CH and HK send fixed store names, TR looks its name up in StoresNameShow, and other
        // stores send their own store code.
        when {
            PreferenceConnector.getAmazonStore(context).equals("KR", ignoreCase = true) ->
                json.put("store_name", "gmarket")

            PreferenceConnector.getAmazonStore(context).equals("CH", ignoreCase = true) ->
                json.put("store_name", "cn1688")

            PreferenceConnector.getAmazonStore(context).equals("HK", ignoreCase = true) ->
                json.put("store_name", "hk1688")

            PreferenceConnector.getAmazonStore(context).equals("TR", ignoreCase = true) ->
                json.put("store_name", StoresNameShow.storeNames["TR"])

            else ->
                json.put("store_name", PreferenceConnector.getAmazonStore(context))
        }

        json.put("website_id", PreferenceConnector.getString2(context, "website_id", "1"))
        json.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        json.put("store_type_page", "search")
        json.put("amazon_store", PreferenceConnector.getAmazonStore(context))
        json.put("lang_code", PreferenceConnector.getString2(context, "userLanguage", ""))
        json.put("page_number", pageNo)

        // A missing category is sent as an empty string.
        json.put("category_id", search.categoryID ?: "")

        json.put("sort_by", Constants.storeName)
        analyticsBundle.putString("fb_search_string", search.searchKey)
        analyticsBundle.putString("fb_content_type", "product")

        LOG.logMessage("FILTERSDATA,${filterParams}")
        json.put("filters", filterParams)
        // A null searchKey removes the key in org.json's put, so no keywords field is sent.
        json.put("keywords", search.searchKey)

        val dataString = NativeUtils.getData(context, json.toString(), 1)
        val byteArray = dataString.toByteArray(Charset.forName("UTF-8"))
        // The body goes through NativeUtils.getData in mode 1, then the UTF-8 bytes are Base64
        // encoded with the DEFAULT flag.
        val base64Encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
        LOG.logMessage("ScrapListRequest pageNo > $pageNo")
        LOG.logMessage("ScrapListRequest > $base64Encoded")
        // The result stream keeps the last answer: cleared, a next page never takes the page before.
        viewModel.storeListResult.value = null
        viewModel.requestScrapList(base64Encoded)

        // The new collector replaces any request collector still running.
        filterRequestJob?.cancel()
        filterRequestJob = lifecycleScope.launch {
            viewModel.scrapListResult()
                .filterNotNull()
                .collectLatest { handleProductListResult(pageNo, it) }
        }
    }

    /**
     * Keeps only digits and dots, so "KWD 1,234.500" becomes "1234.500" and gives 1234.5; null,
     * empty or unparsable text such as "1.2.3" gives 0.0.
     */
    fun parsePrice(price: String?): Double {
        return try {
            if (price.isNullOrEmpty()) 0.0 else {
                val cleaned = price.replace("[^0-9.]".toRegex(), "")
                cleaned.toDoubleOrNull() ?: 0.0
            }
        } catch (_: Exception) {
            0.0
        }
    }


    /* Sends the search config request and observes its result */
    fun requestSearchConfig(pageNo: Int) {
        val jsonObj = JSONObject()
        jsonObj.put("website_id", PreferenceConnector.getString2(context, "website_id", "1"))
        jsonObj.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        jsonObj.put("search_key", "search")
        // category_id starts as the store code and is replaced by categoryID when one is set.
        jsonObj.put("category_id", PreferenceConnector.getAmazonStore(context))
        jsonObj.put("level", PreferenceConnector.getAmazonStore(context))

        if (intent.getStringExtra("url.config.request") != null) {
            jsonObj.put("url_request", intent.getStringExtra("url.config.request"))
        }

        if (search.categoryID != null) {
            jsonObj.put("category_id", search.categoryID)
        }

        // KW and GCC stores with a non-empty category send an empty search key, so the category
        // decides the results; all other cases send the search key.
        if (
            PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true) ||
            PreferenceConnector.getAmazonStore(context).equals("GCC", ignoreCase = true)
        ) {
            if (search.categoryID != null && !search.categoryID.equals("", ignoreCase = true)) {
                jsonObj.put("search_key", "")
            } else {
                jsonObj.put("search_key", search.searchKey)
            }
        } else {
            jsonObj.put("search_key", search.searchKey)
        }

        // level ends up as the intent's int extra, 0 when absent.
        jsonObj.put("level", intent.getIntExtra("level", 0))

        // The raw request JSON is kept here.
        searchRequestParams = jsonObj
        LOG.logMessageWithTag(
            "searchConfigRequest > ",
            NativeUtils.getData(context, jsonObj.toString(), 1)
        )

        // Unlike the list requests, this body is only passed through NativeUtils.getData, without
        // Base64 encoding.
        viewModel.fetchSearchConfig(NativeUtils.getData(context, jsonObj.toString(), 1))

        filterRequestJob?.cancel()
        filterRequestJob = lifecycleScope.launch {
            viewModel.searchConfigResult()
                .filterNotNull()
                .collectLatest { handleSearchConfigResult(pageNo, it) }
        }
    }
    /**
     * Local sort options, shown by populateSortingChips only when filterItems is empty.
     */
    var filterOptions: ArrayList<SortingOptions>? = null
    /** Request parameters of each search config answer, in the order they came. */
    val productList = ArrayList<Map<String, Any?>>()
    /**
     * Price filter options.
     */
    var priceFilterItems = ArrayList<Options>()
    /**
     * Time of the last accepted tap in the local grid; only this class can change it.
     */
    var lastUpdateTime: Long = 0
        private set
    var sortRequestParams: JSONObject? = null

    /**
     * Replaced through setSortOptions.
     */
    var sortOptions: ArrayList<Options> = arrayListOf()

    var adapter: NewScrapListAdapter? = null
        private set

    /**
     * Backing value of searchConfig; it is null until a config answer is stored, and
     * buildFilterString and the local request methods dereference it with !!.
     */
    var searchConfigData: SearchConfigData? = null
    /**
     * Set by onFilterStateChanged.
     */
    var filterActive = false
    /**
     * Set to this activity in onCreate; setHostContext can replace it.
     */
    lateinit var hostContext: Context
    /**
     * The last search config request JSON, set by requestSearchConfig.
     */
    var searchRequestParams: JSONObject? = null
        private set




       /**
        * True exactly while a filter or sort panel is inserted below the filter bar.
        */
       override fun isLoading(): Boolean {

          return activeFilterView != null
    }



    /**
     * With a panel open and no animation running, the panel collapses and then onHidden runs;
     * during an animation the check is repeated every 250 ms; with nothing open onHidden runs at
     * once. A panel that finishes opening during the wait is collapsed on the next check.
     */
    override fun runWhenReady(onHidden: () -> Unit) {
        val view = activeFilterView
        if (view != null && !isAnimating) {
            collapseExpandedView(view) { onHidden() }
            return
        }
        if (isAnimating) {
            Handler(Looper.getMainLooper()).postDelayed({
                runWhenReady(onHidden)
            }, 250)
            return
        }
        onHidden()
    }

    /**
     * These four setters carry renamed JVM names because Kotlin already generates
     * setFilterApplied, setDataLoaded, setHostContext and setSortOptions for the matching
     * properties.
     */
    @JvmName("setFilterAppliedValue")
    fun setFilterApplied(filterApplied: Boolean) {
        isFilterApplied = filterApplied
    }

    @JvmName("setDataLoadedValue")
    fun setDataLoaded(dataLoaded: Boolean) {
        this.dataLoaded = dataLoaded
    }

    @JvmName("setHostContextValue")
    fun setHostContext(hostContext: Context) {
        this.hostContext = hostContext
    }

    @JvmName("setSortOptionsValue")
    fun setSortOptions(sortOptions: ArrayList<Options>) {
        this.sortOptions = sortOptions
    }


    /**
     * Builds the scraped filter JSON from the shared selections and reloads the first page. With
     * productRefresh, resetSearchState runs first, which clears those selections and already sends
     * a first-page request.
     */
    fun applyFilters(clearFilters: Boolean, productRefresh: Boolean) {
        // Mark filters as active
        filtersLoading = true

        if (productRefresh) {
            resetSearchState()
        }

        // Ensure filter items are available
        if (PreferenceConnector.getAmazonStore(hostContext).equals("KW", true) || PreferenceConnector.getAmazonStore(hostContext).equals("GCC", true)){
            // When the list checked here is empty, the filters of the stored dataModel are copied
            // into brandFilterItems; with no filters there either, the method returns without
            // sending anything.
            if (categoryFilterItems.isEmpty()) {
                val filtersList = dataModel?.data?.filters
                if (filtersList.isNullOrEmpty()) return
                brandFilterItems = ArrayList(filtersList)
            }
        }else{
            if (brandFilterItems.isNullOrEmpty()) {
                val filtersList = dataModel?.data?.filters
                if (filtersList.isNullOrEmpty()) return
                brandFilterItems = ArrayList(filtersList)
            }
        }

        // Clear filter constants if needed
        if (clearFilters) {
            clearFilterConstants()
        }

        // Create a JSONObject to hold parameters
        val params = JSONObject()
        // filterParams holds this same object, so the filtered request sends every value put in the
        // loop below.
        filterParams = params
        LOG.logMessageWithTag("FILTERS", "Starting filter application with ${brandFilterItems.size} available filters")

        // Process each available filter
        for (filterItem in brandFilterItems) {
            LOG.logMessageWithTag("FILTERS", "Processing filter: ${filterItem.name} - headerSelector: ${filterItem.headerSelectore}")

            // Handle header selector
            if (filterItem.headerSelectore) {
                try {
                    params.put(filterItem.name!!, if (filterItem.isOptions) "1" else "0")
                } catch (e: JSONException) {
                    ExceptionUtils.logException(e)
                }
            }

            // Process filter based on type
            try {
                when {
                    // Handle brand filter
                    filterItem.name.equals("brand", ignoreCase = true) -> {
                        if (Constants.savedItems.isNotEmpty()) {
                            val formattedValue = if (Constants.savedItems.size == 1) {
                                val singleValue = Constants.savedItems.first()
                                LOG.logMessageWithTag("FILTERS", "Applying single brand filter: $singleValue")
                                singleValue
                            } else {
                                JSONArray().apply {
                                    Constants.savedItems.forEach { put(it) }
                                }.also { LOG.logMessageWithTag("FILTERS", "Applying multiple brand filters: ${Constants.savedItems}") }
                            }
                            params.put(filterItem.name!!, formattedValue)
                        } else {
                            LOG.logMessageWithTag("FILTERS", "No brand selected")
                        }
                    }

                    // Handle category selection from categoriesNames
                    Constants.orderList.isNotEmpty() && filterItem.name.equals("node_id", ignoreCase = true) -> {
                        if (Constants.orderList.isNotEmpty()) {
                            val selectedCategory = Constants.orderList.first()
                            var found = false
                            for (option in filterItem.options!!) {
                                if (option.value.equals(selectedCategory, ignoreCase = true)) {
                                    found = true
                                    LOG.logMessage("FILTERS: selected category > ${option.name}")
                                    params.put(filterItem.name!!, selectedCategory)
                                    break
                                }
                            }
                            if (!found) {
                                println("$selectedCategory does not exist in category FILTERS")
                            }
                        }
                    }

                    // Handle price if a price filter is set
                    Constants.countryCode.isNotEmpty() && filterItem.name.equals("price", ignoreCase = true) -> {
                        LOG.logMessageWithTag("FILTERS", "Applying price filter: ${Constants.countryCode}")
                        params.put(filterItem.name!!, Constants.countryCode)
                    }

                    // Handle custom filters
                    filterItem.name.equals("custom_filter", ignoreCase = true) -> {
                        if (Constants.customFilters.isNotEmpty()) {
                            val customFilter = JSONObject()
                            val filterArray = JSONArray()

                            Constants.customFilters.forEach { filter ->
                                LOG.logMessageWithTag("FILTERS", "Applying custom filter: ${filter.filterName} = ${filter.filterValue}")
                                customFilter.put(filter.filterName, filter.filterValue)
                            }

                            filterArray.put(customFilter)
                            params.put("custom_filter", filterArray)
                        } else {
                            LOG.logMessageWithTag("FILTERS", "No custom filters selected")
                        }
                    }

                    // Handle custom DB filters
                    filterItem.name.equals("custom_db_filters", ignoreCase = true) -> {
                        // Same shape as brand: one value as a string, several as an array.
                        if (Constants.categoryList.isNotEmpty()) {
                            val dbFilter = if (Constants.categoryList.size == 1) {
                                val singleValue = Constants.categoryList.first()
                                LOG.logMessageWithTag("FILTERS", "Applying single custom filter: $singleValue")
                                singleValue
                            } else {
                                JSONArray().apply {
                                    Constants.categoryList.forEach { put(it) }
                                }.also { LOG.logMessageWithTag("FILTERS", "Applying multiple custom filters: ${Constants.categoryList}") }
                            }
                            params.put(filterItem.name!!, dbFilter)
                        } else {
                            LOG.logMessageWithTag("FILTERS", "No custom filters selected")
                        }
                    }
                }
            } catch (e: Exception) {
                LOG.logMessageWithTag("FILTERS_ERROR", "Error processing filter ${filterItem.name}: ${e.message}")
                e.printStackTrace()
            }
        }

        LOG.logMessageWithTag("FILTERSDATA", "Final filter JSON: $params")

        // Cleared so the request below is not blocked.
        isDestroyed = false
        isLoadingMore = false

        // Reset pagination to first page
        pagination.pageNo = 1
        // Trigger the data request
        if (PreferenceConnector.getAmazonStore(hostContext).equals("KW", true) || PreferenceConnector.getAmazonStore(hostContext).equals("GCC", true)){
            // KW and GCC reload page 0 of the local search; others send the filtered request with
            // clearFilters as its internal flag, so clearing leaves requests unblocked while not
            // clearing blocks further requests until reset.
            requestAlgoProductList(0)
        }else{
            requestFilteredProducts(clearFilters)
        }
    }



    /**
     * Switches the app to the KW store and opens MainActivity on the given product in a fresh
     * task.
     */
    fun openMainWithProduct(productId: String, amazonType: String) {
        val intent = Intent(hostContext, MainActivity::class.java)
        intent.putExtra("product.type", amazonType)

        // Turns the boolean store preference off before the store settings are rewritten.
        PreferenceConnector.saveBoolean(hostContext, "amazon", false)

        // The KW website row is looked up by country name in English, or Arabic when the language
        // is Arabic; a missing row makes the !! throw.
        val activeWebsite = if (com.app.mazade.ubuy.utils.Utils.isNotArabic(hostContext)) {
            DatabaseHelper.findWebsite(
                PreferenceConnector.getCountryName(hostContext), "English", 1
            )!!
        } else {
            DatabaseHelper.findWebsite(
                PreferenceConnector.getCountryName(hostContext), "Arabic", 1
            )!!
        }

        PreferenceConnector.setString(hostContext, "storeid", activeWebsite.storeId)
        PreferenceConnector.setString(hostContext, "url", activeWebsite.url)
        PreferenceConnector.setCountryId(hostContext, "kw")
        PreferenceConnector.setString(hostContext, "website_id", activeWebsite.websiteId)
        PreferenceConnector.setCurrencyFormat(hostContext, activeWebsite.currencyFormat)
        PreferenceConnector.setString(hostContext, "secure_url", activeWebsite.secureUrl)
        PreferenceConnector.setAmazonStore(hostContext, "KW")
        PreferenceConnector.setCurrentInnerStore(hostContext, "")
        PreferenceConnector.setCurrentInnerStoreTemp(hostContext, "");
        // NEW_TASK with CLEAR_TASK clears the existing task, so this screen and those below it are
        // removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("product.id", productId)
        hostContext.startActivity(intent)
    }




    /**
     * Toggles one option's chip and its stored value for the given filter key, then reports the
     * new selection to the filter adapter, or to the local adapter when no filter adapter is
     * given. Unknown keys change nothing.
     */
    fun toggleFilterOption(
        optionView: AbextView,
        filterOption: Options,
        filterName: String,
        filterAdapter: ScrapListFilterAdapter?,
        localFilterAdapter: LocalFilterAdapter?
    ) {
        when (filterName) {
            "brand" -> {
                // Toggle brand selection using brandNames
                if (Constants.savedItems.contains(filterOption.value)) {
                    Constants.savedItems.remove(filterOption.value)
                    styleChip(optionView, false)
                } else {
                    Constants.savedItems.add(filterOption.value)
                    styleChip(optionView, true)
                }
                // Update the adapter with the current brand filter state
                if (filterAdapter != null) {
                    filterAdapter.postFilterUpdate(filterName, Constants.savedItems.toList())
                } else {
                    localFilterAdapter?.postFilterValues(filterName, Constants.savedItems.toList())
                }
            }
            "price" -> {
                // Price is single-select in countryCode: tapping the chosen range clears it, and
                // any other range replaces it after the chip row is restyled; an empty choice is
                // reported as an empty list.
                if (Constants.countryCode == filterOption.value) {
                    Constants.countryCode = ""
                    styleChip(optionView, false)
                } else {
                    Constants.countryCode = filterOption.value ?: ""
                    clearChipSelection(optionView.parent as ViewGroup)
                    styleChip(optionView, true)
                }
                if (filterAdapter != null) {
                    filterAdapter.postFilterUpdate(
                        "price",
                        if (Constants.countryCode.isEmpty()) emptyList() else listOf(Constants.countryCode)
                    )
                } else {
                    localFilterAdapter?.postFilterValues(
                        "price",
                        if (Constants.countryCode.isEmpty()) emptyList() else listOf(Constants.countryCode)
                    )
                }
            }
            "custom_db_filters" -> {
                // Multi-select like brand; adding a null option value makes the !! throw.
                if (Constants.categoryList.contains(filterOption.value)) {
                    Constants.categoryList.remove(filterOption.value)
                    styleChip(optionView, false)
                } else {
                    Constants.categoryList.add(filterOption.value!!)
                    styleChip(optionView, true)
                }
                if (filterAdapter != null) {
                    filterAdapter.postFilterUpdate(filterName, Constants.categoryList.toList())
                } else {
                    localFilterAdapter?.postFilterValues(filterName, Constants.categoryList.toList())
                }
            }
            "node_id" -> {
                // Categories are single-select: every chip in the open panel is restyled as
                // unselected and orderList emptied, then the tapped chip is marked and its value
                // stored as the only entry; only the filter adapter is told.
                val layout1 = activeFilterView?.findViewById<LinearLayout>(R.id.firstRowLayout)
                val layout2 = activeFilterView?.findViewById<LinearLayout>(R.id.secondRowLayout)
                layout1?.let { row ->
                    for (i in 0 until row.childCount) {
                        val optView = row.getChildAt(i)
                        styleChip(optView as AbextView, false)
                    }
                }
                layout2?.let { row ->
                    for (i in 0 until row.childCount) {
                        val optView = row.getChildAt(i)
                        styleChip(optView as AbextView, false)
                    }
                }
                Constants.orderList.clear()
                if (!optionView.isSelected) {
                    styleChip(optionView, true)
                    Constants.orderList.add(filterOption.value!!)
                }
                filterAdapter?.postFilterUpdate(filterName, Constants.orderList.toList())
            }
        }
    }

    /**
     * The background drawable is always the same; the selected state carries the difference.
     */
    fun styleFilterView(optionView: View, isSelected: Boolean) {
        optionView.setBackgroundResource(R.drawable.new_filter_view_bg)

        optionView.isSelected = isSelected
    }





    /**
     * A non-empty stored user id counts as logged in and adds the product to the wishlist;
     * otherwise a login prompt appears whose answer goes to onAlgoWishlistLoginResult. The view
     * and product are remembered first for a retry after login.
     */
    override fun onFavoriteToggle(position: Int, view: View, productItemData: ScrapListProducts, checked: Boolean) {
        clickedView = view
        selectedProduct = productItemData

        if(PreferenceConnector.getAmazonStoreValue(hostContext)!==null && !PreferenceConnector.getAmazonStoreValue(hostContext).equals("",true)){
            addToWishList(productItemData,null, view!!)
        }else{
            com.app.mazade.ubuy.utils.Utils.showOkCancelDialogByRes(
                R.string.login_dialog,
                hostContext,
                { option -> onAlgoWishlistLoginResult(option) },
                R.string.yes,
                R.string.no
            )
        }

    }



    /**
     * After the login screen opened with request code 107, the wishlist add is retried with the
     * remembered product and view when a product and view were kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 107) {
            if(selectedProduct!==null || selectedAlgoProduct!==null){
                if (clickedView != null) {
                    addToWishList(selectedProduct,selectedAlgoProduct,clickedView!!)
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * applyFilters runs first, so the request it sends starts before filterActive and
     * isFilterApplied take the new value; with productRefresh, resetSearchState clears
     * isFilterApplied, which is then set here.
     */
    override fun onFilterStateChanged(isActive: Boolean, resetState: Boolean, productRefresh: Boolean) {
        applyFilters(resetState, productRefresh)
        filterActive = isActive
        isFilterApplied = isActive
    }

    val bundle: String = ""
    /**
     * When true, onResume reruns initSearch once and clears it.
     */
    var reloadOnResume = false
    /**
     * Set by showScrapListData when the first filter option gives no price bounds.
     */
    var noPriceRange = false
    var isActive: Boolean = false
    /**
     * Removed from resultsLiveData in onDestroy.
     */
    var parcelableObserver: Observer<Any?>? = null

    /**
     * Returns the deferred the current scraped page is waiting on.
     */
    fun getProductListDeferred(): CompletableDeferred<List<Any>>? = filterDeferred

    fun getPendingResult(): CompletableDeferred<List<Any>>? {
        return pendingResult
    }
    /**
     * Order matters: the contexts, pagination, search and uiComponents must exist before
     * readIntentExtras and setUpSearchHeader, and the store code then decides between the local
     * and scraped grids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScrapListBinding.inflate(layoutInflater)

        setContentView(binding.root)
        Log.e("TAG", "scrap list activity")

        val mainLayout = findViewById<View>(R.id.main_lay)
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { v: View, insets: WindowInsetsCompat ->
            applySystemBarInsets(v, insets)
        }

        // hostContext, mContext and context all refer to this activity.
        hostContext = this
        mContext = this
        context = this
        progressDialog = TransparentProgressDialog(hostContext)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        pagination = PaginationData()
        search = SearchData()
        uiComponents = UiComponents()
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        viewModel = ViewModelProvider(this).get(AppViewModel::class.java)
        PreferenceConnector.setString(hostContext, "correct_query", "")
        // The tab index is restored only when the activity is recreated.
        if (savedInstanceState != null) activeTabIndex = savedInstanceState.getInt(bundle)

        myViewModel = ProductListViewModel(hostContext )
        readIntentExtras()
        setUpSearchHeader()
        setUpClickListeners()
        // KW and GCC stores use the local search grid and start with filtersEnabled false; all
        // others use the scraped grid.
        if (PreferenceConnector.getStoreCode(hostContext).equals("KW", ignoreCase = true)
            || PreferenceConnector.getStoreCode(hostContext).equals("GCC", ignoreCase = true)
        ) {
            filtersEnabled = false
            setUpRecyclerDataForLocal()
        } else {
            setUpRecyclerData()
        }

        // Without a selected store the bottom bar and its hide-on-scroll behaviour are not set up.
        if (PreferenceConnector.getSelectedStore(hostContext) == null) {
            isEmptyState = true
        } else {
            setupBottomNavBar(binding, inflater!!, true)
            setupHideOnScroll(binding.productListRecycler, binding.bottomBar.storeSheet.root)
        }

        // A small up-arrow button is added over the content, hidden at first and shown and hidden
        // by FabScrollListener as the list scrolls.
        val fab = FloatingActionButton(this).apply {
            setImageResource(R.drawable.ic_arrow_up)
            imageTintList = ContextCompat.getColorStateList(context, R.color.white)
            backgroundTintList = ContextCompat.getColorStateList(context, R.color.app_color)
            size = FloatingActionButton.SIZE_MINI
        }

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.marginEnd = hostContext.resources.getDimensionPixelSize(R.dimen._15sdp)
        params.bottomMargin = hostContext.resources.getDimensionPixelSize(R.dimen._60sdp)
        params.gravity = Gravity.BOTTOM or Gravity.END
        fab.hide()
        (findViewById<View>(android.R.id.content) as ViewGroup).addView(fab, params)


        fab.setOnClickListener { onScrollToTopClicked() }

        binding.productListRecycler.addOnScrollListener(FabScrollListener(fab))

        // The sub-store spinner appears only when a sub-store list is stored, with a placeholder
        // row first so the real entries start at position 1.
        if (PreferenceConnector.getSearchSubStore(this@ScrapListActivity) != null) {
            binding.subStoreSpinner.visibility = View.VISIBLE

            if (PreferenceConnector.getSearchSubStore(hostContext) != null) {
                val list = java.util.ArrayList<String>()
                list.add("Select Specific Sub-Store")

                // The stored list must be an ArrayList<String>, or the cast throws.
                list.addAll(PreferenceConnector.getSearchSubStore(hostContext) as ArrayList<String>)
                val arrayAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
                    this, android.R.layout.simple_spinner_dropdown_item, list as List<String?>
                )
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                binding.subStoreSpinner.adapter = arrayAdapter

            } else {
                binding.subStoreSpinner.visibility = View.GONE
            }
        } else {
            binding.subStoreSpinner.visibility = View.GONE
        }

        // The listener is attached after the adapter, so setupSubStoreSpinner's position mapping
        // matches the list built above.
        setupSubStoreSpinner()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the observer if one was kept, then stops the shimmer.
        parcelableObserver?.let { resultsLiveData.removeObserver(it) }
        isActive = false
        hideLoadingView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes readIntentExtras read the new extras before initSearch clears and
        // reloads.
        setIntent(intent)
        initSearch()
    }

    override fun onPause() {
        super.onPause()
        // The shimmer is stopped whenever the screen leaves the foreground.
        hideLoadingView()
    }

    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            initSearch()
            reloadOnResume = false
        }
        // Refreshes the toolbar count badge on each resume and keeps it above the other toolbar
        // views.
        binding.toolbar.count.text = "" + PreferenceConnector.requestCount
        binding.toolbar.count.bringToFront()
    }


    /**
     * A missing or empty user token shows the login prompt, whose answer goes to
     * onProductWishlistLoginResult; otherwise the product is added at once. The view and product
     * are remembered first.
     */
    override fun onFavoriteToggle(position: Int, view: View, productItemData: AlgoSearchProducts, favorite: Boolean) {
        clickedView = view
        selectedAlgoProduct = productItemData

        val token = PreferenceConnector.getUserToken(hostContext)
        if (token == null || token.equals("", ignoreCase = true)) {
            com.app.mazade.ubuy.utils.Utils.showOkCancelDialogByRes(
                R.string.login_dialog, hostContext,
                { dialogStatus -> onProductWishlistLoginResult(dialogStatus) },
                R.string.yes, R.string.no
            )
        } else {
            addToWishList(null, productItemData, view!!)
        }
    }

    /** One page of products for ProductListPagingSourceScraping. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadProductList(page: Int): List<ScrapListProducts> = getProductListSuspending(page) as List<ScrapListProducts>

    /**
     * Suspends until one scraped page is ready. With currentSort "yes" no request is sent and the
     * page is empty; otherwise the list request is sent and the call waits for filterDeferred to
     * be completed.
     */
    suspend fun getProductListSuspending(page: Int): List<Any> {
        filterDeferred = CompletableDeferred()

        if (currentSort.equals("yes", ignoreCase = true)) {
            filterDeferred!!.complete(emptyList())
            isFilterVisible = true

        } else {
            requestProductList(page)
        }
        val items = filterDeferred!!.await()

        // An empty page marks isFilterVisible.
        if (items.isEmpty()) {
            isFilterVisible = true
        }


        return items
    }



    /**
     * Stores or appends one page of scraped results and passes the full list to the view model's
     * scraped paging flow. The first call after a reset replaces everything and sets
     * isLoadingMore; later calls append to the stored products.
     */
    fun showScrapListData(dataModel: ScrapListDataModel) {
        isBusy = false
        if (!isLoadingMore) {
            this.dataModel = dataModel
            if (dataModel.data?.filters?.isNotEmpty() == true) {
                brandFilterItems = ArrayList(dataModel.data!!.filters)
                LOG.logMessageWithTag("FILTERS", "productAmazonFillter initialized with ${brandFilterItems.size} filters")
            }
            // The list's adapter becomes the bare scraped adapter, in place of the one wrapped
            // with the load-state footer in setUpRecyclerData.
            binding.productListRecycler.adapter = scrapListAdapter

            if (!PreferenceConnector.getString2(hostContext, "onesearch_on", "no").equals("no", ignoreCase = true)) {
                Constants.cachedSearchJson = JSONArray()
            } else {
                // With one-search off, fewer than six products mark isFilterVisible; with
                // one-search on, the cached search JSON is reset instead.
                isFilterVisible = if (this.dataModel?.data?.products != null) {
                    this.dataModel!!.data!!.products.size < 6
                } else {
                    false
                }
            }

            // From now on every answer is appended until a reset or sort clears this flag.
            isLoadingMore = true

            myViewModel.setProductsScrap(this.dataModel!!.data!!.products)

        } else {
            dataModel.data?.let {
                if (!it.filters.isNullOrEmpty() && brandFilterItems.isEmpty()) {
                    brandFilterItems = ArrayList(it.filters)
                    LOG.logMessageWithTag("FILTERS", "productAmazonFillter updated with ${brandFilterItems.size} filters")
                }
            }
            // Append the newly loaded page to the products already shown
            dataModel.data?.products?.let { newItems ->
                val combined = (this.dataModel!!.data?.products?.toMutableList() ?: mutableListOf()).apply {
                    addAll(newItems)
                }
                this.dataModel!!.data?.products = combined
                myViewModel.setProductsScrap(combined)

                if (combined.isNotEmpty()) {
                    binding.mainContent.visibility = View.VISIBLE
                    binding.productListRecycler.visibility = View.VISIBLE
                    // isLoading here is the Boolean field, not the panel check.
                    if (isLoading) hideLoadingView()
                }
            }


        }


        // A page with hasNextPage true moves pageNo on by one, so 1 becomes 2; a null or false
        // value leaves it.
        if (dataModel.data!!.hasNextPage != null && dataModel.data!!.hasNextPage!!) {
            pagination.pageNo += 1
        }
        // More than five products hide the footer progress.
        if (dataModel.data!!.products.size > 5) {
            binding.loadingMoreHome.visibility = View.GONE
        }

        // The first filter's options are copied into dealList and categoryList; when the first
        // option has a limit range with a min, min is stored as priceSliderTo and max as
        // priceSliderFrom and the method returns, otherwise noPriceRange is set.
        if (this.dataModel?.data?.filters?.isNotEmpty() == true) {
            val allOptions: List<Options> = brandFilterItems.firstOrNull()?.options ?: emptyList()
            Constants.dealList = ArrayList(allOptions)

            categoryList = ArrayList(allOptions)
            // Store the price slider bounds taken from the first filter option, if it has them
            if (categoryList!!.isNotEmpty()) {
                val firstOption = categoryList!![0]
                firstOption.limitRange?.let { limitRange ->
                    if (limitRange.min != null) {
                        PreferenceConnector.setString(hostContext, "priceSliderTo", limitRange.min!!)
                        PreferenceConnector.setString(hostContext, "priceSliderFrom", limitRange.max!!)
                        return
                    }
                }
            }
            noPriceRange = true
        }

    }

    /**
     * Logs the search to analytics, then stores or appends one page of local results and passes
     * the full list to the view model's local paging flow, in the same pattern as
     * showScrapListData.
     */
    fun showAlgoSearchData(algoSearchData: AlgoSearchData?) {
        isBusy = false

        try {
            val params = Bundle()
            when (search.searchKey) {
                null -> params.putString("search_term", search.searchKey)
                else -> {
                    if (search.searchKey.toString().isNotEmpty())
                        params.putString("search_term", search.searchKey)
                    else
                        params.putString("search_term", search.searchKey)
                }
            }
            params.putString("search_type", PreferenceConnector.lastSavedValue)
            FirebaseEvents.sendFirebaseEvent(hostContext, "search", params)


            val event = JSONObject()

            when (search.searchKey) {
                null -> event.put("search_term", search.searchKey)
                else -> if (search.searchKey.toString().isNotEmpty()) {
                    event.put("search_term", search.searchKey)
                } else {
                    event.put("search_term", search.searchKey)
                }
            }
            event.put("search_type", PreferenceConnector.lastSavedValue)
            event.put("screen_name", "ProductSearchScreen")

            UbAnalyticsEvent.sendAnalyticsEvent(
                hostContext,
                "analytics_click_action",
                "product_search",
                event
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The first call after a reset sets the local adapter and replaces the data; later calls
        // append.
        if (!isLoadingMore) {
            this.algoSearchData = algoSearchData
            binding.productListRecycler.adapter = localAdapter
            if (!PreferenceConnector.getString2(hostContext, "onesearch_on", "no").equals("no", ignoreCase = true)) {
                Constants.cachedSearchJson  = JSONArray()
            }
            else {
                // With one-search off, fewer than six products mark isFilterVisible.
                isFilterVisible =
                    this.algoSearchData!!.algoSearchProducts != null && this.algoSearchData!!.algoSearchProducts.size < 6
            }

            isLoadingMore = true
            myViewModel.setLocalProducts(this.algoSearchData!!.algoSearchProducts)
        } else {
            // A null algoSearchData on a later page makes the !! throw.
            val newItems = algoSearchData!!.algoSearchProducts
            val updatedList = this.algoSearchData!!.algoSearchProducts.toMutableList()
            // combine old + new products
            updatedList.addAll(newItems)
            // replace local reference
            this.algoSearchData!!.algoSearchProducts = updatedList as ArrayList<AlgoSearchProducts>
            myViewModel.setLocalProducts(updatedList)

            if (updatedList.isNotEmpty()) {
                binding.mainContent.visibility = View.VISIBLE
                binding.productListRecycler.visibility = View.VISIBLE
                if (isLoading)
                    hideLoadingView()
            }

        }


        // Another page exists while pageNo times hitsPerPage is below nbHits: with 100 per page
        // and 250 hits, page 1 gives 100 < 250 and page 2 gives 200 < 250, so both advance, while
        // page 3 gives 300 and stops. Missing counts count as 0, so pageNo does not advance.
        if ((pagination.pageNo * (this.algoSearchData!!.hitsPerPage ?: 0)) < (this.algoSearchData!!.nbHits ?: 0)) {
            pagination.pageNo += 1
        }

        if (algoSearchData!!.algoSearchProducts.size > 5) {
            binding.loadingMoreHome.visibility = View.GONE
        }
    }


    /**
     * Supplies one page of local products to the paging source, waiting up to 30 seconds for it;
     * any error, timeout or empty answer yields an empty list.
     */
    suspend fun fetchProductsLocal(page: Int): List<AlgoSearchProducts> {
        try {
            // Return cached if available
            if (page == 0 && algoSearchData != null && algoSearchData!!.algoSearchProducts?.isNotEmpty() == true) {
                return algoSearchData!!.algoSearchProducts!!
            }

            // A call made while another is still waiting shares that wait instead of sending a
            // second request.
            if (pendingResult != null && pendingResult?.isCompleted == false) {
                @Suppress("UNCHECKED_CAST")
                return pendingResult!!.await() as List<AlgoSearchProducts>
            }

            pendingResult = CompletableDeferred()

            when {
                // The first page 0 request sends the search config request, since the local search
                // cannot run without it; filtersEnabled makes this happen once.
                page == 0 && !filtersEnabled -> {
                    filtersEnabled = true
                    requestSearchConfig(page)
                }

                // Later pages need the config; without it the page is empty.
                page > 0 -> {
                    if (searchConfig == null) {
                        pendingResult?.complete(emptyList())
                        return emptyList()
                    }
                    requestAlgoProductList(page)
                }
            }

            // A page 0 call after filtersEnabled is already set sends nothing here and only waits
            // for pendingResult to be completed.
            val result = withTimeoutOrNull(30_000) {
                pendingResult!!.await()
            }

            @Suppress("UNCHECKED_CAST")
            return if (result?.isNotEmpty() == true) {
                result as List<AlgoSearchProducts>
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            return emptyList()
        } finally {
            // The field is cleared on every exit, including the early returns, so the next call
            // starts a new wait.
            pendingResult = null
        }
    }

    /**
     * Lays out one local filter section: in expanded mode, used for ".default" attributes, a price
     * range slider with the apply button shown; otherwise a scrolling chip list. The adapter
     * enables or disables both buttons through the callback.
     */
    fun bindFilterSection(
        rootView: View,
        filters: FilleterBaseDatas?,
        filterNavLeft: AbextView,
        filterNavRight: AbextView,
        horizontalChipsLayout: LinearLayout,
        filterScroll: HorizontalScrollView,
        isExpanded: Boolean
    ) {

        // Show the right nav button only in expanded mode
        filterNavRight.visibility = if (isExpanded) View.VISIBLE else View.GONE

        // Define the nav buttons toggle function once
        val setNavButtonsEnabledStatus : (Boolean) -> Unit = { enabled ->
            setNavButtonsEnabled(filterNavRight, filterNavLeft, enabled)
        }

        if (isExpanded) {
            horizontalChipsLayout.visibility = View.VISIBLE
            filterScroll.visibility = View.GONE

            // A null filter or option list makes the !! throw.
            localFilterAdapter?.setupPriceRangeSliderWithButtonCallback(
                rootView,
                filters?.options!!,
                setNavButtonsEnabledStatus
            )
        } else {
            horizontalChipsLayout.visibility = View.GONE
            filterScroll.visibility = View.VISIBLE

            localFilterAdapter?.setupFilterChipsWithButtonCallback(
                rootView,
                filters?.options!!,
                filters,
                setNavButtonsEnabledStatus
            )
        }

        // Set nav click listener
        filterNavRight.setOnClickListener {
            // In expanded mode the apply tap first closes the panel and then applies filters; in
            // chip mode it only applies them.
            onNavClicked(filterNavRight, isExpanded, this, it)
        }
    }

    /**
     * Handles a tap on a server sort chip: highlights the chip whose tag equals index, stores the
     * sort value that requests send as sort_by, resets paging and sends the filtered request.
     */
    fun applySortSelection(sortSheet: View, index: Int, sort: Sorting, sortPopup: PopupWindow?) {
        val row1 = sortSheet.findViewById<LinearLayout>(R.id.firstRowLayout)
        val row2 = sortSheet.findViewById<LinearLayout>(R.id.secondRowLayout)

            val allViews = mutableListOf<AbextView>().apply {
                for (i in 0 until row1.childCount) add(row1.getChildAt(i) as AbextView)
                for (i in 0 until row2.childCount) add(row2.getChildAt(i) as AbextView)
            }

        var isSelected = false

        allViews.forEach { view ->
            val viewIndex = view.tag as Int

            if (viewIndex == index) {
                view.setBackgroundResource(R.drawable.chip_selected_background)
                view.setTextColor(ContextCompat.getColor(hostContext, R.color.black))

                // type and direction both take the sort name; the sort value goes to
                // Constants.storeName.
                val json = JSONObject()
                try {
                    json.put("type", sort.name)
                    json.put("direction", sort.name)
                    Constants.storeName = sort.value.toString()
                    LOG.logMessageWithTag("SortType:", sort.name)
                } catch (e: JSONException) {
                    ExceptionUtils.logException(e)
                }
                sortParams = json
                isSelected = true

            } else {
                view.setBackgroundResource(R.drawable.chip_normal_background)
                view.setTextColor(ContextCompat.getColor(hostContext, R.color.ubuy_black))
            }
        }

        // The sort button shows as selected only when a chip matched the index.
        styleFilterView(binding.btnSort, isSelected)

        // Reset page state and refresh
        isLoadingMore = false
        pagination.pageNo = 1
        pagination.scrap_store = 0
        pagination.scrape_data = false
        isEmptySearch = true
        filtersLoading = true
        // A non-internal call, so it also sets isDestroyed and blocks further requests until a
        // reset.
        requestFilteredProducts(false)

        // dismiss returns Unit, which is not null, so the delayed toggle runs only when no popup
        // was given.
        sortPopup?.dismiss() ?: Handler(Looper.getMainLooper()).postDelayed({
            resetProducts(this)
        }, 100)
    }

    //TopSearchesAdapter InterFace
    override fun onItemClicked(
        position: Int,
        topSearchPos: Int,
        view: View,
        categoryData: List<String>
    ) {
        // Before opening another list screen, the oldest of four or more tracked screens is
        // finished; a failed cast or finish is ignored.
        isEmptyStateShown = true
        val activities = Utils.pendingItems
        if (activities.size>=4){
            try{
                (activities[0] as NewProductListActivity?)?.finish()
                if (Utils.isDebugDeviceAllowed(hostContext)) {
                    Toast.makeText(hostContext, "Maximum reached NewProductList", Toast.LENGTH_SHORT).show()
                }
            }catch (_:Exception){}

        }

        val productList = Intent(hostContext, NewProductListActivity::class.java)
        // The tapped term is passed both as the brand and as the search keyword.
        productList.putExtra("brand", categoryData[topSearchPos])
        productList.putExtra("key.word", categoryData[topSearchPos])
        hostContext.startActivity(productList)
    }

    /**
     * Represents core scrap data
     */
    data class ProductWrapper(
        val id: String?,
        val sku: String?,
        val name: String?,
        val substore: String?,
        val price: String?,
        val deliveryDays: String?,
        val image: String?
    )

    /**
     * Handles a tap on a server sort chip in the inline panel: tapping the stored sort only calls
     * toggleFilterView(); any other stores the new value, restyles the chips, resets paging and
     * reloads.
     */
    fun applySort(sortSheet: View, sort: Sorting) {
        val sortNew = sort.value.toString()
        if (Constants.storeName == sortNew) {
            toggleFilterView()
            return
        }

        /**
         * The new value is stored before the chips are restyled, since the restyle compares each
         * chip against it.
         */
        Constants.storeName = sortNew

        val json = JSONObject()
        try {
            json.put("type", sort.name)
            json.put("direction", sort.name)
            LOG.logMessageWithTag("SortType:", sort.name + " Value: " + Constants.storeName)
        } catch (e: JSONException) {
            ExceptionUtils.logException(e)
        }
        sortParams = json

        val row1 = sortSheet.findViewById<LinearLayout>(R.id.firstRowLayout)
        val row2 = sortSheet.findViewById<LinearLayout>(R.id.secondRowLayout)

        val allViews = mutableListOf<AbextView>().apply {
            for (i in 0 until row1.childCount) add(row1.getChildAt(i) as AbextView)
            for (i in 0 until row2.childCount) add(row2.getChildAt(i) as AbextView)
        }

        allViews.forEach { view ->
            val tag = view.tag as Int
            // Chips whose tag is past the end of filterItems keep their current look.
            if (tag < filterItems.size) {
                val sortAtIndex = filterItems[tag]
                if (sortAtIndex.value.equals(Constants.storeName, ignoreCase = true)) {
                    view.setBackgroundResource(R.drawable.chip_selected_background)
                    view.setTextColor(ContextCompat.getColor(hostContext, R.color.black))
                } else {
                    view.setBackgroundResource(R.drawable.chip_normal_background)
                    view.setTextColor(ContextCompat.getColor(hostContext, R.color.ubuy_black))
                }
            }
        }

        //  Reset pagination state
        isLoadingMore = false
        pagination.pageNo = 1
        pagination.scrap_store = 0
        pagination.scrape_data = false
        isEmptySearch = true
        filtersLoading = true

        //  API Call
        requestFilteredProducts(false)
        /**
         * toggleFilterView() runs 100 ms after the request is sent.
         */
        Handler(Looper.getMainLooper()).postDelayed({
            refreshPage(this)
        }, 100)
    }

    /**
     *  Registers the item-selected listener on the local filter adapter
     * */
    /**
     * Chip changes of the local filter are applied through onFilterStateChanged; this listener only
     * records them.
     */
    fun ignoreFilterSelection(position: Int, selectionType: Int, option: FilleterDatas, facetKey: String) {
        LOG.logMessageWithTag("FILTERS", "Local filter change at $position ($selectionType) ${option.value} in $facetKey")
    }

    /**
     * Chip taps in the local filter bar go to onItemSelected2, which opens that filter's panel or
     * toggles the open one.
     */
    fun setupLocalFilter() {
        localFilterAdapter?.setOnItemSelectedListener { index, selectedFilter ->
            onItemSelected2(this, index, selectedFilter)
        }
    }
}
