package com.telsavio.screen.productlist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.google.android.material.slider.RangeSlider
import com.telsavio.R
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.AmazonFillterOption
import com.telsavio.api.model.productlist.ProductAmazonFilleterData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.databinding.ActivityNewProductListBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlin.jvm.functions.Function0
import kotlin.math.ceil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
class NewProductListActivity :
    Hilt_NewProductListActivity<ActivityNewProductListBinding>(),
    ProductListAdapter.ProductListItemViewHolder.ColorVariationListener,
    TopSearchesAdapter.OnItemClickListener,
    FilterAdapter.FilterCallBacks,
    ProductListAdapter.OtherSectionCallbacks {
    private var filtersJson = JSONObject()
    private var filterAdapter: FilterAdapter? = null
    private var amazonFilters = ArrayList<ProductAmazonFilleterData?>()
    private var amazonFilterOptions = ArrayList<AmazonFillterOption?>()
    private var anchorView: View? = null
    /**
     * True while a collapse or removal animation runs. It blocks the dialog actions and new
     * animations until onAnimationEnd clears it.
     */
    private var dialogBusy = false
    private var isQueryChanged = false
    private var dataReady = false
    private var filterCount = 0
    private var isFetching = false
    private var isPageLoading = false
    private var initialDataLoaded = false
    private var hasMorePages2 = false
    private var activeQuery: String? = null
    private var productListData: ProductListData? = null
    /**
     * Must be assigned before requestFilteredProducts, which writes pageNo.
     */
    private lateinit var pagination: PaginationData
    private lateinit var productItems: ArrayList<ProductItem>
    private lateinit var context: Context
    private lateinit var layoutInflater: LayoutInflater
    fun requestFilteredProducts(
        context: Context,
        isPagination: Boolean,
        hardReset: Boolean,
    ) {
        isFetching = true
        if (hardReset) {
            resetSearchState()
        }

        if (isPagination) {
            clearSelectedFilters()
        }

        // Rebuilt from scratch on every call, so nothing from a previous request carries over.
        filtersJson = JSONObject()

        // --- Build selected filters JSON ---
        for (i in amazonFilters.indices) {
            // Header-selector filters are sent as "1" or "0" depending on getIsOptions.
            if (amazonFilters[i]!!.getHeaderSelectore()) {
                try {
                    val value = if (amazonFilters[i]!!.getIsOptions()) "1" else "0"
                    filtersJson.put(amazonFilters[i]!!.getFilterKey()!!, value)
                } catch (e: JSONException) {
                    ExceptionUtils.logException(e)
                }
            }

            if (amazonFilters[i]!!.getIsInner()) {
                var nestedFilters: JSONObject =
                    try {
                        // An object already stored under the server name is extended; otherwise,
                        // or on a JSON error, a fresh one is used. The result is stored under the
                        // filter key.
                        if (filtersJson.has(amazonFilters[i]!!.getNameServer())) {
                            filtersJson.getJSONObject(amazonFilters[i]!!.getNameServer()!!)
                        } else {
                            JSONObject()
                        }
                    } catch (e: JSONException) {
                        ExceptionUtils.logException(e)
                        JSONObject()
                    }

                try {
                    // The value read here is discarded; only the put calls below change
                    // filtersJson. Any exception other than JSONException thrown here propagates
                    // out of this method.
                    amazonFilters[i]!!.getOptions()!![i].getSelected()
                    nestedFilters.put(
                        amazonFilters[i]!!.getFilterOptions()!!.getCategory()!!.getName()!!,
                        amazonFilters[i]!!.getFilterOptions()!!.getSelected()!!.getValue(),
                    )
                    filtersJson.put(amazonFilters[i]!!.getFilterKey()!!, nestedFilters)
                } catch (e: JSONException) {
                    ExceptionUtils.logException(e)
                }
            } else { // --- SAVED FILTERS ---
                try {
                    // Saved filters apply only when "onesearch_on" equals "yes" ignoring case. An
                    // unset preference counts as "yes".
                    if (PreferenceConnector
                            .getString2(context, "onesearch_on", "yes")
                            .equals("yes", ignoreCase = true)
                    ) {
                        // Locale.ROOT keeps the key match independent of the device language. A
                        // null filter or key falls through to the empty else branch.
                        when (amazonFilters[i]?.filterKey?.lowercase(Locale.ROOT)) {
                            "brand" -> {
                                // A saved brand is sent only if some option's getValue5 matches it
                                // ignoring case. Duplicate saved brands are sent once per
                                // occurrence. The key is omitted when nothing matches.
                                if (Constants.brandNames.isNotEmpty()) {
                                    val selectedArray = JSONArray()
                                    for (brand in Constants.brandNames) {
                                        var found = false
                                        for (option in amazonFilters[i]!!.getOptions()!!) {
                                            if (option.getValue5().equals(brand, ignoreCase = true)) {
                                                LOG.logMessage("FILTERS: selected brand > " + option.getName())
                                                selectedArray.put(brand)
                                                found = true
                                                break
                                            }
                                        }
                                        if (!found) println(brand + " does not exist in brand FILTERS")
                                    }
                                    if (selectedArray.length() > 0) {
                                        filtersJson.put(
                                            amazonFilters[i]!!.getFilterKey()!!,
                                            selectedArray,
                                        )
                                    }
                                }
                            }

                            "price" -> {
                                if (Constants.priceFilters.length > 0) {
                                    filtersJson.put(
                                        amazonFilters[i]!!.getFilterKey()!!,
                                        Constants.priceFilters,
                                    )
                                }
                            }

                            "node_id" -> {
                                // Only the first saved category id is used, and it is written only
                                // when an option's getValue5 matches it.
                                if (Constants.categoriesNames.isNotEmpty()) {
                                    val catId = Constants.categoriesNames.first()
                                    var found = false
                                    for (option in amazonFilters[i]!!.getOptions()!!) {
                                        if (option.getValue5().equals(catId, ignoreCase = true)) {
                                            LOG.logMessage("FILTERS: selected category > " + option.getName())
                                            found = true
                                            filtersJson.put(amazonFilters[i]!!.getFilterKey()!!, catId)
                                            break
                                        }
                                    }
                                    if (!found) println(catId + " does not exist in category FILTERS")
                                }
                            }

                            "custom_filter",
                            "custom_db_filters",
                            -> {
                                // Both keys are written under "custom_filter". customFilters takes
                                // precedence; customFilter is used only when customFilters is
                                // empty. Each entry becomes a one-key object {filterName:
                                // filterValue}.
                                if (Constants.customFilters.isNotEmpty()) {
                                    val categories = JSONArray()
                                    for (q in Constants.customFilters.indices) {
                                        val category = JSONObject()
                                        LOG.logMessageWithTag(
                                            "FILTERSDATA",
                                            "selected value custom > " +
                                                (
                                                    Constants.customFilters[q] as com.app.mazade.ubuy.data.ProductAmazonFilleterData.CustomFilter
                                                ).filterName +
                                                " / " +
                                                (
                                                    Constants.customFilters[q] as com.app.mazade.ubuy.data.ProductAmazonFilleterData.CustomFilter
                                                ).filterValue,
                                        )
                                        category.put(
                                            (Constants.customFilters[q] as com.app.mazade.ubuy.data.ProductAmazonFilleterData.CustomFilter).filterName,
                                            (Constants.customFilters[q] as com.app.mazade.ubuy.data.ProductAmazonFilleterData.CustomFilter).filterValue,
                                        )
                                        categories.put(category)
                                    }
                                    filtersJson.put("custom_filter", categories)
                                } else if (Constants.customFilter.isNotEmpty()) {
                                    val categories = JSONArray()
                                    for (q in Constants.customFilter) {
                                        categories.put(q)
                                    }
                                    filtersJson.put("custom_filter", categories)
                                }
                            }

                            else -> {}
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // --- Reset pagination ---
        isPageLoading = false
        initialDataLoaded = false
        pagination.pageNo = 1
        isQueryChanged = true
        dataReady = true
        fetchProductList(isPagination)
    }

    fun resetFilterRows(
        view: View,
        key: String?,
        btnClear: AbextView,
    ) {
        if (dialogBusy) return // prevent overlap

        // Every child of both rows is cast to AbextView; any other child type throws.
        val layoutFirstRow: LinearLayout = view.findViewById<View>(R.id.firstRowLayout) as LinearLayout
        val layoutSecondRow: LinearLayout = view.findViewById<View>(R.id.secondRowLayout) as LinearLayout

        for (i in 0 until layoutFirstRow.childCount) {
            setChipSelected(layoutFirstRow.getChildAt(i) as AbextView, false)
        }
        for (j in 0 until layoutSecondRow.childCount) {
            setChipSelected(layoutSecondRow.getChildAt(j) as AbextView, false)
        }
        // Clears the adapter's selection for this key so the list no longer shows it as active.
        if (filterAdapter != null) {
            filterAdapter!!.updateFilter(key, emptyList())
        }

        // Disabled and dimmed to 0.4 because there is nothing left to clear.
        btnClear.isEnabled = false
        btnClear.alpha = 0.4f

        dismissFilterDialogIfShown()
    }

    fun setLoadComplete(isQueryChanged: Boolean) {
        this.isQueryChanged = isQueryChanged
    }

    /**
     * Resets the price filter to the full range of the first option, converted by the saved
     * currency rate and rounded up. For example, min 10 and max 99.5 at rate 3.75 give 38 and 374.
     * An unparsable rate falls back to 1.0. An empty list skips the reset but still dismisses the
     * dialog.
     */
    fun setupPriceSlider(
        view: View,
        optionss: List<AmazonFillterOption>?,
        priceView: AbextView,
        clear1: AbextView,
    ) {
        if (dialogBusy) return
        val slider = view.findViewById<View>(R.id.range_slider) as RangeSlider
        val tvSelectedPrice: TextView = view.findViewById<View>(R.id.showSelectedPrice) as AbextView

        if (optionss!!.isNotEmpty()) {
            // ✅ Get rate from preferences (default = "1.0")
            val rateStr = PreferenceConnector.getString2(this, "currency_rate", "1.0")!!
            val rate = rateStr.toDoubleOrNull() ?: 1.0

            // ✅ Apply rate + round up
            val low = ceil(optionss[0].min_price_range!!.toFloat() * rate).toFloat()
            val high = ceil(optionss[0].max_price_range!!.toFloat() * rate).toFloat()

            // Set slider range + current values
            slider.valueFrom = low
            slider.valueTo = high
            // Both thumbs go to the ends, so no narrower price stays selected.
            slider.values = listOf(low, high)

            // Display text
            tvSelectedPrice.text = String.format(Locale.ENGLISH, "%.0f - %.0f", low, high)

            // Save values in preferences
            PreferenceConnector.saveLong(this, "priceSliderFrom", low.toLong())
            // Stored as whole numbers; the ceil above already removed any fraction.
            PreferenceConnector.saveLong(this, "priceSliderTo", high.toLong())

            if (filterAdapter != null) {
                filterAdapter!!.updateFilter("price", emptyList())
            }

            clear1.isEnabled = false
            clear1.alpha = 0.4f
            priceView.isEnabled = false
            priceView.alpha = 0.4f
        }

        dismissFilterDialogIfShown()
    }

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Shrinks anchorView to height 0 over 250 ms, then removes it. Cancelling the animator still
     * reaches onAnimationEnd, so dialogBusy is always released once started.
     */
    fun collapseCurrentExpandedView() {
        val prev = anchorView
        if (prev != null && !dialogBusy) {
            dialogBusy = true
            val animator =
                ValueAnimator.ofInt(
                    prev.height,
                    0,
                )
            animator.addUpdateListener { animation ->
                applyAnimatedHeight(prev, animation as ValueAnimator)
            }
            animator.duration = 250
            animator.addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.rootContainer.removeView(prev)
                        anchorView = null
                        dialogBusy = false
                    }
                },
            )
            animator.start()
        }
    }

    fun setDataReady(isDataReady: Boolean) {
        dataReady = isDataReady
    }

    fun setLayoutInflater(layoutInflater: LayoutInflater) {
        this.layoutInflater = layoutInflater
    }

    /**
     * Does nothing while another animation holds dialogBusy. anchorView is cleared even when the
     * removed view is a different one.
     */
    fun removeViewAnimated(
        view: View,
        onRemoved: Function0<Unit?>?,
    ) {
        if (dialogBusy) return
        dialogBusy = true
        val anim = ValueAnimator.ofInt(view.height, 0)
        anim.addUpdateListener { a -> applyAnimatedHeightToView(view, a as ValueAnimator) }
        anim.duration = 200
        anim.setInterpolator(DecelerateInterpolator())

        anim.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.rootContainer.removeView(view)

                    anchorView = null
                    dialogBusy = false
                    // ✅ Trigger any post-animation logic
                    if (onRemoved != null) onRemoved.invoke()
                }
            },
        )

        anim.start()
    }

    fun setProductListData(data: ProductListData?) {
        productListData = data
    }

    fun setProductItems(productItems: ArrayList<ProductItem>) {
        this.productItems = productItems
    }
}
