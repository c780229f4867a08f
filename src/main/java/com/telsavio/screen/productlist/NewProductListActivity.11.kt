package com.telsavio.screen.productlist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.adapter.TopSearchesAdapter
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.adapter.FilterAdapter
import com.telsavio.api.adapter.ProductListAdapter
import com.telsavio.api.model.productlist.AmazonFillterOption
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.productlist.SectionProducts
import com.telsavio.api.model.productlist.SortData
import com.telsavio.databinding.ActivityNewProductListBinding
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NewProductListActivity : Hilt_NewProductListActivity<ActivityNewProductListBinding>(
    ActivityNewProductListBinding::inflate
), ProductListAdapter.ProductListItemViewHolder.ColorVariationListener, TopSearchesAdapter.OnItemClickListener,
    FilterAdapter.FilterCallBacks, ProductListAdapter.OtherSectionCallbacks {




    private var productItems: ArrayList<SortData> = ArrayList()
    private var amazonFilterOptions : ArrayList<Any> = ArrayList()
    private var categoryFilters: ArrayList<Any> = ArrayList()
    private val filterViewTag: String = "filterSelectionView"
    private var isFilterVisible: Boolean = false
    private var isOpeningNewList: Boolean = false
    private var anchorView: View? = null
    private var filterAdapter: FilterAdapter? = null
    private var lastClickTime: Long = 0L
    private var productListData: ProductListData? = null
    private lateinit var search: SearchData
    private var listTitle: String? = null
    private var listSource: String? = null
    private val liveData = MutableLiveData<Any>()

    /**
     * Once four or more entries sit in Utils.pendingItems, the oldest one (index 0) is finished
     * before another list opens. Any failure there, including a failed cast, is swallowed so the
     * new list still opens.
     */
    override fun onItemClicked(position: Int, itemIndex: Int, view: View?, categoryData: List<Any>) {
        isOpeningNewList = true
         if(Utils.pendingItems.size>=4){
             try {
                 (Utils.pendingItems[0] as NewProductListActivity?)?.finish()
                 if(Utils.isDebugDeviceAllowed(appContext())){
                     Toast.makeText(appContext(),"Maximum reached NewProductList",Toast.LENGTH_SHORT).show()
                 }
             }catch (e: Exception){

             }
        }
        val intent = Intent(appContext(), NewProductListActivity::class.java)
        // The same tapped string is sent as both "brand" and "key.word". The cast throws if the
        // entry at itemIndex is not a String.
        intent.putExtra("brand",categoryData[itemIndex] as String)
        intent.putExtra("key.word",categoryData[itemIndex] as String)
        appContext().startActivity(intent)
    }


    private fun populateSortOptions(sortDialogView: View) {
        val firstRowContainer = sortDialogView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRowContainer = sortDialogView.findViewById<LinearLayout>(R.id.secondRowLayout)

        firstRowContainer.removeAllViews()
        secondRowContainer.removeAllViews()

        if (productItems.isEmpty()) {
        } else {
            // With no stored sort choice, the first option becomes the default, so exactly one
            // chip shows as selected.
            if(Constants.sortingOption.isEmpty() && productItems.isNotEmpty()){
                Constants.sortingOption = productItems[0].value.toString()
            }
            productItems.forEachIndexed { index, imgData ->
                val menuItem = AbextView(this).apply {
                    text = imgData.displayName
                    // The tag is the option's position in productItems.
                    tag = index
                    textSize = 12f
                    gravity = Gravity.CENTER
                    setPadding(24, 16, 24, 16)
                    maxLines =
                        1;         // ensure only one line
                    ellipsize =
                        TextUtils.TruncateAt.END; // show ellipsis when truncated
                    if (imgData.value.equals(Constants.sortingOption, ignoreCase = true)) {
                        setBackgroundResource(R.drawable.chip_selected_background)
                        setTextColor(ContextCompat.getColor(context,R.color.black))
                    } else {
                        setBackgroundResource(R.drawable.white_less_round_bg)
                        setTextColor(ContextCompat.getColor(context,R.color.ubuy_black))
                    }

                    isClickable = true
                    isFocusable = true
                    isAllCaps = false
                }
                val menuParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 12, 0)
                }
                menuItem.layoutParams = menuParams

                menuItem.setOnClickListener {
                    onSortOptionClick(this, sortDialogView, imgData, it)
                }
                // Chips alternate between the two rows by index. With five options, the first row
                // gets 0, 2 and 4 and the second row gets 1 and 3.
                if (index % 2 == 0) {
                    firstRowContainer.addView(menuItem)
                }
                else{
                    secondRowContainer.addView(menuItem)
                }
            }
        }
    }

    private fun addFilterSelectionView() {
        isFilterVisible = true
        val filterDialog = layoutInflater.inflate(R.layout.dialog_filter_selection, binding.rootContainer, false)
        // The tag lets this panel be found again among rootContainer's children.
        filterDialog.tag = filterViewTag

        setupSortDialog(filterDialog)

        // Insert the panel right below the filter view
        var insertIndex = binding.rootContainer.indexOfChild(binding.filterView)
        // indexOfChild returns -1 when filterView is not a child, so the panel then goes in at
        // position 0.
        binding.rootContainer.addView(filterDialog, insertIndex + 1)
        anchorView = filterDialog

        filterDialog.requestLayout()
        filterDialog.invalidate()

        filterDialog.setPadding(20,20,20,20)
        // Height is measured after the panel has been attached and laid out. Measuring earlier
        // would give no real size.
        filterDialog.post {
            measureAndSetHeight(filterDialog, this@NewProductListActivity)
        }
    }

    private fun animateExpandView(view: View, targetHeight: Int) {
        // Height is set to 0 before the view becomes visible, so it does not flash at full size
        // before the animation starts.
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE

        val animator = ValueAnimator.ofInt(0, targetHeight)
        animator.addUpdateListener { animation ->
            animateViewHeightStep(view, animation)
        }

        animator.duration = 250L
        animator.interpolator = DecelerateInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            // Selection stays locked until the expand finishes, which blocks taps on a half-open
            // panel.
            override fun onAnimationEnd(animation: Animator) {
                setSelectionLocked(this@NewProductListActivity,false)
            }
        })

        animator.start()
    }


    private fun onFilterOptionSelected(
        chipView: AbextView,
        selectedFilter: AmazonFillterOption, filterType: String,
    ) {
        // This reads the chip's state before any change. The branches below use it as the state
        // the chip had before the tap.
        val isFilterSelected = chipView.isSelected

        when (filterType) {


            "brand" -> {
                // Brand is multi-select: each tap toggles one chip and adds or removes its value
                // in Constants.brandNames.
                setChipSelected(chipView, !isFilterSelected)

                if (isFilterSelected) {
                    // REMOVE brand
                    Constants.brandNames.remove(selectedFilter.value5)
                } else {
                    // ADD brand
                    Constants.brandNames.add(selectedFilter.value5)
                }

                filterAdapter?.updateFilter(filterType, Constants.brandNames.toList())
            }

            "custom_db_filters" -> {
                // Custom filters are single-select. Every chip in both rows is cleared, along with
                // the list, and the tapped value is added back only if it was not already
                // selected. Tapping the active chip therefore leaves nothing selected.
                val firstRowLayout: LinearLayout? = anchorView?.findViewById(R.id.firstRowLayout)
                val secondRowLayout: LinearLayout? = anchorView?.findViewById(R.id.secondRowLayout)
                firstRowLayout?.let {
                    for (i in 0 until it.childCount) {
                        // Both rows are expected to hold only AbextView chips; any other child
                        // makes the cast throw.
                        val child = it.getChildAt(i) as AbextView
                        setChipSelected(child, false)
                    }
                }
                secondRowLayout?.let {
                    for (i in 0 until it.childCount) {
                        val child = it.getChildAt(i) as AbextView
                        setChipSelected(child, false)
                    }
                }
                Constants.customFilter.clear()
                if(isFilterSelected){

                }else{
                    setChipSelected(chipView, true)
                    // Throws if the option has no value5.
                    Constants.customFilter.add(selectedFilter.value5!!)
                }
                filterAdapter?.updateFilter(filterType, Constants.customFilter.toList())

            }

            "node_id" -> {
                // Categories follow the same single-select rule as custom filters, with their
                // values kept in Constants.categoriesNames.
                val firstRowLayout: LinearLayout? = anchorView?.findViewById(R.id.firstRowLayout)
                val secondRowLayout: LinearLayout? = anchorView?.findViewById(R.id.secondRowLayout)

                firstRowLayout?.let {
                    for (i in 0 until it.childCount) {
                        val child = it.getChildAt(i) as AbextView
                        setChipSelected(child, false)
                    }
                }

                secondRowLayout?.let {
                    for (i in 0 until it.childCount) {
                        val child = it.getChildAt(i) as AbextView
                        setChipSelected(child, false)
                    }
                }
                Constants.categoriesNames.clear()
                if(isFilterSelected){

                }else{
                    setChipSelected(chipView, true)
                    Constants.categoriesNames.add(selectedFilter.value5!!)
                }
                filterAdapter?.updateFilter(filterType, Constants.categoriesNames.toList())
            }
        }
    }

    override fun onSectionItemClick(position: Int, itemIndex: Int, view: View?, item: SectionProducts) {
        val now = SystemClock.elapsedRealtime()
        // Taps within 1000 ms of lastClickTime are ignored.
        if (now - lastClickTime < 1000L) return
        // The bounds check keeps a stale index from reading past the section's product list.
        if (itemIndex >= 0 && item.productList.isNotEmpty() && itemIndex < item.productList.size) {
            val data = item.productList[itemIndex]
            var intent: Intent
            // On allowed debug devices, a dialog lets the tester choose which detail screen opens.
            // Other devices pick ProductDetailActivity or ScrapDetailActivity based on
            // isOneSearchCall.
            if(Utils.isDebugDeviceAllowed(appContext()) && Utils.isOneSearchCall(appContext(),data.substore!!)){
                com.app.mazade.ubuy.utils.Utils.showScrapDialog("Open Detail","",appContext(),{click->
                    openProductFromList(this, data, itemIndex, click)
                },R.string.newScreen,R.string.cancel,R.string.ktScraping)
            }
            else if (Utils.isOneSearchCall(appContext(), data.substore.toString())) {
                intent = Intent(appContext(), ProductDetailActivity::class.java)
                openProductsDetail(intent, data, itemIndex, "")
            }
            else {
                intent = Intent(appContext(), ScrapDetailActivity::class.java)
                openProductsDetail(intent, data, itemIndex, "")
            }
            if(productListData!!.productData!!.product[itemIndex].slug != null){
                val scrolledOn = PreferenceConnector.lastSavedValue
                // Search history is written only when a last-saved value exists, it is not
                // "brands_icon_search", and the "onesearch_on" preference is "yes". search must
                // already be initialised, or this throws.
                if (scrolledOn != null && scrolledOn != "brands_icon_search" && PreferenceConnector.getString2(appContext(),
                        "onesearch_on","no")
                        .equals("yes",true)) {
                    DatabaseHelper.getInstance(appContext()).saveSearchHistory(
                        PreferenceConnector.getString2(appContext(), "website_id", "1"),
                        PreferenceConnector.getString2(appContext(), "storeid", "1"),
                        search.searchKey!!,
                        productListData!!.productData!!.product[itemIndex].brand,
                        "",
                        productListData!!.productData!!.product[itemIndex].slug,
                        1, "",
                    )
                    PreferenceConnector.saveString(appContext(), "slug", productListData!!.productData!!.product[itemIndex].slug)
                }


            }

        }
    }

    private fun openStoreProduct(productId: String?, productType: String?) {
        val intent = Intent(appContext(), MainActivity::class.java)
        intent.putExtra("product.type", productType)
        PreferenceConnector.saveBoolean(appContext(), "amazon", false)
        // getWebsite must return a row for the current country and language; the !! throws
        // otherwise.
        val site: StoresData.WebSite
        if (com.app.mazade.ubuy.utils.Utils.isEnglish(appContext())) {
            site = DatabaseHelper.instance.getWebsite(PreferenceConnector.getCountryCode(appContext()), "English", 1)!!
        } else {
            site = DatabaseHelper.instance.getWebsite(PreferenceConnector.getCountryCode(appContext()), "Arabic", 1)!!
        }
        PreferenceConnector.saveString(appContext(), "storeid", site.storeId)
        PreferenceConnector.saveString(appContext(), "url", site.url)
        // The store is switched to Kuwait regardless of the site just looked up. The cart and
        // quote ids are then cleared so nothing from the previous store carries over.
        PreferenceConnector.setStoreCountry(appContext(), "kw")
        PreferenceConnector.saveString(appContext(), "website_id", site.websiteId)
        PreferenceConnector.setWebsiteCode(appContext(), site.code)
        PreferenceConnector.saveString(appContext(), "secure_url", site.secureUrl)
        PreferenceConnector.setCountryCode(appContext(), "KW")
        PreferenceConnector.setCartId(appContext(), "")
        PreferenceConnector.setQuoteId(appContext(), "")
        // Start MainActivity as a fresh task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("product.id", productId)
        appContext().startActivity(intent)
    }

    /**
     * The text colour and background follow isSelected, and onFilterOptionSelected reads
     * isSelected back as the chip's state. All three therefore have to change together.
     */
    private fun setChipSelected(chip: AbextView, selected: Boolean) {
        chip.setTextColor(
            if (selected) ContextCompat.getColor(appContext(), R.color.black) else ContextCompat
            .getColor(appContext(), R.color.ubuy_black))
        chip.isSelected = selected

        chip.setBackgroundResource(
            if (selected) R.drawable.chip_selected_background else R.drawable.white_less_round_bg
        )
    }

    companion object

}
