package com.telsavio.screen.scrapProductList

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.adapter.LocalFilterAdapter
import com.telsavio.api.adapter.NewScrapListAdapter
import com.telsavio.api.adapter.NewScrapListLocalAdapter
import com.telsavio.api.adapter.ScrapListFilterAdapter
import com.telsavio.api.model.productlist.AlgoSearchData
import com.telsavio.api.model.productlist.AlgoSearchProducts
import com.telsavio.api.model.productlist.FilleterBaseDatas
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.model.productlist.Sorting
import com.telsavio.databinding.ActivityScrapListBinding
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
class ScrapListActivity :
    BaseActivity<ActivityScrapListBinding>(),
    TopSearchesAdapter.OnItemClickListener,
    ScrapListFilterAdapter.FilterCallBacks, LocalFilterAdapter.FilterCallBacks, NewScrapListAdapter.OtherSectionCallbacks, NewScrapListLocalAdapter.OtherSectionCallbacks {

    private var algoSearchData: AlgoSearchData? = null

    private var sortParams: JSONObject? = null

    private var isEmptySearch = false
    private var isEmptyStateShown = false
    private var isLoadingMore = false

    private var currentQuery: String? = null

    var pendingResult: CompletableDeferred<List<AlgoSearchProducts>>? = null

    private val resultsLiveData = MutableLiveData<Any>()

    var productItems: MutableList<Any?>? = null

    var localAdapter: NewScrapListLocalAdapter? = null

    private var isEmptyState = false

    private lateinit var pagination: PaginationData

    private var layoutInflater: LayoutInflater? = null

    private var searchConfig: SearchConfigData? = null
    private var filterItems: ArrayList<Sorting> = ArrayList()

    private var localFilterAdapter: LocalFilterAdapter? = null

    suspend fun fetchProductsLocal(page: Int): List<AlgoSearchProducts> {
        try {
            // Return cached if available
            if (page == 0 && algoSearchData != null && algoSearchData!!.algoSearchProducts?.isNotEmpty() == true) {
                return algoSearchData!!.algoSearchProducts!!
            }

            // A caller arriving while a request is still in flight waits on the same deferred
            // instead of issuing a second request.
            if (pendingResult != null && pendingResult?.isCompleted == false) {
                return pendingResult!!.await()
            }

            pendingResult = CompletableDeferred()

            when {
                // The search config is requested only on the first page-0 fetch. filtersEnabled is
                // never reset in this class, so later page-0 calls skip this branch.
                page == 0 && !filtersEnabled -> {
                    filtersEnabled = true
                    requestSearchConfig(page)
                }

                page > 0 -> {
                    // Later pages need the config from page 0. Without it, waiters are released
                    // with an empty list right away.
                    if (searchConfig == null) {
                        pendingResult?.complete(emptyList())
                        return emptyList()
                    }
                    requestAlgoProductList(page)
                }
            }

            // The 30-second wait returns null on timeout, which ends up as an empty list. For a
            // page-0 call after filtersEnabled is already true, no request is started here, so the
            // wait depends on pendingResult being completed elsewhere.
            val result = withTimeoutOrNull(30_000) {
                pendingResult!!.await()
            }

            return if (result?.isNotEmpty() == true) {
                result
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            return emptyList()
        } finally {
            // This runs on every exit, including the cache hit and the joined await, so
            // pendingResult is null after any call returns.
            pendingResult = null
        }
    }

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

        // Expanded mode shows the price-range slider layout and hides the chip scroller. Collapsed
        // mode does the reverse.
        if (isExpanded) {
            horizontalChipsLayout.visibility = View.VISIBLE
            filterScroll.visibility = View.GONE

            // filters and its options must be non-null here; the !! throws otherwise.
            localFilterAdapter?.setupPriceRangeSlider(
                rootView,
                filters?.options!!,
                setNavButtonsEnabledStatus
            )
        } else {
            horizontalChipsLayout.visibility = View.GONE
            filterScroll.visibility = View.VISIBLE

            localFilterAdapter?.buildFilterChips(
                rootView,
                filters?.options!!,
                filters,
                setNavButtonsEnabledStatus
            )
        }

        // Set nav click listener
        filterNavRight.setOnClickListener {
            onNavClicked(filterNavRight, isExpanded, this, it)
        }
    }

    fun applySortSelection(sortSheet: View, index: Int, sort: Sorting, sortPopup: PopupWindow?) {
        val row1 = sortSheet.findViewById<LinearLayout>(R.id.firstRowLayout)
        val row2 = sortSheet.findViewById<LinearLayout>(R.id.secondRowLayout)

            val allViews = mutableListOf<AbextView>().apply {
                // Every child of both rows must be an AbextView whose tag is an Int, or the cast
                // throws.
                for (i in 0 until row1.childCount) add(row1.getChildAt(i) as AbextView)
                for (i in 0 until row2.childCount) add(row2.getChildAt(i) as AbextView)
            }

        var isSelected = false

        allViews.forEach { view ->
            val viewIndex = view.tag as Int

            if (viewIndex == index) {
                view.setBackgroundResource(R.drawable.chip_selected_background)
                view.setTextColor(ContextCompat.getColor(hostContext, R.color.black))

                val json = JSONObject()
                try {
                    json.put("type", sort.name)
                    json.put("direction", sort.name)
                    // The selected sort value is kept in shared Constants, where applySort
                    // compares against it.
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

        styleFilterView(binding.btnSort, isSelected)

        // Reset page state and refresh
        isLoadingMore = false
        // A new sort restarts paging at page 1 with scrape state cleared before the filtered
        // request is sent.
        pagination.pageNo = 1
        pagination.scrapStore = 0
        pagination.isScrapeData = false
        isEmptySearch = true
        filtersLoading = true
        requestFilteredProducts(false)

        // dismiss() returns Unit, never null, so the delayed resetProducts runs only when no popup
        // was passed in.
        sortPopup?.dismiss() ?: Handler(Looper.getMainLooper()).postDelayed({
            resetProducts(this)
        }, 100)
    }

    //TopSearchesAdapter InterFace
    override fun onItemClicked(
        position: Int,
        topSearchPos: Int,
        view: View?,
        categoryData: List<Any>
    ) {
        isEmptyStateShown = true
        val activities = Utils.pendingItems
        // At four or more entries the oldest is finished to cap the stack. A failed cast or finish
        // is ignored.
        if (activities.size>=4){
            try{
                (activities[0] as NewProductListActivity?)?.finish()
                if (Utils.isDebugMode(hostContext)) {
                    Toast.makeText(hostContext, "Maximum reached NewProductList", Toast.LENGTH_SHORT).show()
                }
            }catch (_:Exception){}

        }

        val productList = Intent(hostContext, NewProductListActivity::class.java)
        // The same entry is sent as both brand and keyword. A non-String entry throws here,
        // outside the try.
        productList.putExtra("brand", categoryData[topSearchPos] as String?)
        productList.putExtra("key.word", categoryData[topSearchPos] as String?)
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
     * This flag switches from false to true on the first page-0 fetch.
     */
    private var filtersEnabled = false

    fun applySort(sortSheet: View, sort: Sorting) {
        val sortNew = sort.value.toString()
        // Choosing the sort that is already active only refreshes the view and sends no request.
        if (Constants.storeName == sortNew) {
            refreshSortView()
            return
        }

        // This is set before the JSON is built so the log line below shows the new value.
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
            // Tags beyond filterItems are left with their current styling. Matching is by sort
            // value, ignoring case.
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
        pagination.scrapStore = 0
        pagination.isScrapeData = false
        isEmptySearch = true
        filtersLoading = true

        //  API Call
        requestFilteredProducts(false)
        // The page refresh is delayed 100 ms and runs after requestFilteredProducts has been
        // called.
        Handler(Looper.getMainLooper()).postDelayed({
            refreshPage(this)
        }, 100)
    }

    /**
     *  Registers the item-selected listener on the local filter adapter
     * */
    fun setupLocalFilter() {
        localFilterAdapter?.setOnItemSelectedListener { index, selectedFilter ->
            onItemSelected2(this, index, selectedFilter)
        }
    }

    private var filtersLoading = false
    private var dataLoaded = false

    companion object
}
