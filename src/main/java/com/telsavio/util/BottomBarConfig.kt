/*
 * Builds and runs a bottom navigation bar. It has a sliding store sheet with a row of main stores
 * and a two-column grid of inner stores, a store-picker bottom sheet dialog, and four tabs that
 * open screens. setUpBottomNavBar is the entry point: it loads the cached home data into
 * storeData, builds the store views, binds the tab clicks and enlarges the bar on tablets. A store
 * picked from the tab row or from the dialog reaches switchStore through onStoreSelected.
 * switchStore rewrites the saved store preferences and then either restarts MainActivity or calls
 * requestChangeStore, which sends the change through AppViewModel and restarts MainActivity when
 * the result succeeds.
 */
package com.telsavio.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.CatagaryActivity
import com.app.mazade.ubuy.LanguegeCountaryActivity
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.data.AllStores
import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.HomeData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.storechanges.StoreData
import com.app.mazade.ubuy.storechanges.adapter.StoreViewAdapter
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.FirebaseTracking
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.ScreenUtils
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.SelctedGridHomeLayout
import com.app.mazade.ubuy.widget.SelctedLineareLayout
import com.app.mazade.ubuy.widget.SelctedOnSelectedLineareLayout
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.quote.ChangeAmazonStoreData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.screen.category.SingleCategoryViewActivity
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.myaccount.MyAccountActivity
import com.telsavio.screen.wishlist.WishListActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.DateFormat
import java.util.Date

/**
 * context is cast to Activity in several places: the inner grid width, the dialog inflater and
 * resources, and the Glide request. It must therefore be an Activity. loader is shown and
 * dismissed only by the requestChangeStore collector.
 */
class BottomBarConfig(
    private  val context: Context,
    private  val layoutInflater: LayoutInflater,
    private val navBarSetUp: BottomNavBarSetUp,
    private  val viewModel: AppViewModel,
    private  val lifeCycleOwner: LifecycleOwner,
    private val loader: TransparentProgressDialog
): StoreViewAdapter.StoreItemCallbacks {
    /**
     * Index into the home data's allstores of the store currently shown as selected.
     * setUpBottomLayout sets it, and switchStore overwrites it only after it has been logged as
     * the former store.
     */
    private var selectedStoreIndex = 0
    /**
     * Index of the store the user last picked. switchStore reports it as current_store in the
     * analytics event, so onStoreSelected sets it before calling switchStore.
     */
    private var clickedStoreIndex=0
    /**
     * Position of the saved inner store inside the selected store's inner list. It keeps its old
     * value, starting at 0, when no inner store code matches.
     */
    private var selectedInnerStoreIndex = 0
    /**
     * Time of the last accepted store-image tap, on the elapsedRealtime clock. It starts at 0, and
     * elapsedRealtime counts from boot, so the first tap normally passes the two-second guard.
     */
    private var lastStoreClickTime:Long = 0
    /**
     * Cached home data whose data is cast to HomeData everywhere. setUpBottomLayout must fill it
     * before switchStore runs, because switchStore dereferences it with !! outside its try block.
     */
    private var storeData: BaseData<*>? = null
    /**
     * Collector started by requestChangeStore. It is kept so a later call can cancel it before
     * starting a new one.
     */
    private var storeChangeJob: Job? = null

    /**
     * Lays out the inner stores two per row in navBarSetUp.innerStoreLayout. A column counter
     * wraps to 0 and bumps the row each time it reaches 2. For five stores the cells are (row 0,
     * col 0), (0,1), (1,0), (1,1) and (2,0).
     */
    private fun addInnerStores(
        innerStores: ArrayList<AllStores.InnerStore>,
        triggerClick: Boolean
    ) {
        // Half of the screen width left after 50dp of margins. For example, if dpToPx(50) gives
        // 150 on a 1080-pixel-wide screen, each item is (1080-150)/2 = 465 pixels wide.
        val itemWidth = (ScreenUtils.getScreenWidth(context as Activity) - ScreenUtils.dpToPx(50.0F, context).toInt()) / 2
        var rowCounter = 0
        var columnCounter = 0
        for (index in innerStores.indices) {
            if (columnCounter == 2) {
                rowCounter++
                columnCounter = 0
            }
            val layoutParams = GridLayout.LayoutParams()
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = itemWidth
            // The index of the saved inner store is recorded only when triggerClick is true.
            // setUpBottomLayout later reads it to choose the highlighted cell.
            if (PreferenceConnector.getCurrentInnerStore(context)
                    .equals(innerStores[index].code, ignoreCase = true) && triggerClick
            ) {
                selectedInnerStoreIndex = index
            }
            // Inflated without a parent, so the item takes its size and position only from the
            // GridLayout params set below.
            val innerStoreItem: View = layoutInflater.inflate(
                R.layout.main_stores_inner_item_layout,
                null
            )
            val storeNameTextView = innerStoreItem.findViewById<TextView>(
                R.id.code
            )
            storeNameTextView.text = innerStores[index].name
            layoutParams.setGravity(Gravity.CENTER)
            // The explicit row and column specs place each item in its computed cell instead of
            // leaving GridLayout to place it in order.
            layoutParams.columnSpec = GridLayout.spec(columnCounter)
            layoutParams.rowSpec = GridLayout.spec(rowCounter)
            layoutParams.marginEnd = ScreenUtils.dpToPx(20.0F, context).toInt()
            layoutParams.bottomMargin = ScreenUtils.dpToPx(20.0F, context).toInt()
            innerStoreItem.layoutParams = layoutParams
            navBarSetUp.innerStoreLayout.addView(innerStoreItem)
            columnCounter++
        }
    }

    /**
     * Moves to the store at newStoreIndex in the home data's allstores. The first step logs the
     * switch, and any failure in that logging is caught, so the switch goes on without it. The
     * rest runs only when the store is active in the saved store list and differs from the saved
     * current store code. In that case it replaces the saved store settings with the database
     * record for the country and language, then either restarts MainActivity or asks the server to
     * change the store.
     */
    private fun switchStore(newStoreIndex: Int) {

        try {
            val bundle = Bundle()
            // Read before selectedStoreIndex is reassigned below, so "former" still names the
            // store being left.
            bundle.putString(
                "former",
                (storeData!!.data as HomeData).allstores[selectedStoreIndex].code
            )
            bundle.putString(
                "current",
                (storeData!!.data as HomeData).allstores[newStoreIndex].code
            )
            bundle.putString("country", PreferenceConnector.getCountryId(context))
            bundle.putString("app_version", "10.8.3")
            Log.d("FirebaseEvent", "store_switch 1 -> $bundle")
            FirebaseTracking.logEvent(context, "store_switch", bundle)
            val jsonObject = JSONObject()
            jsonObject.put(
                "current_store",
                (storeData!!.data as HomeData).allstores[clickedStoreIndex].code
            )
            jsonObject.put(
                "former_store",
                (storeData!!.data as HomeData).allstores[selectedStoreIndex].code
            )
            jsonObject.put("screen_name", "HomeScreen")
            UbAnalyticsEvent.sendAnalyticsEvent(
                context,
                "analytics_click_action",
                "store_switch_hp",
                jsonObject
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.e("FirebaseEvent", "Error -> Store Switch 2 -> " + e.message)
        }
        // Updated even when the checks below stop the switch, so the next logged "former" is this
        // store.
        selectedStoreIndex = newStoreIndex
        // A code that is absent, or that belongs to a store marked active "no", counts as missing.
        // In that case nothing else changes.
        if (!isStoreMissing((storeData!!.data as HomeData).allstores[newStoreIndex].code)) {
            val amazonStore = PreferenceConnector.getAmazonStore(context)
            if (!amazonStore.equals(
                    (storeData!!.data as HomeData).allstores[newStoreIndex].code,
                    ignoreCase = true
                )
            ) {
                val stores = (storeData!!.data as HomeData).allstores[newStoreIndex].inner_store
                // Cleared so the grid does not keep the old store's inner stores. The stores list
                // read above is not rebuilt into it here.
                navBarSetUp.innerStoreLayout.removeAllViews()
                PreferenceConnector.setAmazonStore(
                    context,
                    (storeData!!.data as HomeData).allstores[newStoreIndex].code
                )
                PreferenceConnector.setCurrentStore(
                    context,
                    (storeData!!.data as HomeData).allstores[newStoreIndex].code
                )
                // Resets the saved other-store URL and both inner store selections, so no value
                // from the previous store carries over.
                PreferenceConnector.setString(context, "local.inventry.other.store.url", null)
                PreferenceConnector.setCurrentInnerStore(context, "")
                PreferenceConnector.setCurrentInnerStoreTemp(context, "")
                val storeToChange =
                    mutableListOf("KW", "GCC")
                // Matching uses the uppercased code, so "kw" and "Gcc" also count. The same two
                // codes send the category tab to CatagaryActivity.
                val isTargetStore =
                    storeToChange.contains((storeData!!.data as HomeData).allstores[newStoreIndex].code.uppercase())
                val countryName =PreferenceConnector.getString2(context, "country.name", "")
                // The language name is taken from LanguegeCountaryActivity.languageNames at the
                // user's language index. It is passed to both database lookups below.
                val languageName= LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(context)]
                // Codes in the list are looked up by the saved country name. All other codes are
                // looked up by the saved country id.
                val storeResponse =
                    if(isTargetStore)
                        DatabaseHelper.instance.getWebsiteByCountryName(countryName,languageName,isTargetStore)
                    else
                        DatabaseHelper.instance.getWebsiteByCountryId(
                            PreferenceConnector.getCountryId(
                                context
                            ),languageName,isTargetStore)
                // The store id, website id, URLs, currency format and quote id all come from the
                // same database record. This keeps them consistent with one another.
                PreferenceConnector.setString(context, "storeid", storeResponse.store_id)
                PreferenceConnector.setString(
                    context,
                    "website_id",
                    storeResponse.website_id
                )
                PreferenceConnector.setString(context, "url", storeResponse.url)
                PreferenceConnector.setString(
                    context,
                    "secure_url",
                    storeResponse.secureUrl
                )
                PreferenceConnector.setCurrencyFormat(
                    context,
                    storeResponse.currencyFormat
                )
                PreferenceConnector.setLoginDataValue(context, storeResponse.quoteId)
                // Saved as the negation of isTargetStore and read straight back with a default of
                // true. A KW or GCC store therefore takes the restart branch, and any other store
                // goes to requestChangeStore.
                PreferenceConnector.saveBoolean(context, "amazon", !isTargetStore)
                navBarSetUp.innerStoreLayout.setTabClick()
                if (PreferenceConnector.getBoolean(
                        context,
                        "amazon",
                        true
                    )
                ) {
                    PreferenceConnector.requestCount = 0
                    requestChangeStore()
                } else {
                    // Clears the cached navigation user data and the request counter before
                    // MainActivity is recreated.
                    NavigationFragment.baseUserData = null
                    PreferenceConnector.requestCount = 0
                    val intent = Intent(
                        context,
                        MainActivity::class.java
                    )
                    // NEW_TASK together with CLEAR_TASK finishes the existing activities, so the
                    // app restarts on MainActivity with the new store settings.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Shows a bottom sheet that lists every store from the database and returns it after show. The
     * adapter receives this class as its StoreItemCallbacks, which links the rows to
     * onStoreSelected. Once the list is laid out, the adapter scrolls to the saved store.
     */
    fun showStoreChangeDialog(): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = (context as Activity).layoutInflater.inflate(R.layout.store_change_dialog, null)

        bottomSheetDialog.setContentView(view)

        val window = bottomSheetDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Get the parent view of the dialog content
        val parentView = view.parent as View
        // The behavior belongs to the sheet container that setContentView wrapped around the
        // inflated view. Because of that, it can only be read after setContentView.
        val behavior = BottomSheetBehavior.from(parentView)

        behavior.skipCollapsed = false
        behavior.isHideable = false
        // The sheet opens at the _420sdp peek height and can still be dragged. skipCollapsed false
        // and isHideable false keep it from jumping straight to expanded or being swiped away.
        behavior.setPeekHeight((context as Activity).resources.getDimensionPixelSize(R.dimen._420sdp), false)  // Set the desired height
        behavior.isDraggable =  true

        val storeItem = bottomSheetDialog.findViewById<RecyclerView>(R.id.store_item)
        val title = bottomSheetDialog.findViewById<AbextView>(R.id.dialog_title) ?: throw IllegalStateException("Required value was null.")
        title.text = (context as Activity).resources.getString(R.string.select_a_store)

        val stores = DatabaseHelper.getInstance(context).getAllStores()
        // Each database store is wrapped as an AllStoreItem. The wrapped list's size is used below
        // to tell whether the saved store is near the end.
        val storeData = stores.map { store ->
            StoreData.AllStoreItem(store)
        }
        view.findViewById<View>(R.id.close).setOnClickListener { bottomSheetDialog.dismiss() }
        checkNotNull(storeItem)
        // Asks for a layout pass after the current frame, so the list is measured inside the
        // sheet.
        storeItem.post {
            storeItem.requestLayout()
        }

        val  adapter = StoreViewAdapter(
            ArrayList(storeData),
            context,
            this,
            bottomSheetDialog
        )
        storeItem.adapter = adapter
        storeItem.setNestedScrollingEnabled(false)
        storeItem.setClipToPadding(false)
        // Runs after the list's first layout, when the saved position can be scrolled to.
        storeItem.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Remove the listener to ensure it only triggers once per layout pass

                storeItem.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Lock dragging while the saved store is one of the last two items
                if (adapter.savedPosition == storeData.size-1 || adapter.savedPosition  == storeData.size-2) {
                    behavior.isDraggable = false
                    storeItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)

                            // Unlock dragging once the list is scrolled away from its end
                            val layoutManager = recyclerView.layoutManager
                            if (layoutManager is LinearLayoutManager) {
                                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                                // With 10 items, dragging is unlocked once the last visible
                                // position drops below 8. The top, left, bottom and right padding
                                // are all set to 0 at the same time.
                                if (lastVisibleItemPosition < adapter.itemCount - 2) {
                                    behavior.isDraggable = true
                                    recyclerView.setPadding(0,0    ,0,0)
                                }
                            }
                        }
                    })
                }
                adapter.scrollToSavedStore(storeItem)
            }

        })

        // Show the dialog
        bottomSheetDialog.show()

        return bottomSheetDialog
    }

    /**
     * Returns false only when some store in the database has the given code, compared without
     * case, and is not marked active "no". An empty store list, or a match found only among
     * inactive stores, returns true.
     */
    fun isStoreMissing(storeCode: String?): Boolean {
        val stores = DatabaseHelper.getInstance(context).getAllStores()
        if (stores.isNotEmpty()) {
            for (i in stores.indices) {
                if (stores[i].active != null && stores[i].active.equals("no", ignoreCase = true)) {
                    continue
                }
                if (stores[i].code.equals(storeCode, ignoreCase = true)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Sends a store change request built from the saved preferences. The store id defaults to "1"
     * and the website id to an empty string. The JSON is passed through NativeUtils.getData before
     * viewModel.changeStore, and the outcome is handled by the collector below. Any exception
     * thrown while building or sending the request is logged through ExceptionUtils and nothing
     * else happens.
     */
    fun requestChangeStore() {
        try {
            val changeStoreObject = JSONObject()
            changeStoreObject.put(
                "user_id",
                PreferenceConnector.getAmazonStoreValue(
                    context
                )
            )
            changeStoreObject.put(
                "store_id",
                PreferenceConnector.getString2(context, "storeid", "1")
            )
            changeStoreObject.put(
                "website_id",
                PreferenceConnector.getString2(context, "website_id", "")
            )
            changeStoreObject.put(
                "quote_id",
                PreferenceConnector.getUserCountry(
                    context,
                )
            )
            changeStoreObject.put(
                "amazon_store",
                PreferenceConnector.getAmazonStore(context)
            )
            val requestString: String = NativeUtils.getData(context, changeStoreObject.toString(), 1)
            viewModel.changeStore(requestString)


            // Each call replaces any earlier collector with a new one on storeChangeFlow in the
            // owner's lifecycleScope, which cancels it when that lifecycle is destroyed.
            storeChangeJob?.cancel()
            storeChangeJob = lifeCycleOwner.lifecycleScope.launch {
                // filterNotNull skips null values on the flow. Each Loading, Success or Error that
                // follows drives the loader and the outcome.
                viewModel.storeChangeFlow.filterNotNull()
                    .collect {
                        when (it) {
                            is ApiResult.Loading -> {
                                loader.show()
                            }

                            is ApiResult.Success -> {
                                loader.dismiss()


                                // The returned quote id is saved as login data and written to the
                                // database under the saved website id, which defaults to "1".
                                val storeCode=(it.data as ChangeAmazonStoreData?)?.data?.quote_id
                                PreferenceConnector.setLoginDataValue(context,storeCode)

                                DatabaseHelper.instance.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"),(it.data as ChangeAmazonStoreData?)?.data?.quote_id,0)
                                // Both inner store selections are set to "AM" before the restart.
                                PreferenceConnector.setCurrentInnerStore(
                                    context,
                                    "AM"
                                )
                                PreferenceConnector.setCurrentInnerStoreTemp(
                                    context,
                                    "AM"
                                )
                                // Clears the change-store-running flag, the cached navigation user
                                // data and the request counter. MainActivity then restarts on a
                                // fresh task.
                                PreferenceConnector.setChangeStoreRunning(context, false)
                                NavigationFragment.baseUserData = null
                                PreferenceConnector.requestCount = 0
                                val intent = Intent(
                                    context,
                                    MainActivity::class.java
                                )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                context.startActivity(intent)
                            }
                            is ApiResult.Error -> {
                                loader.dismiss()
                                // Falls back to a fixed message when the error carries none. The
                                // user stays on the current screen.
                                Toast.makeText(context, it.message ?: "Some thing went wrong.", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
            }
        } catch (e: java.lang.Exception) {
            ExceptionUtils.logException(e)
        }
    }


    /**
     * Applies only when the smallest screen width is at least 600dp. For example, 600 qualifies
     * and 599 does not. The main bar and the bottom row are then given the dp_150 height at full
     * width.
     */
    fun adjustTabletLayout() {
        val isTablet = context.resources.configuration.smallestScreenWidthDp >= 600
        if (isTablet) {
            // Set custom bottom app bar height
            navBarSetUp.mainLayout.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimension(R.dimen.dp_150).toInt()
            )

            navBarSetUp.bottomLinearLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimension(R.dimen.dp_150).toInt()
            )
        }
    }

    /**
     * Builds the bar only when the cached home data has at least one store. Otherwise it shows a
     * relaunch toast and binds nothing.
     */
    fun setUpBottomNavBar(
    ) {
        val baseUserData =
            (PreferenceConnector.getHomeDataModel(context)?.data as HomeData?)?.allstores
        if (baseUserData == null || baseUserData.isEmpty()) {
            Toast.makeText(
                context,
                "Having issue in establishing connection, Please relaunch the application",
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            LOG.logMessageWithTag("BOTTOM", "setting bottom nav bar")
            val mContext: Context = context
            // The order is fixed: store views first, then tab listeners, then tablet sizing.
            // bindTabClicks and adjustTabletLayout still run when setUpBottomLayout returns early
            // after requesting a store change.
            setUpBottomLayout(
                mContext
            )
            bindTabClicks()
            adjustTabletLayout()
        }
    }

    /**
     * Fills storeData, builds one main store view per store and the inner grid for the selected
     * store, and marks the saved store and inner store as selected. When the saved store is
     * inactive or not listed, it switches to the country's default store through
     * requestChangeStore and returns. Any exception is caught and printed, which leaves the bar
     * partly built.
     */
    fun setUpBottomLayout(context: Context) {
        try {
            val bottomSheetBehavior =
                BottomSheetBehavior.from<View>(navBarSetUp.storeSheet)
            storeData = PreferenceConnector.getHomeDataModel(context)
            // The dark store icon is used when the stored is_dark_mode value is 2 or when Utils
            // reports dark mode.
            if (PreferenceConnector.getInt2(
                    context,
                    "is_dark_mode",
                    1
                ) == 2
                || Utils.isDarkModeEnabled(context)
            ) {
                navBarSetUp.selectedStoreImage.setImageResource(R.drawable.store_dark)
            }

            bottomSheetBehavior.setBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Expanding the sheet records a stores page update. Collapsing it hides the
                    // dimming background.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        PreferenceConnector.setLastStoresPageUpdate(
                            context

                        )
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        navBarSetUp.background.visibility = View.GONE
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The background's alpha follows the slide offset, from 0 when collapsed
                    // toward 1 when expanded.
                    navBarSetUp.background.visibility = View.GONE
                    navBarSetUp.background.alpha = slideOffset
                }
            })
            val allstores: ArrayList<AllStores> = (storeData!!.data as HomeData).allstores
            var current_store: String? = PreferenceConnector.getAmazonStore(context)
            // Falls back to the first store's flag when the current store is not listed
            var flagIndex = 0
            // The match here is exact, unlike the case-insensitive comparisons further down.
            for (index in allstores.indices) {
                if (current_store == allstores[index].code) {
                    flagIndex = index
                    break
                }
            }
            PreferenceConnector.setStoreFlag(context, allstores[flagIndex].icon_url)
            // Saves the list to the database. isStoreMissing and showStoreChangeDialog read stores
            // back through getAllStores.
            DatabaseHelper.instance.saveAllStores(allstores)
            // Both layouts are emptied first, so calling this again does not duplicate store
            // views.
            navBarSetUp.mainStoreLayout.removeAllViews()
            navBarSetUp.innerStoreLayout.removeAllViews()
            var isSet = false
            for (index in allstores.indices) {
                val innerStores = allstores[index].inner_store

                val mainStoreItem: View = layoutInflater.inflate(
                    R.layout.main_stores_item_layout_home,
                    null
                )
                val mainStoreImage =
                    mainStoreItem.findViewById<ImageView>(R.id.store_image)
                val mainStoreNameTextView =
                    mainStoreItem.findViewById<TextView>(R.id.code)
                mainStoreNameTextView.visibility = View.VISIBLE
                mainStoreNameTextView.text = allstores[index].name
                // The icon is cropped to 400 by 400, cached on disk, and replaced by
                // no_media_banner while loading or on error.
                Glide.with(context as Activity)
                    .load(
                        allstores[index].icon_url
                    )
                    .centerCrop().override(400, 400).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_media_banner).error(
                        R.drawable.no_media_banner
                    ).into(mainStoreImage)
                // Added before the active check, so hidden stores still take a child slot. This
                // keeps a tab's index equal to its index in allstores, which is what
                // onStoreSelected passes to switchStore.
                navBarSetUp.mainStoreLayout.addView(mainStoreItem)
                if (allstores[index].active != null) {
                    if (allstores[index].active.equals("no", ignoreCase = true)) {
                        val currentStore =
                            PreferenceConnector.getAmazonStore(context)
                        if (currentStore.equals(
                                allstores[index].code,
                                ignoreCase = true
                            )
                        ) {
                            // The saved store is inactive, so the country's default website store
                            // replaces it. A change request is sent, and the remaining stores are
                            // not built.
                            val defaultStore = DatabaseHelper.instance.getWebsite(
                                PreferenceConnector.getCountryId(
                                    context
                                ), 0
                            )
                            PreferenceConnector.setAmazonStore(
                                context,
                                defaultStore.defaultWebsiteStore
                            )
                            PreferenceConnector.setQuoteAmazonStore(
                                context,
                                defaultStore.defaultWebsiteStore
                            )
                            requestChangeStore()
                            return
                        } else {
                            mainStoreItem.visibility = View.GONE
                            continue
                        }
                    }
                }

                // Re-read on each pass because the branch above can change the saved store. A
                // later duplicate code would overwrite the indices set here.
                current_store = PreferenceConnector.getAmazonStore(context)
                if (current_store.equals(
                        allstores[index].code,
                        ignoreCase = true
                    )
                ) {
                    selectedStoreIndex = index
                    clickedStoreIndex = index
                    // The inner grid is built only for the matching store, and only when it has
                    // inner stores.
                    if (innerStores != null && innerStores.isNotEmpty()) addInnerStores(
                        innerStores,
                        true
                    )
                    isSet = true
                }
            }
            if (!isSet) {
                // No active store matched the saved code. The same default store fallback as for
                // an inactive store is used.
                val defaultStore = DatabaseHelper.instance.getWebsite(
                    PreferenceConnector.getCountryId(
                        context
                    ), 0
                )
                PreferenceConnector.setAmazonStore(
                    context,
                    defaultStore.defaultWebsiteStore
                )
                PreferenceConnector.setQuoteAmazonStore(
                    context,
                    defaultStore.defaultWebsiteStore
                )
                requestChangeStore()
                return
            }
            // A store tab switches to that store, as a row of the store sheet does.
            navBarSetUp.mainStoreLayout.setOnItemSelectListener(object : SelctedLineareLayout.OnItemSelectListener() {
                override fun onItemSelected(index: Int, view: View?, parent: View?) = onStoreSelected(0, index, view!!, arrayListOf())
            })
            navBarSetUp.mainStoreLayout.setTabClick()
            if ((storeData!!.data as HomeData).allstores.size > selectedStoreIndex) {
                // Checks that the recorded inner index is within the selected store's inner list.
                // For example, index 1 with two inner stores passes, and index 2 does not.
                if (selectedInnerStoreIndex < (storeData!!.data as HomeData).allstores.get(
                        selectedStoreIndex
                    ).inner_store.size
                ) {
                    if ((storeData!!.data as HomeData).allstores.get(selectedStoreIndex).inner_store.get(
                            selectedInnerStoreIndex
                        ).code.equals(
                            PreferenceConnector.getCurrentInnerStore(context),
                            ignoreCase = true
                        )
                    ) {
                        // A store whose code is DE, compared without case, is titled "EU". Every
                        // other store shows its own code.
                        if (((storeData!!.data as HomeData).allstores.get(selectedStoreIndex).code).equals(
                                "DE",
                                ignoreCase = true
                            )
                        ) navBarSetUp.storeTitle.setText("EU") else navBarSetUp.storeTitle.text =
                            (storeData!!.data as HomeData).allstores.get(
                                selectedStoreIndex
                            ).code
                        navBarSetUp.innerStoreLayout.setselected(
                            selectedInnerStoreIndex
                        )
                        navBarSetUp.mainStoreLayout.setselected(selectedStoreIndex)
                    } else {
                        // When the inner store at that index is not the saved one, its code is
                        // saved as the current inner store. The title and selection are then left
                        // unchanged.
                        PreferenceConnector.setCurrentInnerStore(
                            context,
                            (storeData!!.data as HomeData).allstores.get(selectedStoreIndex).inner_store.get(
                                selectedInnerStoreIndex
                            ).code
                        )
                        PreferenceConnector.setCurrentInnerStoreTemp(
                            context,
                            (storeData!!.data as HomeData).allstores.get(selectedStoreIndex).inner_store.get(
                                selectedInnerStoreIndex
                            ).code
                        )
                    }
                    // Returns in both inner-store cases. The title and selection code below runs
                    // only when there is no valid inner index.
                    return
                }
            }
            if (((storeData!!.data as HomeData).allstores.get(selectedStoreIndex).code).equals(
                    "DE",
                    ignoreCase = true
                )
            ) navBarSetUp.storeTitle.setText("EU") else navBarSetUp.storeTitle.text =
                (storeData!!.data as HomeData).allstores.get(selectedStoreIndex).code
            navBarSetUp.innerStoreLayout.setselected(
                selectedInnerStoreIndex
            )
            navBarSetUp.mainStoreLayout.setselected(selectedStoreIndex)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the store image and the four tabs. The tab for the screen already shown is
     * highlighted, and its click does nothing.
     */
    fun bindTabClicks() {
        // Taps within 2000 ms of the last accepted tap are ignored. elapsedRealtime is monotonic,
        // so a wall clock change cannot bypass or lengthen the wait.
        navBarSetUp.selectedStoreImage.setOnClickListener { ev ->
            if (SystemClock.elapsedRealtime() - lastStoreClickTime < 2000) {
                return@setOnClickListener
            }
            lastStoreClickTime = SystemClock.elapsedRealtime()
            showStoreChangeDialog()
        }

        // The highlighted tab is chosen from the hosting Activity's type. The wish list tab also
        // has its icon tinted with app_color.
        if (context is CatagaryActivity || context is SingleCategoryViewActivity) {
            navBarSetUp.category.isSelected = true
        } else if (context is WishListActivity) {
            navBarSetUp.wishList.isSelected = true
            val tabIcon =
                (navBarSetUp.wishList.findViewById<View>(R.id.wish_list_icon) as ImageView)
            tabIcon.imageTintList = ColorStateList.valueOf(
                (context as WishListActivity).resources.getColor(
                    R.color.app_color
                )
            )
        } else if (context is MainActivity) {
            navBarSetUp.home.isSelected = true
        } else if (context is MyAccountActivity) {
            navBarSetUp.account.isSelected = true
        }
        navBarSetUp.category.setOnClickListener { view: View ->
            if (context is CatagaryActivity ||
                context is SingleCategoryViewActivity
            ) return@setOnClickListener
            val blink =
                AnimationUtils.loadAnimation(context, R.anim.tab_blink)
            navBarSetUp.category.startAnimation(blink)
            PreferenceConnector.keyHomePage = "category_page_open"
            try {
                // The timestamp is formatted in the default locale's date-time format. The
                // analytics calls sit inside a try, so a failure there still opens the screen.
                @SuppressLint("SimpleDateFormat") val tsLong = DateFormat.getDateTimeInstance().format(
                    Date()
                )
                val bundle = Bundle()
                bundle.putString(
                    "country",
                    PreferenceConnector.getCountryName(context)
                )
                bundle.putString(
                    "store",
                    PreferenceConnector.getAmazonStore(context)
                )
                bundle.putString("timestamp", tsLong)
                LOG.logMessageWithTag("FirebaseEvent", "category_page_open -> $bundle")
                FirebaseTracking.logEvent(
                    context,
                    "category_page_open",
                    bundle
                )

                val jsonObject = JSONObject()
                jsonObject.put("screen_name", "Category")
                UbAnalyticsEvent.sendAnalyticsEvent(
                    context,
                    "analytics_click_action",
                    "category_page_open",
                    jsonObject
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // KW and GCC stores, compared without case, open CatagaryActivity. All other stores
            // open SingleCategoryViewActivity.
            val intent = if (PreferenceConnector.getAmazonStore(
                    context
                ).equals("KW", ignoreCase = true)
                 || PreferenceConnector.getAmazonStore(
                    context
                ).equals("GCC", ignoreCase = true)
            )
                Intent(
                    context,
                    CatagaryActivity::class.java
                )
            else
                Intent(
                    context,
                    SingleCategoryViewActivity::class.java
                )
            context.startActivity(intent)
        }
        navBarSetUp.wishList.setOnClickListener { view: View ->
            if (context is WishListActivity) return@setOnClickListener
            val blink = AnimationUtils.loadAnimation(
                    context,
                    R.anim.tab_blink
                )
            navBarSetUp.wishList.startAnimation(blink)
            // When the PreferenceConnector check fails, the wish list tab opens NewLoginActivity
            // with the wish list extras and referrer values instead of the wish list.
            if (!PreferenceConnector.isAmazonStoreSet(context)) {
                val intent = Intent(context, NewLoginActivity::class.java)
                intent.putExtra("isFromLogin", true)
                PreferenceConnector.defaultReferrerMedium = "Wishlist Screen"
                PreferenceConnector.defaultReferrerSource = "Wishlist Screen"
                intent.putExtra("from.wish.list", true)
                context.startActivity(
                    intent
                )
                return@setOnClickListener
            }
            val intent = Intent(context, WishListActivity::class.java)
            context.startActivity(intent)
        }
        navBarSetUp.home.setOnClickListener { view: View? ->
            if (context is MainActivity) return@setOnClickListener
            val blink = AnimationUtils.loadAnimation(
                context,
                R.anim.tab_blink
            )
            navBarSetUp.home.startAnimation(blink)
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
        navBarSetUp.account.setOnClickListener { view: View? ->
            if (context is MyAccountActivity) return@setOnClickListener
            val blink = AnimationUtils.loadAnimation(
                context,
                R.anim.tab_blink
            )
            navBarSetUp.account.startAnimation(blink)
            // The same PreferenceConnector check picks between the login screen and the account
            // screen. The login intent is SINGLE_TOP, so an existing login screen on top is
            // reused.
            val intent: Intent = if (!PreferenceConnector.isAmazonStoreSet(context)) {
                val intent = Intent(context, NewLoginActivity::class.java)
                PreferenceConnector.defaultReferrerMedium = "Navigation User Account Screen"
                PreferenceConnector.defaultReferrerSource = "Navigation User Account Screen"
                intent.putExtra("isFromLogin", true)
                intent.putExtra("from.home.account", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent
            } else {
                Intent(
                    context,
                    MyAccountActivity::class.java
                )
            }
            context.startActivity(intent)
        }
    }

    /**
     * Called for dialog rows and store tabs alike. Only position is used: it indexes allstores as
     * the clicked store, and adapterPosition, v and storeDataList are ignored.
     */
    override fun onStoreSelected(
        adapterPosition: Int,
        position: Int,
        v: View,
        storeDataList: ArrayList<StoreData.AllStoreItem>
    ) {
        clickedStoreIndex=position
        switchStore(position)
    }

    /**
     * Holds the views the bar works on. background is the dim layer whose visibility and alpha
     * follow the sheet, and storeSheet carries the BottomSheetBehavior. mainLayout and
     * bottomLinearLayout are the two views resized on tablets.
     */
    data class BottomNavBarSetUp(
        val background:View,
        val storeSheet:View,
        val mainStoreLayout: SelctedOnSelectedLineareLayout,
        val innerStoreLayout: SelctedGridHomeLayout,
        val storeTitle: TextView,
    val selectedStoreImage: ImageView,
    val category: LinearLayout,
    val wishList: LinearLayout,
    val home: LinearLayout,
    val account: LinearLayout,
        val mainLayout: LinearLayout,
        val bottomLinearLayout: LinearLayout,
    )
}
