package com.telsavio.screen.scrapProductList

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.delegates.StoresNameShow
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.adapter.LocalFilterAdapter
import com.telsavio.api.adapter.NewScrapListAdapter
import com.telsavio.api.adapter.NewScrapListLocalAdapter
import com.telsavio.api.adapter.ScrapListFilterAdapter
import com.telsavio.api.model.productlist.Options
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ActivityScrapListBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.nio.charset.Charset

@AndroidEntryPoint
class ScrapListActivity : AppBaseActivity<ActivityScrapListBinding>(),
    TopSearchesAdapter.OnItemClickListener, ScrapListFilterAdapter.FilterCallBacks ,
    LocalFilterAdapter.FilterCallBacks, NewScrapListAdapter.OtherSectionCallbacks, NewScrapListLocalAdapter.OtherSectionCallbacks {


    var searchConfig: SearchConfigData? = null
    private var isFilterApplied = false
    private var lastQuery: String? = null
    var isBusy: Boolean = false
    lateinit var search: SearchData
    lateinit var context: Context
    private var isDestroyed: Boolean = false
    private val viewModel by viewModels<AppViewModel>()
    var analyticsBundle: Bundle = Bundle()
    var filterRequestJob: Job? = null
    private var filterParams: JSONObject? = null
    private var currentQuery: String = ""
    private var dataLoaded = false
    var firstVisibleIndex = 0
    var pageSource: String = ""
    private val resultsLiveData : MutableLiveData<Any?> = MutableLiveData()
    private lateinit var localFilterAdapter: LocalFilterAdapter
    var categoryList: ArrayList<Any>? = null


    fun requestAlgoProductList(pageNo: Int) {
        // Negative pages and requests after the screen is destroyed are ignored.
        if (isDestroyed || pageNo < 0) return

        // Rebuilt on every page so each page carries the filters that are current at that moment.
        currentQuery = buildFilterQuery()

        // searchConfig must already be loaded before paging through Algolia. If no config data is
        // present, nothing is requested.
        searchConfig!!.data?.let { data ->
            viewModel.searchAlgolia(
                when {
                    // A non-empty category searches by searchKey, otherwise a non-empty brand is
                    // used, otherwise the query text is empty. The last argument always needs a
                    // non-null searchKey.
                    !search.categoryID.isNullOrEmpty() -> search.searchKey.toString()

                    !search.brand.isNullOrEmpty() -> search.brand.toString()

                    else -> ""
                },
                data.apiKey!!,
                data.secretKey!!,
                pageSource,
                currentQuery,
                pageNo,
                100,
                search.searchKey!!
            )

            // The three request methods share this job, so starting any request stops collecting
            // the previous one's results. Only one result stream is observed at a time.
            filterRequestJob?.cancel()
            filterRequestJob = lifecycleScope.launch {
                viewModel.couponResult
                    .filterNotNull()
                    .collectLatest(algoProductCollector(pageNo,this@ScrapListActivity,this))
            }
        }
    }

    fun createFilterChip(option: Options, key: String) : AbextView {
        // Price chips show a range label. Max "under" with min 50 gives "Under 50", max "above"
        // gives "Above 50", and min 10 with max 20 gives "10 - 20". A missing min or max shows as
        // "0".
        val text  = if (key.equals("price", ignoreCase = true) && option.limitRange != null) {          //For range type
            val min = option.limitRange?.min ?: "0"
            val max = option.limitRange?.max ?: "0"
            if(max.equals("under", ignoreCase = true))
            "Under $min"
            else  if(max.equals("above", ignoreCase = true))
                "Above $min"
            else
                "$min - $max"
            } else {                                                                                           //For general type ones
                 // Blank names fall back to the value, then to "Unknown".
                 option.name?.takeIf { it.isNotBlank() } ?: option.value?.takeIf { it.isNotBlank() } ?: "Unknown"
            }

        val chip = AbextView(this).apply {
            setText(text)
            textSize = 12f
            gravity = Gravity.CENTER
            // Padding and margin values are in pixels, not dp.
            setPadding(24, 16, 24, 16)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 12, 0)
            }

            isClickable = true
            isFocusable = true
            setBackgroundResource(R.drawable.chip_normal_background)

        }
        return chip
    }


    /* Logs the search event to Firebase and to the analytics service */
    fun logSearchEvent() {
        try {
            val bundle = Bundle()
            if (!search.searchKey.isNullOrEmpty()) {
                bundle.putString("search_term", search.searchKey)
            } else {
                bundle.putString("search_term", search.searchKey)
            }
            bundle.putString(
                "search_type",
                PreferenceConnector.lastSavedValue
            )
            FirebaseEvents.sendFirebaseEvent(context, "search", bundle)

            val data = JSONObject()
            if (!search.searchKey.isNullOrEmpty()) {
                data.put("search_term", search.searchKey)
            } else {
                data.put("search_term", search.searchKey)
            }

            // Only the analytics event marks applied filters. The Firebase event always sends the
            // plain saved value.
            if (isFilterApplied) {
                data.put(
                    "search_type",
                    PreferenceConnector.lastSavedValue + " | ApplyFilter"
                )
            } else {
                data.put(
                    "search_type",
                    PreferenceConnector.lastSavedValue
                )
            }

            data.put("screen_name", "ProductSearchScreen")
            UbAnalyticsEvent.sendAnalyticsEvent(
                context,
                "analytics_click_action",
                "product_search",
                data
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /* Sends the search list request and observes its result */
    fun requestProductList(pageNo: Int) {
        val json = JSONObject()
        if (isDestroyed) return

        PreferenceConnector.saveString(context, "Finish", "no")

        when {
            // Store codes are matched case-insensitively. KR, CH and HK map to fixed names, TR is
            // looked up in StoresNameShow, and any other code is sent as is.
            PreferenceConnector.getAmazonStore(context).equals("KR", ignoreCase = true) ->
                json.put("store_name", "gmarket")

            PreferenceConnector.getAmazonStore(context).equals("CH", ignoreCase = true) ->
                json.put("store_name", "cn1688")

            PreferenceConnector.getAmazonStore(context).equals("HK", ignoreCase = true) ->
                json.put("store_name", "hk1688")

            PreferenceConnector.getAmazonStore(context).equals("TR", ignoreCase = true) ->
                json.put("store_name", StoresNameShow.storeNames["TR"])

            else ->
                json.put("store_name", PreferenceConnector.getAmazonStore(context))
        }

        json.put("website_id", PreferenceConnector.getString2(context, "website_id", "1"))
        json.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        json.put("store_type_page", "search")
        json.put("amazon_store", PreferenceConnector.getAmazonStore(context))
        json.put("lang_code", PreferenceConnector.getString2(context, "userLanguage", ""))
        json.put("page_number", pageNo)

        json.put("category_id", search.categoryID ?: "")

        json.put("sort_by", Constants.storeName)
        analyticsBundle.putString("fb_search_string", search.searchKey)
        analyticsBundle.putString("fb_content_type", "product")

        LOG.logMessage("FILTERSDATA,${filterParams}")
        // When filterParams is null, org.json's put removes the "filters" key instead of storing a
        // null.
        json.put("filters", filterParams)
        json.put("keywords", search.searchKey)

        // The JSON passes through NativeUtils.getData first. Its UTF-8 bytes are then
        // Base64-encoded. With Base64.DEFAULT the output has line breaks and a trailing newline.
        val dataString = NativeUtils.getData(context, json.toString(), 1)
        val byteArray = dataString.toByteArray(Charset.forName("UTF-8"))
        val base64Encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
        LOG.logMessage("ScrapListRequest pageNo > $pageNo")
        LOG.logMessage("ScrapListRequest > $base64Encoded")
        viewModel.fetchProductList(base64Encoded)

        // Replaces whichever collector is running, including one started for Algolia or the search
        // config.
        filterRequestJob?.cancel()
        filterRequestJob = lifecycleScope.launch {
            viewModel.productListResult()
                .filterNotNull()
                .collectLatest(productCollector(pageNo,this@ScrapListActivity,this))
        }
    }

    fun parsePrice(price: String?): Double {
        return try {
            if (price.isNullOrEmpty()) 0.0 else {
                // Keeps only digits and dots. For example, "$1,299.50" becomes 1299.5, "-5"
                // becomes 5.0, and "1.2.3" fails to parse and gives 0.0.
                val cleaned = price.replace("[^0-9.]".toRegex(), "")
                cleaned.toDoubleOrNull() ?: 0.0
            }
        } catch (_: Exception) {
            0.0
        }
    }


    /* Sends the search config request and observes its result */
    fun requestSearchConfig(pageNo: Int) {
        val jsonObj = JSONObject()
        jsonObj.put("website_id", PreferenceConnector.getString2(context, "website_id", "1"))
        jsonObj.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        jsonObj.put("search_key", "search")
        // category_id and level start as the store code. category_id is replaced when a category
        // is set, and level is always replaced further down.
        jsonObj.put("category_id", PreferenceConnector.getAmazonStore(context))
        jsonObj.put("level", PreferenceConnector.getAmazonStore(context))

        if (intent.getStringExtra("url.config.request") != null) {
            jsonObj.put("url_request", intent.getStringExtra("url.config.request"))
        }

        if (search.categoryID != null) {
            jsonObj.put("category_id", search.categoryID)
        }

        if (
            PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true) ||
            PreferenceConnector.getAmazonStore(context).equals("GCC", ignoreCase = true)
        ) {
            // For KW and GCC, a non-empty category sends an empty search_key, so the category
            // alone drives the search.
            if (search.categoryID != null && !search.categoryID.equals("", ignoreCase = true)) {
                jsonObj.put("search_key", "")
            } else {
                jsonObj.put("search_key", search.searchKey)
            }
        } else {
            jsonObj.put("search_key", search.searchKey)
        }

        // Sent as 0 when the intent carries no level.
        jsonObj.put("level", intent.getIntExtra("level", 0))

        LOG.logMessageWithTag(
            "searchConfigRequest > ",
            NativeUtils.getData(context, jsonObj.toString(), 1)
        )

        // Unlike the product list request, this payload is sent as returned by
        // NativeUtils.getData, without Base64.
        viewModel.fetchSearchConfig(NativeUtils.getData(context, jsonObj.toString(), 1))

        // Same shared job: a config request stops collection of any pending product list results.
        filterRequestJob?.cancel()
        filterRequestJob = lifecycleScope.launch {
            viewModel.searchConfigResult()
                .filterNotNull()
                .collectLatest(searchConfigCollector(pageNo,this@ScrapListActivity))
        }
    }


}
