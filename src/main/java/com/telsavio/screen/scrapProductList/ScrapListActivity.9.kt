package com.telsavio.screen.scrapProductList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telsavio.R
import com.telsavio.api.adapter.LocalFilterAdapter
import com.telsavio.api.adapter.NewScrapListAdapter
import com.telsavio.api.adapter.NewScrapListLocalAdapter
import com.telsavio.api.adapter.ScrapListFilterAdapter
import com.telsavio.api.model.productlist.AlgoSearchData
import com.telsavio.api.model.productlist.AlgoSearchProducts
import com.telsavio.api.model.productlist.Filters
import com.telsavio.api.model.productlist.Options
import com.telsavio.api.model.productlist.ScrapListDataModel
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.api.viewmodel.ProductListViewModel
import com.telsavio.databinding.ActivityScrapListBinding
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONArray
import org.json.JSONObject
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.widget.TransparentProgressDialog

@AndroidEntryPoint
class ScrapListActivity : Hilt_ScrapListActivity<ActivityScrapListBinding>(),
    TopSearchesAdapter.OnItemClickListener, ScrapListFilterAdapter.FilterCallBacks,
    LocalFilterAdapter.FilterCallBacks, NewScrapListAdapter.OtherSectionCallbacks,
    NewScrapListLocalAdapter.OtherSectionCallbacks {

    companion object

    val bundle: String = ""
    private lateinit var searchConfig: SearchConfigData
    private var isLoading = false
    private var filtersEnabled = false
    private lateinit var uiComponents: UiComponents
    private var isLoadingMore = false
    private lateinit var pagination: PaginationData
    private var isFiltering = false
    private var activeFilterView: View? = null
    private var isFilterVisible = false
    private var reloadOnResume = false
    private var noPriceRange = false
    private var selectedAlgoProduct: AlgoSearchProducts? = null
    private var clickedView: View? = null
    private var activeTabIndex = 0
    private val resultsLiveData: MutableLiveData<Any> = MutableLiveData()
    var categoryList: ArrayList<Options>? =null
    var isActive: Boolean = false
    var isEmptyState: Boolean = false
    private var parcelableObserver: Observer<Any>? = null
    lateinit var inflater: LayoutInflater
    private lateinit var search: SearchData
    private lateinit var myViewModel: ProductListViewModel
    private var scrapListAdapter: NewScrapListAdapter? = null
    private var localAdapter: NewScrapListLocalAdapter? = null


    private var currentSort: String? = ""
    private var currentQuery: String? = null
    private var isBusy = false
    private var dataModel: ScrapListDataModel? = null
    var filterItems: ArrayList<Filters> = ArrayList()
    var brandFilterItems: ArrayList<Filters> = ArrayList()
    private var algoSearchData: AlgoSearchData? = null
    private var filterDeferred: CompletableDeferred<List<Any>>? = null
    private var pendingResult: CompletableDeferred<List<Any>>? = null

    fun getProductListDeferred(): CompletableDeferred<List<Any>>? = filterDeferred

    fun getPendingResult(): CompletableDeferred<List<Any>>? {
        return pendingResult
    }
    private var lastQuery: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScrapListBinding.inflate(layoutInflater)

        setContentView(binding.root)
        Log.e("TAG", "scrap list activity")

        val mainLayout = findViewById<View>(R.id.main_lay)
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { v: View, insets: WindowInsetsCompat ->
            applyInsetsPadding(v, insets)
        }

        hostContext = this
        setProgressDialog(TransparentProgressDialog(hostContext))

        WindowCompat.setDecorFitsSystemWindows(window, true)
        pagination = PaginationData()
        search = SearchData()
        uiComponents = UiComponents()
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        setViewModel(ViewModelProvider(this).get(AppViewModel::class.java))
        PreferenceConnector.writeString(hostContext, "correct_query", "")
        // Restores the tab index saved under the key held in bundle. Without saved state, it stays
        // at 0.
        if (savedInstanceState != null) activeTabIndex = savedInstanceState.getInt(bundle)

        myViewModel = ProductListViewModel(hostContext )
        readIntentExtras()
        setUpSearchHeader()
        setUpClickListeners()
        // KW and GCC stores use the local adapter path with filters turned off. Every other store
        // uses the scrap list adapter.
        if (PreferenceConnector.getStoreCode(hostContext).equals("KW", ignoreCase = true)
            || PreferenceConnector.getStoreCode(hostContext).equals("GCC", ignoreCase = true)
        ) {
            filtersEnabled = false
            setUpRecyclerDataForLocal()
        } else {
            setUpRecyclerData()
        }

        // With no selected store, only isEmptyState is set. The toolbar and the stores sheet are
        // not built.
        if (PreferenceConnector.getSelectedStore(hostContext) == null) {
            isEmptyState = true
        } else {
            setUpToolbar(
                binding,
                inflater,
                true
            )
            setUpStoresSheet(binding.productListRecycler, binding.bottomNavBinding.storesSheet)
        }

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
        // The button starts hidden. It is added over the content root, and the scroll listener
        // below is given the same button.
        fab.hide()
        (findViewById<View>(android.R.id.content) as ViewGroup).addView(fab, params)


        fab.setOnClickListener { scrollToTop(this, it) }

        binding.productListRecycler.addOnScrollListener(ButtonScrollListener(fab))

        if (Utils.canSelectSubStore(this@ScrapListActivity)) {
            binding.storeSpinner.visibility = View.VISIBLE

            if (PreferenceConnector.getSubStores(hostContext) != null) {
                val list = java.util.ArrayList<String>()
                // The first entry is a prompt, so real sub-stores start at index 1 in the spinner.
                list.add("Select Specific Sub-Store")

                list.addAll(PreferenceConnector.getSubStores(hostContext))
                val arrayAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
                    this, android.R.layout.simple_spinner_dropdown_item, list as List<String?>
                )
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                binding.storeSpinner.adapter = arrayAdapter

            } else {
                binding.storeSpinner.visibility = View.GONE
            }
        } else {
            binding.storeSpinner.visibility = View.GONE
        }

        refreshStoreState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the results observer only if one was registered.
        parcelableObserver?.let { resultsLiveData.removeObserver(it) }
        isActive = false
        hideLoadingView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent before initSearch, so the search reads the new extras.
        setIntent(intent)
        initSearch()
    }

    override fun onPause() {
        super.onPause()
        hideLoadingView()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after the reload, so the reload runs once per request.
        if (reloadOnResume) {
            initSearch()
            reloadOnResume = false
        }
        binding.toolbarBinding.countText.text = "" + PreferenceConnector.requestCount
        binding.toolbarBinding.countText.bringToFront()
    }


    override fun onFavoriteToggle(position: Int, view: View?, productItemData: AlgoSearchProducts, favorite: Boolean) {
        // Both values are stored before the token check, so they are set on the login path and the
        // wishlist path alike.
        clickedView = view
        selectedAlgoProduct = productItemData

        val token = PreferenceConnector.getUserToken(hostContext)
        // A null or empty token is treated as logged out, which opens the login dialog.
        if (token == null || token.equals("", ignoreCase = true)) {
            com.app.mazade.ubuy.utils.Utils.showOkCancelDialogByRes(
                R.string.login_dialog, hostContext,
                { dialogStatus -> handleLoginResult(this, dialogStatus) },
                R.string.yes, R.string.no
            )
        } else {
            addToWishList(null, productItemData, view!!)
        }
    }

    suspend fun getProductListSuspending(page: Int): List<Any> {
        // Each call makes a fresh deferred. Any earlier one is dropped, not completed.
        filterDeferred = CompletableDeferred()

        // When currentSort is "yes", no request is made. The deferred completes at once with an
        // empty list and the filter is shown.
        if (currentSort.equals("yes", ignoreCase = true)) {
            filterDeferred!!.complete(emptyList())
            isFilterVisible = true

        } else {
            requestProductList(page)
        }
        // Suspends until something completes filterDeferred, which is exposed through
        // getProductListDeferred. If it is never completed, this call never returns.
        val items = filterDeferred!!.await()

        // An empty page also shows the filter.
        if (items.isEmpty()) {
            isFilterVisible = true
        }


        return items
    }



    fun showScrapListData(dataModel: ScrapListDataModel) {
        isBusy = false
        // isLoadingMore is false only before the first page. Once a page arrives it is set true,
        // and every later call appends instead of replacing.
        if (!isLoadingMore) {
            this.dataModel = dataModel
            if (dataModel.data?.filters?.isNotEmpty() == true) {
                brandFilterItems = ArrayList(dataModel.data!!.filters)
                LOG.logMessageWithTag("FILTERS", "productAmazonFillter initialized with ${brandFilterItems.size} filters")
            }
            binding.productListRecycler.adapter = scrapListAdapter

            // When onesearch_on is anything but "no", the cached search JSON is reset and
            // isFilterVisible is left unchanged.
            if (!PreferenceConnector.readString(hostContext, "onesearch_on", "no").equals("no", ignoreCase = true)) {
                Constants.cachedSearchJson = JSONArray()
            } else {
                isFilterVisible = if (this.dataModel?.data?.products != null) {
                    // Fewer than 6 products shows the filter. For example, 5 products shows it and
                    // 6 does not.
                    this.dataModel!!.data!!.products.size < 6
                } else {
                    false
                }
            }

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
                    if (isLoading) hideLoadingView()
                }
            }


        }


        // A null hasNextPage counts as no next page, so pageNo stays the same.
        if (dataModel.data!!.hasNextPage != null && dataModel.data!!.hasNextPage!!) {
            pagination.pageNo += 1
        }
        // This checks only the newly received page, not the combined list. With 5 or fewer items,
        // the footer keeps its current visibility.
        if (dataModel.data!!.products.size > 5) {
            binding.loadingMoreLayout.visibility = View.GONE
        }

        if (this.dataModel?.data?.filters?.isNotEmpty() == true) {
            // Only the options of the first brand filter feed both dealList and categoryList.
            val allOptions: List<Options> = brandFilterItems.firstOrNull()?.options ?: emptyList()
            Constants.dealList = ArrayList(allOptions)

            categoryList = ArrayList(allOptions)
            // Store the price slider bounds taken from the first filter option, if it has them
            if (categoryList!!.isNotEmpty()) {
                val firstOption = categoryList!![0]
                firstOption.limitRange?.let { limitRange ->
                    if (limitRange.min != null) {
                        // The option's min is stored under priceSliderTo and its max under
                        // priceSliderFrom. The return leaves the method, so noPriceRange is not
                        // set.
                        PreferenceConnector.writeString(hostContext, "priceSliderTo", limitRange.min!!)
                        PreferenceConnector.writeString(hostContext, "priceSliderFrom", limitRange.max!!)
                        return
                    }
                }
            }
            // Reached when filters exist but the first option has no limitRange or no min.
            noPriceRange = true
        }

    }

    fun showAlgoSearchData(algoSearchData: AlgoSearchData?) {
        isBusy = false

        // Analytics failures only print a stack trace. The results below are shown regardless.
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

        // Shares the isLoadingMore flag with showScrapListData, so a first page from either source
        // makes later calls append.
        if (!isLoadingMore) {
            this.algoSearchData = algoSearchData
            binding.productListRecycler.adapter = localAdapter
            if (!PreferenceConnector.readString(hostContext, "onesearch_on", "no").equals("no", ignoreCase = true)) {
                Constants.cachedSearchJson  = JSONArray()
            }
            else {
                // Shows the filter when fewer than 6 products arrive. A null product list hides
                // it.
                isFilterVisible =
                    this.algoSearchData!!.algoSearchProducts != null && this.algoSearchData!!.algoSearchProducts.size < 6
            }

            isLoadingMore = true
            myViewModel.setLocalProducts(this.algoSearchData!!.algoSearchProducts)
        } else {
            // The new page is appended to the products already held, and the combined list is
            // passed to the view model.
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


        // Advances while the pages shown so far cover fewer than nbHits. For example, with
        // hitsPerPage 20 and nbHits 45: at page 1, 20 < 45 and pageNo becomes 2. At page 3, 60 ≥
        // 45 and it stops.
        if ((pagination.pageNo * this.algoSearchData!!.hitsPerPage) < this.algoSearchData!!.nbHits) {
            pagination.pageNo += 1
        }

        // Like the scrap path, this uses the size of the incoming page only.
        if (algoSearchData!!.algoSearchProducts.size > 5) {
            binding.loadingMoreLayout.visibility = View.GONE
        }
    }
}
