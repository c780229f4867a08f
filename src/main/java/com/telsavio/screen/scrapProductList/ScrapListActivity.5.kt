package com.telsavio.screen.scrapProductList

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.ProductDetailActivity
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.delegates.AdaptreCallbacks
import com.app.mazade.ubuy.productfilter.LoadStateAdapter
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.adapter.LocalFilterAdapter
import com.telsavio.api.adapter.NewScrapListAdapter
import com.telsavio.api.adapter.NewScrapListLocalAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.adapter.ScrapListFilterAdapter
import com.telsavio.api.model.productlist.AlgoSearchFilter
import com.telsavio.api.model.productlist.AlgoSearchProducts
import com.telsavio.api.model.productlist.ScrapListProducts
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.model.productlist.SortingOptions
import com.telsavio.api.viewmodel.ProductListViewModel
import com.telsavio.databinding.ActivityScrapListBinding
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

open class ScrapListActivity : Hilt_ScrapListActivity<ActivityScrapListBinding>(),
    TopSearchesAdapter.OnItemClickListener, ScrapListFilterAdapter.FilterCallBacks, LocalFilterAdapter.FilterCallBacks,
    NewScrapListAdapter.OtherSectionCallbacks,NewScrapListLocalAdapter.OtherSectionCallbacks {

    lateinit var gridLayoutManager: GridLayoutManager

    //Filter variables
    var isLoadingMore = false
    var isEmptySearch = false
    var filtersLoading = false
    var isFilterApplied = false


    var isEmptyState = false

    var localFilterAdapter: LocalFilterAdapter? = null
    var dataLoaded = false

    var searchConfig: SearchConfigData? = null
    var localAdapter: NewScrapListLocalAdapter? = null

    lateinit var uiComponents: UiComponents
    lateinit var pagination: PaginationData
    lateinit var searchData: SearchData

    var activeTabIndex = 0

    var categoryFilter: String? = null
    var sortParams: JSONObject? = null
    var currentQuery: String? = null
    var pageSource: String? = null

    var firstVisibleIndex = 0
    var selectedSortIndex = 0

    /**
     * Highlights the chosen sort chip in both rows, stores its sort parameters and reloads the
     * product list from the first page. Choosing the current option again clears the sort.
     */
    fun applySortOption(view: View, position: Int, option: SortingOptions,sortPopupWindow: PopupWindow?) {
        val flowLayout1 = view.findViewById<LinearLayout>(R.id.firstRowLayout)
        val flowLayout2 = view.findViewById<LinearLayout>(R.id.secondRowLayout)

        // Check if we're clicking on the already selected option (for deselection)
        val currentlySelected = selectedSortIndex

        // Debug logging
        LOG.logMessageWithTag("Selection Debug", "Selected Position: $position, Current: $currentlySelected, Already Selected: ${position == currentlySelected}")

        // A tap on the option already held in selectedSortIndex clears the sort instead of
        // reapplying it, and selectedSortIndex becomes -1 so no chip counts as selected.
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
            // Pagination restarts at page 1 with scraping off before the request, so results for
            // the new sort replace the old list rather than continuing it.
            pagination.pageNo = 1
            pagination.scrapStore = 0
            pagination.scrapeData = false
            isEmptySearch = true
            filtersLoading = true
            pageSource = "ubuylocal_default_products"
            requestAlgoProductList(0)

            // Without a popup to dismiss, the sort view is refreshed after 100 ms on the main
            // looper instead.
            if (sortPopupWindow != null) {
                sortPopupWindow.dismiss()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    refreshSortViewCallback(this)
                }, 100)
            }
            return
        }

        // Normal selection logic
        var i = 0
        while (i < flowLayout1.childCount) {
            val child = flowLayout1.getChildAt(i) as AbextView

            // Each chip must carry its option position as an Int tag, and every child must be an
            // AbextView; anything else makes these casts throw.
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
            sortParam.put("type", option.name)
            // The direction is always ascending; only the option's name and index vary.
            sortParam.put("dir", "asc")
            sortParam.put("algolia_index", option.algolia_index)
            categoryFilter = option.type.toString()
            LOG.logMessageWithTag("JSON created", "Type: ${option.name}, Dir: asc, Position: $position")
        } catch (e: JSONException) {
            ExceptionUtils.logException(e)
        }

        this.sortParams = sortParam
        styleFilterView(binding.btnSort, true)
        isLoadingMore = false
        pagination.pageNo = 1
        pagination.scrapStore = 0
        pagination.scrapeData = false
        isEmptySearch = true
        filtersLoading = true

        // Falls back to the default index when the option has no algolia_index. JSONObject.put
        // with a null value removes the key, so getString throws and the default is kept.
        var indexName = "ubuylocal_default_products"
        try {
            indexName = this.sortParams!!.getString("algolia_index")
        } catch (e: Exception) {
            LOG.logMessageWithTag("Error getting algolia_index, using default", e.message)
        }
        pageSource = indexName
        requestAlgoProductList(0)

        if (sortPopupWindow != null) {
            sortPopupWindow.dismiss()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                refreshSortViewListener(this)
            }, 100)
        }
    }

    /**
     * Builds the horizontal filter bar for the given filter data, styles the sort button from the
     * current sort state and wires its click.
     */
    fun setUpFilterAdapter(algoSearchFilter: AlgoSearchFilter) {

        localFilterAdapter = null

        localFilterAdapter = LocalFilterAdapter(this, algoSearchFilter, this)
        val filterRecyclerView = binding.filterRecycler

        filterRecyclerView.layoutManager = LinearLayoutManager(
            filterRecyclerView.context,
            RecyclerView.HORIZONTAL,
            false
        )
        filterRecyclerView.adapter = localFilterAdapter
        filterRecyclerView.setHasFixedSize(true)
        localFilterAdapter?.setOnFilterChangedListener { groupId, childId, selection, facetKey ->
            ignoreFilterSelection(
                groupId,
                childId,
                selection,
                facetKey
            )
        }

        setupLocalFilter()

        val shown = isSortApplied()
        styleFilterView(binding.btnSort, shown)

        filterRecyclerView.layoutManager = LinearLayoutManager(hostContext, RecyclerView.HORIZONTAL, false)
        filterRecyclerView.adapter = localFilterAdapter
        val left =
            hostContext.resources.getDimensionPixelSize(R.dimen._6sdp)
        val right =
            hostContext.resources.getDimensionPixelSize(R.dimen._3sdp)
        val top =
            hostContext.resources.getDimensionPixelSize(R.dimen._6sdp)

        // Only the decoration at index 0 is removed, so repeated setup keeps a single spacing
        // decoration instead of adding spacing each time.
        if (filterRecyclerView.itemDecorationCount > 0) {
            filterRecyclerView.removeItemDecorationAt(0)
        }

        filterRecyclerView.addItemDecoration(ProductListAdapter.GridSpacingItemDecoration(0, left, right, top, localFilterAdapter!!))
        // Posted so the scroll runs after the new adapter has been laid out.
        filterRecyclerView.post {
            scrollToTop(this)
        }
        binding.btnSort.setOnClickListener {view ->
            onSortViewClicked(this, view)

        }
    }


    fun setUpSearchHeader() {
        binding.toolbarBinding.toolbar.setBackgroundColor(
            ContextCompat.getColor(
                hostContext,
                R.color.toolbar_bg_other
            )
        )
        setupDrawerAndToolbar(binding, false, false, true, true, "", 0)
        uiComponents.searchEditText = binding.edtSearch
        uiComponents.errorView = binding.root.findViewById(R.id.error_view)
        uiComponents.layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        resetFilters()
        // Put the stored search key into the search field
        searchData.searchKey?.takeIf { it != "" }?.let { key ->
            uiComponents.searchEditText.setText(Html.fromHtml(key))
        }
    }

    fun isShowingSortBar () : Boolean{
        return isFilterApplied
    }
    
    fun isLocalMode() : Boolean{
        return isEmptyState
    }

    /**
     * Sets up the two-column local product grid backed by paging data from the view model.
     */
    fun setUpRecyclerDataForLocal() {
        // Initialize grid layout and spanning
        gridLayoutManager = GridLayoutManager(hostContext, 2)
        localAdapter = NewScrapListLocalAdapter(
            hostContext,
            object : AdaptreCallbacks {
                override fun onItemClicked(groupId: Int, childId: Int, view: View) {
                    val currentTime = SystemClock.elapsedRealtime()

                    // Ignore taps that come within a second of the last update
                    if (currentTime - lastUpdateTime < 1000L || childId < 0) {
                        return
                    }
                    val productData = algoSearchData ?: return

                    // getOrNull ignores a position past the end of the loaded products instead of
                    // throwing.
                    productData.algoSearchProducts?.getOrNull(childId)?.let { product ->
                        // Create an intent to open ProductDetailActivity
                        val intent = Intent(hostContext, ProductDetailActivity::class.java)

                        // Pass the product data to the intent
                        AddIntentData(intent, product)
                    }
                }
            },
            this,
            this
        )
        configureSpanSizeLookup()
        binding.productListRecycler.apply {
            layoutManager = gridLayoutManager
            // The load-state footer is appended as extra rows after the products.
            adapter = localAdapter!!.withLoadStateFooter(LoadStateAdapter())
            // With no item animator, refreshed pages appear without change animations.
            itemAnimator = null
            setHasFixedSize(true)
            setItemViewCacheSize(50)
            setNestedScrollingEnabled(false)
        }
        lifecycleScope.launch {
            val viewModel: ProductListViewModel = getProductListViewModel(this@ScrapListActivity)
            // collectLatest drops an unfinished submitData when newer paging data arrives.
            viewModel.localProductsFlow.collectLatest { pagingData ->
                localAdapter?.submitData(pagingData)
            }
        }
        // Every load-state change of the local adapter is passed to handleLoadStates.
        localAdapter!!.addLoadStateListener { loadState -> handleLoadStates(this, loadState) }
    }

    fun setUpClickListeners() {

        binding.errorViewBinding.btnFilter.setOnClickListener  {
            onFilterButtonClicked(this, it)
        }
        binding.errorViewBinding.btnReset.setOnClickListener {
            resetAndReload(this, it)
        }
        // Open the inner search when the user taps the search field
        binding.edtSearch.setOnClickListener {
            openInnerSearch(this, it)
        }
    }

    /**
     * Builds a wishlist request from whichever product is non-null, checked in argument order. It
     * marks the view as selected once the store list emits, and shows a toast when both products
     * are null.
     */
    fun addToWishList(
        productItem: ScrapListProducts?,
        algoSearchProducts: AlgoSearchProducts?,
        view: View
    ) {
        var wishListJob: Job? = null

        // Create wishlist wrapper
        val wishlistWrapper: ProductWrapper? = when {
            productItem != null -> ProductWrapper(
                id = productItem.id ?: productItem.product_id,
                sku = productItem.sku,
                name = productItem.name,
                substore = productItem.substore,
                price = productItem.price,
                deliveryDays = productItem.delivery_days,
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
                // The store id defaults to "1" when none is stored.
                put("store_id", PreferenceConnector.getString2(hostContext, "storeid", "1"))
                put("user_id", PreferenceConnector.getAmazonStoreValue(hostContext))

                // Add product-specific fields
                if (!PreferenceConnector.getAmazonStore(hostContext).endsWith("KW", true) &&
                    !PreferenceConnector.getAmazonStore(hostContext).endsWith("GCC", true)) {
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

            val userViewModel = getAppViewModel()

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
                val sessionStorage = getViewModel(this@ScrapListActivity).getStoreList().filterNotNull()
                sessionStorage.collectLatest {
                    // Show the saved state and stop listening for further results
                    view.isSelected = true
                    // Cancelling after the first non-null value stops later store-list emissions
                    // from being handled again.
                    wishListJob?.cancel()
                }
            }
        } else {
            Toast.makeText(hostContext, "Product data missing", Toast.LENGTH_SHORT).show()
        }
    }
}
