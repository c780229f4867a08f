package com.telsavio.screen.productlist

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.AdaptreCallbacks
import com.app.mazade.ubuy.productfilter.LoadStateAdapter
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.ProductItemData
import com.telsavio.databinding.ActivityNewProductListBinding
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONArray

@AndroidEntryPoint
class NewProductListActivity :
    NewProductBaseActivity<ActivityNewProductListBinding>(),
    ProductListAdapter.ProductListItemViewHolder.ColorVariationListener,
    TopSearchesAdapter.OnItemClickListener,
    FilterAdapter.FilterCallBacks,
    ProductListAdapter.OtherSectionCallbacks {
    private var productListAdapter: ProductListAdapter? = null
    private lateinit var gridLayoutManager: GridLayoutManager
    private var layoutManagerState: Parcelable? = null
    private var initialDataLoaded = false
    private var clearOnLoad = false
    private var isFetching = false
    private var currentKeyword: String? = null
    private var isActive = false
    private var observer: Observer<Parcelable?>? = null
    private var activeQuery: String? = null
    private var filtersArray: JSONArray? = null
    private var amazonFilterOptions: ArrayList<AmazonFilterOption>? = null
    private var categoryFilters: ArrayList<AppliedFilter>? = null
    private val productListLiveData = MutableLiveData<Parcelable?>()

    private fun setUpRecyclerData() {
        // Opens the detail screen picked in the scrap dialog
        fun openDetailForChoice(
            data: ProductItemData,
            whichList: Int,
        ) {
            // Only choices 3 and 5 open a screen. Any other value from the dialog does nothing.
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
        // The `!!` throws if the new layout manager returns no saved state.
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
                        // Taps that come within 1000 ms of lastClickTime() are dropped, so a
                        // double tap can't open two detail screens.
                        if ((SystemClock.elapsedRealtime() - lastClickTime()) < 1000) {
                            return
                        }
                        // A click can report a position that is no longer valid (for example -1,
                        // or an index past the end after the list shrank), so the position is
                        // range-checked before indexing products.
                        if (position >= 0 && productListData()?.data?.products?.isNotEmpty() == true && position < productListData()?.data?.products?.size!!) {
                            val item =
                                productListData()!!.data!!.products[position]

                            // Virtual items for country id "kw" go to the main screen instead of a
                            // detail screen. The comparisons ignore case, and a null typeId falls
                            // through to the detail path.
                            if (item.typeId != null
                                && item.typeId.equals("virtual", true)
                                && PreferenceConnector.getCountryId(activityContext()).equals("kw", true)
                            ) {
                                openMainWithProduct(item.sku, item.typeId)
                            } else {
                                // This writes "usstore" into the item itself, so the later
                                // item.substore!! and isOneSearchCall calls never see null or
                                // empty.
                                if (item.substore.isNullOrEmpty()) {
                                    item.substore = "usstore"
                                }

                                // On allowed debug devices, a one-search substore or a
                                // digital-card list shows a chooser instead of opening a screen
                                // directly. Other devices take the same condition in the branch
                                // below without a chooser.
                                if (Utils.isDebugDeviceAllowed(activityContext()) &&
                                    (
                                        Utils.isOneSearchCall(
                                            activityContext(),
                                            item.substore!!
                                        ) || productListData()?.data?.isDigitalCardProduct.equals(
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
                                    productListData()?.data?.isDigitalCardProduct.equals("yes", true)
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

                                // Search history is written only when all of these hold: the item
                                // has a slug, a last keyword is saved and is not
                                // "brands_icon_search", and "onesearch_on" is "yes".
                                // search.searchKey!! throws if the key is null at that point.
                                if (productListData()!!.data!!.products[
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
                                                    search.searchKey!!, productListData()!!.data!!.products[
                                                    position
                                                ].brand, "", productListData()!!.data!!.products[
                                                    position
                                                ].slug, 1, ""
                                                )
                                            PreferenceConnector.saveString(
                                                activityContext(),
                                                "slug",
                                                productListData()!!.data!!.products[position].slug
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
        configureSpanSizeLookup()
        with(binding().productListRecycler)
        {
            layoutManager = gridLayoutManager
            adapter = productListAdapter
        }
        binding().productListRecycler.adapter =
            productListAdapter!!.j(
                LoadStateAdapter(),
            )

        val ITEM_SPACING: Int = binding().productListRecycler.context.resources.getDimensionPixelSize(R.dimen._4sdp)
        val verticalSpace: Int = binding().productListRecycler.context.resources.getDimensionPixelSize(R.dimen._6sdp)
        with(binding().productListRecycler) {
            // Only one existing decoration is removed, so running this setup again does not stack
            // spacing.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }

            // The decoration gets the adapter currently set on the recycler, which is the one
            // assigned just above, not productListAdapter itself.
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

        binding().productListRecycler.itemAnimator = null

        // These locals are captured by the load-state listener and the scroll listener below, so
        // each setup call gets its own copies.
        var initialLoadDone = false
        var pageIndex = 0
        var loadingFlag = false

        lifecycleScope.launch {
            // collectLatest cancels a submitData that is still running when newer PagingData
            // arrives.
            myViewModel.productsFlow.collectLatest { pagingData ->
                pagingData?.let { productListAdapter?.submitData(it) }
            }
        }
        // Observe loading state
        productListAdapter!!.d {
            when (it.refresh) {
                is LoadState.Loading -> {
                    // The loader is shown only for the first refresh. Every NotLoading refresh
                    // hides it, including ones after later refreshes that never showed it.
                    if (!initialLoadDone) {
                        LOG.logMessage("LoadState.Loading---FIRST")
                        // First page load in progress
                        initialLoadDone = true
                        showLoader()
                    }
                }
                is LoadState.NotLoading -> {
                    LOG.logMessage("LoadState.NotLoading---APPEND")
                    // Page loaded successfully
                    if (loadingFlag) {
                        pageIndex++
                        loadingFlag = false
                    }

                    hideLoader()
                }
                is LoadState.Error -> {
                    LOG.logMessage("LoadState.Error---")
                }
            }
        }
        // The observer is created and registered only once while isActive is false. Registration
        // waits 500 ms, and isActive flips only inside that delayed block, so a second call within
        // that window builds a new observer.
        if (!isActive) {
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

                        // After a fetch the list jumps to the top and isFetching is reset.
                        // Otherwise it scrolls two items past the first visible one, for example
                        // from 10 to 12.
                        if (isFetching) {
                            binding().productListRecycler.scrollToPosition(0)
                            isFetching = false
                            clearOnLoad = true
                        } else {
                            binding().productListRecycler.scrollToPosition(lastVisibleItem + 2)
                        }
                        gridLayoutManager.onRestoreInstanceState(productState)
                        // Setting null notifies the observer again, but the state?.let blocks skip
                        // null, so restoring happens once per saved state.
                        productListLiveData.value = null // Clear the data
                    }
                }
            }

            // Schedule setting up the observer after a delay
            Looper.getMainLooper().let { it1 ->
                Handler(it1).postDelayed({
                    clearOnLoad = true
                    LOG.logMessage("setUpRecyclerData--observer-productListLiveData")
                    // observeForever has no lifecycle owner, so this observer stays registered
                    // until removeObserver is called with it.
                    productListLiveData.observeForever(observer!!)
                    // Set isActive to true after registering the observer
                    isActive = true
                }, 500) // Delay in milliseconds
            }
        }

        // Pagination
        binding().productListRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // Digital-card lists never trigger paging from scrolling.
                if (productListData()?.data?.isDigitalCardProduct.equals("yes", true)) return
                val lm = recyclerView.layoutManager as GridLayoutManager
                val total = lm.itemCount
                val lastVisible = lm.findLastVisibleItemPosition()

                // Loading starts only when the very last item is visible and no load is in flight.
                // For example, with 40 items, lastVisible must be 39.
                if (loadingFlag ||
                    lastVisible != total - 1
                ) {
                    return
                }
                loadingFlag = true
                pagingAdapter()?.g()
                // loadingFlag is cleared after 1000 ms even if no NotLoading arrives, so a stalled
                // load can't block later paging.
                Handler(Looper.getMainLooper()).postDelayed({ loadingFlag = false }, 1000)
            }
        })
    }

    companion object
}
