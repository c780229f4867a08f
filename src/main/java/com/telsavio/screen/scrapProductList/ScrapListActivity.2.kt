package com.telsavio.screen.scrapProductList

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.FirebaseTracking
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
import com.telsavio.api.model.productlist.Options
import com.telsavio.api.model.productlist.ScrapListProducts
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.model.productlist.Sorting
import com.telsavio.api.model.productlist.SortingOptions
import com.telsavio.databinding.ActivityScrapListBinding
import com.telsavio.screen.SearchViewActivity
import com.telsavio.screen.login.NewLoginActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

@AndroidEntryPoint
open class ScrapListActivity :
    Hilt_ScrapListActivity<ActivityScrapListBinding>(),
    TopSearchesAdapter.OnItemClickListener,
    ScrapListFilterAdapter.FilterCallBacks,
    LocalFilterAdapter.FilterCallBacks,
    NewScrapListAdapter.OtherSectionCallbacks,
    NewScrapListLocalAdapter.OtherSectionCallbacks {

    private var clickedView: View? = null
    private var selectedProduct: ScrapListProducts? = null
    private var selectedAlgoProduct: AlgoSearchProducts? = null
    private var isLoadingMore: Boolean = false
    private var isDestroyed: Boolean = false
    private var isEmptySearch: Boolean = false

    private var activeFilterView: View? = null
    private var isAnimating = false
    private var lastQuery: String? = null
    private var filterDeferred: CompletableDeferred<Any?>? = null
    private var isEmptyState = false
    private var filterAdapter: ScrapListFilterAdapter? = null
    private var localFilterAdapter: LocalFilterAdapter? = null
    private var searchConfig: SearchConfigData? = null
    private lateinit var pagination: PaginationData
    private lateinit var search: SearchData
    private var filterParams: JSONObject? = JSONObject()
    private var brandList: ArrayList<String> = ArrayList()
    private var brandFilterItems: ArrayList<Any>? = null
    private var categoryFilterItems: ArrayList<Any>? = null
    private var categoryList: ArrayList<String> = ArrayList()
    private var currentQuery: String? = null

    private fun onRefreshClicked() {
        // Paging restarts from the first page, with pageNo at 1 but pageNoLocal and offset at 0,
        // so a refresh never appends to stale results.
        pagination.pageNo = 1
        pagination.pageNoLocal = 0
        pagination.offset = 0
        pagination.isLastPage = false
        isLoadingMore = false
        isDestroyed = false

        val params = filterParams
        // The filtered request is used only when both the stored params and the built filter
        // string are non-empty. Otherwise it falls through to the plain list and flags the search
        // as empty.
        if (params != null && params.length() != 0 && buildFilterString().isNotEmpty()) {
            // Kuwait and GCC stores use their own request
            if (!PreferenceConnector.getCountryCode(hostContext).equals("KW", true)
                && !PreferenceConnector.getCountryCode(hostContext).equals("GCC", true)
            ) {
                requestFilteredProducts(false)
                return
            }
            // The regional filtered request starts at offset 0, to match the reset above.
            requestFilteredRegionalProducts(0)
            return
        }

        isEmptySearch = true
        if (!PreferenceConnector.getCountryCode(hostContext).equals("KW", true)
            && !PreferenceConnector.getCountryCode(hostContext).equals("GCC", true)
        ) {
            requestProductList(pagination.pageNo)
            return
        }
        requestRegionalProductList(pagination.pageNo)
    }

    private fun populateFilterChips(
        dialogView: View,
        options: List<Options>,
        filterKey: String,
        clearButton: AbextView
    ) {
        val firstRow = dialogView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRow = dialogView.findViewById<LinearLayout>(R.id.secondRowLayout)

        // Both rows are emptied first, so reopening the dialog does not add the chips again.
        firstRow.removeAllViews()
        secondRow.removeAllViews()

        // Enables the clear button only while this filter has a selection
        val updateClearButton: () -> Unit = {
            val hasSelection = when (filterKey) {
                "brand" -> Constants.brandNames.isNotEmpty()
                "price" -> !Constants.priceFilters.isNullOrEmpty()
                "custom_db_filters" -> Constants.customFilter.isNotEmpty()
                "node_id" -> Constants.categoriesNames.isNotEmpty()
                else -> false
            }
            clearButton.isEnabled = hasSelection
            clearButton.alpha = if (hasSelection) 1.0f else 0.4f
        }

        options.forEachIndexed { index, option ->
            val chip = createFilterChip(option, filterKey)

            // Price and unknown keys never show a chip as selected. Their clear button state comes
            // only from updateClearButton.
            val isSelected = when (filterKey) {
                "brand" -> Constants.brandNames.contains(option.value)
                "custom_db_filters" -> Constants.customFilter.contains(option.value)
                "node_id" -> Constants.categoriesNames.contains(option.value)
                else -> false
            }
            styleChip(chip, isSelected)

            chip.setOnClickListener {
                toggleFilterOption(chip, option, filterKey, filterAdapter, null)
                updateClearButton()
            }

            // Chips alternate between the two rows by index: 0, 2, 4 go to the first row and 1, 3
            // to the second.
            if (index % 2 == 0) {
                firstRow.addView(chip)
            } else {
                secondRow.addView(chip)
            }
        }

        // Sets the initial clear button state, before any chip is tapped.
        updateClearButton()
    }

    private fun onFilterStatePosted() {
        refreshFilterState()
    }

    private fun onSearchClicked() {
        val bundle = Bundle()
        // An analytics failure is only logged, so it never blocks opening the search screen.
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
            // The current query is passed on, or "" when the field has no text.
            intent.putExtra("search", binding.searchEditText.text?.toString() ?: "")
            hostContext.startActivity(intent)
        } catch (e: Exception) {
            ExceptionUtils.handleException(e)
        }
    }

    private fun onListStatePosted() {
        refreshListState()
    }

    private fun applySystemBarInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The view is padded by the system bar insets. The insets are returned unconsumed, so
        // child views still receive them.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    private fun onScrollToTopClicked() {
        binding.productListRecycler.smoothScrollToPosition(0)
    }

    // Builds the search filter expression from the current selections, joined with " AND "
    private fun buildFilterString(): String {
        // Only the last selected value of each list is used, and each clause is joined with " AND
        // ". For example, a brand "X" plus a size "M" give amazon_brand:"X" AND size:"M". With no
        // selections the result is "".
        val filters = ArrayList<String>()

        if (Constants.brandNames.isNotEmpty()) {
            val filter = "amazon_brand:\"" + Constants.brandNames.last() + "\""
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

        if (Constants.categoriesNames.isNotEmpty()) {
            val category = Constants.categoriesNames.last()
            val filter = Constants.categoryFilterKey + ":\"" + category + "\""
            filters.add(filter)
            println("Added category filter: $filter")
        }

        if (Constants.priceFilters.isNotEmpty()) {
            val minPrice = Constants.minPriceValue.toInt()
            val maxPrice = Constants.maxPriceValue.toInt()
            // Price becomes a range clause on the first facet's attribute, e.g. min 10 and max 50
            // give "<attribute>:10 TO 50". Throws if searchConfig or its data is null.
            val filter = searchConfig!!.data!!.facets[0].attribute + ":" + minPrice + " TO " + maxPrice
            filters.add(filter)
            println("Added Price filter: $filter")
        }

        for (filter in Constants.customFilters) {
            filters.add(filter.key + ":\"" + filter.value + "\"")
        }

        if (Constants.primeFilter.isNotEmpty()) {
            filters.add("is_prime:\"" + Constants.primeFilter + "\"")
        }

        // The clause uses categoryValue from the config, not categoryId itself; categoryId only
        // decides whether the clause is added.
        val category = search.categoryId
        if (!category.isNullOrEmpty()) {
            val key = searchConfig!!.data!!.categoryAttribute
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
    private fun onAlgoWishlistLoginResult(result: Int) {
        when (result) {
            3 -> {
                // IS_LOGIN is written as "no" before the login screen opens. Request code 107
                // identifies this launch in the activity result. Throws if hostContext is not an
                // Activity.
                PreferenceConnector.writeString(hostContext, PreferenceConnector.IS_LOGIN, "no")
                val intent = Intent(hostContext, NewLoginActivity::class.java)
                intent.putExtra("isFromLogin", true)
                intent.putExtra("from", "detail")
                intent.putExtra("from.wish.list", true)
                (hostContext as Activity).startActivityForResult(intent, 107)
            }

            4 -> {
                // On cancel the pending click and product are dropped, so a later login does not
                // act on them.
                clickedView = null
                selectedAlgoProduct = null
            }
        }
    }

    private fun onClearFiltersClicked(
        clearButton: AbextView,
        isMultiSelect: Boolean,
        isLocalFilter: Boolean,
        dialogView: View,
        datas: FilleterBaseDatas?,
        filters: Filters?
    ) {
        // Ignored while a dialog animation runs, or when nothing is selected.
        if (isAnimating || !clearButton.isEnabled) return

        if (isMultiSelect && isLocalFilter) {
            // Throws if datas is null here, because its options are force-unwrapped.
            localFilterAdapter?.resetOptions(dialogView, datas?.options!!)
        } else if (isLocalFilter) {
            localFilterAdapter?.resetFilter(dialogView, datas?.attribute_code ?: "")
        }

        // The key comes from the server filter first, then the local attribute code. It is "" when
        // neither exists, and then no selection is cleared.
        val filterKey = filters?.key ?: datas?.attribute_code ?: ""
        clearFilterSelection(dialogView, filterKey, clearButton)
    }

    // 3: the user chose to log in, 4: the login prompt was cancelled
    private fun onProductWishlistLoginResult(result: Int) {
        when (result) {
            3 -> {
                PreferenceConnector.writeString(hostContext, PreferenceConnector.IS_LOGIN, "no")
                val intent = Intent(hostContext, NewLoginActivity::class.java)
                intent.putExtra("isFromLogin", true)
                intent.putExtra("from", "detail")
                intent.putExtra("from.wish.list", true)
                (hostContext as Activity).startActivityForResult(intent, 107)
            }

            4 -> {
                // On cancel the pending click and product are dropped, so a later login does not
                // act on them.
                LOG.logMessageWithTag("TAG_P", "cancelled")
                clickedView = null
                selectedProduct = null
            }
        }
    }

    private fun setupFilterCallback() {
        // Tapping the filter whose view is already open refreshes the sort view instead of
        // applying the item again. Requires filterAdapter to be set.
        filterAdapter!!.setOnFilterSelectedListener { _, item ->
            if (activeFilterView?.tag == item.key) {
                refreshSortView()
            } else {
                applyFilterItem(item, null)
            }
        }
    }

    private fun onSortingClick(dialogView: View, sorting: Sorting, window: PopupWindow?, chip: View) {
        // The chip tag must hold its Int position, or the cast throws.
        applySortSelection(dialogView, chip.tag as Int, sorting, window)
    }

    private fun setupSortDialog(dialogView: View) {

        val title = dialogView.findViewById<AbextView>(R.id.dialogTitle)
        val chipScrollView = dialogView.findViewById<HorizontalScrollView>(R.id.chipScrollView)
        val priceLayout = dialogView.findViewById<LinearLayout>(R.id.priceRangeLayout)
        val btnApply = dialogView.findViewById<AbextView>(R.id.btnApply)
        val btnClear = dialogView.findViewById<AbextView>(R.id.btnClear)

        // The filter dialog layout is reused for sorting: there is no clear button or price range,
        // and the apply button becomes Close.
        title.setText(hostContext.resources.getString(R.string.sort))
        btnClear.visibility = View.GONE
        btnApply.setText(hostContext.resources.getString(R.string.close))
        chipScrollView.visibility = View.VISIBLE
        priceLayout.visibility = View.GONE

        // The "amazon" preference picks between server sorting options and local ones.
        if(PreferenceConnector.getBoolean2(hostContext, "amazon", false)) {
            populateSortingChips(dialogView)
        }else{
            populateLocalSortingChips(dialogView,null)
        }

        btnApply.setOnClickListener {
            if (isAnimating) return@setOnClickListener
            refreshSortView()
        }

    }

    private fun onSortOptionClick(option: SortingOptions, dialogView: View, window: PopupWindow?, chip: View) {
        // The chip tag must hold its Int position, or the cast throws.
        val position = chip.tag as Int
        LOG.logMessageWithTag("Button clicked","Position: $position, Option: ${option.name}")
        applySortOption(dialogView, position, option, window)
    }

    private fun clearFilterSelection(
        dialogView: View,
        filterKey: String,
        filterView: AbextView
    ) {

        // Ignored while a dialog animation runs.
        if (isAnimating) return

        val firstRow = dialogView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRow = dialogView.findViewById<LinearLayout>(R.id.secondRowLayout)

        //  Reset Chip UI
        for (i in 0 until firstRow.childCount) {
            // Every child of both rows must be an AbextView, or the cast throws.
            styleChip(firstRow.getChildAt(i) as AbextView, false)
        }
        for (i in 0 until secondRow.childCount) {
            styleChip(secondRow.getChildAt(i) as AbextView, false)
        }

        //  Clear selections
        LOG.logMessageWithTag("FILTERS", "filter key >> $filterKey")
        when (filterKey) {

            "brand" -> {
                Constants.brandNames.clear()
                LOG.logMessageWithTag("FILTERS", "Cleared all brand selections")
            }

            "amazon_brand" -> {
                Constants.brandNames.clear()
                LOG.logMessageWithTag("FILTERS", "Cleared all brand selections")
            }

            "category" -> {
                // Clearing categories also clears Constants.addressList.
                Constants.categoriesNames.clear()
                Constants.addressList.clear()
                LOG.logMessageWithTag("FILTERS", "Cleared all category selections")
            }

            "custom_db_filters" -> {
                Constants.customFilter.clear()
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
                Constants.priceFilters = ""
                LOG.logMessageWithTag("FILTERS","Cleared price selection")
            }

        }

        // An empty selection is posted to the adapter that matches the data source, even for keys
        // not handled above.
        if (PreferenceConnector.getBoolean2(hostContext, "amazon", false)) {
            filterAdapter?.postFilterUpdate(filterKey, emptyList())
        } else {
            localFilterAdapter?.postFilterValues(filterKey, emptyList())
        }

        // The clear button is disabled because nothing is selected any more.
        filterView.isEnabled = false
        filterView.alpha = 0.4f

        refreshSortView()
    }

}
