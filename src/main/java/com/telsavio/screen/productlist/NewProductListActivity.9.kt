package com.telsavio.screen.productlist

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.AmazonFillterOption
import com.telsavio.api.model.productlist.ProductAmazonFilleterData
import com.telsavio.api.model.productlist.ProductItemData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.productlist.ProductsData
import com.telsavio.databinding.ActivityNewProductListBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

@AndroidEntryPoint
class NewProductListActivity : Hilt_NewProductListActivity<ActivityNewProductListBinding>(),
    ProductListAdapter.ProductListItemViewHolder.ColorVariationListener,
    TopSearchesAdapter.OnItemClickListener, FilterAdapter.FilterCallBacks,
    ProductListAdapter.OtherSectionCallbacks {

    var productListAdapter: ProductListAdapter? = null
    val productListLiveData = MutableLiveData<ProductListData>()
    private var currentKeyword: String? = null
    var timestamp: Long = 0
    var productListData: ProductListData? = null
    private var isDataLoaded: Boolean = false
    private var productListObserver: Observer<ProductListData>? = null
    private var itemList = ArrayList<Any>()
    var dataList = ArrayList<Any>()


    var applyFilterJob: Job? = null
    var relatedKeywordJob: Job? = null
    private var isPendingAction: Boolean = false
    lateinit var pagination: PaginationData
    lateinit var search: SearchData
    lateinit var context: Context
    var otherSectionJob: Job? = null

    /**
     * A response counts as a new search on page 1 or when the search key differs from the one last
     * shown; only then is the pending-action flag cleared and related keywords requested again.
     */
    fun showCorrectedQuery(productListData: ProductListData) {
        val correctedQuery = productListData.productData?.correctQuery
        val isNewSearchKey =
            pagination.pageNo == 1 || currentFilterTag != search.searchKey
        if (isNewSearchKey) {
            isPendingAction = false
            activeQuery = null
            requestRelatedSearchKeywords()
        }
        currentFilterTag = search.searchKey

        // While an action is pending on the same search, later pages hide the suggestion instead
        // of showing it again.
        if (isPendingAction && !isNewSearchKey) {
            binding.layDidYouMean.visibility = View.GONE
            return
        }

        // A blank corrected query falls back to the saved "correct_query", so a suggestion from an
        // earlier page stays visible until a response brings a new one.
        activeQuery = if (!correctedQuery.isNullOrBlank()) {
            PreferenceConnector.saveString(context, "correct_query", correctedQuery)
            correctedQuery
        } else {
            PreferenceConnector.getString2(context, "correct_query", "")
        }

        if (!activeQuery.isNullOrBlank()) {
            binding.layDidYouMean.visibility = View.VISIBLE
            binding.valDidYouMean.text = " $activeQuery"
            binding.valDidYouMean.paintFlags =
                binding.valDidYouMean.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.valDidYouMean.setOnClickListener {
                onCorrectedQueryClick(this@NewProductListActivity, productListData, it)
            }
        } else {
            binding.layDidYouMean.visibility = View.GONE
        }
    }

    fun setupFilters(productListData: List<ProductAmazonFilleterData>) {
        try {
            // custom_db_filters options are left out of the filter bar.
            val filteredList = productListData.filter { filter ->
                !filter.filterKey.equals("custom_db_filters", ignoreCase = true)
            }

            // Top brands are rebuilt on every call so a new response does not append to the old
            // list.
            productListAdapter?.topBrands?.clear()

            for (item in filteredList) {
                if (item.filterKey.equals("brand", ignoreCase = true)) {
                    // Only the first 10 brand options are used, with the first letter capitalised.
                    // Duplicates are dropped after that cut, so fewer than 10 may remain.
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
                        productListAdapter!!.topBrands.addAll(uniqueBrands)
                    }

                }
            }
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
            // Posted so the scroll runs after the new adapter has been laid out.
            binding.rvFilter.post { scrollListToTop(this) }
            binding.btnSort.isSelected = true
            binding.btnSort.setOnClickListener {
                onSortClick(this, it)
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so the filter bar may be left partly set up.
            ExceptionUtils.logException(e)
        }
    }

    private var filterAdapter: FilterAdapter? = null
    private var activeQuery: String? = null
    private var currentFilterTag: String? = null

    fun createFilterChip(option: AmazonFillterOption): AbextView {
        val label = if (option.count > 0) {
            option.name.toString()
        } else {
            option.name
        }
        val chip = AbextView(this)
        // Labels may contain HTML, so non-empty ones are parsed rather than shown raw.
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

    fun buildFilterChips(
        parent: View,
        filterOptions: List<AmazonFillterOption>,
        filterKey: String,
        btnClear: AbextView
    ) {
        val firstRow = parent.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRow = parent.findViewById<LinearLayout>(R.id.secondRowLayout)
        // Both rows are emptied first so reopening the dialog does not duplicate chips.
        firstRow.removeAllViews()
        secondRow.removeAllViews()

        val updateState = { updateFilterButtonState(filterKey, btnClear) }

        filterOptions.forEachIndexed { index, option ->
            val chip = createFilterChip(option)
            // Each filter key has its own saved selection list; other keys start unselected.
            val isSelected = when (filterKey) {
                "brand" -> Constants.savedItems.contains(option.value5)
                "custom_db_filters" -> Constants.categoryList.contains(option.value5)
                "node_id" -> Constants.orderList.contains(option.value5)
                else -> false
            }
            setChipSelected(chip, isSelected)
            chip.setOnClickListener {
                onFilterOptionClicked(this, chip, option, filterKey, updateState, it)
            }
            // Chips alternate between the two rows
            if (index % 2 == 0) {
                firstRow.addView(chip)
            } else {
                secondRow.addView(chip)
            }
        }
        // Run once after all chips exist so the clear button reflects the restored selections.
        updateState()
    }

    private var pendingItem: ProductItemData? = null
    private var anchorView2: View? = null

    override fun onFavoriteToggled(
        position: Int, view: View?, productItemData: Any, isFavorited: Boolean
    ) {

        if (productItemData is ProductItemData) {
            pendingItem = productItemData
            anchorView2 = view

        } else if (productItemData is ProductsData) {
            LOG.debug("TAG_P", "amazon >> ${productItemData.store}")
            LOG.debug("TAG_P", "store >> ${productItemData.substore}")
            // A ProductsData item is mapped onto ProductItemData so the wishlist path handles one
            // type.
            pendingItem = ProductItemData(
                imgUrl = productItemData.image,
                title = productItemData.name,
                curr = productItemData.price.toString(),
                entityId = productItemData.entityId,
                sku = productItemData.sku,
                rawSavingPercntStr = productItemData.oldPrice?.toDouble() ?: 0.0,
                store = productItemData.store,
                substore = productItemData.substore,
                deliveryInfo = productItemData.delivery,
                urlToPDP = productItemData.sku
            )
            anchorView2 = view

        }
        // With no Amazon store value the item is only kept in pendingItem and the login dialog is
        // shown; otherwise it goes straight to the wishlist.
        if (PreferenceConnector.getAmazonStoreValue(context).isNullOrEmpty() || PreferenceConnector.getAmazonStoreValue(
                context
            )
                .equals("", true)
        ) {
            Utils.showOkCancelDialogByRes(
                R.string.login_dialog, context, { which -> handleLoginRequired(this, which) }, R.string.yes, R.string.no
            )

        } else {
            pendingItem?.let {
                addToWishList(it, view!!)
            }
        }
    }

    suspend fun awaitInitialLoad(position: Int): Any {
        // Each call replaces the deferred, so only the latest caller is resumed when it completes.
        initialLoadDeferred = CompletableDeferred()
        // The list is requested only when isDigitalCardProduct is "no"; in every other case this
        // waits for the deferred to be completed elsewhere.
        if (productListData != null && productListData!!.productData != null &&
            !productListData!!.productData!!.isDigitalCardProduct.isNullOrEmpty() &&
            productListData!!.productData!!.isDigitalCardProduct.equals("no", true)
        ) {
            requestProductList(position, "", false)
        }
        return initialLoadDeferred!!.await()
    }

    private var initialLoadDeferred: CompletableDeferred<Any>? = null
    lateinit var inflater: LayoutInflater
    @SuppressLint("UseRequireInsteadOfGet", "UseCompatLoadingForDrawables")
    fun showFilterDialog(
        parent: View, items: ProductAmazonFilleterData
    ) {

        val dialogTitle = parent.findViewById<AbextView>(R.id.dialogTitle)
        dialogTitle.text = Html.fromHtml(items.filterName)

        val layPriceRange = parent.findViewById<android.widget.LinearLayout>(R.id.priceRangeLayout)
        val chipScrollView = parent.findViewById<HorizontalScrollView>(R.id.chipScrollView)
        val btnApply = parent.findViewById<AbextView>(R.id.btnApply)
        val btnClear = parent.findViewById<AbextView>(R.id.btnClear)

        // The whole clear label is underlined.
        val spannableString = SpannableString(btnClear.text)
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        btnClear.text = spannableString

        val isPriceFilter = items.filterKey.equals("price", ignoreCase = true)
        // Price filters use the range slider with an Apply button; other filters use chips and
        // hide Apply. A price filter must carry options, since a null list throws here.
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
            val filterKey = items.filterKey ?: ""

            buildFilterChips(
                parent, filterOptions, filterKey, btnClear
            )
        }

        btnApply.setOnClickListener { onExpandFilterClick(this, isPriceFilter, btnApply, parent, items, it) }
        btnClear.setOnClickListener {
            onFilterItemClick(this, btnClear, isPriceFilter, parent, items, btnApply, it)
        }
    }


    fun updatePagination(productListData: ProductListData) {
        productListData.productData?.let { productData ->
            productData.isScrapeData?.let {
                pagination.scrapStore = productData.scrapStore
                pagination.scrapeData = it
            } ?: run {
                pagination.scrapeData = false
                pagination.scrapStore = 0
            }

            productData.pagination?.let {
                pagination.oneSearchPageNo = it.page
                // The page number follows the page the server reports, not a local counter.
                pagination.pageNo = pagination.oneSearchPageNo
            }
            productData.pagination?.let {
                // The total page count is taken only while it is still 0, so the first response's
                // total is kept for later pages.
                if (pagination.onSearchTotalPage == 0) pagination.onSearchTotalPage = it.totalPages
            }
            pagination.isScroll = productData.isScroll
        }
    }
}
