package com.telsavio.screen.scrapProductList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.delegates.AdaptreCallbacks
import com.app.mazade.ubuy.productfilter.LoadStateAdapter
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.adapter.LocalFilterAdapter
import com.telsavio.api.adapter.NewScrapListAdapter
import com.telsavio.api.adapter.NewScrapListLocalAdapter
import com.telsavio.api.adapter.ScrapListFilterAdapter
import com.telsavio.api.model.productlist.AlgoSearchData
import com.telsavio.api.model.productlist.AlgoSearchProducts
import com.telsavio.api.model.productlist.FilleterDatas
import com.telsavio.api.model.productlist.ScrapListDataModel
import com.telsavio.api.model.productlist.ScrapListProducts
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.viewmodel.ProductListViewModel
import com.telsavio.databinding.ActivityScrapListBinding
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@AndroidEntryPoint
class ScrapListActivity : Hilt_ScrapListActivity<ActivityScrapListBinding>(),
    TopSearchesAdapter.OnItemClickListener, ScrapListFilterAdapter.FilterCallBacks,
    LocalFilterAdapter.FilterCallBacks, NewScrapListAdapter.OtherSectionCallbacks,
    NewScrapListLocalAdapter.OtherSectionCallbacks {

    companion object

    private var uiComponents: UiComponents? = null
    private var pagination: PaginationData? = null
    private var searchData: SearchData? = null
    lateinit var mContext: Context
    private var currentPage: Int = 0
    private lateinit var myViewModel: ProductListViewModel
    var scrapListAdapter: NewScrapListAdapter? = null
    private var localAdapter: NewScrapListLocalAdapter? = null
    private val SELECTED_NAVIGATION_DRAWER_POSITION = "selected_navigation_drawer_position"
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var gridScrollState: Parcelable
    private var isLoading: Boolean = false
    private var isLoadingMore = false
    private var filterParams: JSONObject = JSONObject()
    private var filtersEnabled = false
    var lastClickTime = 0L
    private var extrasBundle: Bundle = Bundle()
    var dataModel: ScrapListDataModel? = null
    private var algoSearchData: AlgoSearchData? = null
    private var wasScrollingDown = false
    private var isRefreshing = false
    private var categoryFilter = ""
    private var filterRequestJob: Job? = null
    private var filtersLoading = false
    private var isBusy = false
    private var currentSort: String? = null
    private var isFirstLoad = true
    private var isInitialized = true
    private var isFilterBarVisible = false
    private var isEmptyStateShown = false
    private var filterItems = ArrayList<FilleterDatas>()
    private var brandList = ArrayList<String>()
    private var brandFilterItems = ArrayList<FilleterDatas>()
    private var categoryFilterItems = ArrayList<FilleterDatas>()
    private var categoryList = ArrayList<String>()
    private var sortParams = JSONObject()
    private var pendingResult: CompletableDeferred<Unit>? = null
    private var filterDeferred: CompletableDeferred<Unit>? = null
    private var ratingFilterItems = ArrayList<FilleterDatas>()
    private var isFullScreenShimmerShown = false
    private var isObserverRegistered = false
    private var scrollStateObserver: Observer<Parcelable?>? = null
    private val scrollStateLiveData = MutableLiveData<Parcelable?>(null)
    var filterAdapter: ScrapListFilterAdapter? = null
    var localFilterAdapter: LocalFilterAdapter? = null
    var dataLoaded = false
    private var currentQuery = ""
    private var productItems: MutableList<Any> = ArrayList()
    private var pageSource = ""
    private var searchConfig: SearchConfigData? = null
    private var gridColumns = -1
    private var firstVisibleIndex = -1
    private var selectedFilterIndex = -1
    private var visibleItemCount = -1
    private var selectedFilters: MutableList<Any> = ArrayList()
    private var selectedSortIndex = -1
    private var inflater: LayoutInflater? = null
    private val sortViewTag = "sort_view_tag"
    private var secondaryView: View? = null
    private var selectedProduct: ScrapListProducts? = null
    private var selectedAlgoProduct: AlgoSearchProducts? = null
    private var isProductSelected = false
    private var isFilterVisible = false
    private var isSearchApplied = false
    private var lastSelectedIndex = -1
    private var totalItemCount = 0
    private var filterArray: JSONArray = JSONArray()
    private var lastQuery: String? = null
    private var loadMoreFlag: String? = null
    private var scrollPosition: Int = -1
    private var lastPageIndex = -1
    private var openedView: View? = null
    private var isAnimating = false

    private fun collapseOpenView() {
        val view = openedView
        if (view != null) {
            collapseExpandedView(view)
        }
    }

    private fun scrollFilterListToTop() {
        binding.filterListRecycler.scrollToPosition(0)
    }

    private fun onSortClick(view: View) {
        // Taps are dropped while an expand or collapse animation is running.
        if (isAnimating) {
            return
        }
        val opened = openedView
        if (opened != null) {
            // A second tap on the open sort view only closes it
            if (opened.tag == sortViewTag) {
                collapseOpenView()
                return
            }
            collapseOpenView()
            // The 250 ms delay gives the other view's collapse time to run before the sort view is
            // refreshed.
            Handler(Looper.getMainLooper()).postDelayed({ refreshSortView() }, 250L)
            return
        }
        refreshSortView()
    }

    /**
     * The function runs exactly once: after the collapse callback when a view is open, and
     * immediately otherwise.
     */
    private fun collapseOpenViewThen(function: () -> Unit) {
        val view = openedView
        if (view != null) {
            collapseExpandedView(view) { function() }
            return
        }
        function()
    }

    private fun setUpRecyclerData() {
        // The grid has two columns. Most items take one column and section rows take both, as set
        // by configureSpanSizeLookup.
        gridLayoutManager = GridLayoutManager(mContext, 2)
        val savedState = gridLayoutManager.onSaveInstanceState()!!
        gridScrollState = savedState
        scrapListAdapter = NewScrapListAdapter(
            mContext,
            object : AdaptreCallbacks {
                override fun onItemClick(screenId: Int, from: Int, view: View) {
                    // Taps are ignored within 1000 ms of lastClickTime and for negative positions.
                    // For example, with lastClickTime at 5000, a tap at 5600 does nothing and a
                    // tap at 6000 goes through.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000L || from < 0) {
                        return
                    }

                    var product: ScrapListProducts? = null
                    // Any failure while looking up the item is logged and leaves product null, so
                    // the tap then does nothing.
                    try {
                        val items = scrapListAdapter!!.snapshot().items
                        // A position past the adapter snapshot is looked up in dataModel's product
                        // list with the same index. When both are out of range, nothing opens.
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
                        LOG.logMessage("Error getting product at position $from: ${e.message}")
                    }
                    if (product != null) {
                        // Virtual products open their own screen only when the saved country id is
                        // "kw", whatever the case. This check runs before every detail-screen rule
                        // below.
                        if (
                            product.productType != null &&
                            product.productType.equals("virtual", ignoreCase = true) &&
                            PreferenceConnector.getCountryId(mContext).equals(
                                "kw",
                                ignoreCase = true
                            )
                        ) {
                            openVirtualProduct(product.productId, product.productType)
                            return
                        }
                        when {
                            // This branch must stay ahead of the next one, whose condition is the
                            // same without the debug-device check. If the two were swapped, debug
                            // devices would never see the dialog.
                            Utils.isDebugDeviceAllowed(mContext) && (Utils.isOneSearchCall(
                                mContext,
                                product.store!!
                            ) || getDetailScreenFlag(this@ScrapListActivity)
                                .equals("yes", ignoreCase = true)) -> {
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
                                            openProductDetail(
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

                            // The store is passed through toString(), so a null store becomes the
                            // text "null" here instead of throwing.
                            Utils.isOneSearchCall(
                                mContext,
                                product.store.toString()
                            ) || getDetailScreenFlag(
                                this@ScrapListActivity
                            ).equals("yes", ignoreCase = true) -> {
                                openProductDetail(
                                    Intent(
                                        mContext,
                                        ProductDetailActivity::class.java
                                    ), product
                                )
                            }

                            else -> {
                                openProductDetail(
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

        // This must run after gridLayoutManager is created above. Called earlier, the lateinit
        // property would throw.
        configureSpanSizeLookup()
        with(binding.productListRecycler) {
            layoutManager = gridLayoutManager
            adapter = scrapListAdapter!!.j(
                LoadStateAdapter()
            )
            // With no animator, pages that are submitted or updated appear without item
            // animations.
            itemAnimator = null
        }

        lifecycleScope.launch {
            // collectLatest cancels a submitData call that is still suspended as soon as newer
            // paging data arrives, so only the latest data is shown.
            myViewModel.getProductsScrapFlow().collectLatest { pagingData ->
                scrapListAdapter?.submitData(pagingData)
            }
        }

        scrapListAdapter!!.d { loadState ->
            // The footer progress is only shown while appending when load-more is enabled
            if (loadMoreFlag.equals("yes", ignoreCase = true)) {
                when (loadState.a()) {
                    is LoadState.Loading -> binding.loadMoreProgress.visibility = View.VISIBLE
                    is LoadState.NotLoading -> binding.loadMoreProgress.visibility = View.GONE
                    is LoadState.Error -> binding.loadMoreProgress.visibility = View.GONE
                }
            } else {
                binding.loadMoreProgress.visibility = View.GONE
            }
        }

        // Registration is postponed by 500 ms, and isObserverRegistered is set only when the
        // delayed block runs.
        if (!isObserverRegistered) {
            scrollStateObserver = Observer { parcelable ->
                if (parcelable != null) {
                    gridLayoutManager.onRestoreInstanceState(parcelable)
                }
                LOG.logMessage("wasScrollingDown$wasScrollingDown")
                if (parcelable != null && wasScrollingDown) {
                    gridLayoutManager.onRestoreInstanceState(parcelable)
                    // Resetting to null makes the observer skip the next emission, so a saved
                    // position is applied once only.
                    scrollStateLiveData.value = null
                }
            }

            Handler(Looper.getMainLooper()).postDelayed({
                scrollStateLiveData.observe(this@ScrapListActivity, scrollStateObserver!!)
                isObserverRegistered = true
            }, 500L)
        }
    }

    private fun configureSpanSizeLookup() {
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = scrapListAdapter?.getItemViewType(position)
                // Section rows span the full grid width
                return when (viewType) {
                    // View types 5 to 10 fill both columns. Every other type, and a null type when
                    // there is no adapter, takes one column.
                    5, 7, 6, 8, 9, 10 -> 2
                    else -> 1
                }
            }
        })
    }

    /**
     * Only the first matching branch runs. refreshLoading is checked first, so while it holds, the
     * load-more progress stays hidden even if appendLoading is also true.
     */
    private fun onLoadStatesChanged(loadState: CombinedLoadStates) {
        val refreshLoading = loadState.e().f() is LoadState.Loading
        val appendLoading = loadState.a() is LoadState.Loading
        val appendDone = loadState.a() is LoadState.NotLoading
        val hasError = loadState.a() is LoadState.Error || loadState.e().f() is LoadState.Error
        if (refreshLoading) {
            // The shimmer is started only when it is not already visible, so repeated loading
            // updates do not restart it.
            if (binding.shimmerContainer.visibility != View.VISIBLE) {
                showShimmerLoading()
            }
            binding.loadMoreProgress.visibility = View.GONE
        } else if (appendLoading) {
            // The flag is cleared together with hiding the layout so that isFullScreenShimmerShown
            // keeps matching what is on screen.
            if (binding.fullScreenShimmerLayout.visibility == View.VISIBLE) {
                isFullScreenShimmerShown = false
                binding.fullScreenShimmerLayout.e()
                binding.fullScreenShimmerLayout.c(null)
                binding.fullScreenShimmerLayout.visibility = View.GONE
            }
            if (isFilterBarVisible) {
                binding.filterHeader.filterBar.visibility = View.VISIBLE
                // While the filter bar is shown, any expanded view is hidden so the two do not
                // overlap.
                openedView?.visibility = View.GONE
            } else {
                binding.filterHeader.filterBar.visibility = View.GONE
            }
            binding.loadMoreProgress.visibility = View.VISIBLE
            // This check reads the same loadState object passed into this call, 500 ms later.
            Handler(Looper.getMainLooper()).postDelayed({
                if (loadState.a() is LoadState.NotLoading) {
                    binding.loadMoreProgress.visibility = View.GONE
                }
            }, 500L)
        } else if (appendDone) {
            if (binding.fullScreenShimmerLayout.visibility == View.VISIBLE) {
                isFullScreenShimmerShown = false
                binding.fullScreenShimmerLayout.e()
                binding.fullScreenShimmerLayout.c(null)
                binding.fullScreenShimmerLayout.visibility = View.GONE
            }
            if (isFilterBarVisible) {
                binding.filterHeader.filterBar.visibility = View.VISIBLE
            } else {
                binding.filterHeader.filterBar.visibility = View.GONE
            }
            // The load-more progress is hidden 200 ms after appending finishes.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.loadMoreProgress.visibility = View.GONE
            }, 200L)
        } else if (hasError) {
            if (binding.fullScreenShimmerLayout.visibility == View.VISIBLE) {
                isFullScreenShimmerShown = false
                binding.fullScreenShimmerLayout.e()
                binding.fullScreenShimmerLayout.c(null)
                binding.fullScreenShimmerLayout.visibility = View.GONE
            }
            if (isFilterBarVisible) {
                binding.filterHeader.filterBar.visibility = View.VISIBLE
                openedView?.visibility = View.GONE
            } else {
                binding.filterHeader.filterBar.visibility = View.GONE
            }
            binding.loadMoreProgress.visibility = View.GONE
            // Only an error carried by loadState.a() supplies a message. When the error comes from
            // the other state, the log shows null.
            val message = (loadState.a() as? LoadState.Error)?.error?.message
            LOG.logError("PagingError", "Error in paging: $message")
        }
    }

}
