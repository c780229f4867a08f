/*
 * Shows a filter screen with a column of title rows, one per entry of the shared
 * Constants.bannerList, and an item area that switches between a price range slider and a
 * RecyclerView of options. Options come from JsonParserData.parseFilterWrapper for the current
 * language and are picked by selectedIndex, which title clicks set and populateRecycler reads. The
 * slider path is taken only when the onesearch_on preference is "yes" and the entry's key is
 * price. The slider writes the chosen range, divided back by the stored currency rate, into
 * Constants.countryCode. Clear, apply and close each end the screen by writing the FinishFilter
 * preference, and clear and apply also set Constants.isGuest.
 */
package com.app.mazade.ubuy.productfilter

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.filterdatanew.FilterDataModel
import com.app.mazade.ubuy.gcm.GCM
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.google.android.material.slider.RangeSlider
import com.telsavio.R
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.ceil

class NewProductListFilterActivity : AppCompatActivity(),
    FilterDynamicDataAdapter.FilterCallBacks {
    lateinit var context: Context

    var minPriceView: AbextView? = null
    var maxPriceView: AbextView? = null
    var adapter: FilterDynamicDataAdapter? = null
    /**
     * Position of the tapped title. populateRecycler uses the same number to index the parsed
     * filter list and its key list, so all three lists must line up. It starts at 0, matching the
     * first title, which onCreate highlights.
     */
    private var selectedIndex = 0
    /**
     * Rebuilt from scratch on every populateRecycler call, so it only ever holds the latest parse.
     */
    private var filterDataList: ArrayList<FilterData>? = null
    private var priceSlider: RangeSlider? = null
    private var selectedPriceView: AbextView? = null
    private lateinit var filterDataModel: ArrayList<FilterDataModel>
    private lateinit var applyFilterBtn: Button
    private lateinit var clearFilterBtn: Button
    private var titleView: View? = null

    private var recyclerView: RecyclerView? = null
    private lateinit var closeBtn: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_filter_layout)
        context = this
        val titleLayout = findViewById<LinearLayout>(R.id.layout_title)

        var filterItem = findViewById<LinearLayout>(R.id.layout_item)
        var priceLay = findViewById<LinearLayout>(R.id.price_lay)

        priceSlider = findViewById(R.id.range_slider)
        selectedPriceView = findViewById(R.id.show_selected_price)
        minPriceView = findViewById(R.id.view_min_price)
        maxPriceView = findViewById(R.id.view_max_price)
        titleView = findViewById(R.id.title_view)
        clearFilterBtn = findViewById(R.id.clear)
        applyFilterBtn = findViewById(R.id.apply)
        closeBtn = findViewById(R.id.btn_cancel)

        // Unchecked cast of shared state: Constants.bannerList must already be an ArrayList of
        // FilterDataModel when this screen opens, or the cast throws here.
        filterDataModel = Constants.bannerList as ArrayList<FilterDataModel>

        /// OnClick Methods //
        clearFilterBtn.setOnClickListener {
            // Clear and apply both finish with FinishFilter set to "yes" and differ only in the
            // value written to Constants.isGuest.
            Constants.isGuest = false
            PreferenceConnector.setString(context, "FinishFilter", "yes")
            finish()
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        applyFilterBtn.setOnClickListener {
            Constants.isGuest = true
            Log.v("FILTERSELECTION", Constants.savedItems.size.toString())
            PreferenceConnector.setString(context, "FinishFilter", "yes")
            finish()
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        closeBtn.setOnClickListener {
            // Closing writes "no" and leaves Constants.isGuest untouched.
            PreferenceConnector.setString(context, "FinishFilter", "no")
            finish()
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        // Picks the first content shown: the price slider only when onesearch is on and the first
        // model entry is price; every other case shows the option list for selectedIndex 0.
        if (PreferenceConnector.getString2(GCM.appContext, "onesearch_on", "").equals("yes", true)) {
            if (filterDataModel.isNotEmpty()) {
                if (filterDataModel[0].filterKey == "price") {
                    setupPriceSlider(priceLay, filterDataModel)
                    priceLay.visibility = View.VISIBLE
                    // Unlike the list branches, this one does not clear filterItem first;
                    // setupPriceSlider has already detached priceLay from whatever parent held it.
                    filterItem.addView(priceLay)
                } else {
                    filterItem.removeAllViews()
                    populateRecycler()
                    filterItem.addView(recyclerView)
                }
            } else {
                filterItem.removeAllViews()
                populateRecycler()
                filterItem.addView(recyclerView)
            }
        } else {
            filterItem.removeAllViews()
            populateRecycler()
            filterItem.addView(recyclerView)
        }


        // // Title Categories Detail //
        val previousView: Array<AbextView?> = Array(1) { null }
        // previousView is a one-slot array so that the click lambdas created in this loop can
        // share and replace the currently highlighted title.
        titleLayout.removeAllViews()
        for ((index, value) in filterDataModel.withIndex()) {
            val titleItem =
                AbextView(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        context.resources.getDimensionPixelSize(R.dimen._40sdp)
                    )
                    text = value.filterName
                    setTextColor(ContextCompat.getColor(this@NewProductListFilterActivity, R.color.ubuy_black))
                    typeface = Typeface.DEFAULT_BOLD
                    setPadding(
                        resources.getDimensionPixelSize(R.dimen._10sdp)
                    )
                    // Only the first title starts highlighted, to match selectedIndex starting at
                    // 0.
                    if (index == 0) {
                        this.setTextColor(
                            ContextCompat.getColor(
                                this@NewProductListFilterActivity,
                                R.color.app_color
                            )
                        )
                        previousView[0] = this
                    }
                }
            titleLayout.addView(titleItem)

            // A 1sdp grey separator follows every title, including the last.
            val borderView = View(this@NewProductListFilterActivity)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen._1sdp)
            )
            borderView.layoutParams = params
            borderView.setBackgroundColor(
                ContextCompat.getColor(
                    this@NewProductListFilterActivity,
                    R.color.gray_c3
                )
            )
            titleLayout.addView(borderView)

            // Moves the highlight from the old title to this one, then swaps the item area's
            // content.
            titleItem.setOnClickListener {
                previousView[0]?.setTextColor(
                    ContextCompat.getColor(
                        this@NewProductListFilterActivity, R.color.ubuy_black
                    )
                )
                titleItem.setTextColor(
                    ContextCompat.getColor(
                        this@NewProductListFilterActivity, R.color.app_color
                    )
                )
                previousView[0] = titleItem
                // The key is checked on the tapped entry, but setupPriceSlider always reads entry
                // 0. A price tap also leaves selectedIndex unchanged, so the list keeps the last
                // non-price position.
                if (PreferenceConnector.getString2(
                        GCM.appContext, "onesearch_on", ""
                    ).equals("yes", true) && filterDataModel[index].filterKey == "price"
                ) {
                    filterItem.removeAllViews()
                    setupPriceSlider(priceLay, filterDataModel)
                    filterItem.addView(priceLay)
                } else {
                    selectedIndex = index
                    filterItem.removeAllViews()
                    populateRecycler()
                    filterItem.addView(recyclerView)
                }
            }
        }
    }

    private fun populateRecycler() {
        // Replaced by the parsed key list when parsing succeeds; it stays empty on a null parse,
        // which makes the guard below fail.
        var keyList = ArrayList<String>()
        val filterJson =
            JsonParserData.parseFilterWrapper(Constants.language) // the list's filters, as OptionArrayBoolean stores them
        filterDataList = ArrayList()
        if (filterJson != null) {
            filterJson.filters?.let { filterDataList!!.addAll(it) }
            if (keyList.size >= 0) {
                keyList = filterJson.keys as ArrayList<String>
            }
        }

        // When this guard fails, adapter is not reassigned and keeps its previous value, or null
        // on the first call, so the new RecyclerView may show the last list or nothing.
        if (filterDataModel.isNotEmpty() && selectedIndex < filterDataList!!.size && selectedIndex < keyList.size) {
            adapter =
                if (filterDataModel[0].filterKey == "price") {
                    // When the first model entry is price, the filter list is read at selectedIndex,
                    // as keyList is: parseFilterWrapper lists the price too, first.
                    FilterDynamicDataAdapter(
                        filterDataList!![selectedIndex].options,
                        context,
                        keyList[selectedIndex].toString(),
                        this,
                    )
                } else {
                    FilterDynamicDataAdapter(
                        filterDataList!![selectedIndex].options,
                        context,
                        keyList[selectedIndex].toString(),
                        this,
                    )
                }
        }
        val mLayoutManager = LinearLayoutManager(context)
        // A new RecyclerView is made on every call; the caller's filterItem.removeAllViews drops
        // the previous one.
        recyclerView = RecyclerView(context)
        recyclerView!!.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.adapter = adapter
        // Category selections kept in Constants.catFilters are pushed into the fresh adapter
        // before it is refreshed, so earlier choices show again after switching titles.
        if (Constants.catFilters.isNotEmpty() && Constants.catFilters != null) {
            adapter?.applyCategoryFilters(Constants.catFilters)
        }
        adapter?.notifyDataSetChanged()
    }

    fun setupPriceSlider(
        pricelayout: LinearLayout,
        filterDataModel: ArrayList<FilterDataModel>,
    ) {
        pricelayout.visibility = View.VISIBLE
        try {
            // A View can have only one parent, and addView throws otherwise, so priceLay is
            // detached first. When it has no parent the cast throws, and the catch just logs it.
            val viewgroup = pricelayout.parent as ViewGroup
            viewgroup.removeView(pricelayout)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Always reads the first option of the first model entry, whichever title was tapped.
        val option = filterDataModel[0].options[0] as FilterDataModel.Option
        // The slider is only configured when both bounds exist and the minimum is above zero;
        // otherwise the layout is shown with the slider left as it was.
        if (option.minPriceRange != null && option.maxPriceRange != null && option.minPriceRange > 0) {
            val minPrice = option.minPriceRange.toFloat()
            val maxPrice = option.maxPriceRange.toFloat()
            // Starting thumb positions are taken from priceSliderFrom and priceSliderTo as stored,
            // without the currency rate the bounds get below.
            var minSlider = option.priceSliderFrom
            var maxSlider = option.priceSliderTo

            val minSliderValue = floatArrayOf(minSlider.toFloat())
            val maxSliderValue = floatArrayOf(maxSlider.toFloat())

            // Format the slider label to display integer values
            priceSlider!!.setLabelFormatter { value -> value.toInt().toString() }
            // The rate is kept as a string preference and parsed to a Double here; the listener
            // later divides by it.
            val currency_rate = PreferenceConnector
                .getString2(GCM.appContext, "currency_rate", "")
            val convertedRate = currency_rate!!.toDouble()
            // The joined text is passed as the format pattern with no arguments, so it appears as
            // "from-to" with no spaces, unlike the "%d - %d" text the listener writes.
            val priceString = String.format(
                Locale.ENGLISH,
                minSlider.toString() + "-" + maxSlider.toString()
            )
            selectedPriceView!!.text = priceString
            Log.d("YourTag:", "BeforeSelected: " + minSliderValue[0] + " " + maxSliderValue[0])

            // Bounds are shown in the converted currency, rounded up to whole steps as the onesearch
            // list rounds them. For example, a range of 10 to 100 at rate 2 gives a slider from 20 to 200.
            val minPriceF = ceil(minPrice * convertedRate).toFloat()
            val maxPriceF = ceil(maxPrice * convertedRate).toFloat()
            // Bounds and step size are set before the thumb values are assigned below.
            priceSlider!!.valueFrom = minPriceF
            priceSlider!!.valueTo = maxPriceF

            priceSlider!!.stepSize = 1.0f
            // Display the converted range limits with the currency code
            minPriceView!!.text =
                ("\n            ${PreferenceConnector.getString2(GCM.appContext, "currency_code", "")}" +
                        "\n            ${(minPriceF).toInt()}" + "\n        ").trimIndent()
            // trimIndent strips the blank first and last lines and the shared indent. For example,
            // currency code "USD" and a bound of 20 give "USD" and "20" on two lines.
            maxPriceView!!.text =
                ("\n            ${PreferenceConnector.getString2(GCM.appContext, "currency_code", "")}" +
                        "\n            ${(maxPriceF).toInt()}" + "\n        ").trimIndent()
            val listValue = ArrayList<Float>()
            listValue.add(minSliderValue[0])
            listValue.add(maxSliderValue[0])

            priceSlider!!.values = listValue
            // Mutable holders captured by the listener; each change overwrites them, so only the
            // latest range is kept.
            val atomicMinSlider = AtomicInteger()
            val atomicMaxSlider = AtomicInteger()
            // Registers a listener without removing earlier ones; each call of setupPriceSlider
            // adds another to the same slider.
            priceSlider!!.addOnChangeListener { slider, value, fromUser ->
                // Only react to changes made by the user
                if (fromUser) {
                    // Handle the selected price range
                    val values = slider.values
                    // A RangeSlider reports one value per thumb; with fewer than two the range is
                    // not updated.
                    if (values.size >= 2) {
                        minSliderValue[0] = values[0]
                        maxSliderValue[0] = values[1]
                        Log.d(
                            "YourTag:",
                            "BeforeConverted&AfterSelected: " + minSliderValue[0] + " " + maxSliderValue[0]
                        )

                        val priceString = String.format(
                            Locale.ENGLISH,
                            "%d - %d",
                            values[0].toInt(),
                            values[1].toInt()
                        )
                        selectedPriceView!!.text = priceString
                        Log.d("YourTag:", "Currency :" + currency_rate)
                        // Slider values are in the converted currency, so dividing by the rate and
                        // truncating gives base amounts. For example, thumbs at 40 and 150 with
                        // rate 2 become 20 and 75, stored as "20-75".
                        atomicMinSlider.set((minSliderValue[0] / convertedRate).toInt())
                        atomicMaxSlider.set((maxSliderValue[0] / convertedRate).toInt())
                        Constants.countryCode =
                            atomicMinSlider.get().toString() + "-" + atomicMaxSlider.get()
                    }
                }
            }
        }
    }


    /**
     * Both adapter callbacks are empty, so selection changes in the list trigger nothing in this
     * screen; chosen options reach the caller only through the shared state the adapter itself
     * updates.
     */
    override fun onSelectionChanged(selectedCount: Boolean) {
    }


    override fun onCategoryChanged(selectedCount: Boolean) {
    }
}
