/*
 * Builds a shared screen shell: a modal navigation drawer that wraps a Scaffold with a top bar, an
 * overlaid bottom bar and the caller's content. Drawer clicks first call the caller's callbacks,
 * then close the drawer in a coroutine and route through navigateFromDrawer. That function maps
 * each entry to a NavHostController route, shows a toast for unmapped entries, or runs logout.
 * Logout resets stored preferences, signs out of the identity providers, restores the default
 * store, clears database user data and restarts into a fresh task. CommonTopBar shows either a
 * back or a menu button, plus notification and cart badges capped at "99+".
 */
package com.telsavio.compos.drawer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Badge
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.modul.GoogleOneTapSignInModel
import com.app.mazade.ubuy.newnotifaction.NotificationActivity
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.facebook.login.LoginManager
import com.telsavio.R
import com.telsavio.compos.MainActivity
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.mycart.MyCartActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Stores false under "isTestUser". Logout calls this only when the device passes the debug-device
 * check.
 */
fun clearTestUserFlag(context: Context) {
    PreferenceConnector.saveBoolean(context, "isTestUser", false)
}

/**
 * When cartCount is not passed, it defaults to cartList.size, so a caller that passes only the
 * list still gets a badge. The same navController drives the drawer, the top bar's menu and the
 * bottom bar, so all three navigate within one back stack.
 */
@Composable
fun CommonScaffold(
    currentScreen: AppScreen,
    screen: NavHostController,
    context: Context,
    selectedIndex: Int = 0,
    selectednewIndex: Int = 0,
    cartList: List<CartItem> = emptyList(),
    cartCount: Int = cartList.size,
    notificationCount: Int = 0,
    drawerItems: List<DrawerItem> = emptyList(),
    cartTotal: Double = 0.0,
    themeMode: ThemeMode,
    onThemeToggle: (ThemeMode) -> Unit,
    enabled: Boolean = true,
    showTopBar: Boolean = true,
    // The bottom bar's store button shows title as its icon and subtitle as the store code.
    title: String = "",
    subtitle: String = "",
    // The bottom bar's store button; the caller opens the store sheet.
    onInfoClick: () -> Unit = {},
    onDrawerItemClick: (DrawerItem) -> Unit = {},
    onDrawerSubItemClick: (DrawerSubItem) -> Unit = {},
    onBackClick: (() -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit
) {
    val navController = screen

    // The drawer starts closed. Opening and closing are suspend calls, so every click handler
    // below launches them in the remembered scope instead of calling them directly.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp

    // Wide screens get half their width and narrow ones get 85%. For example, 800dp gives a 400dp
    // drawer, 400dp gives 340dp, and exactly 600dp gives 510dp because the test is strictly
    // greater than 600.
    val drawerWidth = if (screenWidthDp > 600) {
        (screenWidthDp * 0.5f).dp
    } else {
        (screenWidthDp * 0.85f).dp
    }

    // The helper is only handed on to navigateFromDrawer, where logout alone uses it to reset the
    // store and clear user rows.
    val db = DatabaseHelper(context)

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(
                modifier = Modifier.width(drawerWidth)
            ) {
                // Each item handler runs in a set order: the caller's callback, then a launched
                // close, then navigation. The close is not awaited, so navigation starts while the
                // drawer is still animating shut. The cart entry skips any caller callback and
                // goes straight to the CART route.
                DrawerContent(
                    context = context,
                    currentTheme = themeMode,
                    onThemeChange = onThemeToggle,
                    drawerItems = drawerItems,
                    cartTotal = cartTotal,
                    onItemClick = { item ->
                        onDrawerItemClick(item)
                        scope.launch { drawerState.close() }
                        navigateFromDrawer(
                            item = item,
                            subItem = null,
                            context = context,
                            navController = navController,
                            db
                        )
                    },
                    onSubItemClick = { subItem ->
                        onDrawerSubItemClick(subItem)
                        scope.launch { drawerState.close() }
                        navigateFromDrawer(
                            item = null,
                            subItem = subItem,
                            context = context,
                            navController = navController,
                            db
                        )
                    },
                    onCartItemClick = {
                        scope.launch { drawerState.close() }
                        navController.navigate(AppScreen.CART.route)
                    },
                    onCloseClick = {
                        scope.launch { drawerState.close() }
                    },
                    navController = navController
                )
            }
        }
    ) {
        // A transparent container lets whatever is drawn behind the scaffold show through.
        Scaffold(
            topBar = {
                if (!showTopBar) return@Scaffold
                val isTopLevelScreen = currentScreen.isHome

                CommonTopBar(
                    title = currentScreen.title,
                    showNotification = isTopLevelScreen,
                    cartCount = cartCount,
                    notificationCount = notificationCount,
                    onMenuClick = { scope.launch { drawerState.open() } },
                    onBackClick = onBackClick,
                    onNotificationClick = {
                        val intent = Intent(context, NotificationActivity::class.java)
                        context.startActivity(intent)
                    },
                    onCartClick = {
                        val intent = Intent(context, MyCartActivity::class.java)
                        context.startActivity(intent)
                    }
                )
            },
            bottomBar = {},
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onBackground
            ) { paddingValues ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The bottom bar is drawn over the content, so no bottom inset is passed on
                content(
                    PaddingValues(
                        start = paddingValues.calculateStartPadding(LayoutDirection.Ltr),
                        top = paddingValues.calculateTopPadding(),
                        end = paddingValues.calculateEndPadding(LayoutDirection.Ltr),
                        bottom = 0.dp
                    )
                )
            }
        }

        // The bottom bar is composed after the Scaffold inside the drawer's content, so it is
        // drawn on top of the screen. This is why the content padding drops the bottom inset. It
        // appears only on screens whose showBottomBar is true.
        if (currentScreen.showBottomBar) {
            AnimatedVisibility(
                visible = true,
                enter = slideInHorizontally(
                    initialOffsetX = { it }
                ) + fadeIn(),
                exit = slideOutHorizontally(
                    targetOffsetX = { it }
                ) + fadeOut(),
                modifier = Modifier.padding(bottom = 10.dp)
            ) {
                // The arguments are passed by position, in the order onInfoClick, title, subtitle,
                // navController.
                CommonBottomBar(onInfoClick, title, subtitle, navController)
            }
        }
    }
}

/**
 * The opt-in is needed because Material3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonTopBar(
    title: String,
    showNotification: Boolean,
    cartCount: Int,
    notificationCount: Int,
    onMenuClick: () -> Unit,
    onBackClick: (() -> Unit)?,
    onNotificationClick: () -> Unit,
    onCartClick: () -> Unit
) {
    // The colour set gives white content colours, but every Icon and Text below sets its own
    // ubuy_black tint or colour. Those explicit values are what actually show against the
    // color_home_background container.
    TopAppBar(
        title = {
            Text(
                text = title,
                color = colorResource(R.color.ubuy_black),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
        },
        navigationIcon = {
            if (onBackClick != null) {
                // When a back handler is supplied, it takes the navigation slot. The menu button
                // is then absent, so such screens cannot open the drawer from the top bar.
                IconButton(onClick = onBackClick) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = "Back",
                        tint = colorResource(R.color.ubuy_black)
                    )
                }
            } else {
                // Without a back handler, this button opens the drawer through the onMenuClick
                // lambda that CommonScaffold builds.
                IconButton(onClick = onMenuClick) {
                    Icon(
                        imageVector = Icons.Default.Menu,
                        contentDescription = "Menu",
                        tint = colorResource(R.color.ubuy_black)
                    )
                }
            }
        },
        actions = {
            if (showNotification) {
                // The bell appears only when showNotification is true, which CommonScaffold sets
                // from currentScreen.isHome.
                IconButton(onClick = onNotificationClick) {
                    Box {
                        Icon(
                            imageVector = Icons.Default.Notifications,
                            contentDescription = "Notifications",
                            tint = colorResource(R.color.ubuy_black)
                        )
                        // No badge is drawn for zero or negative counts.
                        if (notificationCount > 0) {
                            Badge(
                                modifier = Modifier.align(Alignment.TopEnd),
                                containerColor = Color.Red
                            ) {
                                // Counts above 99 collapse to a fixed label. For example, 150
                                // shows "99+", while 7 shows "7".
                                Text(
                                    text = if (notificationCount > 99) "99+" else notificationCount.toString(),
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }
                    }
                }
            }
            IconButton(onClick = onCartClick) {
                Box {
                    Icon(
                        imageVector = Icons.Default.ShoppingCart,
                        contentDescription = "Cart",
                        tint = colorResource(R.color.ubuy_black)
                    )
                    // The same rule as the notification badge applies: nothing is shown at 0, and
                    // values over 99 show "99+".
                    if (cartCount > 0) {
                        Badge(
                            modifier = Modifier.align(Alignment.TopEnd),
                            containerColor = Color.Red
                        ) {
                            Text(
                                text = if (cartCount > 99) "99+" else cartCount.toString(),
                                color = Color.White,
                                fontSize = 10.sp,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(R.color.color_home_background),
            navigationIconContentColor = Color.White,
            titleContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}


/**
 * Either argument may be null. A sub-item is handled before an item, so passing both runs both
 * branches in that order, and passing neither does nothing. The db argument is only forwarded to
 * logout.
 */
fun navigateFromDrawer(
    item: DrawerItem?,
    subItem: DrawerSubItem?,
    context: Context,
    navController: NavHostController,
    db: DatabaseHelper?
) {
    if (subItem != null) {
        // Only DATA_USAGE has a route here. Every other sub-item falls through to a toast that
        // shows its id.
        when (subItem) {
            DrawerSubItem.DATA_USAGE -> {
                // launchSingleTop stops a second copy of the destination from being pushed when
                // that destination is already on top of the back stack.
                navController.navigate(AppScreen.PRIVACY_SETTINGS.route) { launchSingleTop = true }
            }
            else -> {
                Toast.makeText(context, "Clicked: ${subItem.id}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    if (item != null) {
        // Items with a route navigate with launchSingleTop. LOGOUT leaves navigation and restarts
        // the app, and any other item only shows a toast with its title.
        when (item) {
            DrawerItem.MY_ORDERS -> {
                navController.navigate(AppScreen.ORDERS.route) { launchSingleTop = true }
            }
            DrawerItem.MY_WISHLIST -> {
                navController.navigate(AppScreen.WISHLIST.route) { launchSingleTop = true }
            }
            DrawerItem.MY_ACCOUNT -> {
                navController.navigate(AppScreen.ACCOUNT.route) { launchSingleTop = true }
            }
            DrawerItem.MY_ADDRESS -> {
                navController.navigate(AppScreen.ADDRESS.route) { launchSingleTop = true }
            }
            DrawerItem.MY_REVIEWS -> {
                navController.navigate(AppScreen.REVIEWS.route) { launchSingleTop = true }
            }
            DrawerItem.TRACK_ORDER -> {
                navController.navigate(AppScreen.TRACK_ORDER.route) { launchSingleTop = true }
            }
            DrawerItem.CUSTOMER_SUPPORT -> {
                navController.navigate(AppScreen.CUSTOMER_SUPPORT.route) { launchSingleTop = true }
            }
            DrawerItem.UCREDITS -> {
                navController.navigate(AppScreen.UCREDITS.route) { launchSingleTop = true }
            }
            DrawerItem.MEMBERSHIP -> {
                navController.navigate(AppScreen.MEMBERSHIP_DETAIL.route) { launchSingleTop = true }
            }
            DrawerItem.LOGOUT -> {
                // The database may be null here; logout then skips the store reset and the
                // database cleanup.
                logout(context, db)
            }
            else -> {
                Toast.makeText(context, "Clicked: ${item.title}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/**
 * Every step sits in one try block. If a step throws, the remaining steps are skipped, the error
 * is logged and a toast is shown, so the reset can stop partway through.
 */
private fun logout(context: Context, db: DatabaseHelper?) {
    try {
        // These assignments reset state held directly on PreferenceConnector, such as the promo
        // flag, the pending checkout redirect, the selected tab and the stored total.
        PreferenceConnector.isPromoShown = false
        PreferenceConnector.isHomeDataFresh = false
        PreferenceConnector.isWebCheckoutActive = false
        PreferenceConnector.pendingRedirectUrl = ""
        PreferenceConnector.pendingRedirectTitle =""
        PreferenceConnector.selectedTabIndex = 0
        PreferenceConnector.totalAmount = 0.00

        // The session token is blanked first, so the user is treated as signed out even if a later
        // step fails.
        PreferenceConnector.setString(context, "login_token_session", "")
        PreferenceConnector.setString(context, PreferenceConnector.keyReturningFromBaseLogin, "false")

        // The analytics call has its own catch, so a failure in the event payload or in sending it
        // does not stop the logout.
        try {
            val eventObject = JSONObject()
            eventObject.put("screenName", "Navigation Drawer")
            UbAnalyticsEvent.sendAnalyticsEvent(context, "analyticsUserLogoutTracking", "user_logout", eventObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The context must be an Activity. Any other context makes this cast throw, which jumps to
        // the outer catch before any sign-out or cleanup below runs.
        val googleSign = GoogleOneTapSignInModel(context as Activity)
        googleSign.initClients()
        googleSign.signOut()
        // Facebook logout runs only when the package utility reports that Facebook is enabled.
        if (com.app.mazade.ubuy.utils.PackageUtils.isFacebookEnabled()) {
            LoginManager.getInstance().logOut()
        }

        // The "amazon" flag counts as true when it is unset. The store reset also needs a
        // database, because the website's default store is read from it.
        if (PreferenceConnector.getBoolean2(context, "amazon", true) && db != null) {
            val ws: StoresData.WebSite = db.getWebsite(PreferenceConnector.getCountryId(context), 0)
            // The current store and the amazon store are both set back to the website's default
            // store. Both inner-store values are blanked and the subscription flag is cleared.
            PreferenceConnector.setCurrentStore(context, ws.getDefaultStore())
            PreferenceConnector.setAmazonStore(context, ws.getDefaultStore())
            PreferenceConnector.setCurrentInnerStore(context, "")
            PreferenceConnector.setCurrentInnerStoreTemp(context, "")
            PreferenceConnector.saveBoolean(context, PreferenceConnector.subscribedStatus, false)
        }

        // The test-user flag is cleared only on devices that pass the debug-device check.
        if (com.telsavio.util.Utils.isDebugDeviceAllowed(context!!)) {
            clearTestUserFlag(context)
        }
        // User preferences, the in-memory cached list and the last home fetch time are cleared or
        // reset to 0. The database user data is cleared only when a helper was supplied.
        PreferenceConnector.clearUserData(context)
        PreferenceConnector.cachedList.clear()
        PreferenceConnector.saveLong(context, "home_last_fetch_time", 0L)
        db?.clearUserData()
        // The subscription flag is written false again here, so it is cleared even when the
        // store-reset branch above was skipped.
        PreferenceConnector.saveBoolean(context, PreferenceConnector.subscribedStatus, false)

        // A stored change-password value of "yes" is matched case-insensitively. In that case it
        // is reset to "no" and the user is sent to NewLoginActivity with isFromLogin set; in every
        // other case MainActivity is started.
        val intent = if (PreferenceConnector.getString2(context, PreferenceConnector.keyChangePassword, "").equals("yes", true)) {
            PreferenceConnector.setString(context, PreferenceConnector.keyChangePassword, "no")
            Intent(context, NewLoginActivity::class.java).apply {
                putExtra("isFromLogin", true)
            }
        } else {
            if (com.telsavio.util.Utils.isComposeVersion(context)) {
                Intent(context, MainActivity::class.java)
            } else {
                Intent(context, MainActivity::class.java)
            }
        }

        // NEW_TASK together with CLEAR_TASK replaces the whole existing task, so pressing Back
        // cannot return to screens from the signed-in session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)

        // Finishing also removes the calling activity. By this point the context has already
        // passed the Activity cast above.
        if (context is Activity) {
            context.finish()
        }

        Toast.makeText(context, "Logged out successfully", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        // Both the log entry and the toast include the exception message, so a failure partway
        // through the logout is visible to the user.
        Log.e("LogoutError", "Error during logout: ${e.message}", e)
        Toast.makeText(context, "Error logging out: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
