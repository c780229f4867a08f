/*
 * Renders the home feed as a Compose screen driven by NewHomeViewModel: its state flows are
 * collected into locals, and the body shows a spinner, an error text or a LazyColumn of home
 * sections. Each section goes through HomeSectionRenderer, which picks a section composable from
 * lowercased type, title and product-type strings and feeds it the matching product list. Several
 * remembered flags are shared between callbacks: bottomBarVisible is hidden or shown by the
 * nested-scroll handler, forced on by the end-of-list watcher and by store restoration, and
 * showBottomSheet is opened from the bottom bar and closed from the store sheet. Recent, wishlist
 * and cart data are requested once on first composition, and further sections are requested with
 * LoadMore each time the last section becomes visible.
 */
package com.telsavio.compos.abroad

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.app.mazade.ubuy.data.RecentProductItem
import com.telsavio.api.model.home.Home
import com.telsavio.api.model.personalizedProducts.Products
import com.telsavio.compos.MainActivity
import com.telsavio.compos.abroad.homesection.BannerHomeSection
import com.telsavio.compos.abroad.homesection.BrandHomeSection
import com.telsavio.compos.abroad.homesection.CategoryHomeSection
import com.telsavio.compos.abroad.homesection.CompositionalSliderSection
import com.telsavio.compos.abroad.homesection.DoodleBannerSection
import com.telsavio.compos.abroad.homesection.GiftsStoreScreen
import com.telsavio.compos.abroad.homesection.GridProductView
import com.telsavio.compos.abroad.homesection.HotDealSection
import com.telsavio.compos.abroad.homesection.ProductSliderView
import com.telsavio.compos.abroad.homesection.RecentProductSliderView
import com.telsavio.compos.drawer.StoreSelectionSheet
import com.telsavio.screen.SearchViewActivity
import com.telsavio.util.AppBottomBar
import com.telsavio.util.Utils
import kotlinx.coroutines.delay

/**
 * Top bar, bottom bar and store sheet are composed only while Utils.isComposeVersion(context) is
 * false; the section list is composed either way.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewHomeScreen(
    viewModel: NewHomeViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Delegated state, so lambdas and effects below read the latest UI state on every access
    // rather than a snapshot taken at composition time.
    val uiState by viewModel.uiStateFlow.collectAsState()

    var showBottomSheet by remember { mutableStateOf(false) }
    // Starts hidden and is first set to true by the store-restore effect, which runs on first
    // composition even before any stores arrive.
    var bottomBarVisible by remember { mutableStateOf(false) }
    var expandFully by remember { mutableStateOf(false) }
    // Plain string compared against "home" in the scroll handler; other values come from the
    // bottom bar's screen callback.
    var currentScreen by remember { mutableStateOf("home") }
    // True while the last section is on screen; the scroll handler then keeps the bottom bar from
    // being hidden.
    var isExpanded by remember { mutableStateOf(false) }
    var currentStoreFlag by remember { mutableStateOf<String?>(null) }

    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    // -1 means the sheet effect has not yet recorded an index, and it gates the one-off 60 ms
    // delay.
    var lastSelectedIndex by remember { mutableStateOf(-1) } // Track last selected index

    // The seven product flows feed HomeSectionRenderer, which picks one of them by section type,
    // title and product type.
    val recentProducts by viewModel.recentProductsFlow.collectAsState()
    val wishProducts by viewModel.wishListProductsFlow.collectAsState()
    val cartProducts by viewModel.cartProductsFlow.collectAsState()
    val personalizedProducts by viewModel.brandProductsFlow.collectAsState()
    val singleCategoryProducts by viewModel.topDealsProductsFlow.collectAsState()
    val multiCategoryProducts by viewModel.categoryProductsFlow.collectAsState()
    val oneSearchProducts by viewModel.oneSearchProductsFlow.collectAsState()

    // Observe for navigation events
    LaunchedEffect(Unit) {
        // Collection lasts as long as the screen stays composed; each event is passed to
        // handleEvent with the current context.
        viewModel.events.collect { event ->
            handleEvent(event, context)
        }
    }

    // Restore store selection flag
    LaunchedEffect(uiState.allStores) {
        // Runs on first composition and again whenever allStores changes; store codes are compared
        // as strings ignoring case against the saved value.
        val storeCode = PreferenceConnector.getAmazonStore(context)
        val selectedIndex = uiState.allStores.indexOfFirst {
            it.code.toString().equals(storeCode, ignoreCase = true)
        }
        // When no store matches, neither the flag state nor the saved flag is touched.
        if (selectedIndex > -1) {
            currentStoreFlag = uiState.allStores[selectedIndex].name
            PreferenceConnector.setStoreFlag(context, currentStoreFlag)
        }
        // Set after every run, matched or not, so the bar appears once the store list has been
        // processed the first time.
        bottomBarVisible = true
    }

    // --- Modal Sheet for Store Selection ---
    if (!Utils.isComposeVersion(context) && showBottomSheet) {
        // Both dismiss paths, swipe-away via onDismissRequest and the sheet's own callbacks, set
        // showBottomSheet to false, which removes this sheet from composition.
        ModalBottomSheet(
            onDismissRequest = {
                showBottomSheet = false
            },
            sheetState = sheetState
        ) {
            Box(modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.ubuy_white))
            ) {
                StoreSelectionSheet(
                    allstores = uiState.allStores,
                    onStoreSelected = {},
                    onStoreSelectedKt = { selectedStore ->
                        viewModel.onAction(NewHomeAction.StoreSelected(selectedStore))
                        expandFully = false
                        showBottomSheet = false
                    },
                    onClose = {
                        expandFully = false
                        showBottomSheet = false
                    })
            }

            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    // State hoisting for expandFully + showBottomSheet logic
    LaunchedEffect(showBottomSheet) {
        LOG.logMessageWithTag("TAG_P","expandFully >> $expandFully")
        val selectedCode = PreferenceConnector.getAmazonStore(context)
        // Unlike the restore effect, this match uses plain equality on code, so it is
        // case-sensitive.
        val selectedIndex = uiState.allStores.indexOfFirst { it.code == selectedCode }
        val totalStores = uiState.allStores.size
        LOG.logMessageWithTag("TAG_STORE", "Current store index = $selectedIndex")

        // With 5 stores, index 3 gives 3 >= 3, so full expansion; index 2 does not. With 3 or
        // fewer stores, or no match (-1), it stays false.
        expandFully = totalStores > 3 && selectedIndex >= totalStores - 2

        // lastSelectedIndex stays -1 whenever the saved store is not found, so the delay also
        // repeats on those runs.
        if (lastSelectedIndex == -1) delay(60) // only delay the first time
        lastSelectedIndex = selectedIndex

        // Handle sheet open (auto-open based on expandFully)
        if (showBottomSheet && expandFully) {
            // Only the open transition with a store near the end of the list pushes the sheet past
            // its partially expanded state.
            sheetState.expand()
        }
    }


    // Load recent products & recommendations
    LaunchedEffect(Unit) {
        // Keyed on Unit, so these requests run once per entry into composition, not on
        // recomposition.
        viewModel.fetchRecentProducts()
        viewModel.fetchWishRecommendations()
        viewModel.fetchCartRecommendations()
    }

    // Currency and store info
    val currentCurrency = PreferenceConnector.getAmazonStore(context)
    val currentStore = PreferenceConnector.getStoreFlag(context)
    // Overwritten on every recomposition with the saved flag, so the bottom bar shows whatever the
    // restore effect last stored in preferences.
    currentStoreFlag = currentStore

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.color_home_background))
            .nestedScroll(remember {
                // Remembered once, yet it reads currentScreen and isExpanded through their
                // delegates, so it always sees current values.
                object : NestedScrollConnection {
                    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                        // Handle scroll & bottom bar visibility
                        if (currentScreen == "home") {
                            // A pull of more than 1 px toward later content hides the bar unless
                            // the list end is showing; a push of more than 1 px back shows it.
                            // Offsets within ±1 px change nothing.
                            if (available.y < -1f && !isExpanded) {
                                bottomBarVisible = false
                            } else if (available.y > 1f) {
                                bottomBarVisible = true
                            }
                        }
                        // Consumes nothing, so the list still receives the full scroll.
                        return Offset.Zero
                    }
                }
            }),

        topBar = {
            if (!Utils.isComposeVersion(context))
            {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.color_home_background))
                    .padding(dimensionResource(R.dimen._8sdp))
                ) {
                    // The current screen name is sent as both the source and the return screen of
                    // the search activity.
                    AnimatedSearchBar(
                        onClick = {
                            val intent = Intent(context, SearchViewActivity::class.java)
                            intent.putExtra("FROM_SCREEN", currentScreen)
                            intent.putExtra("BACK_TO_SCREEN", currentScreen)
                            context.startActivity(intent)
                        }
                    )
                    // Extra control, shown only when Utils.isDebugDeviceAllowed returns true, that
                    // opens the API test dialog.
                    if (Utils.isDebugDeviceAllowed(context))
                    {
                        Spacer(modifier = Modifier.height(10.dp))
                        Button(
                            onClick = {
                                DialogUtils.showApiTestDialog(context) { isDomainChange ->

                                    LOG.logMessageWithTag("TAG_P","isDomainChange >> $isDomainChange")

                                    // Nothing happens when the dialog reports no domain change.
                                    if (isDomainChange)
                                    {
                                        // Home data is requested again and the cached user data
                                        // and request counter are reset before the app's main
                                        // activity is relaunched.
                                        viewModel.onAction(NewHomeAction.LoadHomeData)
                                        NavigationFragment.baseUserData = null
                                        PreferenceConnector.requestCount = 0
                                        // Utils.isComposeVersion is checked again at click time to
                                        // decide which main activity class to start.
                                        val intent: Intent = if (Utils.isComposeVersion(context)) {
                                            Intent(context, MainActivity::class.java)
                                        } else {
                                            Intent(context, com.app.mazade.ubuy.MainActivity::class.java)
                                        }

                                        // Clear back stack so the user can't return to the previous screen
                                        intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        )
                                        context.startActivity(intent)
                                    }
                                }
                            },
                            modifier = Modifier
                                .height(dimensionResource(R.dimen._15sdp))
                        ) {
                            Text(text = "Domain")
                        }
                    }
                }
            }
        },

        bottomBar = {
            if (!Utils.isComposeVersion(context))
            {
                AppBottomBar(
                    { showBottomSheet = true },
                    currentStoreFlag,
                    currentCurrency,
                    { screenType ->
                        currentScreen = screenType
                        // Returning to "home" leaves visibility unchanged; any other screen forces
                        // the bar on, because scroll-driven hiding only applies on home.
                        if (screenType != "home") bottomBarVisible = true
                    },
                    bottomBarVisible
                )
            }
        }
    ) { paddingValues ->

        // --- Loading / Error / Data State ---
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.color_home_background))
                .padding(top = dimensionResource(R.dimen._50sdp))
        ) {
            // Branch order gives isLoading priority, so an error is shown only once loading has
            // finished.
            when {
                uiState.isLoading -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
                uiState.error != null -> Text(
                    text = "Error: ${uiState.error}",
                    modifier = Modifier.align(Alignment.Center)
                )
                else -> {
                    // Created inside the else branch, so it is discarded and the scroll position
                    // resets whenever loading or error replaces the list.
                    val listState = rememberLazyListState()
                    uiState.homeData?.let {
                        // Load more sections once the end of the list is reached
                        LaunchedEffect(listState, it) {
                            snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
                                .collect { lastVisibleIndex ->
                                    val reachedEnd = lastVisibleIndex >= it.home.size - 1
                                    isExpanded = reachedEnd
                                    if (reachedEnd) {
                                        bottomBarVisible = true
                                        // Guards against stacking requests, since the flow emits
                                        // again while the end stays visible and a load is running.
                                        if (!uiState.isLoading && !uiState.isLoadingMore) {
                                            viewModel.onAction(NewHomeAction.LoadMore)
                                        }
                                    }
                                }
                        }
                        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                            items(
                                count = it.home.size,
                                key = { index ->
                                    val item = it.home[index]
                                    item.id?.takeIf { id -> id.isNotEmpty() }
                                        ?.let { id -> "$id-$index" }
                                        ?: "section_$index"
                                }
                            )
                            { index ->
                                val homeData = it.home[index]
                                HomeSectionRenderer(
                                    homeData, index, recentProducts, wishProducts,
                                    cartProducts, personalizedProducts,
                                    singleCategoryProducts, multiCategoryProducts,
                                    oneSearchProducts, context
                                )
                            }

                            // Footer spinner shown below the sections while more are loading; it
                            // is the item that can push the last visible index past home.size - 1.
                            if (uiState.isLoadingMore) {
                                item {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = 16.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        CircularProgressIndicator(modifier = Modifier.size(24.dp))
                                    }
                                }
                            }

                            // Zero-height trailing item present only when no load is in progress.
                            if (!uiState.isLoading && !uiState.isLoadingMore) {
                                item { Spacer(modifier = Modifier.height(0.dp)) }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun AnimatedSearchBar(onClick: () -> Unit) {
    // The list is rebuilt on each recomposition, but currentIndex is remembered, so rotation
    // continues from the same position.
    val keywords = listOf("shoes", "laptops", "supplements", "headphones", "smartwatches")
    var currentIndex by remember { mutableStateOf(0) }

    // Start auto-rotation after 2 seconds delay
    LaunchedEffect(Unit) {
        // Waits 2 s before the first change, then advances every 2 s. The modulo wraps index 4
        // back to 0, and the loop ends when the bar leaves composition.
        delay(2000)
        while (true) {
            currentIndex = (currentIndex + 1) % keywords.size
            delay(2000)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.ubuy_white), shape = RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = "Search Icon",
                tint = colorResource(R.color.ubuy_black)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Row {
                Text(
                    text = "Search for ",
                    color = colorResource(R.color.ubuy_black)
                )
                // The new keyword slides in from the right by its full width while the old one
                // slides out to the left, both fading.
                AnimatedContent(
                    targetState = currentIndex,
                    transitionSpec = {
                        (slideInHorizontally(
                            initialOffsetX = { it }) + fadeIn())
                            .togetherWith(
                                slideOutHorizontally(
                                    targetOffsetX = { -it }) + fadeOut()
                            )
                    },
                    label = "KeywordAnimation"
                ) { index ->
                    Text(
                        text = keywords[index],
                        color = colorResource(R.color.ubuy_black)
                    )
                }
            }
        }
    }
}

/**
 * A section_type outside the listed cases matches no branch, so nothing is rendered for it.
 */
@Composable
private fun HomeSectionRenderer(
    section: Home,
    index: Int,
    recentProducts: ArrayList<RecentProductItem?>?,
    wishProducts: ArrayList<Products>?,
    cartProducts: ArrayList<Products>?,
    personalizedProducts: List<Products>?,
    singleCategoryProducts: ArrayList<Products>,
    multiCategoryProducts: ArrayList<Products>,
    oneSearchProducts: Map<String, ArrayList<Products>>,
    context: Context
) {
    LOG.logMessage("product_type>> ${section.product_type}")

    // Keyed on the raw value, so lowercasing reruns only when that field changes; a null stays
    // null and matches no branch.
    val sectionType = remember(section.section_type) { section.section_type?.lowercase() }
    val title = remember(section.title_en) { section.title_en?.lowercase() }
    val productType = remember(section.product_type) { section.product_type?.lowercase() }

    when (sectionType) {
        "slider_vertical" -> {
            // && binds tighter than ||, so two separate pairs are skipped here: personalized
            // recent products, and scrapped favourite-brand products.
            if (title == "personalized_products" && productType == "recent" ||
                (title == "scrapped_products" && productType == "favorite_brand")
            ) return
            GridProductView(section, context)
        }

        "banner" -> BannerHomeSection(section, context)
        "compositional_slider" -> CompositionalSliderSection(section, context)
        "compositional_mix_slider" -> GiftsStoreScreen(section, context)
        "slider", "slider_half" -> {
            // The flags are tested in the order of the when below, and the first true branch wins,
            // so a scrapped section with top_brands never reaches later checks.
            val isPersonalizedRecent = title == "personalized_products" && productType == "recent"
            val isScrapped = title == "scrapped_products"
            val isBrandTopOrFav = productType == "top_brands" || productType == "favorite_brand"
            val isTopDeals = productType == "top_deals"
            val isCategoryLike = productType == "frequently_viewed" || productType == "category"
            val isRelatedToWishlist = productType == "related_to_wishlist"
            val isContinueShopping = productType == "continue_shopping"
            val isOnesearchProducts = title == "onesearch_products"
            val isHomeProducts = productType == "home_product"

            when {
                isPersonalizedRecent -> {
                    // Shown only with at least 3 recent items; 2 or fewer renders nothing, and the
                    // else fallback is not used.
                    if (!recentProducts.isNullOrEmpty() && recentProducts.size > 2)
                        RecentProductSliderView(
                            section.title,
                            recentProducts,
                            context
                        )
                }

                isScrapped && isBrandTopOrFav -> {
                    if (!personalizedProducts.isNullOrEmpty() && personalizedProducts.size > 2)
                        // The List parameter is cast to ArrayList to match ProductSliderView's
                        // argument type.
                        ProductSliderView(section, context, personalizedProducts as ArrayList<Products>)
                }

                isScrapped && isTopDeals -> {
                    LOG.logMessage("SingleCatData >> $singleCategoryProducts")
                    LOG.logMessage("SingleCatData size >> ${singleCategoryProducts.size}")
                    // Top-deal and category lists need only one item, unlike the size > 2 rule
                    // used for the other sources.
                    if (singleCategoryProducts.isNotEmpty())
                        ProductSliderView(section, context, singleCategoryProducts)
                }

                isScrapped && isCategoryLike -> {
                    LOG.logMessage("MultiCatData >> $multiCategoryProducts")
                    LOG.logMessage("MultiCatData size >> ${multiCategoryProducts.size}")
                    if (multiCategoryProducts.isNotEmpty())
                        ProductSliderView(section, context, multiCategoryProducts)
                }

                isScrapped && isRelatedToWishlist -> {
                    if (!wishProducts.isNullOrEmpty() && wishProducts.size > 2)
                        ProductSliderView(section, context, wishProducts)
                }

                isScrapped && isContinueShopping -> {
                    if (!cartProducts.isNullOrEmpty() && cartProducts.size > 2)
                        ProductSliderView(section, context, cartProducts)
                }

                isOnesearchProducts && isHomeProducts -> {
                    // Products are looked up per section by the section's id; a missing entry or
                    // fewer than 3 items renders nothing.
                    val onesearch = oneSearchProducts[section.id]
                    if (!onesearch.isNullOrEmpty() && onesearch.size > 2)
                        ProductSliderView(section, context, onesearch)
                }

                else -> ProductSliderView(section, context, arrayListOf())
            }
        }

        "hot_deals" -> HotDealSection(section, context)
        "category" -> CategoryHomeSection(section, context)
        "brand" -> BrandHomeSection(section, context)
        "doodle_banner" -> DoodleBannerSection(section.list, context)
    }
}

private fun handleEvent(event: NavigationEvent, context: Context) {
}
