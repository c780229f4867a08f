package com.telsavio.screen.scrapProductList

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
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
import com.telsavio.api.model.productlist.ScrapListProducts
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.databinding.ActivityScrapListBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
class ScrapListActivity : Hilt_ScrapListActivity<ActivityScrapListBinding>(), TopSearchesAdapter.OnItemClickListener,
    ScrapListFilterAdapter.FilterCallBacks,
    LocalFilterAdapter.FilterCallBacks,  NewScrapListAdapter.OtherSectionCallbacks, NewScrapListLocalAdapter.OtherSectionCallbacks{

    private var selectedProduct: ScrapListProducts? = null
    private var selectedAlgoProduct: AlgoSearchProducts? = null
    private var filterOptions: ArrayList<Options>? = null
    var algoSearchData: AlgoSearchData?=null
    var lastUpdateTime: Long = 0
        private set
    private lateinit var pagination: PaginationData
    private var sortRequestParams: JSONObject? = null

    private var brandFilterItems: ArrayList<Filters> = arrayListOf()
    private var categoryFilterItems: ArrayList<Filters> = arrayListOf()

    private val resultsLiveData = MutableLiveData<AlgoSearchData?>()

    private var activeFilterView: View? = null

    var dataModel: ScrapListDataModel? = null

    private var sortOptions: ArrayList<Options> = arrayListOf()

    private var isFilterApplied: Boolean = false


    private var clickedView: View? = null



    private var isLoadingMore = false
    private var isDestroyed = false

    var adapter: NewScrapListAdapter? = null
        private set

    private var isAnimating = false

    private var searchConfigData: SearchConfigData? = null

    private var filtersLoading = false
    private var filterActive = false
    private var pendingResult: CompletableDeferred<Unit>? = null
    private lateinit var hostContext: Context
    lateinit var inflater: LayoutInflater
    var searchRequestParams: JSONObject? = null
        private set




       /**
        * This reports loading while a filter view is expanded, whatever the state of any network
        * request.
        */
       override fun isLoading(): Boolean {

          return activeFilterView != null
    }

    private var isEmptyState: Boolean = false
    private var dataLoaded: Boolean = false



    /**
     * If a filter view is open and idle, it is collapsed first and the callback runs afterwards.
     * If an animation is running, the check is retried every 250 ms. Otherwise the callback runs
     * at once.
     */
    override fun runWhenReady(onHidden: () -> Unit) {
        val view = activeFilterView
        if (view != null && !isAnimating) {
            collapseExpandedView(view) { invokeSortCallback(onHidden) }
            return
        }
        if (isAnimating) {
            Handler(Looper.getMainLooper()).postDelayed({
                runAfterSortView(this, onHidden)
            }, 250)
            return
        }
        onHidden()
    }

    fun setFilterApplied(filterApplied: Boolean) {
        isFilterApplied = filterApplied
    }

    fun setDataLoaded(dataLoaded: Boolean) {
        this.dataLoaded = dataLoaded
    }

    fun setHostContext(hostContext: Context) {
        this.hostContext = hostContext
    }

    fun setSortOptions(sortOptions: ArrayList<Options>) {
        this.sortOptions = sortOptions
    }


    fun applyFilters(clearFilters: Boolean, productRefresh: Boolean) {
        // Mark filters as active
        filtersLoading = true

        if (productRefresh) {
            resetSearchState()
        }

        // Ensure filter items are available
        if (PreferenceConnector.getAmazonStore(getHostContext()).equals("KW", true) || PreferenceConnector.getAmazonStore(getHostContext()).equals("GCC", true)){
            if (categoryFilterItems.isEmpty()) {
                val filtersList = dataModel?.data?.filters
                // With no cached filters and none in dataModel, this returns before any request is
                // made.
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
        // sortRequestParams holds this same object, so it ends up with every value put in the loop
        // below, not an empty object.
        sortRequestParams = params
        LOG.logMessageWithTag("FILTERS", "Starting filter application with ${brandFilterItems.size} available filters")

        // Process each available filter
        for (filterItem in brandFilterItems) {
            LOG.logMessageWithTag("FILTERS", "Processing filter: ${filterItem.name} - headerSelector: ${filterItem.headerSelector}")

            // Handle header selector
            if (filterItem.headerSelector) {
                try {
                    // JSONObject.put replaces an existing key, so a later branch below that writes
                    // the same name overwrites this "1"/"0" flag.
                    params.put(filterItem.name!!, if (filterItem.selected) "1" else "0")
                } catch (e: JSONException) {
                    ExceptionUtils.logException(e)
                }
            }

            // Process filter based on type
            try {
                when {
                    // Handle brand filter
                    filterItem.name.equals("brand", ignoreCase = true) -> {
                        if (Constants.brandNames.isNotEmpty()) {
                            // One brand goes out as a plain string and several as an array. For
                            // example, ["A"] sends "A", while ["A","B"] sends ["A","B"].
                            val formattedValue = if (Constants.brandNames.size == 1) {
                                val singleValue = Constants.brandNames.first()
                                LOG.logMessageWithTag("FILTERS", "Applying single brand filter: $singleValue")
                                singleValue
                            } else {
                                JSONArray().apply {
                                    Constants.brandNames.forEach { put(it) }
                                }.also { LOG.logMessageWithTag("FILTERS", "Applying multiple brand filters: ${Constants.brandNames}") }
                            }
                            params.put(filterItem.name!!, formattedValue)
                        } else {
                            LOG.logMessageWithTag("FILTERS", "No brand selected")
                        }
                    }

                    // Handle category selection from categoriesNames
                    Constants.categoriesNames.isNotEmpty() && filterItem.name.equals("node_id", ignoreCase = true) -> {
                        if (Constants.categoriesNames.isNotEmpty()) {
                            val selectedCategory = Constants.categoriesNames.first()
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
                    Constants.priceFilters.isNotEmpty() && filterItem.name.equals("price", ignoreCase = true) -> {
                        LOG.logMessageWithTag("FILTERS", "Applying price filter: ${Constants.priceFilters}")
                        params.put(filterItem.name!!, Constants.priceFilters)
                    }

                    // Handle custom filters
                    filterItem.name.equals("custom_filter", ignoreCase = true) -> {
                        if (Constants.customFilters.isNotEmpty()) {
                            // All custom filters are merged into one object, and that object is
                            // wrapped in a one-element array, e.g. [{"color":"red","size":"M"}].
                            // If two filters share a name, the later value replaces the earlier
                            // one.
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
                        if (Constants.customFilter.isNotEmpty()) {
                            val dbFilter = if (Constants.customFilter.size == 1) {
                                val singleValue = Constants.customFilter.first()
                                LOG.logMessageWithTag("FILTERS", "Applying single custom filter: $singleValue")
                                singleValue
                            } else {
                                JSONArray().apply {
                                    Constants.customFilter.forEach { put(it) }
                                }.also { LOG.logMessageWithTag("FILTERS", "Applying multiple custom filters: ${Constants.customFilter}") }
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

        isDestroyed = false
        isLoadingMore = false

        // Reset pagination to first page
        pagination.pageNo = 1
        // Trigger the data request
        if (PreferenceConnector.getAmazonStore(getHostContext()).equals("KW", true) || PreferenceConnector.getAmazonStore(getHostContext()).equals("GCC", true)){
            requestAlgoProductList(0)
        }else{
            requestFilteredProducts(clearFilters)
        }
    }



    /**
     * This switches the app to the KW store and the website that matches the current language.
     * CLEAR_TASK then makes MainActivity the only activity in the new task. The !! throws if no
     * website row exists for the country and language.
     */
    fun openMainWithProduct(productId: String, amazonType: String) {
        val intent = Intent(getHostContext(), MainActivity::class.java)
        intent.putExtra("product.type", amazonType)

        PreferenceConnector.saveBoolean(getHostContext(), "amazon", false)

        val activeWebsite = if (Utils.isNotArabic(getHostContext())) {
            DatabaseHelper.findWebsite(
                PreferenceConnector.getCountryName(getHostContext()), "English", 1
            )!!
        } else {
            DatabaseHelper.findWebsite(
                PreferenceConnector.getCountryName(getHostContext()), "Arabic", 1
            )!!
        }

        PreferenceConnector.saveString(getHostContext(), "storeid", activeWebsite.storeId)
        PreferenceConnector.saveString(getHostContext(), "url", activeWebsite.url)
        PreferenceConnector.setCountryId(getHostContext(), "kw")
        PreferenceConnector.saveString(getHostContext(), "website_id", activeWebsite.websiteId)
        PreferenceConnector.setCurrencyFormat(getHostContext(), activeWebsite.currencyFormat)
        PreferenceConnector.saveString(getHostContext(), "secure_url", activeWebsite.secureUrl)
        PreferenceConnector.setAmazonStore(getHostContext(), "KW")
        PreferenceConnector.setCurrentInnerStore(getHostContext(), "")
        PreferenceConnector.setCurrentInnerStoreTemp(getHostContext(), "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("product.id", productId)
        getHostContext().startActivity(intent)
    }




    fun toggleFilterOption(
        optionView: AbextView,
        filterOption: Options,
        filterName: String,
        filterAdapter: ScrapListFilterAdapter?,
        localFilterAdapter: LocalFilterAdapter?
    ) {
        // Brand and custom_db_filters are multi-select toggles. Price is single-select, and
        // tapping the chosen price again clears it to "". node_id keeps at most one category.
        when (filterName) {
            "brand" -> {
                // Toggle brand selection using brandNames
                if (Constants.brandNames.contains(filterOption.value)) {
                    Constants.brandNames.remove(filterOption.value)
                    styleChip(optionView, false)
                } else {
                    Constants.brandNames.add(filterOption.value)
                    styleChip(optionView, true)
                }
                // Update the adapter with the current brand filter state
                if (filterAdapter != null) {
                    filterAdapter.postFilterUpdate(filterName, Constants.brandNames.toList())
                } else {
                    localFilterAdapter?.postFilterValues(filterName, Constants.brandNames.toList())
                }
            }
            "price" -> {
                if (Constants.priceFilters == filterOption.value) {
                    Constants.priceFilters = ""
                    styleChip(optionView, false)
                } else {
                    Constants.priceFilters = filterOption.value ?: ""
                    // Choosing a new price unstyles the other chips in the same row. This cast
                    // throws if the chip's parent is not a ViewGroup.
                    clearSiblingSelections(optionView.parent as ViewGroup)
                    styleChip(optionView, true)
                }
                if (filterAdapter != null) {
                    filterAdapter.postFilterUpdate(
                        "price",
                        if (Constants.priceFilters.isEmpty()) emptyList() else listOf(Constants.priceFilters)
                    )
                } else {
                    localFilterAdapter?.postFilterValues(
                        "price",
                        if (Constants.priceFilters.isEmpty()) emptyList() else listOf(Constants.priceFilters)
                    )
                }
            }
            "custom_db_filters" -> {
                if (Constants.customFilter.contains(filterOption.value)) {
                    Constants.customFilter.remove(filterOption.value)
                    styleChip(optionView, false)
                } else {
                    Constants.customFilter.add(filterOption.value!!)
                    styleChip(optionView, true)
                }
                if (filterAdapter != null) {
                    filterAdapter.postFilterUpdate(filterName, Constants.customFilter.toList())
                } else {
                    localFilterAdapter?.postFilterValues(filterName, Constants.customFilter.toList())
                }
            }
            "node_id" -> {
                val layout1 = activeFilterView?.findViewById<LinearLayout>(R.id.firstRowLayout)
                val layout2 = activeFilterView?.findViewById<LinearLayout>(R.id.secondRowLayout)
                // Chips in both rows are unstyled before the tapped one is considered. This keeps
                // a single visible selection across the two rows.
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
                Constants.categoriesNames.clear()
                if (!optionView.isSelected) {
                    styleChip(optionView, true)
                    Constants.categoriesNames.add(filterOption.value!!)
                }
                filterAdapter?.postFilterUpdate(filterName, Constants.categoriesNames.toList())
            }
        }
    }

    /**
     * The background is always reset to the same drawable, so selection is shown only through
     * isSelected.
     */
    fun styleFilterView(optionView: View, isSelected: Boolean) {
        optionView.setBackgroundResource(R.drawable.new_filter_view_bg)

        optionView.isSelected = isSelected
    }





    /**
     * The view and product are kept so that onActivityResult can repeat the wishlist add after a
     * login. A non-empty store value adds straight away; otherwise the user is asked to log in.
     */
    override fun onWishListClick(position: Int, view: View?, productItemData: ScrapListProducts, checked: Boolean) {
        clickedView = view
        selectedProduct = productItemData

        if(PreferenceConnector.getAmazonStoreValue(getHostContext())!==null && !PreferenceConnector.getAmazonStoreValue(getHostContext()).equals("",true)){
            addToWishList(productItemData,null, view!!)
        }else{
            Utils.showOkCancelDialogByRes(
                R.string.login_dialog,
                getHostContext(),
                { option -> handleWishLoginResult(this, option) },
                R.string.yes,
                R.string.no
            )
        }

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 107 replays the pending wishlist add whatever resultCode is. It needs a stored
        // product and a clicked view.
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
     * applyFilters runs before the flags change, so during that call isFilterApplied still holds
     * its previous value.
     */
    override fun onFilterStateChanged(isActive: Boolean, resetState: Boolean, productRefresh: Boolean) {
        applyFilters(resetState, productRefresh)
        filterActive = isActive
        isFilterApplied = isActive
    }
}
