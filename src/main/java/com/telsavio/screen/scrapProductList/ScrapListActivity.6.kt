package com.telsavio.screen.scrapProductList

import android.content.Intent
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.adapter.LocalFilterAdapter
import com.telsavio.api.adapter.NewScrapListAdapter
import com.telsavio.api.adapter.NewScrapListLocalAdapter
import com.telsavio.api.adapter.ScrapListFilterAdapter
import com.telsavio.api.model.productlist.AlgoSearchProducts
import com.telsavio.api.model.productlist.FilleterBaseDatas
import com.telsavio.api.model.productlist.Filters
import com.telsavio.api.model.productlist.ScrapListProducts
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.model.productlist.Sorting
import com.telsavio.api.model.productlist.SortingOptions
import com.telsavio.databinding.ActivityScrapListBinding
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@AndroidEntryPoint
class ScrapListActivity : Hilt_ScrapListActivity<ActivityScrapListBinding>(), TopSearchesAdapter.OnItemClickListener, ScrapListFilterAdapter.FilterCallBacks, LocalFilterAdapter.FilterCallBacks, NewScrapListAdapter.OtherSectionCallbacks, NewScrapListLocalAdapter.OtherSectionCallbacks {
    private var isDestroyed = false
    private var currentSort: String? = ""
    private var activeFilterView: View? = null
    private var isAnimating = false
    private var filterRequestJob: Job? = null
    private var lastQuery: String? = ""
    private var isFiltering = false
    private var isFirstLoad = true
    private var searchConfig: SearchConfigData? = null
    private lateinit var search: SearchData
    private var isInitialized = false
    private var dataLoaded = false
    var filterItems: ArrayList<Any> = ArrayList()
    var brandList: ArrayList<Any> = ArrayList()
    lateinit var sortParams: JSONObject
    private var currentQuery: String? = null
    private var searchKeyword: String? = null
    /**
     * -1 marks these paging values as unset.
     */
    private var totalItemCount = -1
    private var firstVisibleItemIndex = -1
    private var visibleItemCount = -1
    private var totalItemCountNew = -1
    private lateinit var selectedFilters: MutableList<Any>
    private var selectedSortIndex = 0
    private var totalItemsm = -1
    private var lastPageIndex = -1

    private fun hasAlgoliaIndex(): Boolean {
        return try {
            // Any failure, including sortParams not yet assigned, yields false rather than an
            // exception.
            if (!sortParams.has("algolia_index"))
                return false

            val algoliIndex = sortParams.getString("algolia_index")
            !(algoliIndex.isNullOrEmpty())
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Only AbextView children are unstyled. Other views in the rows are left as they are, and a
     * missing row is skipped.
     */
    private fun clearChipSelection(container: ViewGroup) {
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


    private fun setupFilterView(filterView: View, filterData: Filters?, data: FilleterBaseDatas?) {
        var headerTitle = filterView.findViewById<AbextView>(R.id.dialogTitle)

        // The filter's label wins, and the base data name is the fallback.
        headerTitle.text = Html.fromHtml(filterData?.attribute_label ?: data?.name)
        var priceRangeLayout = filterView.findViewById<LinearLayout>(R.id.priceRangeLayout)
        val chipGroup = filterView.findViewById<HorizontalScrollView>(R.id.chipScrollView)
        val btnApply = filterView.findViewById<AbextView>(R.id.btnApply)
        val btnClear = filterView.findViewById<AbextView>(R.id.btnClear)
        // The underline spans the whole clear label.
        val underlinedText = SpannableString(btnClear.text)
        underlinedText.setSpan(UnderlineSpan(), 0, underlinedText.length, 0)
        btnClear.text = underlinedText


        val priceBased = filterData?.attribute_code.equals("price", true)

        // This is the inverse of the "amazon" flag read below.
        val removeSelection =
            !(PreferenceConnector.readBoolean(hostContext, "amazon", false))
        // This is true only for a non-empty attribute code ending in ".default". The holder itself
        // is handed to the clear handler, so the handler reads the element value at click time.
        val isDefaultList = Ref.BooleanRef().apply {
            element = data?.attribute_code?.takeIf { it.isNotEmpty() }?.endsWith(".default") ?: false
        }

        // Only the chip list is shown; the price range inputs stay hidden
        btnApply.visibility = View.GONE
        priceRangeLayout.visibility = View.GONE
        chipGroup.visibility = View.VISIBLE

        // In this branch filterData must be non-null, or the !! throws.
        if (PreferenceConnector.readBoolean(hostContext, "amazon", false)) {
            populateFilterChips(
                filterView,
                filterData!!.options,
                filterData.attribute_code ?: "",
                btnClear
            )
        } else {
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
            applyFilterSelection(
                this,
                btnClear,
                isDefaultList,
                removeSelection,
                filterView,
                data,
                filterData,
                it
            )
        }

    }

    fun openScrapProductDetails(intent: Intent, productListBaseData: ScrapListProducts) {
        // Virtual products are opened by id, and all other types by sku.
        if (null != productListBaseData.typeId && productListBaseData.typeId.equals("virtual", true)) {
            intent.putExtra("product.id", productListBaseData.id)
        } else {
            intent.putExtra("product.id", productListBaseData.sku)
        }
        intent.putExtra("sku", productListBaseData.sku)

        if (null != lastQuery && lastQuery.equals("EBAY", true)) {
            //ebay_3pstore
            intent.putExtra("seller.store", "EBAY")
        } else if (null != lastQuery && lastQuery.equals("WL", true)) {
            intent.putExtra("seller.store", "wl")
        } else if (null != lastQuery && lastQuery.equals("ShopRunner", true)) {
            intent.putExtra("seller.store", "ShopRunner")
        } else {
            // When lastQuery matches none of these stores, the product's own substore is used.
            intent.putExtra("seller.store", productListBaseData.substore)
        }
        intent.putExtra("product.type", productListBaseData.typeId)
        intent.putExtra("product.name", productListBaseData.name)
        intent.putExtra("product_image", productListBaseData.image)
        intent.putExtra(Constants.productOpenTypeKey, "scrapping")
        // When currentSort is "yes", product.id is overwritten with id, or with productId when id
        // is null. This replaces the virtual/sku choice made above, and the card flag carries
        // currentSort.
        if (currentSort.equals("yes", true))
        {
            if (Utils.isPartnerAmazon(hostContext, productListBaseData.substore) ||  currentSort.equals("yes",true)){
                intent.putExtra("product.id", productListBaseData.id ?: productListBaseData.productId )
            }
            intent.putExtra("scraping_product_id", productListBaseData.id ?: productListBaseData.productId )
            intent.putExtra("is_dg_card", currentSort )
        }
        // search is lateinit, so this throws if it has not been assigned.
        LOG.logMessageWithTag(
            "TAG-PLA",
            ("category id > " + search.categoryID)
        )
        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

        hostContext.startActivity(intent)
    }
    private fun toggleFilterView(optionsData: Filters?, data: FilleterBaseDatas?) {
        // Prevent rapid clicks during animation
        if (isAnimating) return

        val currentTag = activeFilterView?.tag
        // A different filter is open, so it is collapsed first and the new selection is handled
        // only in the collapse callback. This keeps two panels from being expanded at once.
        if (currentTag != null && currentTag != (optionsData?.attribute_code ?: data?.attribute_code)) {
            // Collapse current and then open the newly selected
            collapseExpandedView(activeFilterView!!) {
                onFilterSelectionChanged(this,optionsData,data)
            }
            return
        }

        // When no panel is open and both attribute codes are null, the tag and the key are both
        // null, so this branch refreshes the sort view instead of opening a filter view.
        if (currentTag == (optionsData?.attribute_code ?: data?.attribute_code)) {
            refreshSortView()
            return
        } else {
            // === Create new filter view ===
            openFilterView(optionsData, data)
        }
    }

    fun openAlgoProductDetails(intent: Intent, productListBaseData: AlgoSearchProducts) {

        if (null != productListBaseData.parentId) {
            // An empty parentId or "0" counts as no parent. Otherwise the parent is opened and
            // objectID is passed as the child.
            if (productListBaseData.parentId.isNotEmpty() && productListBaseData.parentId != "0") {
                intent.putExtra("product.id", productListBaseData.parentId.toString())
                intent.putExtra("child.id", productListBaseData.objectID)
            } else {
                intent.putExtra("product.id", productListBaseData.objectID)
            }
        } else {
            intent.putExtra("product.id", productListBaseData.objectID)
        }

        // There is no substore fallback here, so seller.store is left unset when lastQuery matches
        // none of the three.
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
    fun serverRequestForAlgoFilter(rawQuery: Int) {
        if (isDestroyed) return

        currentQuery = buildFilterQuery()
        // searchConfig must be set before this runs, or the !! throws. A null data only skips the
        // request.
        val config = searchConfig!!.data ?: return

        // The search key is only sent when no category id is set
        val productName =
            (if (search.categoryID.isNullOrEmpty()) search.searchKey else "").toString()

        // The request is sent before the collector is launched. lastPageIndex and totalItemsm
        // override the scroll-derived index and count unless they are -1.
        viewModel.getAlgoSearchFilter(
            productName,
            config.apiKey!!,
            config.secretKey!!,
            searchKeyword,
            currentQuery,
            if (lastPageIndex != -1) lastPageIndex else firstVisibleItemIndex,
            if (totalItemsm != -1) totalItemsm else totalItemCount,
            visibleItemCount,
            totalItemCountNew,
            searchConfig!!.data!!.facets,
            rawQuery,
            100,
        )

        // The previous collector is cancelled before a new one starts, so only one collector reads
        // the search flow. collectLatest also drops handling of an older result when a newer one
        // arrives.
        filterRequestJob?.cancel()
        filterRequestJob = lifecycleScope.launch {
            viewModel.getOneSearchFlow()
                .filterNotNull()
                .collectLatest(
                    ServerRequestForAlgoFilterCollector(this@ScrapListActivity)
                )
        }
    }

    private fun populateSortingChips(coreView: View, popUpWindow: PopupWindow) {
        val firstRowLayout = coreView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRowLayout = coreView.findViewById<LinearLayout>(R.id.secondRowLayout)

        // Clear existing views
        firstRowLayout.removeAllViews()
        secondRowLayout.removeAllViews()
        // Sorting items take priority, so brand options are shown only when filterItems is empty.
        if (filterItems.isNotEmpty()) {
            // Group filters into 2 rows
            for (i in filterItems.indices) {

                // filterItems must hold Sorting here and brandList must hold SortingOptions below.
                // Any other type throws ClassCastException.
                val sorting = filterItems[i] as Sorting

                val filterChip = AbextView(this)
                filterChip.text = sorting.name
                filterChip.tag = i
                filterChip.textSize = 12f
                filterChip.gravity = Gravity.CENTER
                // setPadding and setMargins take pixels, so this spacing does not scale with
                // screen density.
                filterChip.setPadding(24, 16, 24, 16)
                filterChip.maxLines = 1
                filterChip.ellipsize = TextUtils.TruncateAt.END

                // A sorting chip is marked selected when its value matches the store name,
                // ignoring case.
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
                    onSortingClick(this,coreView,sorting,popUpWindow,view)
                }


                // Add to appropriate row based on index
                if (i % 2 == 0) {
                    firstRowLayout.addView(filterChip)
                } else {
                    secondRowLayout.addView(filterChip)
                }
            }
        }
        else if (brandList.isNotEmpty()) {
            // selectedFilters is rebuilt in chip order, one entry per brand chip. It is lateinit
            // and must be assigned before this runs.
            selectedFilters.clear()
            // Clear existing views
            firstRowLayout.removeAllViews()
            secondRowLayout.removeAllViews()
            // Group filters into 2 rows
            for (i in brandList.indices) {

                val options = brandList[i] as SortingOptions

                val filterChip = AbextView(this)
                filterChip.text = options.name
                filterChip.tag = i
                filterChip.textSize = 12f
                filterChip.gravity = Gravity.CENTER
                filterChip.setPadding(24, 16, 24, 16)
                filterChip.maxLines = 1
                filterChip.ellipsize = TextUtils.TruncateAt.END



                // Brand chips are selected by position, not by value.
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
                    onSortOptionClick(options,this,coreView,popUpWindow,it)
                }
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
    private fun setupSubStoreSpinner() {
        binding.subStoreSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    // You can now use the selected substore
                    setSelectedSortIndex(this@ScrapListActivity, position)
                    setFiltering(this@ScrapListActivity, true)
                    // The filter array is replaced, not appended to, so only the chosen substore
                    // is sent.
                    setFilterArray(this@ScrapListActivity, JSONArray())
                    // Position 0 is not a substore, so the list is read at position - 1. For
                    // example, position 3 selects the third stored substore.
                    val value = PreferenceConnector.getSearchSubStore(hostContext)[position-1] as String
                    getFilterArray(this@ScrapListActivity).put(value)
                    setSearchKeyword(this@ScrapListActivity, value)
                    setCurrentPage(this@ScrapListActivity, position)
                    resetState(this@ScrapListActivity)
                } else {
                    // Position 0 resets only when a page index above 0 is set. The selection the
                    // spinner reports when it is first laid out therefore does not trigger a
                    // reload.
                    if (getPageIndex(this@ScrapListActivity) > 0)
                    {
                        setFilterArray(this@ScrapListActivity, JSONArray())
                        setCurrentPage(this@ScrapListActivity, 0)
                        setFiltering(this@ScrapListActivity, false)
                        setSearchKeyword(this@ScrapListActivity, null)
                        resetState(this@ScrapListActivity)
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                // nothing selected
            }

        }
    }

    private fun openFilterView(optionsData: Filters?, data: FilleterBaseDatas?) {
        // toggleFilterView ignores clicks while this is true.
        isAnimating = true // block clicks during expansion

        // Inflate a new filter view
        val newFilterView =
            layoutInflater.inflate(R.layout.dialog_filter_selection, binding.rootContainer, false)
        // An empty tag is stored when neither source has an attribute code.
        newFilterView.tag = optionsData?.attribute_code ?: data?.attribute_code ?: ""

        // Bind data or configure view if needed (e.g., title, sort options etc.)
        setupFilterView(newFilterView, optionsData, data)

        // Add view right below the filter bar
        val insertIndex = binding.rootContainer.indexOfChild(binding.filterView) + 1
        binding.rootContainer.addView(newFilterView, insertIndex)
        // Save reference
        activeFilterView = newFilterView

        // Measure height and animate expansion
        newFilterView.post {
            measureAndExpandFilterView(newFilterView, this)
        }
    }

}
