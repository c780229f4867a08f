package com.telsavio.screen.productlist

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.slider.RangeSlider
import com.telsavio.R
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.AmazonFillterOption
import com.telsavio.api.model.productlist.ProductAmazonFilleterData
import com.telsavio.api.model.productlist.ProductItemData
import com.telsavio.api.model.productlist.SortData
import com.telsavio.api.viewmodel.ProductListViewModel
import com.telsavio.databinding.ActivityNewProductListBinding
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlin.math.ceil
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
class NewProductListActivity : Hilt_NewProductListActivity<ActivityNewProductListBinding>(),
    ProductListAdapter.ProductListItemViewHolder.ColorVariationListener,
    TopSearchesAdapter.OnItemClickListener,
    FilterAdapter.FilterCallBacks,
    ProductListAdapter.OtherSectionCallbacks {
    open var productListViewModel: ProductListViewModel? = null
    open var isLoadingFilters: Boolean = false

    open var anchorView: View? = null // currently expanded filter view being hosted
    open var dialogBusy: Boolean = false // prevent rapid toggles
    open var gridLayoutManager: GridLayoutManager? = null
    open var pendingQuery: String? = null
    open var isFilterVisible: Boolean = false
    open var filterParams: JSONObject? = null
    open var filterAdapter: FilterAdapter? = null
    open var activeQuery: String? = null
    open var currentKeyword: String? = null
    open var currentPosition: Int = 0
    open var pendingDeferred: CompletableDeferred<Unit>? = null
    open var observer: Observer<Any?>? = null

    lateinit var navigationDrawerKey: String

    open var productItems = arrayListOf<SortData>()

    // State flags
    open var pendingItem: ProductItemData? = null
    open var pendingPosition: Int = 0
    open var isSortFilterApplied = false
    open var initialDataLoaded = false
    open var filterApplied = false
    open var isFetching = false
    open var isQueryChanged = false
    open var dataReady = false
    open var endReached = false
    open var isActive = false
    open lateinit var uiComponents: UiComponents
    open lateinit var pagination: PaginationData
    open lateinit var searchData: SearchData
    open var anchorView2: View? = null

    open lateinit var productListLiveData: MutableLiveData<Any?>

    /**
     * Setup filter adapter callbacks
     */
    open fun setupFilterAdapter() {
        // Throws if filterAdapter is still null, so it must be assigned before this runs. The
        // listener forwards each toggle to onFilterToggled with this activity as context.
        filterAdapter!!.setSelectionListener { position, filterData ->
            onFilterToggled(
                this,
                position,
                filterData
            )
        }
    }

    /**
     * The filter dialog counts as shown exactly while anchorView holds the hosted view.
     */
    override fun isFilterDialogShown(): Boolean {
        return anchorView != null
    }

    open fun applySortOption(sortDialogView: View, sortData: SortData) {
        val newValue = sortData.value.toString()
        // Picking the sort that is already active only closes the dialog, with no reload.
        if (Constants.storeName == newValue) {
            dismissFilterDialogIfShown()
            return
        }
        // Stored before the chip loop below, so highlighting compares each chip against the new
        // sort value.
        Constants.storeName = newValue
        val storeNameJson = JSONObject()
        try {
            storeNameJson.put("type", sortData.type)
            storeNameJson.put("direction", sortData.type)
            LOG.logMessageWithTag("SortType:", "${sortData.type} Value: ${Constants.storeName}")
        } catch (e: JSONException) {
            ExceptionUtils.logException((e))
        }
        filterParams = storeNameJson

        // Highlight the selected sort chip
        val row1 = sortDialogView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val row2 = sortDialogView.findViewById<LinearLayout>(R.id.secondRowLayout)
        val allTextViews = mutableListOf<AbextView>()
        // Every child of both rows must be an AbextView whose tag is an Int index into
        // productItems, or the casts throw.
        for (i in 0 until row1.childCount) allTextViews.add(row1.getChildAt(i) as AbextView)
        for (i in 0 until row2.childCount) allTextViews.add(row2.getChildAt(i) as AbextView)
        allTextViews.forEach { tv ->
            val position = tv.tag as Int
            // Chips whose index is past productItems keep their current look.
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
        // A new sort starts again from page 1 with store scraping reset, so earlier pages are not
        // mixed in.
        initialDataLoaded = false
        pagination.pageNo = 1
        pagination.scrapStore = 0
        pagination.scrapeData = false
        filterApplied = true

        // These flags make needsPriceRefresh and needsFilterRefresh read true for the reload that
        // follows.
        isFetching = true
        isQueryChanged = true
        dataReady = true
        fetchProductList(false)
        // Reload products with fallback
        Handler(Looper.getMainLooper()).postDelayed({
            reloadProducts(this)
        }, 100)
    }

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

        // The slider is configured only when the first option has both bounds and a non-negative
        // minimum; otherwise it keeps its layout defaults.
        if (sortFilterData.isNotEmpty() &&
            sortFilterData[0].min_price_range != null &&
            sortFilterData[0].max_price_range != null &&
            sortFilterData[0].min_price_range!! >= 0
        ) {

            var min = sortFilterData[0].min_price_range!!.toFloat()
            var max = sortFilterData[0].max_price_range!!.toFloat()
            // A missing or unparseable stored rate falls back to 1.0, leaving prices unconverted.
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
            // Both ends are rounded up after conversion, e.g. min 7 at rate 1.5 gives 10.5, shown
            // as 11.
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

            // Saved positions are reused only while a price filter is active and both are stored
            // and ordered; otherwise the full range is used and saved back.
            if (Constants.priceFilters.isNotEmpty() &&
                savedPriceFrom != -1L && savedPriceTo != -1L &&
                savedPriceFrom <= savedPriceTo
            ) {
                sliderFrom = savedPriceFrom.toFloat()
                sliderTo = savedPriceTo.toFloat()
            } else {
                // Fallback to API range
                sliderFrom = min
                sliderTo = max
                // min and max are whole numbers after ceil, so toLong loses nothing here.
                PreferenceConnector.saveLong(this, "priceSliderFrom", min.toLong())
                PreferenceConnector.saveLong(this, "priceSliderTo", max.toLong())
            }

            rangeSlider.values = listOf(sliderFrom, sliderTo)
            // Locale.ENGLISH keeps Western digits whatever the device locale; %.0f drops the
            // fractional part.
            showSelectedPrice.text =
                String.format(Locale.ENGLISH, "%.0f - %.0f", sliderFrom, sliderTo)

            viewMinPrice.text = "$currencyCode ${min.toInt()}"
            viewMaxPrice.text = "$currencyCode ${max.toInt()}"

            // Disable Apply unless user slides
            btnApply.isEnabled = false
            btnApply.alpha = .4f

            // Enable clear if already set
            btnClear.isEnabled = Constants.priceFilters.isNotEmpty()
            btnClear.alpha = if (Constants.priceFilters.isNotEmpty()) 1f else 0.4f

            // Format slider labels
            rangeSlider.setLabelFormatter { value: Float ->
                formatFloatAsInt(value)
            }

            // The listener receives the starting positions set above, while Apply stays disabled
            // from here on.
            rangeSlider.addOnSliderTouchListener(
                PriceRangeSliderTouchListener(
                    showSelectedPrice = showSelectedPrice,
                    sliderFrom = sliderFrom,
                    sliderTo = sliderTo,
                    btnApply = btnApply
                )
            )
        }
    }

    /**
     * With no dialog shown the callback runs at once; otherwise it runs after the removal
     * animation.
     */
    override fun dismissFilterDialog(onHidden: () -> Unit) {
        anchorView?.let { v ->
            removeViewAnimated(v) { runCallback(onHidden) }
        } ?: onHidden()
    }

    override fun onListStateChanged(
        sortFilterApplied: Boolean,
        loadData: Boolean,
        loadDataOnScroll: Boolean,
    ) {

        // The request runs before isSortFilterApplied is updated, so it sees the previous value.
        requestFilteredProducts(getActivityContext(), loadData, loadDataOnScroll)
        isSortFilterApplied = sortFilterApplied

    }

    open fun dismissFilterDialogIfShown() {
        // Unlike dismissFilterDialog, nothing is run once the view is gone.
        anchorView?.let { v -> removeViewAnimated(v) }
    }

    /**
     * Sets up the dialog view for sort options.
     */
    open fun setupSortDialog(sortDialogView: View) {
        val tvHead = sortDialogView.findViewById<AbextView>(R.id.dialogTitle)
        val chipScrollView = sortDialogView.findViewById<HorizontalScrollView>(R.id.chipScrollView)
        val priceRangeLayout = sortDialogView.findViewById<LinearLayout>(R.id.priceRangeLayout)
        val btnApply = sortDialogView.findViewById<AbextView>(R.id.btnApply)
        val btnClear = sortDialogView.findViewById<AbextView>(R.id.btnClear)

        tvHead.text = getActivityContext().resources.getString(R.string.sort)
        // The sort dialog reuses the filter layout: Clear is hidden, Apply becomes Close, chips
        // are shown and the price range is hidden.
        btnClear.visibility = View.GONE
        btnApply.text = getActivityContext().resources.getString(R.string.close)

        chipScrollView.visibility = View.VISIBLE
        priceRangeLayout.visibility = View.GONE

        populateSortOptions(sortDialogView)

        btnApply.setOnClickListener { onRefreshClick(it) }
    }

    open fun setupViews() {
        binding.toolbar.toolbarContainer.setBackgroundColor(
            ContextCompat.getColor(
                getActivityContext(),
                R.color.toolbar_bg_other
            )
        )


        setupDrawerAndToolbar(
            binding = binding,
            useFixedToolbar = false,
            showFilterIcon = false,
            useProfile = true,
            hideLogoAndTitle = true,
            titleText = "",
            imageRotateAngle = 0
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
        // While dialogBusy is set, both this method and toggleFilterDialog return early.
        if (dialogBusy) return
        dialogBusy = true

        // If different filter tapped, collapse current one
        if (anchorView != null && pendingQuery != filterData.filterKey) {
            collapseExpandedView()
        }

        // Inflated unattached and added explicitly below, so the layout params still come from
        // rootContainer.
        val scrollView = layoutInflater.inflate(
            R.layout.dialog_filter_selection,
            binding.rootContainer,
            false
        )

        populateDialogContent(scrollView, filterData)
        binding.rootContainer.addView(scrollView)
        anchorView = scrollView

        // Post and animate open
        scrollView.post { animateExpand(scrollView) }
    }

    /**
     * These three properties are read-only views of isQueryChanged, dataReady and endReached.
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
        if (dialogBusy) return

        // A second toggle closes the open view and runs onFilterViewHidden after the animation.
        if (anchorView != null) {
            removeViewAnimated(anchorView!!) { onFilterViewHidden(this) }
            return
        }

        addFilterSelectionView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request code 107 the wishlist add is retried only when both the pending item and its
        // view were kept.
        if (requestCode == 107) {
            if (pendingItem != null && anchorView2 != null) {
                addToWishList(pendingItem!!, anchorView2!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setContentView and before any code below reads binding.
        binding = ActivityNewProductListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Log.e("TAG", "new product list activity")

        // Safe window insets
        val appBar = findViewById<View>(R.id.main_lay)
        ViewCompat.setOnApplyWindowInsetsListener(appBar) { view, insets ->
            applyWindowInsets(view, insets)
        }

        setContext(this)
        binding.bottomBar.bottomNavContainer.visibility = View.GONE
        // Created before initSearchFromIntent and setupViews, which read searchData and
        // uiComponents.
        pagination = PaginationData()
        searchData = SearchData()
        uiComponents = UiComponents()
        // Any earlier corrected query is cleared at each creation.
        PreferenceConnector.saveString(getActivityContext(), "correct_query", "")

        setLayoutInflater(getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater)

        progressDialog = TransparentProgressDialog(getActivityContext())

        if (savedInstanceState != null) {
            pendingPosition = savedInstanceState.getInt(navigationDrawerKey)
        }
        productListViewModel = ProductListViewModel(getActivityContext())

        initSearchFromIntent()
        setupViews()
        bindClickListeners()


        requestProductList(pagination.pageNo, "", false)
        setUpRecyclerData()
        // The bottom bar stays hidden when there is no cached home data and no network; otherwise
        // it is shown and tied to list scrolling.
        if (PreferenceConnector.getHomeDataModel(getActivityContext()) == null &&
            !Utils.isNetworkAvailable(getActivityContext())
        ) {
            isLoadingFilters = true
        } else {
            binding.bottomBar.bottomNavContainer.visibility = View.VISIBLE
            setupBottomNavBar(
                binding = binding,
                layoutInflater = getInflater(),
                isShopVisible = true,
                showToolbar = true,
                recycler = binding.productListRecycler
            )
            setupBottomBarOnScroll(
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

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            marginEnd = getActivityContext().resources.getDimensionPixelSize(R.dimen._15sdp)
            bottomMargin = getActivityContext().resources.getDimensionPixelSize(R.dimen._60sdp)
            gravity = Gravity.BOTTOM or Gravity.END
        }

        // The button starts hidden; ScrollToTopListener receives it to control it during
        // scrolling.
        scrollToTopFab.hide()

        // The content root is a FrameLayout, so the gravity and margins above place the button
        // bottom-end.
        val clParent: ViewGroup = findViewById(android.R.id.content)
        clParent.addView(scrollToTopFab, params)

        scrollToTopFab.setOnClickListener {
            onScrollToTopClick(it)
        }

        binding.productListRecycler.addOnScrollListener(ScrollToTopListener(scrollToTopFab))

    }

    /**
     * Cleanup
     */
    override fun onDestroy() {
        super.onDestroy()

        Utils.pendingItems.remove(this)

        // The entry is removed only if it still refers to this instance, so a newer activity with
        // the same key keeps its entry.
        val existing = Utils.registry[searchData.searchKey]?.get()
        if (existing == this) {
            Utils.registry.remove(searchData.searchKey)
        }

        //  Remove observers
        observer?.let {
            productListLiveData.removeObserver(it)
        }

        // Clear state
        isActive = false
        finishLoadingState()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so initSearchAndLoad reads the new extras.
        setIntent(intent)
        initSearchAndLoad()
    }

    /**
     * Cleanup
     */
    override fun onPause() {
        super.onPause()
        finishLoadingState()

    }

    override fun onResume() {
        super.onResume()

        // A one-shot flag: the search reloads on the next resume only, then is cleared.
        if (isFilterVisible) {
            initSearchAndLoad()
            isFilterVisible = false
        }
        binding.toolbar.countBadge.text = "" + PreferenceConnector.requestCount
        binding.toolbar.countBadge.bringToFront()
        // The last saved value is cleared whenever the list is past page 1.
        if (pagination.pageNo != 1) {
            PreferenceConnector.lastSavedValue = null
        }
    }

    open fun bindClickListeners() {
        binding.errorView.retryButton.setOnClickListener { onRetryClick(it) }
        binding.errorView.resetButton.setOnClickListener { resetAndReload(it) }
        binding.edtSearch.setOnClickListener { view -> onSearchClick(view) }
    }


}
