package com.telsavio.screen.productlist

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.FirebaseTracking
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.facebook.shimmer.Shimmer
import com.telsavio.R
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.ProductItemData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.productlist.ProductsData
import com.telsavio.databinding.ActivityNewProductListBinding
import com.telsavio.screen.SearchViewActivity
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject

@AndroidEntryPoint
class NewProductListActivity : Hilt_NewProductListActivity<ActivityNewProductListBinding>(),
    ProductListAdapter.ProductListItemViewHolder.ColorVariationListener, TopSearchesAdapter.OnItemClickListener,
    FilterAdapter.FilterCallBacks, ProductListAdapter.OtherSectionCallbacks {

    private var initialDataLoaded = false

    private lateinit var pagination: PaginationData
    private lateinit var ui: UiComponents
    private var productListData: ProductListData? = null
    private val productListLiveData = MutableLiveData<ProductListData>()

    private lateinit var gridLayoutManager: GridLayoutManager
    private var hasMorePages = false

    private var isPageLoading = false
    private var clearOnLoad = false
    private var endReached = false

    /**
     * Bound to the main looper, so every post on it runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var hasPendingHide = false


    private var observer: Observer<*>? = null
    private var isQueryChanged = false

    private var isFetching = false

    private var filterApplied = false
    var activeQuery = ""
    private var amazonFilters: ArrayList<*>? = null
    private var amazonFilterOptions:  ArrayList<*>? = null

    private var filtersJson: JSONObject? = null

    private var hasNoResults: Boolean = false
    var currentKeyword = ""
    private var hasMorePages2 = false
    private var selectedSortIndex = 0
    private var listPosition = 0


    private var filterCount = 1

    private var anchorView: View? = null
    private var pendingItem: ProductItemData? = null
    private var pendingView: View? = null


    companion object {
        @JvmStatic
        fun setViewType(holder: NewProductListActivity, value: Int) {
            holder.selectedSortIndex = value
        }

        @JvmStatic
        fun setNoResults(activity: NewProductListActivity, hasNoResults: Boolean) {
            activity.hasMorePages = hasNoResults
        }

        @JvmStatic
        fun setHasMorePages2(activity: NewProductListActivity, value: Boolean) {
            activity.hasMorePages2 = value
        }

        @JvmStatic
        fun setSearchResults(activity: NewProductListActivity, results: ArrayList<*>?) {
            activity.amazonFilterOptions = results
        }

        @JvmStatic
        fun setLoadingNextPage(activity: NewProductListActivity, value: Boolean) {
            activity.isPageLoading = value;
        }

        @JvmStatic
        fun onScrollToTopClick(activity: NewProductListActivity, view: View?) {
            activity.binding.productListRecycler.smoothScrollToPosition(0)
        }

        @JvmStatic
        fun setSpanCount(
            activity: NewProductListActivity,
            list: Int
        ) {
            activity.filterCount = list
        }

        @JvmStatic
        fun onRetryClick(activity: NewProductListActivity, view: View?) {
            // Cleared before resetSearchState so that the reload does not count as a changed query
            // when the shimmer is chosen.
            activity.isQueryChanged = false
            activity.resetSearchState()
        }

        @JvmStatic
        fun setAnchorView(activity: NewProductListActivity, view: View?) {
            activity.anchorView = view
        }

        @JvmStatic
        fun setRecentSearches(activity: NewProductListActivity, list: ArrayList<*>?) {
            activity.amazonFilters = list
        }

        @JvmStatic
        fun resetAndReload(activity: NewProductListActivity, view: View?) {
            activity.pagination.pageNo = 1
            activity.pagination.scrapStore = 0
            activity.pagination.isScroll = false
            activity.initialDataLoaded = false
            activity.isPageLoading = false
            // A non-empty filter object reloads through fetchProductList; a null or empty one
            // (length 0, as left by resetFilters) marks filterApplied and requests page 1 with an
            // empty string. The page counters are reset first, so either path starts from page 1
            // and scrapStore 0.
            if (activity.filtersJson != null && activity.filtersJson?.length() != 0) {
                activity.fetchProductList(false)
            } else {
                activity.filterApplied = true
                activity.requestProductList(activity.pagination.pageNo, "", false)
            }
        }

        @JvmStatic
        fun setSearchActive(activity: NewProductListActivity, b: Boolean) {
            activity.hasNoResults = b
        }

        @JvmStatic
        fun onSearchClick(activity: NewProductListActivity, view: View?) {
            val filterLogData = Bundle()
            // Analytics failures are caught and logged here, so they never stop the search screen
            // from opening below.
            try {
                FirebaseTracking.logEvent(
                    activity.appContext,
                    "inner_search",
                    filterLogData
                )
                LOG.logMessageWithTag("FirebaseEvent", "Inner Search -> $filterLogData")
                val jsonObject = JSONObject()
                jsonObject.put("screen_name", "ProductSearchScreen")
                UbAnalyticsEvent.sendAnalyticsEvent(
                    activity.appContext,
                    "analytics_click_action",
                    "inner_search",
                    jsonObject
                )
            } catch (e: Exception) {
                LOG.logMessageWithTag("FirebaseEvent", "Error -> inner_search -> " + e.message)
            }

            try {
                val intent = Intent(activity.appContext, SearchViewActivity::class.java)
                // A null search text is sent as an empty string, so the extra is always present.
                intent.putExtra("search", activity.binding.edtSearch.text?.toString() ?: "")

                activity.appContext.startActivity(intent)
            } catch (e : Exception){
                ExceptionUtils.logException(e)
            }

        }
        @JvmStatic
        fun reloadProducts2(activity: NewProductListActivity) {
            activity.addFilterSelectionView()
        }

        @JvmStatic
        fun measureAndSetHeight(
            view: View,
            activity: NewProductListActivity
        ) {
            // The width is fixed EXACTLY to the root container and the height spec is 0
            // (MeasureSpec.UNSPECIFIED), so measuredHeight is the view's full content height at
            // that width. animateExpandView then animates to that height.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    activity.binding.rootContainer.width,
                    View.MeasureSpec.EXACTLY
                ), 0
            )
            val targetHeight = view.measuredHeight

            activity.animateExpandView(view, targetHeight)
        }

        @JvmStatic
        fun animateViewHeight(view: View, animation: ValueAnimator) {
            val layoutParams = view.layoutParams
            // animatedValue is cast to Int, so the animator must be built with ofInt. A float
            // animator would throw ClassCastException here.
            layoutParams.height = animation.animatedValue as Int
            view.requestLayout()
        }

        @JvmStatic
        fun animateViewHeightStep(view: View, animation: ValueAnimator) {
            val layoutParams: ViewGroup.LayoutParams = view.layoutParams
            layoutParams.height = animation.animatedValue as Int
            view.requestLayout()
        }

        // Pads the view by the insets of the given window inset type
        @JvmStatic
        private fun applyInsetsPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.i())
            v.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom)
            return insets
        }

        @JvmStatic
        fun handleFilterResults(activity: NewProductListActivity, list: List<*>) {
            activity.applyFilterResults(list)
        }

        @JvmStatic
        fun openProductFromList(activity: NewProductListActivity, data: ProductsData, position: Int, storeId: Int) {
            // storeId 3 opens ProductDetailActivity and 5 opens ScrapDetailActivity. Any other
            // value opens nothing.
            when(storeId) {
                3 -> {
                    activity.openProductsDetail(
                        Intent(
                            activity.appContext,
                            ProductDetailActivity::class.java
                        ), data, position, "")
                }

                5 -> {
                    activity.openProductsDetail(
                        Intent(
                            activity.appContext,
                            ScrapDetailActivity::class.java
                        ), data, position, "")
                }

                else -> {}
            }
        }

        @JvmStatic
        fun openColorVariationDetail(
            activity: NewProductListActivity,
            data: ProductItemData,
            colorVariation: ProductItemData.ColorVariation,
            storeId: Int
        ) {
            // Same mapping as openProductFromList, with no else branch, so other storeIds do
            // nothing. ubuySku must be non-null.
            when(storeId) {
                3 -> {
                    activity.openProductDetail(
                        Intent(
                            activity.appContext,
                            ProductDetailActivity::class.java
                        ), data, colorVariation.ubuySku!!)
                }
                5 -> {
                    activity.openProductDetail(
                        Intent(
                            activity.appContext,
                            ScrapDetailActivity::class.java
                        ), data, colorVariation.ubuySku!!)
                }
            }
        }


        @JvmStatic
        fun handleProductListResult(activity: NewProductListActivity, productListData: ProductListData) {
            activity.handleProductListResponse(productListData)
        }

        @JvmStatic
        fun handleLoginRequired(activity: NewProductListActivity, currentNavigation: Int) {
            when (currentNavigation) {
                // Case 3 records the user as logged out and opens login for a result with request
                // code 107. appContext must be an Activity for this cast, or it throws
                // ClassCastException.
                3 -> {
                    PreferenceConnector.saveString(
                        activity.appContext,
                        PreferenceConnector.keyLoggedIn,
                        "no"
                    )
                    val loginIntent =
                        Intent(activity.appContext, NewLoginActivity::class.java)
                    loginIntent.putExtra("isFromLogin", true)
                    loginIntent.putExtra("from", "detail")
                    loginIntent.putExtra("from.wish.list", true)
                    (activity.appContext as Activity).startActivityForResult(loginIntent, 107)
                }

                // Case 4 drops the remembered item and view, so nothing later acts on them.
                4 -> {
                    activity.pendingItem = null
                    activity.pendingView = null
                }
            }
        }

        @JvmStatic
        fun startShimmer(activity: NewProductListActivity) {
            activity.showShimmerLoading()
        }

        @JvmStatic
        fun hideShimmerLoading(activity: NewProductListActivity) {
            // This reverses showShimmerLoading: it stops the shimmer, detaches it, and shows the
            // content and filter bar.
            activity.binding.fullScreenShimmerLayout.e()
            activity.binding.fullScreenShimmerLayout.setShimmer(null)
            activity.binding.fullScreenShimmerLayout.setVisibility(View.GONE)
            activity.binding.mainContent.setVisibility(View.VISIBLE)
            activity.binding.filterView.setVisibility(View.VISIBLE)
        }
    }


    // Section view types span the full row of the two-column grid
    private fun configureSpanSizeLookup() {
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = getProductListAdapter()

                // With no adapter, viewType is null and falls to the else branch, so every cell
                // takes one span.
                val viewType = adapter?.getItemViewType(position)
                return when (viewType) {
                    5,7,6,8,9,10 -> 2
                    else -> 1
                }

            }

        })
    }

    private fun showShimmerLoading() {

        // endReached stays true while the shimmer shows. finishLoadingState sets it back to false.
        endReached = true
        binding.fullScreenShimmerLayout.setVisibility(View.VISIBLE)
        binding.mainContent.setVisibility(View.GONE)

        val builder = Shimmer.ColorHighlightBuilder()
            .x(ContextCompat.getColor(this, R.color.gray_2))
            .y(ContextCompat.getColor(this, R.color.gray_2))
            .j(1500L)
            .h(0)
            .e(true)
            .o(0.5f)
            .i(0.5f)

        val shimmer = builder.build()

        // For HK, KR and CH stores (case-insensitive), or after a query change, the filter shimmer
        // is stopped and the filter bar is shown at once. Any other store shows the filter shimmer
        // instead.
        if (PreferenceConnector.getAmazonStore(appContext).equals("HK", ignoreCase = true) || PreferenceConnector.getAmazonStore(
                appContext
            ).equals("KR", ignoreCase = true) || PreferenceConnector.getAmazonStore(appContext).equals("CH", ignoreCase = true) || isQueryChanged
        ) {
            binding.filterShimmerLayout.e()
            binding.filterShimmerLayout.setShimmer(null)
            binding.filterShimmer.shimmerContainer.setVisibility(View.GONE)
            binding.filterView.setVisibility(View.VISIBLE)
        } else {
            binding.filterShimmer.shimmerContainer.setVisibility(View.VISIBLE)

            // When a load starts from the error state, the error is hidden and only the
            // full-screen shimmer shows, not the filter shimmer as well.
            if (ui.errorView.getVisibility() == View.VISIBLE) {
                ui.errorView.setVisibility(View.GONE)

                binding.fullScreenShimmerLayout.setVisibility(View.VISIBLE)
                binding.filterShimmer.shimmerContainer.setVisibility(View.GONE)
            }
        }
        // The shimmer is attached only after the visibility changes. hideShimmerLoading detaches
        // it again with setShimmer(null).
        binding.fullScreenShimmerLayout.setShimmer(shimmer)
        binding.fullScreenShimmerLayout.d()
    }

    private fun finishLoadingState() {
        // The flag is cleared before posting, so one pending hide produces at most one post.
        // endReached is cleared whether or not a hide was pending.
        if (hasPendingHide) {
            hasPendingHide = false
            // Posting to the main looper makes the view changes run on the UI thread, even when
            // this is called from elsewhere.
            mainHandler.post {
                hideShimmerLoading(this)
            }
        }
        endReached = false
    }

    fun scheduleReload() {
        mainHandler.post {
            updateEmptyState(this)
        }
    }

    /**
     * Besides this screen's fields, this clears saved items, recently viewed, orders, the cached
     * search JSON, the country code and the store name held on Constants.
     */
    fun resetFilters() {
        if (Constants.storeName.equals("relevanceblender", ignoreCase = true)) {
            Constants.storeName = ""
        }
        isFetching = true
        clearOnLoad = true
        initialDataLoaded = false
        pagination.scrapeData = false
        // An empty object, not null. resetAndReload treats both the same, because it checks
        // length.
        filtersJson = JSONObject()
        Constants.savedItems.clear()
        Constants.recentlyViewed.clear()
        Constants.orderList.clear()
        Constants.cachedSearchJson = null
        Constants.countryCode = ""
        clearSelectedFilters()
        Constants.storeName = ""
        // Pagination goes back to page 1, scrapStore 0 and no scroll, the same state
        // resetAndReload sets.
        pagination.pageNo = 1
        pagination.scrapStore = 0
        pagination.isScroll = false
        isPageLoading = false
        productListData = null
    }

    override fun onColorVariationSelected(
        parentItem: ProductItemData,
        colorItem: ProductItemData.ColorVariation,
        position: Int
    ) {
        // There are three routes. A debug device on a one-search store gets a dialog whose chosen
        // option is passed on as the storeId. Any other one-search store opens
        // ProductDetailActivity. Everything else opens ScrapDetailActivity. Every route requires a
        // non-null ubuySku and throws NullPointerException if it is missing.
        if (Utils.isDebugDeviceAllowed(appContext) && Utils.isOneSearchCall(
                appContext,
                parentItem.substore.toString()
            )
        ) {
            com.app.mazade.ubuy.utils.Utils.showScrapDialog(
                "Open Detail",
                "",
                appContext,
                { selectedOption ->
                    openColorVariationDetail(
                        this@NewProductListActivity,
                        parentItem,
                        colorItem,
                        selectedOption
                    )
                },
                R.string.newScreen,
                R.string.cancel,
                R.string.ktScraping
            )
        } else if (Utils.isOneSearchCall(appContext, parentItem.substore.toString())) {
            val intent = Intent(appContext, ProductDetailActivity::class.java)
            openProductDetail(
                intent,
                parentItem,
                colorItem.ubuySku!!
            )

        } else {
            val intent = Intent(appContext, ScrapDetailActivity::class.java)
            openProductDetail(
                intent,
                parentItem,
                colorItem.ubuySku!!
            )
        }
    }

    fun addToWishListApi(productItemData: ProductItemData, addTOWish: View) {
        val jsonWishlist = JSONObject()
        // store_id falls back to "1" when the preference is absent.
        jsonWishlist.put("store_id", PreferenceConnector.getString2(appContext, "storeid", "1"))
        jsonWishlist.put("user_id", PreferenceConnector.getAmazonStoreValue(appContext))
        // KW and GCC stores identify the wish-list item by its product id only
        if (PreferenceConnector.getAmazonStore(appContext).equals("KW", ignoreCase = true) ||
            PreferenceConnector.getAmazonStore(appContext).equals("GCC", ignoreCase = true)
        ) {
            jsonWishlist.put("product_id", productItemData.id.toString().uppercase(Locale.getDefault()))
        } else {
            // On stores other than KW and GCC, sku must be non-null. It is upper-cased with the
            // default locale.
            jsonWishlist.put("variation_sku", productItemData.sku!!.uppercase(Locale.getDefault()))
            // ubuyStore is used when set, otherwise store. sub_store follows the same fallback
            // below.
            jsonWishlist.put("amazon_store", productItemData.ubuyStore ?: productItemData.store)
            jsonWishlist.put("title", productItemData.name)
            jsonWishlist.put(
                "sub_store",
                productItemData.ubuySubstore ?: productItemData.substore
            )
            // product_id is added only when it is non-empty. A null or blank value leaves the key
            // out.
            if (!productItemData.productId.isNullOrEmpty()) jsonWishlist.put(
                "product_id",
                productItemData.productId
            )

            LOG.logMessageWithTag("TAG_P", "productItemData >> $productItemData")
        }
        // A null image is sent as an empty string, so the "image" key is always present.
        if (productItemData.image != null) jsonWishlist.put(
            "image",
            productItemData.image
        ) else jsonWishlist.put("image", "")

        viewModel.addToWishList(
            NativeUtils.getData(
                appContext, jsonWishlist.toString(), 1
            )
        )

        var collectJob : Job? = null
        collectJob?.cancel()
        collectJob = lifecycleScope.launch {
            appViewModel.storeList.filterNotNull().collectLatest { value ->
                val jsonObject = JSONObject(NativeUtils.processResult(appContext, value))
                if (PreferenceConnector.getAmazonStore(appContext)
                        .equals("KW", ignoreCase = true) || PreferenceConnector.getAmazonStore(
                        appContext
                    ).equals("GCC", ignoreCase = true)
                ) {
                    // KW and GCC refresh the whole list after the flag flips. Other stores only
                    // swap the icon on the tapped view.
                    productItemData.setIsWishList(!productItemData.getIsWishList())
                    binding.productListRecycler.adapter?.notifyDataSetChanged()
                } else {
                    productItemData.setIsWishList(!productItemData.getIsWishList())
                    // addTOWish must be an ImageView, or the cast throws ClassCastException.
                    addTOWish.let {
                        (it as ImageView).setImageResource(if (productItemData.getIsWishList() == true) R.drawable.ic_filled_heart else R.drawable.ic_heart)

                    }
                }
                // getString and getInt throw JSONException when "message" or "status" is missing.
                // The message is read before the status is checked.
                val message = jsonObject.getString("message")
                // Status 403 or 405 logs the user out, and 200 needs nothing more. Any other
                // status shows the server message.
                when (jsonObject.getInt("status")) {
                    405, 403 -> {
                        appViewModel.logoutUser()
                    }

                    200 -> {}
                    else -> {
                        ExceptionUtils.showErrorMessage(
                            appContext,
                            jsonObject,
                            "TAG_P",
                            message
                        )
                    }
                }
                collectJob?.cancel()
            }
        }

    }
}
