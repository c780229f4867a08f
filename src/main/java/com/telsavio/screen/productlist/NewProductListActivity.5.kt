package com.telsavio.screen.productlist

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.delegates.StoresNameShow
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.android.material.slider.RangeSlider
import com.telsavio.R
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.AmazonFillterOption
import com.telsavio.databinding.ActivityNewProductListBinding
import dagger.hilt.android.AndroidEntryPoint
import java.nio.charset.Charset
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen for the product list and its filters. It builds the list request and the other-section
 * request, and it handles callbacks from the list, top-search and filter adapters.
 */
@AndroidEntryPoint
class NewProductListActivity : BaseActivity<ActivityNewProductListBinding>(),
    ProductListAdapter.ProductListItemViewHolder.ColorVariationListener,
    TopSearchesAdapter.OnItemClickListener, FilterAdapter.FilterCallBacks,
    ProductListAdapter.OtherSectionCallbacks {
    lateinit var pagination: PaginationData
    /**
     * Only non-filter requests set this in this file. While it is true,
     * serverRequestForApplyFilter returns early.
     */
    var isPageLoading = false
    var filterApplied = false
    /**
     * Set on every call to serverRequestForApplyFilter, including calls that return early because
     * a page is already loading.
     */
    var clearOnLoad = false
    var hasTrackedImpressions = false
    lateinit var search: SearchData
    /**
     * KR stores send the result of joinJsonValues on this object. All other stores send the object
     * as it is.
     */
    var filtersJson = JSONObject()
    var amazonFilterOptions: ArrayList<AmazonFillterOption> = ArrayList()
    var categoryFilters: ArrayList<CategoryFilter> = ArrayList()
    val productListLiveData = MutableLiveData<Any?>()
    /**
     * While true, applyPriceFilter does nothing and leaves the dialog open.
     */
    var dialogBusy = false
    var selectedText: String? = null
    var selectedView: View? = null

    val mainHandler = Handler(Looper.getMainLooper())

    lateinit var observer: Observer<Any?>
    /**
     * Each request cancels the previous collector before starting a new one, so only one collector
     * is attached to each flow.
     */
    var applyFilterJob: Job? = null
    var otherSectionJob: Job? = null

    var filterCount = 0

    @SuppressLint("NotifyDataSetChanged")
    fun serverRequestForApplyFilter(isFilter: Boolean) {

        // This is set before the loading check, so a request that is skipped still marks the next
        // load as clearing.
        clearOnLoad = true

        // Filter requests never set isPageLoading. Repeated filter taps are therefore not blocked,
        // but a pending page load blocks them.
        if (isPageLoading) {
            return
        }
        if (!isFilter) {
            isPageLoading = true
        } else {
            filterApplied = true
        }
        val object1 = JSONObject()
        val oneseachObjectList = JSONObject()
        // The flag is compared ignoring case. A missing preference counts as "no".
        val onesearchOnOff = PreferenceConnector.getString(
            getActivityContext(),
            "onesearch_on", "no"
        ).equals("yes", ignoreCase = true)

        // KR maps to "gmarket". CH maps to "jd" in one-search mode and "tao" otherwise. TR is
        // looked up in storeNames. Any other code is sent unchanged.
        if (onesearchOnOff) {
            if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("KR", ignoreCase = true)
            ) {
                oneseachObjectList.put(
                    "store_name",
                    "gmarket"
                )
            } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("CH", ignoreCase = true)
            ) {
                oneseachObjectList.put(
                    "store_name",
                    "jd"
                )

            } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("TR", ignoreCase = true)
            ) {
                oneseachObjectList.put(
                    "store_name",
                    StoresNameShow.storeNames["TR"]
                )
            } else {
                oneseachObjectList.put(
                    "store_name",
                    PreferenceConnector.getAmazonStore(getActivityContext())
                )
            }
        } else {

            if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("KR", ignoreCase = true)
            ) {
                object1.put(
                    "store_name",
                    "gmarket"
                )

            } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("CH", ignoreCase = true)
            ) {
                object1.put(
                    "store_name",
                    "tao"
                )

            } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                    .equals("TR", ignoreCase = true)
            ) {
                object1.put(
                    "store_name",
                    StoresNameShow.storeNames["TR"]
                )
            } else {
                object1.put(
                    "store_name",
                    PreferenceConnector.getAmazonStore(getActivityContext())
                )
            }

        }

        try {

            // If buildStoreList throws, the error is logged, substore_name is left out, and the
            // request still goes ahead.
            oneseachObjectList.put("substore_name", buildStoreList())

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        oneseachObjectList.put(
            "website_id", PreferenceConnector.getString(
                getActivityContext(), "website_id", ""
            )
        )

        if (onesearchOnOff) {

            // The "search" default is written back to PreferenceConnector, so it stays in place
            // for later requests.
            if (PreferenceConnector.lastSavedValue == null) {
                PreferenceConnector.lastSavedValue = "search"
            }

            // The type is "brand" after a brand-icon search. Otherwise it is "category" when a
            // category id is set or the last entry was a home-page category, and "search" in all
            // other cases.
            if (PreferenceConnector.lastSavedValue.equals("brands_icon_search",
                    ignoreCase = true)
            ) {
                oneseachObjectList.put(
                    "search_type",
                    "brand"
                )
            } else {
                if (search.categoryId == null) {
                    if (PreferenceConnector.lastSavedValue.equals("home_page_category",
                            ignoreCase = true)
                    ) {
                        oneseachObjectList.put(
                            "search_type",
                            "category"
                        )
                    } else {
                        oneseachObjectList.put(
                            "search_type",
                            "search"
                        )
                    }
                } else {
                    oneseachObjectList.put(
                        "search_type",
                        "category"
                    )
                }
            }

            oneseachObjectList.put(
                "amazon_store",
                PreferenceConnector.getAmazonStore(getActivityContext())
            )

            oneseachObjectList.put(
                "store_id", PreferenceConnector.getString(
                    getActivityContext(), "storeid", "1"
                )
            )

            oneseachObjectList.put("page", pagination.pageNo)
            if (search.categoryId == null) {
                oneseachObjectList.put("category_id", "")

            } else {
                oneseachObjectList.put("category_id", search.categoryId)
            }
            oneseachObjectList.put("category_id", search.categoryId)
            oneseachObjectList.put("sort", Constants.STORE_NAME)
            oneseachObjectList.put("ufulfilled", null)
        } else {
            object1.put("store_type_page", "search")
            object1.put(
                "amazon_store",
                PreferenceConnector.getAmazonStore(getActivityContext())
            )
            object1.put(
                "lang_code", PreferenceConnector.getString(
                    getActivityContext(), "userLanguage", ""
                )
            )
            object1.put("page_number", pagination.pageNo)
            if (search.categoryId == null) {

                if (onesearchOnOff) {
                    oneseachObjectList.put("node_id", "")
                } else {
                    object1.put("category_id", "")
                }
            } else {
                if (onesearchOnOff) {
                    oneseachObjectList.put("node_id", search.categoryId)
                } else {
                    object1.put("category_id", search.categoryId)
                }
            }
            object1.put("sort_by", Constants.STORE_NAME)
        }

        // For KR, "filters" and "price_range" both carry the same joinJsonValues result.
        if (PreferenceConnector.getAmazonStore(getActivityContext())
                .equals("KR", ignoreCase = true)
        ) {
            if (onesearchOnOff) {
                oneseachObjectList.put(
                    "filters",
                    joinJsonValues(filtersJson)
                )
                oneseachObjectList.put(
                    "price_range",
                    joinJsonValues(filtersJson)
                )
            } else {
                object1.put(
                    "filters",
                    joinJsonValues(filtersJson)
                )
                object1.put(
                    "price_range",
                    joinJsonValues(filtersJson)
                )
            }

        } else {
            LOG.logMessage("FILTERSDATA,$filtersJson")
            if (onesearchOnOff) {
                oneseachObjectList.put(
                    "filters",
                    filtersJson
                )

            } else {
                object1.put(
                    "filters",
                    filtersJson
                )
            }

        }
        // A null or blank search key is replaced by the placeholder "key.word".
        if (search.searchKey == null || search.searchKey!!.trim().isEmpty()) {
            if (onesearchOnOff) {
                oneseachObjectList.put(
                    "keywords",
                    "key.word"
                )

            } else {
                object1.put(
                    "keywords",
                    "key.word"
                )
            }

        } else {
            if (onesearchOnOff) {
                oneseachObjectList.put(
                    "keywords",
                    search.searchKey
                )

            } else {
                object1.put(
                    "keywords",
                    search.searchKey
                )
            }

        }

        oneseachObjectList.put("is_scrape_data", pagination.scrapeData)

        // This is fixed at 0 here, while the other-section request sends pagination.scrapStore.
        oneseachObjectList.put("scrap_store", 0)

        oneseachObjectList.put("is_scrape_filter", false)

        oneseachObjectList.put(

            "device_type", PreferenceConnector.getString(
                getActivityContext(), "api_device_type", "android"
            )

        )

        // The request body is sent Base64-encoded
        val requestString = oneseachObjectList.toString()
        // UTF-8 keeps non-ASCII keywords intact. Base64.DEFAULT wraps the output with line breaks.
        val data = requestString.toByteArray(Charset.forName("UTF-8"))
        val param = Base64.encodeToString(data, Base64.DEFAULT)

        LOG.logMessage("ListRequest$oneseachObjectList")

        // The request is sent before the collector below is replaced.
        getAppViewModel().getProductListOneSearch(param)

        applyFilterJob?.cancel()
        applyFilterJob?.cancel()

        // filterNotNull skips empty emissions. collectLatest cancels a result handler that is
        // still running when a newer result arrives. The job ends with the activity's lifecycle.
        applyFilterJob = lifecycleScope.launch {

            getAppViewModel().algoFilterFlow
                .filterNotNull()
                .collectLatest(
                    serverRequestForApplyFilterCollector
                )
        }

    }

    fun applyPriceFilter(dialogView: View, filterItems: List<AmazonFillterOption>) {

        if (dialogBusy) return

        val slider = dialogView.findViewById<RangeSlider>(R.id.range_slider)
        val values = slider.values
        // With fewer than two thumbs the filter is unchanged, but the dialog is still dismissed.
        if (values.size >= 2) {

            val fromPrice = values[0]
            val toPrice = values[1]

            // A missing or unparsable rate falls back to 1.0, so no conversion is applied.
            val rate =
                PreferenceConnector.getString(this, "currency_rate", "1.0")!!
                    .toDoubleOrNull() ?: 1.0

            // Slider values are in the displayed currency. Dividing by the rate and truncating
            // gives the base price. For example, with rate 3.75, the values 37.5 and 300 become 10
            // and 80.
            val fromPriceFilter = (fromPrice / rate).toInt()
            var toPriceFilter = (toPrice / rate).toInt()
            // Only the first option's maximum is used. An empty list means there is no cap.
            val priceFilterMax = if (filterItems.isNotEmpty()) {
                filterItems[0].max_price_range
            } else null

            // Keep the selected range within the store's maximum price
            if (priceFilterMax != null) {
                if (toPriceFilter > priceFilterMax)
                    toPriceFilter = priceFilterMax

                // If the cap leaves "from" above "to", "to" is raised to "from". For example, with
                // max 50, from 60 and to 90, the range becomes "60-60".
                if (fromPriceFilter > toPriceFilter && fromPriceFilter > 0)
                    toPriceFilter = fromPriceFilter
            }

            // The slider bounds go through the same division and truncation, so the no-filter
            // check below compares like with like.
            val fromPriceMin = (slider.valueFrom / rate).toInt()
            val toPriceMax = (slider.valueTo / rate).toInt()

            // The full slider range means no price filter
            if (fromPriceFilter == fromPriceMin && toPriceFilter == toPriceMax) {
                // Constants.countryCode holds the price range string here. An empty string means
                // no price filter.
                Constants.countryCode = ""

            } else {
                // The format is "from-to", for example "10-80".
                Constants.countryCode = "$fromPriceFilter-$toPriceFilter"
            }

            // The raw slider positions are saved in the displayed currency, truncated to whole
            // numbers, so the slider can be restored as it was.
            PreferenceConnector.saveLong(this, "priceSliderFrom", fromPrice.toLong())
            PreferenceConnector.saveLong(this, "priceSliderTo", toPrice.toLong())

            // Nothing is updated when no filter adapter is set.
            filterAdapter?.updateFilter("price", listOf(Constants.countryCode))
        }

        dismissFilterDialogIfShown()
    }

    var filterAdapter: FilterAdapter? = null


    fun serverRequestForGetOtherSection(storeTypePage: Int, u_sr_id: String, skuArray: JSONArray) {


        val object1 = JSONObject()
        // The comparison here is an exact, case-sensitive match with "yes", unlike the ignore-case
        // check in serverRequestForApplyFilter.
        val onesearchOnOff = PreferenceConnector.getString(getActivityContext(), "onesearch_on", "no") == "yes"



        // KR is always "gmarket". CH is "jd" in one-search mode and "tao" otherwise. TR is looked
        // up in storeNames.
        if (PreferenceConnector.getAmazonStore(getActivityContext())
                .equals("KR", ignoreCase = true)
        ) {

            if (onesearchOnOff) {

                object1.put(
                    "store_name",
                    "gmarket"
                )
            } else {
                object1.put(
                    "store_name",
                    "gmarket"
                )
            }

        } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                .equals("CH", ignoreCase = true)
        ) {
            if (onesearchOnOff) {
                object1.put(
                    "store_name",
                    "jd"
                )
            } else {
                object1.put(
                    "store_name",
                    "tao"
                )
            }

        } else if (PreferenceConnector.getAmazonStore(getActivityContext())
                .equals("TR", ignoreCase = true)
        ) {
            object1.put(
                "store_name",
                StoresNameShow.storeNames["TR"]
            )


        } else {
            if (onesearchOnOff) {
                object1.put(
                    "store_name",
                    PreferenceConnector.getAmazonStore(getActivityContext())
                )
            } else {
                object1.put(
                    "store_name",
                    PreferenceConnector.getAmazonStore(getActivityContext())
                )
            }
        }



        try {
            // In one-search mode this overwrites the store_name chosen above with the raw store
            // code.
            if (onesearchOnOff) {
                object1.put(
                    "store_name",
                    PreferenceConnector.getAmazonStore(getActivityContext())
                )

            }

            object1.put("substore_name", buildStoreList())

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (PreferenceConnector.lastSavedValue == null) {
            PreferenceConnector.lastSavedValue = "search"

        }



        if (PreferenceConnector.lastSavedValue.equals("brands_icon_search",
                ignoreCase = true)
        ) {
            object1.put(
                "search_type",
                "brand"
            )
        } else {
            if (search.categoryId == null) {
                if (PreferenceConnector.lastSavedValue.equals("home_page_category",
                        ignoreCase = true)
                ) {
                    object1.put(
                        "search_type",
                        "category"
                    )
                } else {
                    object1.put(
                        "search_type",
                        "search"
                    )
                }
            } else {
                object1.put(
                    "search_type",
                    "category"
                )
            }
        }



        object1.put(
            "website_id", PreferenceConnector.getString(
                getActivityContext(), "website_id", ""
            )
        )

        object1.put(
            "amazon_store",
            PreferenceConnector.getAmazonStore(getActivityContext())
        )

        object1.put(
            "store_id", PreferenceConnector.getString(
                getActivityContext(), "storeid", "1"
            )
        )
        // The other section always asks for the first page, whatever the list's pagination is.
        object1.put("page", 1)
        if (search.categoryId == null) {
            // Unlike the list request, a missing category is sent as an empty string.
            object1.put("category_id", "")
        } else {
            object1.put("category_id", search.categoryId)
        }
        object1.put("sort", Constants.STORE_NAME)
        if (PreferenceConnector.getAmazonStore(getActivityContext())
                .equals("KR", ignoreCase = true)
        ) {
            if (onesearchOnOff) {
                object1.put(
                    "filters",
                    joinJsonValues(filtersJson)
                )
            } else {
                object1.put(
                    "filters",
                    joinJsonValues(filtersJson)
                )
            }

        } else {
            LOG.logMessage("FILTERSDATA,$filtersJson")
            if (onesearchOnOff) {
                object1.put(
                    "filters",
                    filtersJson
                )
            } else {
                object1.put(
                    "filters",
                    filtersJson
                )
            }

        }
        // Only the non-one-search request substitutes "key.word". One-search sends the key as it
        // is, and org.json drops the key when its value is null.
        if (search.searchKey == null || search.searchKey!!.trim().isEmpty()) {
            if (onesearchOnOff) {
                object1.put(
                    "keywords",
                    search.searchKey
                )
            } else {
                object1.put(
                    "keywords",
                    "key.word"
                )
            }

        } else {

            if (onesearchOnOff) {
                object1.put(
                    "keywords",
                    search.searchKey
                )
            } else {
                object1.put(
                    "keywords",
                    search.searchKey
                )
            }

        }




        object1.put("is_scrape_data", pagination.scrapeData)

        // This comes from pagination, whereas the list request always sends 0.
        object1.put("scrap_store", pagination.scrapStore)

        object1.put("is_scrape_filter", false)

        // skus and u_sr_id are sent exactly as the caller passed them.
        object1.put("skus", skuArray)

        object1.put("u_sr_id", u_sr_id)



        object1.put(

            "device_type", PreferenceConnector.getString(
                getActivityContext(), "api_device_type", "android"
            )

        )

        // The body is encoded the same way as the list request: UTF-8 bytes, then Base64.DEFAULT.
        val requestString = object1.toString()
        val data = requestString.toByteArray(Charset.forName("UTF-8"))
        val param = Base64.encodeToString(data, Base64.DEFAULT)

        LOG.logMessage("otherSectionObject$object1")
        getAppViewModel().getProductListSection(param)
        // The previous collector is cancelled so that section results are not handled once per
        // earlier call.
        otherSectionJob?.cancel()

        otherSectionJob = lifecycleScope.launch {

            getAppViewModel().otherSectionFlow
                .filterNotNull()
                .collectLatest(
                    serverRequestForGetOtherSectionCollector
                )
        }

    }

}
