/*
 * Hosts the app's main navigation: a Compose NavHost whose routes each wrap their content in
 * CommonScaffold, plus a modal store-selection sheet that any route can open from its info action.
 * The HOME body is chosen by MainViewModel's destination flow: GCC, Standard, or a progress
 * indicator while the flow is still null. A LaunchedEffect keyed on that flow may navigate to HOME
 * and clear the stack, but only while the activity is resumed and the target differs from
 * lastRoute. Each signed-in-only route checks isLoggedIn and either renders a screen or starts a
 * helper from an effect. The order detail, address detail and membership history routes receive
 * their data through path segments or the previous entry's SavedStateHandle.
 */
package com.telsavio.compos

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.UrlConfig
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.model.membership.Data
import com.telsavio.compos.abroad.NewHomeAction
import com.telsavio.compos.abroad.NewHomeViewModel
import com.telsavio.compos.drawer.AppScreen
import com.telsavio.compos.drawer.CartItem
import com.telsavio.compos.drawer.CommonScaffold
import com.telsavio.compos.drawer.ThemeMode
import com.telsavio.compos.drawer.isLoggedIn
import com.telsavio.screen.compose.address.AddressDetailScreen
import com.telsavio.screen.compose.address.AddressViewScreen
import com.telsavio.screen.compose.address.SharedViewModel
import com.telsavio.screen.compose.membership.MembershipHistoryScreen
import com.telsavio.screen.compose.privacysettings.PrivacySettings
import com.telsavio.screen.compose.trackorder.TrackOrderScreen
import com.telsavio.screen.compose.useraccount.MyAccountScreen
import com.telsavio.screen.compose.wishlist.ui.theme.WishListComposeScreen
import com.telsavio.util.StoreSelectionSheet

/**
 * ModalBottomSheet and rememberModalBottomSheetState are experimental Material3 APIs and need this
 * opt-in. The lint suppression covers the cast of context to Activity at the start of the body.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("ContextCastToActivity")
@Composable
fun MainScreenWithToolbar(viewModel: MainViewModel, viewModelAbroadHome: NewHomeViewModel, context: Context, themeMode: ThemeMode, onThemeChange: (ThemeMode) -> Unit) {
    // Null until the view model publishes a destination. While it is null, HOME shows the progress
    // indicator and the trailing empty Box at the end of this function is emitted.
    val homeDestination by viewModel.destination.collectAsState()
    val navController = rememberNavController()
    // Safe cast, so a non-Activity context gives null. Each `activity?.x == true` check below is
    // then false, so the lifecycle state alone decides whether the destination effect proceeds.
    val activity = context as? Activity
    val lifecycleOwner = LocalLifecycleOwner.current
    // Only uiState.allStores is read here, to fill the store-selection sheet.
    val uiState by viewModelAbroadHome.uiStateFlow.collectAsState()
    // These remembered values have no writer in this function, so they keep their initial values
    // (2 and 5) for as long as this composable stays in composition. selectedIndex goes to every
    // CommonScaffold; selectedNewIndex goes only to the HOME one.
    val selectedIndex by remember { mutableStateOf(2) }
    val selectedNewIndex by remember { mutableStateOf(5) }
    val showTopBar by remember { mutableStateOf(true) }
    // Title and subtitle are read from preferences once, on first composition, and then held by
    // remember. A later change to the stored value is not reflected until this composable leaves
    // and re-enters composition.
    val title by remember { mutableStateOf(PreferenceConnector.getToolbarTitle(context)) }
    val sub by remember { mutableStateOf(PreferenceConnector.getToolbarSubtitle(context)) }
    // Set true by every route's onInfoClick. Set false by the sheet's dismiss request, its store
    // callback and its close callback.
    var showSheet by remember { mutableStateOf(false) }
    // skipPartiallyExpanded = false lets the sheet rest half-expanded as well as fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    var showStoreSelection by remember { mutableStateOf(false) }
    // Remembered so that every recomposition passes the same list to each CommonScaffold. The two
    // prices sum to 1500.00 + 2939.00 = 4439.00, the same figure as cartTotal further down.
    val cartList  = remember {
        listOf(
            CartItem("1", "", "Product 1", 1500.00),
            CartItem("2", "", "Product 2", 2939.00)
        )
    }
    // The last route the destination logic targeted. It is written both during composition (the
    // mapping block below) and inside the LaunchedEffect, and it is compared there to avoid
    // navigating to the same target twice.
    var lastRoute by remember { mutableStateOf<String?>(null) }
    val hasNavigated by remember { mutableStateOf(false) }
    // destination.route is the route pattern, not the filled-in path. On an order detail entry,
    // for example, currentRoute is the "orders_detail/{orderId}/..." template, never a path
    // containing real ids.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // Obtained here, outside the NavHost, so it is scoped to the surrounding ViewModelStoreOwner
    // rather than to a back-stack entry. As a result, the ADDRESS list and the addressDetail
    // screen share one instance.
    val sharedViewModel: SharedViewModel = hiltViewModel()
    // Evaluated when this function composes and captured by every route lambda below; each route
    // branches on this one value.
    val isloggedin = isLoggedIn(context)

    // Enabled only off HOME, so on HOME the back press falls through to the system's default
    // handling. Off HOME it navigates to HOME, popping every entry above it and reusing the
    // existing HOME entry. Example: with HOME → ORDERS → order detail on the stack, one back press
    // lands on HOME, not on ORDERS.
    BackHandler(enabled = currentRoute != AppScreen.HOME.route) {
        if (currentRoute == AppScreen.HOME.route) {
            activity?.finish()
        } else {
            navController.navigate(AppScreen.HOME.route) {
                popUpTo(AppScreen.HOME.route) { inclusive = false }
                launchSingleTop = true
            }
        }
    }

    // The `when` has no else, so it must cover every HomeDestination case; adding a case forces a
    // new branch here. Both current cases map to the same HOME route.
    homeDestination?.let { destination ->
        val newRoute = when (destination) {
            HomeDestination.GCC -> AppScreen.HOME.route
            HomeDestination.Standard -> AppScreen.HOME.route
        }
        lastRoute = newRoute
    }

    // Keyed on homeDestination, so it restarts each time the flow emits a different value. The
    // lifecycle guard is checked once, at launch. If the activity is not RESUMED then, the effect
    // exits and does not retry later; only a new key runs it again.
    LaunchedEffect(homeDestination) {
        val currentState = lifecycleOwner.lifecycle.currentState
        if (activity?.isFinishing == true || activity?.isDestroyed == true || currentState != Lifecycle.State.RESUMED) return@LaunchedEffect

        if (hasNavigated && activity?.isFinishing == true) return@LaunchedEffect

        // Navigation runs only for a non-null destination whose target differs from lastRoute, and
        // lastRoute is updated before navigating so the same target is not requested twice.
        if (homeDestination != null) {
            val targetRoute = AppScreen.HOME.route
            if (targetRoute != lastRoute) {
                lastRoute = targetRoute
                // Popping up to the graph's start destination inclusively removes every entry, the
                // start entry included. launchSingleTop then leaves exactly one HOME entry.
                // Example: HOME → WISHLIST becomes just HOME.
                navController.navigate(targetRoute) {
                    popUpTo(navController.graph.startDestinationId) { inclusive = true }
                    launchSingleTop = true
                }
            }
        }
    }

    // The sheet exists only while showSheet is true. Clearing the flag removes it from composition
    // directly, without going through sheetState. dragHandle = null draws no handle.
    if (showSheet) {
        ModalBottomSheet(
            onDismissRequest = { showSheet = false },
            sheetState = sheetState,
            dragHandle = null,
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background),
                    contentAlignment = Alignment.Center
                ) {
                    // The onStoreSelected callback is empty. The store choice arrives through
                    // onStoreSelectedKt, which forwards it to NewHomeViewModel as
                    // NewHomeAction.StoreSelected and then clears both sheet flags.
                    StoreSelectionSheet(
                        allstores = uiState.allStores,
                        onStoreSelected = {},
                        onStoreSelectedKt = { store ->
                            viewModelAbroadHome.onAction(
                                NewHomeAction.StoreSelected(
                                    store
                                )
                            )
                            showStoreSelection = false
                            showSheet = false
                        },
                        onClose = {
                            showStoreSelection = false
                            showSheet = false
                        }
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        )
    }

    // A constant shared by every route. It equals the sum of the two cartList prices.
    val cartTotal = 4439.00
    // Every route below except addressDetail wraps its body in CommonScaffold with the same theme,
    // title, cart and info-click arguments. What changes is currentScreen and onBackClick: HOME
    // passes null, the menu routes navigate back to HOME, and the detail-style routes pop the
    // stack.
    NavHost(
        navController = navController,
        startDestination = AppScreen.HOME.route
    ) {
        // The only route that passes onBackClick = null and the only one that passes
        // selectednewIndex.
        composable(AppScreen.HOME.route) {
            CommonScaffold(
                currentScreen = AppScreen.HOME,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                selectednewIndex = selectedNewIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = null
            ) { padding ->
                Box(
                    modifier = Modifier.padding(padding),
                    contentAlignment = Alignment.Center
                ) {
                    // homeDestination is nullable, so the else branch covers null: the state
                    // before the flow's first value.
                    when (homeDestination) {
                        HomeDestination.GCC -> {
                            MainScreen(context)
                        }
                        HomeDestination.Standard -> {
                            StandardHomeScreen(context)
                        }
                        else -> {
                            Box(modifier = Modifier.fillMaxSize()) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                }
            }
        }
        composable(AppScreen.WISHLIST.route) {
            CommonScaffold(
                currentScreen = AppScreen.WISHLIST,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.navigate(AppScreen.HOME.route) { popUpTo(AppScreen.HOME.route) { inclusive = false }; launchSingleTop = true } }
            ) { padding ->
                Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                    // Signed-out users get the login screen and are sent back instead of being
                    // shown the wishlist. The pop runs inside an effect, so it happens after composition and once per key
                    // rather than on every recomposition.
                    if (isloggedin) {
                        // onBackToHome pops the stack instead of navigating to HOME, so it returns
                        // to whichever entry sits below the wishlist.
                        WishListComposeScreen(
                            onAuthClick = { intent -> context.startActivity(intent) },
                            onBackToHome = { navController.popBackStack() }
                        )
                    } else {
                        // The key is isloggedin, which is always false inside this branch, so it
                        // acts like a constant key. Leaving the route and coming back composes a
                        // fresh effect that runs again.
                        LaunchedEffect(isloggedin) {
                            openNewLogin6_1_2_3_1_1_1(context, navController)
                        }
                    }
                }
            }
        }
        composable(AppScreen.ORDERS.route) {
            CommonScaffold(
                currentScreen = AppScreen.ORDERS,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.navigate(AppScreen.HOME.route) { popUpTo(AppScreen.HOME.route) { inclusive = false }; launchSingleTop = true } }
            ) { padding ->
                Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                    if (isloggedin) {
                        // The detail route is built by appending seven order fields, each after a
                        // "/". ORDERS_DETAIL.route must equal the literal "orders_detail" prefix
                        // of the pattern below. Each value must be non-empty and contain no "/" to
                        // fill exactly one placeholder. If no destination matches the resulting
                        // path, navigate throws IllegalArgumentException.
                        OrderListScreen(context, { order, storeName ->
                            val route = AppScreen.ORDERS_DETAIL.route +
                                    "/${order.orderId}" +
                                    "/${storeName}" +
                                    "/${order.orderStatus}" +
                                    "/${order.slipUploaded}" +
                                    "/${order.paymentMethod}" +
                                    "/${order.orderIncrementid}" +
                                    "/${order.shippingMethod}"
                            navController.navigate(route)
                        })
                    } else {
                        // Keyed on Unit, so it runs once each time this signed-out branch enters
                        // composition.
                        LaunchedEffect(Unit) {
                            openNewLogin6_1_3_3_1_2_1(context, navController)
                        }
                    }
                }
            }
        }
        // All seven arguments are non-nullable strings, so only a path with seven segments after
        // the prefix matches this route.
        composable(
            route = "orders_detail/{orderId}/{storeName}/{orderStatus}/{slipUploaded}/{paymentMethod}/{orderIncrementid}/{shippingMethod}",
            arguments = listOf(navArgument("orderId") { type = NavType.StringType }, navArgument("storeName") { type = NavType.StringType }, navArgument("orderStatus") { type = NavType.StringType }, navArgument("slipUploaded") { type = NavType.StringType }, navArgument("paymentMethod") { type = NavType.StringType }, navArgument("orderIncrementid") { type = NavType.StringType }, navArgument("shippingMethod") { type = NavType.StringType })
        ) { backStackEntry ->
            val orderStatusFromArgs = backStackEntry.arguments?.getString("orderStatus") ?: ""
            // This value comes from the "orderId" segment and is passed on as orderId, despite its
            // name. The "orderIncrementid" segment is read separately into incrementIdFromArgs.
            val orderIncrementId = backStackEntry.arguments?.getString("orderId") ?: ""
            // A missing storeName falls back to "abroad"; every other missing argument falls back
            // to "".
            val storeNameFromArgs = backStackEntry.arguments?.getString("storeName") ?: "abroad"
            val slipUploadedFromArgs = backStackEntry.arguments?.getString("slipUploaded") ?: ""
            val pymentMethodFromArgs = backStackEntry.arguments?.getString("paymentMethod") ?: ""
            val incrementIdFromArgs = backStackEntry.arguments?.getString("orderIncrementid") ?: ""
            val displayName = backStackEntry.arguments?.getString("shippingMethod") ?: ""
            CommonScaffold(
                currentScreen = AppScreen.ORDERS_DETAIL,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.popBackStack() }
            ) {
                // The scaffold padding is not used, because this body only hosts the effect.
                // openOrderView is called once per composition of this entry with the values read
                // above.
                Box(modifier = Modifier.fillMaxSize()) {
                    LaunchedEffect(Unit) {
                        openOrderView(
                            context = context,
                            navController = navController,
                            orderId = orderIncrementId,
                            storeName = storeNameFromArgs,
                            orderStatus = orderStatusFromArgs,
                            slipUploaded = slipUploadedFromArgs,
                            paymentMethod = pymentMethodFromArgs,
                            orderIncrementid = incrementIdFromArgs
                        )
                    }
                }
            }
        }
        composable(AppScreen.ACCOUNT.route) {
            CommonScaffold(
                currentScreen = AppScreen.ACCOUNT,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = {
                    navController.navigate(AppScreen.HOME.route) {
                        popUpTo(AppScreen.HOME.route) { inclusive = false }
                        launchSingleTop = true
                    }
                },
            ) { padding ->
                Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                    // Signed-in users reach a second check, on Utils.isDarkModeEnabled, which
                    // chooses between rendering MyAccountScreen inline and calling the helper from
                    // an effect.
                    if (isloggedin) {
                        // The account screen is shown only when the user is signed in and
                        // Utils.isDarkModeEnabled returns true. Otherwise the route opens the account
                        // screen, or the login when signed out, and pops back.
                        if (Utils.isDarkModeEnabled(context)) {
                            MyAccountScreen(
                                onNavigate = { intent ->
                                    context.startActivity(intent)
                                },
                            )
                        } else {
                            LaunchedEffect(Unit) {
                                openMyAccount6_1_12_3_1_3_1(context, navController)
                            }
                        }
                    } else {
                        LaunchedEffect(Unit) {
                            openNewLogin6_1_12_3_1_4_1(context, navController)
                        }
                    }
                }
            }
        }
        composable(AppScreen.ADDRESS.route) {
            CommonScaffold(
                currentScreen = AppScreen.ADDRESS,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.navigate(AppScreen.HOME.route) { popUpTo(AppScreen.HOME.route) { inclusive = false }; launchSingleTop = true } }
            ) { padding ->
                Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                    if (isloggedin) {
                        // A null addressId is sent as the literal segment "new", so the
                        // addressDetail placeholder always receives a value.
                        AddressViewScreen(
                            sharedModel = sharedViewModel,
                            onAddressSelected = { addressId ->
                                navController.navigate("addressDetail/${addressId ?: "new"}")
                            },
                            onBack = {
                                navController.popBackStack()
                            }
                        )
                    } else {
                        LaunchedEffect(Unit) {
                            openNewLogin6_1_13_3_1_3_1(context, navController)
                        }
                    }
                }
            }
        }
        // The only route not wrapped in CommonScaffold, so it has no shared toolbar. The argument
        // is declared nullable, yet the ADDRESS route always fills it.
        composable(
            route = "addressDetail/{addressId}",
            arguments = listOf(navArgument("addressId") { type = NavType.StringType; nullable = true })
        ) { backStackEntry ->
            val addressId = backStackEntry.arguments?.getString("addressId")
            // "new" is turned back into null before it is passed on. Example: a null selection
            // becomes "addressDetail/new", and AddressDetailScreen receives null. A real address
            // whose id is literally "new" would also arrive as null. The saved address passed to
            // onAddressSaved is not used; the route only pops.
            AddressDetailScreen(
                addressId = if (addressId == "new") null else addressId,
                onBackClick = { navController.popBackStack() },
                sharedViewModel = sharedViewModel,
                onAddressSaved = { addressData ->
                    navController.popBackStack()
                }
            )
        }
        composable(AppScreen.REVIEWS.route) {
            CommonScaffold(
                currentScreen = AppScreen.REVIEWS,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = {
                    navController.navigate(AppScreen.HOME.route) {
                        popUpTo(AppScreen.HOME.route) { inclusive = false }
                        launchSingleTop = true
                    }
                }
                ,
            ) { padding ->
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)) {
                    // Both branches only start a helper from an effect; this route renders no
                    // screen of its own.
                    if (isloggedin) {
                        LaunchedEffect(Unit) {
                            openProductReview6_1_16_3_1_1_1(context, navController)
                        }
                    } else {
                        LaunchedEffect(Unit) {
                            openNewLogin6_1_16_3_1_2_1(context, navController)
                        }
                    }
                }
            }
        }
        composable(AppScreen.TRACK_ORDER.route) {
            CommonScaffold(
                currentScreen = AppScreen.TRACK_ORDER,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.navigate(AppScreen.HOME.route) { popUpTo(AppScreen.HOME.route) { inclusive = false }; launchSingleTop = true } }
            ) { padding ->
                Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                    // The checks run in order: network availability first, then a blank id, then
                    // the length of the trimmed id, and only then the web view.
                    TrackOrderScreen(
                        onTrackOrder = { orderId ->
                            if (Utils.isNetworkAvailable(context)) {
                                if (orderId.isBlank()) {
                                    Toast.makeText(context, context.getString(R.string.p_enter_order_id), Toast.LENGTH_LONG).show()
                                } else if (orderId.trim().length < 6) {
                                    val msg = context.getString(R.string.please_enter_valid, context.getString(R.string.order_id))
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                                } else {
                                    val intent = Intent(context, WebDetailView::class.java)
                                    // The untrimmed id is passed through UrlConfig.urlEncode into
                                    // a relative path, which WebDetailView receives under the
                                    // extra key "web.url".
                                    intent.putExtra("web.url", "trackorder/index/trackorderapp?order_id=${UrlConfig.urlEncode(orderId)}")
                                    context.startActivity(intent)
                                }
                            } else {
                                // With no network, the id is not inspected at all; only this toast
                                // is shown.
                                Toast.makeText(context, context.getString(R.string.internet_is_not_available), Toast.LENGTH_LONG).show()
                            }
                        },
                    )
                }
            }
        }
        composable(AppScreen.CUSTOMER_SUPPORT.route) {
            CommonScaffold(
                currentScreen = AppScreen.CUSTOMER_SUPPORT,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.navigate(AppScreen.HOME.route) { popUpTo(AppScreen.HOME.route) { inclusive = false }; launchSingleTop = true } }
            ) { padding ->
                Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                    // This route never shows content: it opens its screen and pops itself.
                    LaunchedEffect(Unit) { openNewCustomerCare6_1_18_3_1_1_1(context, navController) }
                }
            }
        }
        composable(AppScreen.UCREDITS.route) {
            CommonScaffold(
                currentScreen = AppScreen.UCREDITS,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.navigate(AppScreen.HOME.route) { popUpTo(AppScreen.HOME.route) { inclusive = false }; launchSingleTop = true } }
            ) { padding ->
                Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                    if (isloggedin) {
                        // Opens the credit screen, or the login when signed out, and pops back,
                        // so this route never stays on screen.
                        LaunchedEffect(Unit) { openMyCredit6_1_19_3_1_1_1(context, navController) }
                    } else {
                        LaunchedEffect(Unit) {
                            openNewLogin6_1_19_3_1_2_1(context, navController)
                        }
                    }
                }
            }
        }
        composable(AppScreen.CART.route) {
            // Unlike the menu routes, the cart's back action pops the stack instead of navigating
            // to HOME.
            CommonScaffold(
                currentScreen = AppScreen.CART,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.popBackStack() }
            ) { padding ->
                Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                    // Opens the cart and pops itself, the same as the customer support route.
                    LaunchedEffect(Unit) { openMyCart6_1_20_3_1_1_1(context, navController) }
                }
            }
        }
        composable(AppScreen.PRIVACY_SETTINGS.route) {
            CommonScaffold(
                currentScreen = AppScreen.PRIVACY_SETTINGS,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.popBackStack() }
            ) { padding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    contentAlignment = Alignment.Center
                ) {
                    // PrivacySettings' own back action also pops, so it behaves the same as the
                    // toolbar back button.
                    PrivacySettings(
                        onBackPress = { navController.popBackStack() }
                    )
                }
            }
        }
        composable(AppScreen.MEMBERSHIP_DETAIL.route) {
            CommonScaffold(
                currentScreen = AppScreen.MEMBERSHIP_DETAIL,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.popBackStack() }
            ) { padding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    contentAlignment = Alignment.Center
                ) {
                    // Signed-in and signed-out users both get an effect only; this route renders
                    // no content itself.
                    if (isloggedin) {
                        // The membership screen is the activity's; its cashback history opens from
                        // there.
                        LaunchedEffect(Unit) {
                            openMemberShip(context, navController)
                        }
                    } else {
                        LaunchedEffect(Unit) {
                            openNewLogin6_1_22_3_1_2_1(context, navController)
                        }
                    }
                }
            }
        }
        composable(AppScreen.MEMBERSHIP_HISTORY.route) {
            // Read from the previous entry's SavedStateHandle under the key "membershipData". The
            // caller must store the Data on its own entry before navigating here. If nothing was
            // stored, or there is no previous entry, this is null.
            val membershipData = navController.previousBackStackEntry?.savedStateHandle?.get<Data>("membershipData")
            CommonScaffold(
                currentScreen = AppScreen.MEMBERSHIP_HISTORY,
                screen = navController,
                context = context,
                selectedIndex = selectedIndex,
                cartList = cartList,
                cartTotal = cartTotal,
                themeMode = themeMode,
                onThemeToggle = onThemeChange,
                showTopBar = showTopBar,
                title = title,
                subtitle = sub,
                onInfoClick = { showSheet = true },
                onBackClick = { navController.popBackStack() }
            ) { padding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    contentAlignment = Alignment.Center
                ) {
                    // A null membershipData gives two empty lists and two empty amount strings, so
                    // the history screen still renders.
                    val storeHistory = membershipData?.cashbackTransactions?.realTransactions ?: emptyList()
                    val storeBenefits = membershipData?.cashbackTransactions?.pendingTransactions ?: emptyList()
                    // cashbackCredited is paired with the real transactions and maxCashback with
                    // the pending ones. Each number is converted with toString, unformatted.
                    val cashbackAmount = membershipData?.ubuyMember?.cashbackCredited?.toString() ?: ""
                    val maxCashback = membershipData?.ubuyMember?.maxCashback?.toString() ?: ""

                    MembershipHistoryScreen(
                        realTransactions = storeHistory,
                        pendingTransactions = storeBenefits,
                        realTransactionsAmount = cashbackAmount,
                        pendingTransactionsAmount = maxCashback
                    )
                }
            }
        }
    }

    // While the destination is still null, an empty full-size Box with no content or background is
    // emitted after the NavHost.
    val destination = homeDestination
    if (destination == null) {
        Box(
            modifier = Modifier.fillMaxSize()
        )
    }
}
