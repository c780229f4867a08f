package com.telsavio.screen.scrapProductList

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.delegates.StoresNameShow
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.facebook.shimmer.Shimmer
import com.telsavio.R
import com.telsavio.api.adapter.LocalFilterAdapter
import com.telsavio.api.adapter.NewScrapListAdapter
import com.telsavio.api.adapter.NewScrapListLocalAdapter
import com.telsavio.api.adapter.ScrapListFilterAdapter
import com.telsavio.api.model.productlist.ScrapListDataModel
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.model.productlist.Sorting
import com.telsavio.api.viewmodel.ProductListViewModel
import com.telsavio.databinding.ActivityScrapListBinding
import dagger.hilt.android.AndroidEntryPoint
import java.nio.charset.Charset
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
class ScrapListActivity :
    Hilt_ScrapListActivity<ActivityScrapListBinding>(),
    TopSearchesAdapter.OnItemClickListener,
    ScrapListFilterAdapter.FilterCallBacks,
    LocalFilterAdapter.FilterCallBacks,
    NewScrapListAdapter.OtherSectionCallbacks,
    NewScrapListLocalAdapter.OtherSectionCallbacks {

    // ========== ViewModel ==========
    private lateinit var productListViewModel: ProductListViewModel

    // ========== Data Models ==========
    private var dataModel: ScrapListDataModel? = null
    private var searchConfig: SearchConfigData? = null

    // ========== State Variables ==========
    private var isLoading = false
    private var isLoadingMore = false
    private var isRefreshing = false
    private var isDestroyed = false
    private var isEmptyState = false
    private var isEmptySearch = false
    private var isAnimating = false
    private var dataLoaded = false
    private var filtersLoading = false

    // ========== View State Tracking ==========
    private var activeFilterView: View? = null
    private val filterViewTag: String

    // ========== Job Management ==========
    private var filterRequestJob: Job? = null

    // ========== Grouped Components ==========
    private lateinit var ui: UiComponents
    private lateinit var pagination: PaginationData
    private lateinit var search: SearchData

    // ========== Filter Data ==========
    private var filterParams: JSONObject? = null
    private var filterArray: JSONArray? = null
    private var filterItems: ArrayList<Sorting> = arrayListOf()
    private var categoryFilter: String? = null

    private var sortValue: String? = null

    private var lastVisibleItem = 0
    private var currentQuery: String? = null

    private fun populateSortingChips(dialog: View) {
        val firstSubLayout = dialog.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondSubLayout = dialog.findViewById<LinearLayout>(R.id.secondRowLayout)

        // Both rows are cleared first, so repeated calls rebuild the chips rather than adding
        // duplicates.
        firstSubLayout.removeAllViews()
        secondSubLayout.removeAllViews()

        // With no sort chosen yet, the first option becomes the default.
        if (filterItems.isNotEmpty() && Constants.sortingOption.isEmpty() && filterItems.isNotEmpty()) {
            Constants.sortingOption = "${filterItems[0].value}"
        }

        filterItems.forEachIndexed { index, item ->
            val chip = AbextView(this).apply {
                text = item.name
                tag = index
                textSize = 12f
                gravity = Gravity.CENTER
                setPadding(24, 16, 24, 16)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END

                // Check if selected and apply background
                if (item.value.equals(Constants.sortingOption, true)) {
                    setBackgroundResource(R.drawable.chip_selected_background)
                    setTextColor(ContextCompat.getColor(context, R.color.black))
                } else {
                    setBackgroundResource(R.drawable.chip_normal_background)
                    setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
                }

                isClickable = true
                isFocusable = true
                isAllCaps = false

                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, 12, 0)
                layoutParams = params

                setOnClickListener { applySort(dialog, item) }
            }

            // Chips alternate between two rows by index. With 5 options, indices 0, 2 and 4 go in
            // the first row and 1 and 3 in the second.
            if (index % 2 == 0) {
                firstSubLayout.addView(chip)
            } else {
                secondSubLayout.addView(chip)
            }
        }
    }


    private fun clearFilterConstants() {
        // The slider list is cleared only when dealList has entries.
        if (Constants.dealList != null && Constants.dealList.isNotEmpty()) {
            Constants.sliderList.clear()
        }

        if (!Constants.language.isNullOrEmpty()) {
            Constants.language = ""
        }
    }


    // Shrinks the view to zero height, removes it and then runs onComplete
    private fun collapseExpandedView(view: View, onComplete: (() -> Unit)? = null) {
        // Calls made during an animation are dropped, and their onComplete never runs.
        if (isAnimating) return
        isAnimating = true

        val currentHeight = view.height
        // A view with no height yet cannot animate, so it is removed at once with the same cleanup
        // as the animated path.
        if (currentHeight <= 0) {
            binding.rootContainer.removeView(view)
            activeFilterView = null
            isAnimating = false
            onComplete?.invoke()
            return
        }

        ValueAnimator.ofInt(currentHeight, 0).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                val params = view.layoutParams
                if (params != null) {
                    params.height = value
                    view.requestLayout()
                }
            }
            duration = 200L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Android also calls onAnimationEnd after cancel(), so this cleanup runs
                    // either way.
                    binding.rootContainer.removeView(view)
                    activeFilterView = null
                    isAnimating = false
                    onComplete?.invoke()
                }
            })
            start()
        }
    }

    private fun resetFilters() {
        if (Constants.sortingOption.equals("relevanceblender", true)) {
            Constants.sortingOption = ""
            categoryFilter = ""
        }

        // These flags make the next load a fresh refresh from page 1, not a load-more.
        filtersLoading = true
        isRefreshing = true
        isLoadingMore = false
        pagination.setScrapeData(false)
        filterParams = JSONObject()

        Constants.savedItems.clear()
        Constants.recentlyViewed.clear()
        Constants.orderList.clear()
        Constants.addressList.clear()
        Constants.wishlistItems.clear()
        Constants.brandList.clear()
        Constants.cartList.clear()
        Constants.cachedSearchJson = null
        Constants.countryCode = ""
        Constants.sessionToken = ""

        Constants.minRating = null
        Constants.defaultRating = null


        clearFilterConstants()
        Constants.sortingOption = ""
        Constants.addressList.clear()
        categoryFilter = ""

        // Reset pagination
        pagination.setPageNo(1)
        pagination.setScrapStore(0)
        pagination.setIsScroll(false)

        // Reset states
        isDestroyed = false
        dataModel = null
        sortValue = "no"

        // The slider range returns to the global bounds, which default to 1 and 10000 when
        // unsaved.
        val sliderMin = PreferenceConnector.getLong2(getHostContext(), "GlobalSliderMin", 1L)
        val sliderMax = PreferenceConnector.getLong2(getHostContext(), "GlobalSliderMax", 10000L)
        PreferenceConnector.saveLong(getHostContext(), "SliderFrom", sliderMin)
        PreferenceConnector.saveLong(getHostContext(), "SliderTo", sliderMax)
    }

    private fun requestFilteredProducts(_internal: Boolean) {

        isRefreshing = true
        // Acts as a one-shot gate: a non-internal call sets isDestroyed, so later calls do nothing
        // until resetFilters clears it. An internal call leaves the gate open and sets
        // isEmptySearch instead.
        if (!isDestroyed) {
            if (!_internal) {
                isDestroyed = true
            } else {
                isEmptySearch = true
            }
            val requestJson = JSONObject()
            // Maps the store code to a store_name. KR and CH get fixed names, HK and TR are looked
            // up in StoresNameShow.storeNames, and any other code is sent unchanged.
            if (PreferenceConnector.getAmazonStore(getHostContext()).equals("KR", true)) {
                requestJson.put("store_name", "gmarket")
            } else if (PreferenceConnector.getAmazonStore(getHostContext()).equals("CH", true)) {
                requestJson.put("store_name", "cn1688")
            } else if (PreferenceConnector.getAmazonStore(getHostContext()).equals("HK", true)) {
                requestJson.put("store_name", StoresNameShow.storeNames["HK"])
            } else if (PreferenceConnector.getAmazonStore(getHostContext()).equals("TR", true)) {
                requestJson.put("store_name", StoresNameShow.storeNames["TR"])
            } else {
                requestJson.put("store_name", PreferenceConnector.getAmazonStore(getHostContext()))
            }

            requestJson.put("store_id", PreferenceConnector.getString2(getHostContext(), "storeid", "1"))
            requestJson.put("website_id", PreferenceConnector.getString2(getHostContext(), "website_id", ""))
            requestJson.put("store_type_page", "search")
            requestJson.put("amazon_store", PreferenceConnector.getAmazonStore(getHostContext()))
            requestJson.put("lang_code", PreferenceConnector.getString2(getHostContext(), "userLanguage", ""))
            requestJson.put("page_number", pagination.pageNo)


            if (search.categoryID == null) {
                requestJson.put("category_id", "")
            } else {
                requestJson.put("category_id", search.categoryID)
            }
            requestJson.put("sort_by", Constants.sortingOption)

            // For KR the filter values go out as one comma-joined string, in both "filters" and
            // "price_range". Other stores send the JSON object itself. For example,
            // {"a":"x","b":"y"} becomes "x,y".
            if (PreferenceConnector.getAmazonStore(getHostContext()).equals("KR", true)) {
                requestJson.put("filters", joinFilterValues(filterParams))
                requestJson.put("price_range", joinFilterValues(filterParams))
            } else {
                LOG.debug("FILTERSDATA,$filterParams")
                requestJson.put("filters", filterParams)
            }

            // A null or blank search key is replaced by the fixed placeholder, so "keywords" is
            // never empty.
            if (search.searchKey != null && !search.searchKey!!.trim().isEmpty()) {
                requestJson.put("keywords", search.searchKey)
            } else requestJson.put("keywords", "key.word")
            // The request JSON goes through NativeUtils.getData with mode 1, then its UTF-8 bytes
            // are Base64-encoded. DEFAULT inserts line breaks, so the string is multi-line for
            // long payloads.
            val stEn =
                Base64.encodeToString(NativeUtils.getData(getHostContext(), requestJson.toString(), 1).toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
            LOG.debug("ListRequest$requestJson")
            viewModel.requestScrapList(stEn)

            // Cancel previous job if exists
            filterRequestJob?.cancel()

            // Launch new job
            filterRequestJob = lifecycleScope.launch {
                // filterNotNull skips empty results. collectLatest cancels an unfinished handler
                // when a newer result arrives, so only the latest response finishes processing.
                viewModel.scrapListResult()
                    .filterNotNull()
                    .collectLatest { networkResponse ->
                        dataModel = networkResponse
                        // setScrapData is true only when the response carries at least one scraped
                        // item.
                        pagination.setScrapData(!networkResponse.scrapeData.isNullOrEmpty())
                        pagination.setScrapStore(networkResponse.scrapeData!!.size)

                        proceedAfterServerResponse()

                        // Cleared only after proceedAfterServerResponse returns, so isRefreshing
                        // stays true while the response is applied.
                        isRefreshing = false
                    }
            }
        }
    }

    private fun toggleFilterView() {
        if (isAnimating) return

        // Copied to a local so the non-null check holds for the call below.
        val existingFilterView = activeFilterView
        if (existingFilterView != null) {
            // The open view collapses first and the new dialog is added in onComplete, so at most
            // one filter view is ever in rootContainer.
            collapseExpandedView(existingFilterView) { showFilterDialog() }
        } else {
            showFilterDialog()
        }
    }

    private fun showFilterDialog() {
        // Set before inflation so toggleFilterView ignores taps until expandView's animation ends.
        isAnimating = true

        val filterDialog =
            layoutInflater.inflate(R.layout.dialog_filter_selection, binding.rootContainer, false).apply {
                tag = filterViewTag
                setupSortDialog(this)
                // Inserted directly below filterView. If filterView is not a child, indexOfChild
                // gives -1, so the dialog goes first.
                val filterViewPosition = binding.rootContainer.indexOfChild(binding.filterView) + 1
                binding.rootContainer.addView(this, filterViewPosition)
            }
        activeFilterView = filterDialog
        filterDialog.apply {
            requestLayout()
            invalidate()
            setPadding(20, 20, 20, 20)
        }
        // Deferred until after layout so rootContainer.width is known. The measure uses exact
        // width and unbounded height to get the full content height.
        filterDialog.post {
            filterDialog.measure(
                View.MeasureSpec.makeMeasureSpec(binding.rootContainer.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED
            )
            expandView(filterDialog, filterDialog.measuredHeight)
        }
    }

    private fun expandView(view: View, targetHeight: Int) {
        // Height starts at 0 before the view is shown, so it never appears at full size before
        // animating.
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE

        ValueAnimator.ofInt(0, targetHeight).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                view.layoutParams.height = value
                view.requestLayout()
            }
            duration = 250L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }
            })
            start()
        }
    }

    /**
     * Values are joined in keys() iteration order. A null object gives "", and a value that
     * getString rejects is skipped.
     */
    private fun joinFilterValues(filterObject: JSONObject?): String {
        var result = ""
        if (filterObject != null) {
            val keys = filterObject.keys()

            while (keys.hasNext()) {
                val key = keys.next()
                try {
                    if (result.isEmpty()) {
                        result += filterObject.getString(key)
                    } else {
                        result += "," + filterObject.getString(key)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()

                }
            }
        }
        return result
    }

    private fun showShimmerLoading() {
        isEmptyState = true
        binding.fullScreenShimmerLayout.visibility = View.VISIBLE
        binding.mainContent.visibility = View.GONE
        ui.errorView.visibility = View.GONE
        val shimmer = Shimmer.ColorHighlightBuilder()
            .x(ContextCompat.getColor(this, R.color.gray_2))
            .y(ContextCompat.getColor(this, R.color.gray_2))
            .j(1500L)
            .h(0)
            .e(true)
            .o(0.5f)
            .i(0.5f)
            .build()

        // The filter shimmer row is hidden for HK, KR and CH stores, and also when a request has
        // set isDestroyed or isEmptySearch.
        if (PreferenceConnector.getAmazonStore(getHostContext()).equals("HK", true)) {
            binding.filterShimmerBinding.shimmerFilterRow.visibility = View.GONE
        } else if (PreferenceConnector.getAmazonStore(getHostContext()).equals("KR", true)) {
            binding.filterShimmerBinding.shimmerFilterRow.visibility = View.GONE
        } else if (PreferenceConnector.getAmazonStore(getHostContext()).equals("CH", true)) {
            binding.filterShimmerBinding.shimmerFilterRow.visibility = View.GONE
        } else if (isDestroyed) {
            binding.filterShimmerBinding.shimmerFilterRow.visibility = View.GONE
        } else if (isEmptySearch) {
            binding.filterShimmerBinding.shimmerFilterRow.visibility = View.GONE
        } else {
            binding.filterShimmerBinding.shimmerFilterRow.visibility = View.VISIBLE
        }
        binding.fullScreenShimmerLayout.c(shimmer)
        binding.fullScreenShimmerLayout.d()
    }
}
