/*
 * An abstract base activity that screens extend with their own view binding. onCreate creates the
 * shared AppViewModel and TransparentProgressDialog and then calls the setupContent hook. Screens
 * then call setupDrawerAndToolbar to wire the toolbar and drawer through DrawerConfig and
 * ToolbarHandler, and setupBottomNavBar to build either a Compose bottom bar or the view-based one
 * driven by BottomBarConfig. Scroll listeners for a RecyclerView, a ScrollView or Compose scroll
 * states slide that bar out on downward scrolls and back in on upward ones. Picking a store writes
 * the store and website settings to preferences, then either sends a store-change request or
 * restarts the main activity in a fresh task.
 */
package com.telsavio.screen.commontoolbarbase

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.ScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.core.view.WindowCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.app.mazade.ubuy.LanguegeCountaryActivity
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.SelctedGridHomeLayout
import com.app.mazade.ubuy.widget.SelctedOnSelectedLineareLayout
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ToolBarLayBinding
import com.telsavio.util.AppBottomBar
import com.telsavio.util.BottomBarConfig
import com.telsavio.util.DrawerConfig
import com.telsavio.util.StoreSelectionSheet
import com.telsavio.util.ToolbarConfig
import com.telsavio.util.ToolbarHandler

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Generic over the screen's ViewBinding type. A subclass must assign binding, directly or through
 * setBinding, before anything reads it, because the property is lateinit and reading it unassigned
 * throws.
 */
abstract class CommonToolBar<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Renaming the generated JVM accessors to binding() frees the names getBinding and setBinding
     * for the explicit functions below; without the rename their JVM signatures would clash with
     * the generated ones.
     */
    @get:JvmName("binding") @set:JvmName("binding")
    lateinit var binding: VB
    /**
     * Assigned in onCreate through ViewModelProvider, so reading it before onCreate throws.
     */
    @get:JvmName("viewModel")
    lateinit var viewModel: AppViewModel
    /**
     * Nullable, but it is set in onCreate, and setupBottomNavBar, setupDrawerAndToolbar and the
     * login result callback all assert it with !!; they must not run before onCreate.
     */
    @get:JvmName("progressDialog")
    var progressDialog: TransparentProgressDialog? = null
    /**
     * Filled only by setupDrawerAndToolbar from the drawer's views, then handed to DrawerConfig.
     */
    lateinit var navigationSetup: DrawerConfig.DrawerNavigationSetup
    /**
     * Assigned only in setupDrawerAndToolbar. Call hasDrawerConfig first wherever that setup may
     * not have run.
     */
    @get:JvmName("drawerConfig")
    lateinit var drawerConfig: DrawerConfig

    // The screens call these properties by their accessor names, as Java would.
    fun getBinding(): VB = binding
    // Typed Any: a setter typed VB or ViewBinding is hidden behind the property for the screens
    // that extend this class through their Java Hilt_ bases.
    @Suppress("UNCHECKED_CAST")
    fun setBinding(value: Any) { binding = value as VB }
    /**
     * Explicit getters made possible by the JvmName renames above. peekProgressDialog returns the
     * same field as getProgressDialog, which is null until onCreate runs.
     */
    fun getViewModel(): AppViewModel = viewModel
    fun getProgressDialog(): TransparentProgressDialog? = progressDialog
    fun peekProgressDialog(): TransparentProgressDialog? = progressDialog
    fun getDrawerConfig(): DrawerConfig = drawerConfig
    /**
     * Registered in setupDrawerAndToolbar. registerForActivityResult must be called before the
     * activity reaches STARTED, so that method has to run during onCreate, for example from
     * setupContent.
     */
    lateinit var loginLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the collector started by sendAmazonStoreChangeRequest, so that a repeated request
     * cancels the earlier collector rather than leaving two that react to the same response.
     */
    private var changeStoreJob: Job? = null
    /**
     * Opt-in back handling. The callback is created enabled and is tied to this activity's
     * lifecycle, so it is removed when the activity is destroyed. While active, it takes the place
     * of the default back behaviour.
     */
    fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                    com.telsavio.util.Utils.applySlideInTransition(this@CommonToolBar)
                }
            }
        )
    }
    /**
     * Hook that runs after the view model and progress dialog exist, so subclass setup can use
     * both.
     */
    open fun setupContent() {
        // Called at the end of onCreate; empty by default.
    }

    /**
     * Checks the lateinit backing field without reading it, so it never throws.
     */
    fun hasDrawerConfig(): Boolean = ::drawerConfig.isInitialized

    // Hide/show methods
    fun hideBottomBarAnimated(bottomBarContainer: View, duration: Long) {
        // Slides the view down by its own height, then sets it GONE at the end so it stops taking
        // touches and layout space. If the view has not been measured, the height is 0, so it does
        // not move and simply vanishes when the animation ends.
        bottomBarContainer.animate()
            .translationY(bottomBarContainer.height.toFloat())
            .setDuration(duration)
            .withEndAction { bottomBarContainer.visibility = View.GONE }
            .start()
    }

    /**
     * Visibility is restored before animating; otherwise a GONE view would slide back while still
     * invisible.
     */
    fun showBottomBarAnimated(bottomBarContainer: View, duration: Long) {
        bottomBarContainer.visibility = View.VISIBLE
        bottomBarContainer.animate()
            .translationY(0f)
            .setDuration(duration)
            .start()
    }

    /**
     * Compose counterpart of setupHideOnScroll that drives the view-based bar with id bottomBar,
     * and does nothing if the binding has no such view. Only one state is watched: scrollState
     * takes priority when both are passed, and with neither nothing happens.
     */
    @Composable
    fun setUpHideOnScrollCompose(
        lazyListState: LazyListState? = null,
        scrollState: ScrollState? = null,
        binding: ViewBinding,
        animationDuration: Long = 600L
    ) {
        val bottomBarContainer = binding.root.findViewById<ViewGroup>(R.id.bottomBar) ?: return
        // Remembered so that the last position and the shown or hidden flag survive recomposition
        // and restarts of the effect.
        val lastScrollPos = remember { mutableIntStateOf(0) }
        val isBottomBarVisible = remember { mutableStateOf(true) }

        // Handle ScrollState
        if (scrollState != null) {
            // Keyed on the scroll value, so each change restarts the effect. The snapshotFlow
            // emits the current value first, and the remembered lastScrollPos keeps the comparison
            // continuous across restarts.
            LaunchedEffect(scrollState.value) {
                snapshotFlow { scrollState.value }
                    .collect { value ->
                        val scrollingUp = value - lastScrollPos.intValue < -10
                        // A movement of more than 10 px is required. Example: last 100, now 105
                        // gives a delta of 5, so visibility is kept; now 115 gives 15, so the bar
                        // hides; now 85 gives -15, so it shows.
                        val scrollingDown = value - lastScrollPos.intValue > 10

                        // Movements within the threshold keep the current state, so small jitters
                        // never toggle the bar.
                        val shouldBeVisible = when {
                            scrollingUp -> true
                            scrollingDown -> false
                            else -> isBottomBarVisible.value
                        }

                        // Animates only on a real change, so continuous scrolling does not restart
                        // the same animation on every emission.
                        if (shouldBeVisible != isBottomBarVisible.value) {
                            if (shouldBeVisible) {
                                showBottomBarAnimated(bottomBarContainer,animationDuration)
                            } else {
                                hideBottomBarAnimated(bottomBarContainer,animationDuration)
                            }
                            isBottomBarVisible.value = shouldBeVisible
                        }
                        // Updated on every emission, so the threshold compares consecutive values
                        // rather than the distance since the last toggle.
                        lastScrollPos.intValue = value
                    }
            }
        }
        // Handle LazyListState
        else if (lazyListState != null) {
            // Keyed on the state object, so one collector runs for the life of that list state.
            // The previous index and offset are locals seeded with the position at launch.
            LaunchedEffect(lazyListState) {
                var prevIndex = lazyListState.firstVisibleItemIndex
                var prevOffset = lazyListState.firstVisibleItemScrollOffset

                // Emitting the pair makes a change in either the index or the offset produce a
                // value.
                snapshotFlow {
                    lazyListState.firstVisibleItemIndex to
                            lazyListState.firstVisibleItemScrollOffset
                }.collect { (index, offset) ->
                    val scrollingDown = index > prevIndex ||
                            (index == prevIndex && (offset - prevOffset) > 10)
                    // A change in the first visible item counts at once, whatever the offset.
                    // Within the same item, the offset must move more than 10 px. Example: (3, 40)
                    // to (3, 55) is down; (3, 40) to (4, 0) is also down, although the offset
                    // fell.
                    val scrollingUp = index < prevIndex ||
                            (index == prevIndex && (prevOffset - offset) > 10)

                    val shouldBeVisible = when {
                        scrollingUp -> true
                        scrollingDown -> false
                        else -> isBottomBarVisible.value
                    }

                    if (shouldBeVisible != isBottomBarVisible.value) {
                        if (shouldBeVisible) {
                            showBottomBarAnimated(bottomBarContainer,animationDuration)
                        } else {
                            hideBottomBarAnimated(bottomBarContainer,animationDuration)
                        }
                        isBottomBarVisible.value = shouldBeVisible
                    }

                    // Saved after every emission, so each step is judged against the one just
                    // before it.
                    prevIndex = index
                    prevOffset = offset
                }
            }
        }
    }


    // Bottom Navigation setup
    fun setupBottomNavBar(
        binding: VB,
        layoutInflater: LayoutInflater,
        useCompose: Boolean = false,
        setupHideOnScroll: Boolean = false,
        recyclerView: RecyclerView? = null,
    ) {
        // The Compose bar is used only when the caller asks for it and isComposeVersion agrees.
        // Otherwise setup falls through to the view-based bar below.
        if (useCompose && com.telsavio.util.Utils.isComposeVersion(layoutInflater.context)) {
            val oldBottomBarView: View? = binding.root.findViewById(R.id.bottomBar)

            // Replaces the XML bar in place: the old view is removed and a ComposeView is added to
            // the same parent, pinned to the bottom. If there is no bottomBar view, nothing is set
            // up and the return below still skips the view path.
            oldBottomBarView?.let { oldView ->
                val parent = oldView.parent as ViewGroup
                parent.removeView(oldView)

                val composeView = ComposeView(this)
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )
                composeView.background = AppCompatResources.getDrawable(this, R.drawable.transparent_bg)
                parent.addView(composeView, layoutParams)

                composeView.setContent {
                    MaterialTheme {
                        // Keyed on the activity, so the same click lambda is kept across
                        // recompositions and AppBottomBar is not handed a new callback each time.
                        val onStoreClick = remember(this) {
                            { showStoreSelectionSheet() }
                        }

                        // The store flag and store code are read from preferences when this
                        // content composes; they are not observed for later changes.
                        AppBottomBar(
                            onStoreClick,
                            PreferenceConnector.getStoreFlag(this),
                            PreferenceConnector.getAmazonStore(this)
                        )
                    }
                }

                // Compose mode supports hiding on scroll only through a RecyclerView; the new
                // ComposeView is the view that slides.
                if (setupHideOnScroll && recyclerView != null) {
                    setupHideOnScroll(
                        recyclerView = recyclerView,
                        bottomSheet = composeView
                    )
                }
            }
            // Returns whether or not the old bar was found, so the view-based setup never runs in
            // Compose mode.
            return
        }

        // The view path requires bottomBar, store_sheet and innerData to exist, and store_sheet to
        // be a LinearLayout. The !! assertions throw a NullPointerException when one of them is
        // missing or, for the cast, of another type.
        val bottomBar: View = binding.root.findViewById(R.id.bottomBar)!!
        val store_sheet: View? = bottomBar.findViewById(R.id.store_sheet)
        val innerData: View? = binding.root.findViewById<View>(R.id.innerData)
        val storeSheetLayout = store_sheet as? LinearLayout

        val bg: View = binding.root.findViewById(R.id.bg)
        val main_store_layout: SelctedOnSelectedLineareLayout =
            store_sheet!!.findViewById(R.id.main_store_layout)
        val inner_store_layout: SelctedGridHomeLayout =
            innerData!!.findViewById(R.id.inner_store_layout)

        val store_title: TextView = store_sheet.findViewById(R.id.store_title)
        val selected_store_image: ImageView = store_sheet.findViewById(R.id.selected_store_image)
        val category: LinearLayout = store_sheet.findViewById(R.id.category)
        val wish_list: LinearLayout = store_sheet.findViewById(R.id.wish_list)
        val home: LinearLayout = store_sheet.findViewById(R.id.home)
        val account: LinearLayout = store_sheet.findViewById(R.id.account)
        val bottomLL: LinearLayout = storeSheetLayout!!.findViewById(R.id.bottom_ll)

        // storeSheet gets the whole bottomBar view, while mainLayout gets the inner store_sheet
        // LinearLayout.
        var setup = BottomBarConfig.BottomNavBarSetUp(
            background = bg,
            storeSheet = bottomBar,
            mainStoreLayout = main_store_layout,
            innerStoreLayout = inner_store_layout,
            storeTitle = store_title,
            selectedStoreImage = selected_store_image,
            category = category,
            wishList = wish_list,
            home = home,
            account = account,
            mainLayout = storeSheetLayout,
            bottomLinearLayout = bottomLL

        )

        // progressDialog!! requires onCreate to have run first.
        BottomBarConfig(
            this,
            layoutInflater,
            setup,
            viewModel,
            this,
            progressDialog!!
        ).setUpBottomNavBar()
    }

    // NewCustomerCareActivity and ShopByCategoryActivity set up the bottom bar under these names.
    fun setUpToolbar(binding: VB, layoutInflater: LayoutInflater) = setupBottomNavBar(binding, layoutInflater)
    /**
     * Both aliases forward with the defaults, which means the view-based bar with no hiding on
     * scroll.
     */
    fun setupToolbar(binding: VB, layoutInflater: LayoutInflater) = setupBottomNavBar(binding, layoutInflater)

    // Scroll-based hide/show
    fun setupHideOnScroll(
        recyclerView: RecyclerView?,
        bottomSheet: View,
        nestedScrollView: ScrollView? = null,
        duration: Long = 600L
    ) {
        // State captured by the listener closures. Each call gets its own copy, so calling this
        // twice on one list adds two listeners that track visibility separately.
        var isBottomSheetVisible = true
        var lastScrollY = 0

        if (recyclerView != null) {
            // A positive dy means the content scrolled toward the end, which hides the bar. Each
            // branch also checks the current state, so the animation starts only on a change of
            // direction.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    when {
                        dy > 0 && isBottomSheetVisible -> {
                            isBottomSheetVisible = false
                            bottomSheet.animate()
                                .translationY(bottomSheet.height.toFloat())
                                .setDuration(duration)
                                .withEndAction { bottomSheet.visibility = View.GONE }
                                .start()
                        }

                        dy < 0 && !isBottomSheetVisible -> {
                            isBottomSheetVisible = true
                            bottomSheet.visibility = View.VISIBLE
                            bottomSheet.animate()
                                .translationY(0f)
                                .setDuration(duration)
                                .start()
                        }
                    }
                }
            })
            // When a RecyclerView is given, nestedScrollView is ignored. With neither, no listener
            // is added.
            return
        }

        // Registered on the view tree observer, so it fires for scroll changes anywhere in the
        // window. It reads nestedScrollView.scrollY each time and acts only when that value has
        // moved.
        nestedScrollView?.viewTreeObserver?.addOnScrollChangedListener {
            val scrollY = nestedScrollView.scrollY
            when {
                scrollY > lastScrollY && isBottomSheetVisible -> {
                    isBottomSheetVisible = false
                    bottomSheet.animate()
                        .translationY(bottomSheet.height.toFloat())
                        .setDuration(duration)
                        .withEndAction { bottomSheet.visibility = View.GONE }
                        .start()
                }

                scrollY < lastScrollY && !isBottomSheetVisible -> {
                    isBottomSheetVisible = true
                    bottomSheet.visibility = View.VISIBLE
                    bottomSheet.animate()
                        .translationY(0f)
                        .setDuration(duration)
                        .start()
                }
            }
            // There is no threshold here, unlike the Compose version: a 1 px change in direction
            // toggles the bar.
            lastScrollY = scrollY
        }
    }

    /**
     * Builds the toolbar and the navigation drawer for the screen. The steps run in this order:
     * look up the drawer views, register the login launcher, create DrawerConfig with that
     * launcher, set up the drawer, then give the config to the toolbar handler. drawerPageId is
     * passed on as the drawer's themeMode.
     */
    fun setupDrawerAndToolbar(
        binding: VB,
        showBack: Boolean,
        showTitle: Boolean,
        showMenu: Boolean,
        showCart: Boolean,
        title: String,
        drawerPageId: Int,
    ) {
        val config = ToolbarConfig(
            showBack = showBack,
            showTitle = showTitle,
            showMenu = showMenu,
            showCart = showCart,
            title = title,
        )
        // nav_item and image_slider must exist. The nested lookups below are called on them
        // directly and throw if either is null.
        val nav_item = binding.root.findViewById<View>(R.id.nav_item)
        val include_image_slider = binding.root.findViewById<View>(R.id.image_slider)
        // The included toolbar view is wrapped in its own generated binding for ToolbarHandler.
        val toolbar = ToolBarLayBinding.bind(binding.root.findViewById(R.id.toolbar))
        val toolbarHandler = ToolbarHandler.create(this, toolbar, config)
        val close_drawer = binding.root.findViewById<View>(R.id.close_drawer)
        val layout_language = binding.root.findViewById<View>(R.id.layout_language)
        val txtView_language = binding.root.findViewById<View>(R.id.txtView_language)
        val txtView_country = nav_item.findViewById<View>(R.id.txtView_country)
        val txtView = nav_item.findViewById<View>(R.id.txtView)
        val subtxtView = nav_item.findViewById<View>(R.id.subtxtView)
        val verified = nav_item.findViewById<View>(R.id.verified)
        val flag = nav_item.findViewById<View>(R.id.flag)
        val membership_badge = nav_item.findViewById<View>(R.id.membership_badge)
        val image_view_flag = nav_item.findViewById<View>(R.id.image_view_flag)
        val view_cart_items = include_image_slider.findViewById<View>(R.id.view_cart_items)
        val cart_items_lay = include_image_slider.findViewById<View>(R.id.cart_items_lay)
        val text_total_amount = include_image_slider.findViewById<View>(R.id.text_total_amount)
        val shipping_lay = include_image_slider.findViewById<View>(R.id.shipping_lay)
        val discount_currency = include_image_slider.findViewById<View>(R.id.discount_currency)
        val shipping_message = include_image_slider.findViewById<View>(R.id.shipping_message)
        val nav_header = nav_item.findViewById<View>(R.id.nav_header)
        val layoutLanguageDrawer = nav_item.findViewById<View>(R.id.layoutLanguage)
        val bottom_des = nav_item.findViewById<View>(R.id.bottom_des)
        val slider = include_image_slider.findViewById<View>(R.id.slider)
        val listviewdrawer = nav_item.findViewById<View>(R.id.listviewdrawer)
        val nestedView = nav_item.findViewById<NestedScrollView>(R.id.nestedView)
        val theme_layout = nav_item.findViewById<View>(R.id.theme_layout)
        // The casts require slider and listviewdrawer to be RecyclerViews and theme_layout to be a
        // LinearLayout; any other type throws ClassCastException.
        navigationSetup = DrawerConfig.DrawerNavigationSetup(
            navDrawerView = nav_item,
            closeButton = close_drawer,
            languageButton = layout_language,
            languageText = txtView_language,
            txtViewCountry = txtView_country,
            userDetailText = txtView,
            subtxtView = subtxtView,
            verified = verified,
            userImg = flag,
            membershipBadge = membership_badge,
            imageViewFlag = image_view_flag,
            viewCartItems = view_cart_items,
            cartItemsLay = cart_items_lay,
            textTotalAmount = text_total_amount,
            shippingLay = shipping_lay,
            discountCurrency = discount_currency,
            shippingMessage = shipping_message,
            navHeader = nav_header,
            countryView = layoutLanguageDrawer,
            bottomDes = bottom_des,
            imageSlider = slider as RecyclerView,
            recyclerView = listviewdrawer as RecyclerView,
            nestedView = nestedView,
            themeLayout = theme_layout as LinearLayout
        )
        Log.e("TAG", "common toolbar")
        // Writes "no" under FLAG_KEY every time the drawer is set up.
        PreferenceConnector.setString(this,PreferenceConnector.FLAG_KEY,"no")
        // Registered before DrawerConfig is built because the config takes the launcher. The
        // callback reads drawerConfig only when a result arrives, and by then it has been assigned
        // below. On RESULT_OK, it rebinds the user header and rebuilds the drawer.
        loginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                drawerConfig.bindUserHeader(this, PreferenceConnector.getLanguge(this))
                drawerConfig.setupDrawer(
                    context = this,
                    viewModel = viewModel,
                    lifeCycleOwner = this,
                    loader = progressDialog!!
                )
            }
        }
        // The root view with id main must be a DrawerLayout, or the cast throws.
        val drawerLayout = binding.root.findViewById<View>(R.id.main) as DrawerLayout
        drawerConfig = DrawerConfig(
            context = this,
            activity = this,
            drawerLayout = drawerLayout,
            navigationSetup = navigationSetup,
            themeMode = drawerPageId,
            loginLauncher = loginLauncher
        )
        drawerConfig.setupDrawer(
            context = this,
            viewModel = viewModel,
            lifeCycleOwner = this,
            loader = progressDialog!!
        )
        // The handler receives the drawer config before its setupToolbar call runs.
        toolbarHandler.setDrawerConfig(drawerConfig)
        toolbarHandler.setupToolbar()
    }

    // Store selection sheet
    fun showStoreSelectionSheet() {
        // The stores are read from the local database on the calling thread each time the sheet
        // opens.
        val storeList = DatabaseHelper.getInstance(this).getAllStores()

        val dialog = BottomSheetDialog(this)
        val composeView = ComposeView(this)

        composeView.setContent {
            MaterialTheme {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.ubuy_white)),
                    contentAlignment = Alignment.Center
                ) {
                    // On selection, the store code, current store and flag are saved, and the
                    // other-store URL and both inner-store values are cleared, before the matching
                    // website row is looked up.
                    StoreSelectionSheet(
                        stores = storeList,
                        onStoreSelected = { selectedStore ->
                            PreferenceConnector.setAmazonStore(this@CommonToolBar, selectedStore.code)
                            PreferenceConnector.setCurrentStore(this@CommonToolBar, selectedStore.code)
                            PreferenceConnector.setStoreFlag(this@CommonToolBar, selectedStore.icon_url)
                            PreferenceConnector.setString(this@CommonToolBar, "local.inventry.other.store.url", null)
                            PreferenceConnector.setCurrentInnerStore(this@CommonToolBar, "")
                            PreferenceConnector.setCurrentInnerStoreTemp(this@CommonToolBar, "")

                            val isAmazon = !listOf("KW", "GCC").contains(selectedStore.code)
                            val sites: StoresData.WebSite

                            sites = if (!isAmazon) {
                                // isAmazon is false only for the codes KW and GCC; those look up
                                // the website by country name, and every other code looks it up by
                                // country id. Example: code "US" makes isAmazon true, so the
                                // lookup goes by country id with false as the third argument.
                                val countryCode = PreferenceConnector.getString2(this@CommonToolBar, "country.name", "")
                                val languageId =
                                    LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(this@CommonToolBar)]
                                DatabaseHelper.instance.getWebsiteByCountryName(countryCode, languageId, !isAmazon)
                            } else {
                                val countryId = PreferenceConnector.getCountryId(this@CommonToolBar)
                                val languageId =
                                    LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(this@CommonToolBar)]
                                DatabaseHelper.instance.getWebsiteByCountryId(countryId, languageId, !isAmazon)
                            }

                            PreferenceConnector.setString(this@CommonToolBar, "storeid", sites.store_id)
                            PreferenceConnector.setString(this@CommonToolBar, "website_id", sites.website_id)
                            PreferenceConnector.setString(this@CommonToolBar, "url", sites.url)
                            PreferenceConnector.setString(this@CommonToolBar, "secure_url", sites.secureUrl)
                            PreferenceConnector.setCurrencyFormat(this@CommonToolBar, sites.currencyFormat)
                            PreferenceConnector.setLoginDataValue(this@CommonToolBar, sites.quoteId)
                            PreferenceConnector.saveBoolean(this@CommonToolBar, "amazon", isAmazon)
                            PreferenceConnector.requestCount = 0

                            dialog.dismiss()
                            if (PreferenceConnector.getBoolean2(this@CommonToolBar, "amazon", true)) {
                                // Branches on the "amazon" flag just written, so codes other than
                                // KW and GCC send a change request, and KW or GCC restart the main
                                // activity straight away. The dialog is dismissed in both cases.
                                sendAmazonStoreChangeRequest()
                            } else {
                                // Clears the cached user data and starts the Compose or the legacy
                                // MainActivity. CLEAR_TASK with NEW_TASK finishes every activity
                                // in the task, this one included.
                                NavigationFragment.baseUserData = null; val intent = if (com.telsavio.util.Utils.isComposeVersion(composeView.context)) Intent(this@CommonToolBar, com.telsavio.compos.MainActivity::class.java) else Intent(this@CommonToolBar, com.app.mazade.ubuy.MainActivity::class.java); intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent)
                            }
                        },
                        onStoreSelectedKt = { },
                        onClose = {
                            dialog.dismiss()
                        }
                    )
                }
            }
        }

        // The content is set first because the design_bottom_sheet container exists only after
        // setContentView wraps the content.
        dialog.setContentView(composeView)

        // Setup dialog behavior
        dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                // Opens at a fixed peek height. With isHideable false, dragging down cannot hide
                // the sheet, so the onClose callback dismisses it.
                peekHeight = resources.getDimensionPixelSize(R.dimen._420sdp)
                isHideable = false
            }
        }

        dialog.show()
    }

    // Network error dialog
    fun showNetworkErrorDialog(dialog: Dialog?, i: Int, onRetry: () -> Unit) {
        // The dialog must be non-null and not yet given content, because requestWindowFeature has
        // to come before setContentView.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(R.layout.dialog_network)
        // Not cancelable, so back and outside taps do not close it; only a successful retry
        // dismisses it.
        dialog.setCancelable(false)
        dialog.show()

        dialog.findViewById<View>(R.id.retry).setOnClickListener {
            // With no network, it shows a toast and the dialog stays open. Otherwise onRetry runs
            // before the dismiss.
            if (!Utils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_meaage, Toast.LENGTH_LONG).show()
            } else {
                onRetry()
                dialog.dismiss()
            }
        }

        dialog.findViewById<View>(R.id.ok_enable).setOnClickListener {
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            // i is used as the request code, so the subclass sees the return from wireless
            // settings in onActivityResult with that code. The dialog stays open.
            startActivityForResult(intent, i)
        }
    }

    /**
     * Wraps the base context in the user's chosen locale before the activity attaches it. If the
     * lookup throws, for example because the index is out of range, it falls back to the language
     * code at index 0.
     */
    override fun attachBaseContext(newBase: Context?) {
        try {
            val base = Utils.setAppLocale(
                newBase,
                com.telsavio.util.Utils.legacyLanguageCodes[Utils.getUserLanguageIndex(newBase)]
            )
            super.attachBaseContext(base)
        } catch (e: Exception) {
            val base = Utils.setAppLocale(
                newBase,
                com.telsavio.util.Utils.legacyLanguageCodes[0]
            )
            super.attachBaseContext(base)
        }
    }

    /**
     * The status bar is set to use light icons, the view model and progress dialog are created,
     * and then setupContent runs last so subclass setup can rely on both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false
        viewModel = ViewModelProvider(this)[AppViewModel::class.java]
        progressDialog = TransparentProgressDialog(this)
        setupContent()
    }

    /**
     * Builds the request from stored user, store, website, quote and store values, passes the JSON
     * through NativeUtils.getData, and asks the view model to change the store. It then collects
     * changeStoreResponse: Loading shows the loader, Success saves the quote id and restarts the
     * main activity, and Error shows a toast. The catch covers only building and sending;
     * exceptions inside the launched coroutine are not caught here.
     */
    fun sendAmazonStoreChangeRequest() {
        try {
            val jObj = JSONObject()
            jObj.put("user_id", PreferenceConnector.getAmazonStoreValue(this))
            jObj.put(
                "store_id",
                PreferenceConnector.getString2(this, "storeid", "1")
            )
            jObj.put(
                "website_id",
                PreferenceConnector.getString2(this, "website_id", "")
            )
            jObj.put("quote_id", PreferenceConnector.getUserCountry(this))
            jObj.put("amazon_store", PreferenceConnector.getAmazonStore(this))
            val jsonBody = NativeUtils.getData(this, jObj.toString(), 1)

            viewModel.changeStore(jsonBody)

            // Cancels any earlier collector before starting a new one.
            changeStoreJob?.cancel()
            changeStoreJob = lifecycleScope.launch {
                // filterNotNull skips null values in the response flow, so only real results reach
                // the when block.
                viewModel.changeStoreResponse
                    .filterNotNull()
                    .collect { result ->
                        when (result) {
                            is ApiResult.Loading -> progressDialog?.show()
                            is ApiResult.Success -> {
                                progressDialog?.dismiss()
                                // May be null when the response has no data; it is stored and
                                // written to the database as is.
                                var quoteId = result.data?.data?.quote_id
                                PreferenceConnector.setLoginDataValue(this@CommonToolBar, quoteId)
                                // Updates the stored quote id for the current website_id row. The
                                // third argument is passed as 0.
                                DatabaseHelper.instance.updateQuoteId(
                                    PreferenceConnector.getString2(
                                        this@CommonToolBar,
                                        "website_id",
                                        "1"
                                    ), result.data?.data?.quote_id, 0
                                )
                                // After a successful change, both inner-store values become "AM"
                                // and the change-store-running flag is cleared.
                                PreferenceConnector.setCurrentInnerStore(this@CommonToolBar, "AM")
                                PreferenceConnector.setCurrentInnerStoreTemp(
                                    this@CommonToolBar,
                                    "AM"
                                )
                                PreferenceConnector.setChangeStoreRunning(
                                    this@CommonToolBar,
                                    false
                                )
                                NavigationFragment.baseUserData = null
                                PreferenceConnector.requestCount = 0
                                val intent: Intent =
                                    if (com.telsavio.util.Utils.isComposeVersion(this@CommonToolBar)) {
                                        Intent(
                                            this@CommonToolBar,
                                            com.telsavio.compos.MainActivity::class.java
                                        )
                                    } else {
                                        Intent(
                                            this@CommonToolBar,
                                            com.app.mazade.ubuy.MainActivity::class.java
                                        )
                                    }
                                // Clearing the task means the main screen starts fresh with the
                                // new store, and this activity is finished too.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }

                            is ApiResult.Error -> {
                                progressDialog?.dismiss()
                                // Falls back to a fixed message when the error carries none.
                                Toast.makeText(
                                    this@CommonToolBar,
                                    result.message ?: "Some thing went wrong.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
            }

        } catch (e: java.lang.Exception) {
            ExceptionUtils.logException(e)
        }
    }
}
