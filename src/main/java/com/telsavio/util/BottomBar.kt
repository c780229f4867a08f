/*
 * Draws the app's bottom navigation bar, a store picker sheet and the cards inside that sheet.
 * AppBottomBar runs in one of two modes. In compose mode, the Category, Wishlist and Account tabs
 * swap Compose screens in place, and currentDisplayScreen and screenStack track which screen is
 * shown. In the other mode, each tab launches a separate activity. Tab taps, lifecycle resume,
 * BackPressBus events and the system back handler all change the same state: selectedItem,
 * selectedTabIndex, currentDisplayScreen and screenStack. Most of these paths also report the new
 * screen through onScreenTypeChange. StoreSelectionSheet lists stores from either of two model
 * lists, marks the saved store with StoreItem and scrolls it into view; getStoreSubtitle supplies
 * each card's subtitle.
 */
package com.telsavio.util

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.rememberAsyncImagePainter
import com.app.mazade.ubuy.CatagaryActivity
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.data.AllStores
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.home.Allstores
import com.telsavio.navigation.bottombar.components.BackdropDemoScaffold
import com.telsavio.navigation.bottombar.components.LiquidBottomTab
import com.telsavio.navigation.bottombar.components.LiquidBottomTabs
import com.telsavio.navigation.bottombar.components.LiquidButton
import com.telsavio.screen.category.SingleCategoryViewActivity
import com.telsavio.screen.compose.category.CategoryComposeScreen
import com.telsavio.screen.compose.useraccount.MyAccountScreen
import com.telsavio.screen.compose.wishlist.ui.theme.WishListComposeScreen
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.myaccount.MyAccountActivity
import com.telsavio.screen.wishlist.WishListActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Renders the tab row and store button and owns all tab navigation state. Compose mode is on only
 * when Utils.isComposeVersion(context) is true and isLiquidNav is true. Callers learn about screen
 * changes only through the lowercase keys passed to onScreenTypeChange, such as "home" or
 * "account".
 */
@Composable
fun AppBottomBar(
    onStoreClick: () -> Unit,
    iconUrlBigFinal: String?,
    finalStore: String?,
    onScreenTypeChange: (String) -> Unit = {},
    isBottomBarVisible: Boolean = true,
    isLiquidNav: Boolean = true
) {
    val context = LocalContext.current
    // Null when the context is not an Activity. Every `is` check below then fails, and the initial
    // tab becomes "".
    val currentScreenTypeFromContext = (context as? Activity)

    // DE and EU are both shown as "EU", with case ignored, so "de" becomes "EU". A null finalStore
    // does not match either call and stays null.
    var storeCode = finalStore
    if (finalStore.equals("EU", true) || finalStore.equals("DE", true)) {
        storeCode = "EU"
    }

    var showComposeViewScreen by rememberSaveable { mutableStateOf(true) }
    // Overwritten on every composition, so the saved value never wins over the current mode check.
    showComposeViewScreen = Utils.isComposeVersion(context) && isLiquidNav

    // Key of the tab that the host activity belongs to. In compose mode, only the two MainActivity
    // classes are recognised. Every other host gives "", so no tab is highlighted.
    val initialSelectedItem =
        if (showComposeViewScreen) {
            when {
                (currentScreenTypeFromContext is MainActivity) -> "Home"
                (currentScreenTypeFromContext is com.telsavio.compos.MainActivity) -> "Home"
                else -> ""
            }
        } else {
            when {
                (currentScreenTypeFromContext is MainActivity) -> "Home"
                (currentScreenTypeFromContext is SingleCategoryViewActivity) -> "Category"
                currentScreenTypeFromContext is CatagaryActivity -> "Category"
                currentScreenTypeFromContext is WishListActivity -> "Wishlist"
                currentScreenTypeFromContext is MyAccountActivity -> "Account"
                else -> ""
            }
        }

    // Set once from the host and saved across recreation. Navigation paths change it later.
    var selectedItem by rememberSaveable { mutableStateOf(initialSelectedItem) }

    // Null means the host's own content is showing, the home state. Otherwise it holds the key of
    // the in-place Compose screen drawn by the when block below.
    var currentDisplayScreen by rememberSaveable {
        mutableStateOf<String?>(null)
    }

    // Set through the child screens' callbacks. While it is true, the BackHandler is disabled and
    // back handling is left to the child. It is not saved, so it returns to false after
    // recreation.
    var isComposeView by remember { mutableStateOf(false) }

    // Saved across recreation, so a store change that happens while the activity is recreated is
    // still detected by the effect below.
    var previousStoreCode by rememberSaveable { mutableStateOf(storeCode) }

    // Holds tab keys in visit order. The tab handler removes a key before adding it again, so each
    // key appears at most once. The list is not saved; the resume observer rebuilds it from
    // currentDisplayScreen when it is empty.
    val screenStack = remember { mutableStateListOf<String>() }
    val lifecycleOwner = LocalLifecycleOwner.current

    // mapOf keeps insertion order, so this map fixes the tab order: Home 0, Category 1, Wishlist
    // 2, Account 3.
    val allStoreIcons = (mapOf<String, Painter>(
        "Home" to painterResource(R.drawable.home_line),
        "Category" to painterResource(R.drawable.category_line),
        "Wishlist" to painterResource(R.drawable.fav_line),
        "Account" to painterResource(R.drawable.user_line),
    ))

    // Must have exactly the same keys as allStoreIcons, because the tab drawing code looks up both
    // maps with !!.
    val selectedIcons = mapOf(
        "Home" to painterResource(R.drawable.home_filled),
        "Category" to painterResource(R.drawable.category_filled),
        "Wishlist" to painterResource(R.drawable.fav_filled),
        "Account" to painterResource(R.drawable.user_filled),
    )

    // Activities started for tabs that no branch handles specially. Compose mode lists only Home.
    // The other mode leaves out Category because its own branch picks the activity for it.
    val screenClasses: Map<String, Class<out Any>> =
        if (showComposeViewScreen) {
            mapOf(
                "Home" to com.telsavio.compos.MainActivity::class.java
            )
        } else {
            mapOf(
                "Home" to MainActivity::class.java,
                "Wishlist" to WishListActivity::class.java,
                "Account" to MyAccountActivity::class.java
            )
        }

    // Map each tab screen to its index for persisting a value of the currently selected tab
    val iconNames = allStoreIcons.keys.toList()
    // indexOf returns -1 for an unknown key. A host whose initial item is "" therefore starts with
    // no tab highlighted.
    var selectedTabIndex by rememberSaveable { mutableIntStateOf(iconNames.indexOf(selectedItem)) }

    // Runs again whenever the store code changes. It resets to home only if an in-place screen was
    // showing; otherwise it just records the new code. On first composition both codes are equal,
    // so nothing resets.
    LaunchedEffect(storeCode) {
        if (previousStoreCode != null && previousStoreCode != storeCode && currentDisplayScreen != null) {
            screenStack.clear()

            // Home screen Selection Logic
            currentDisplayScreen = null
            selectedTabIndex = iconNames.indexOf(initialSelectedItem)
            selectedItem = initialSelectedItem
            onScreenTypeChange("home")
        }
        previousStoreCode = storeCode
    }

    LaunchedEffect(currentDisplayScreen) {
        // Tells Utils whether an in-place screen is up, each time that value changes.
        Utils.setHiddenFlag(currentDisplayScreen != null)
    }

    // Set just before a tab tap starts NewLoginActivity. Only the next compose-mode resume reads
    // it, and that resume also clears it.
    var isFromLogin by rememberSaveable { mutableStateOf(false) }

    // Observer tied to this lifecycle owner. It is removed in onDispose, so a new owner never
    // receives a second observer.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && showComposeViewScreen) {
                // Returning from a login launch while isAmazonStoreSet is still false. If the top
                // of the stack is a screen that needs login, it is dropped. For example,
                // [Category, Wishlist] becomes [Category], Category is shown, the index is 1 and
                // "category" is reported.
                if (!PreferenceConnector.isAmazonStoreSet(context) && isFromLogin) {
                    if (screenStack.lastOrNull() == "Wishlist" || screenStack.lastOrNull() == "Account") {
                        // drop the screen that needed login and show the one before it
                        screenStack.removeLast()
                        val lastScreenAsDisplay = screenStack.lastOrNull()
                        currentDisplayScreen = lastScreenAsDisplay

                        // The stack is empty after the pop, so fall back to the home state.
                        if (lastScreenAsDisplay == null) {
                            selectedTabIndex = iconNames.indexOf(initialSelectedItem)
                            selectedItem = initialSelectedItem
                            onScreenTypeChange("home")
                        } else {
                            selectedTabIndex = iconNames.indexOf(lastScreenAsDisplay)
                            selectedItem = lastScreenAsDisplay
                            onScreenTypeChange(lastScreenAsDisplay.lowercase())
                        }
                    } else {
                        // The top screen did not need login. Only the highlight is resynced; a
                        // null currentDisplayScreen gives -1, so no tab is highlighted.
                        selectedTabIndex = iconNames.indexOf(currentDisplayScreen)
                    }
                } else {
                    if (currentDisplayScreen != null && screenStack.isNotEmpty()) {
                        // Applies the hidden flag again on an ordinary resume while an in-place
                        // screen is shown.
                        Utils.setHiddenFlag(currentDisplayScreen != null)
                    }
                    // An empty stack happens after recreation, because screenStack is not saved.
                    // It is rebuilt from the saved currentDisplayScreen, and the selection follows
                    // it, or follows the host's tab if nothing is shown.
                    if (screenStack.isEmpty()) {
                        currentDisplayScreen?.let { screenStack.add(it) }
                        selectedItem = currentDisplayScreen ?: initialSelectedItem
                        selectedTabIndex = iconNames.indexOf(selectedItem)
                    }
                }
                // Cleared on every compose-mode resume, so a later resume does not act on an old
                // login launch.
                isFromLogin = false
            } else if (!showComposeViewScreen && event == Lifecycle.Event.ON_RESUME) {
                // In activity mode, tapping a tab highlights it before the next activity starts.
                // Resuming puts the highlight back on this host's own tab.
                selectedItem = initialSelectedItem
                selectedTabIndex = iconNames.indexOf(selectedItem)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    LaunchedEffect(Unit) {
        // Listens for back events sent over the bus and pops one level. For example, [Category,
        // Account] becomes [Category] with index 1. If the stack ends up empty, the screen becomes
        // null and the host tab is selected.
        Utils.Companion.BackPressBus.events.collect {
            if (showComposeViewScreen && screenStack.isNotEmpty()) {
                screenStack.removeLast()
                val previousScreen = screenStack.lastOrNull()
                currentDisplayScreen = previousScreen
                selectedItem = previousScreen ?: initialSelectedItem
                selectedTabIndex = iconNames.indexOf(selectedItem)
            }
        }
    }

    // Disabled while a child screen has claimed back by setting isComposeView. This handler goes
    // straight to home in one step and clears screenStack, unlike the BackPressBus path,
    // which pops one level.
    BackHandler(enabled = currentDisplayScreen != null && !isComposeView) {
        // Goes straight to home: the stack is cleared, the screen is reset and "home" is reported.
        screenStack.clear()
        currentDisplayScreen = null
        selectedTabIndex = iconNames.indexOf(initialSelectedItem)
        selectedItem = initialSelectedItem
        onScreenTypeChange("home")
    }

    // The backdrop passed in is shared by the tab row and the store button, which both draw over
    // it.
    BackdropDemoScaffold { backdrop ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Draws the in-place screen named by currentDisplayScreen. A null or unknown value
            // draws nothing here, and the host content shows instead.
            when (currentDisplayScreen) {
                "Wishlist" -> {
                    if (showComposeViewScreen) {
                        // onBackToHome does the same reset as the BackHandler, so the wishlist
                        // screen can return home by itself.
                        WishListComposeScreen(
                            onAuthClick = { intent -> context.startActivity(intent) },
                            onBackToHome = {
                                screenStack.clear()
                                currentDisplayScreen = null
                                selectedTabIndex = iconNames.indexOf(initialSelectedItem)
                                selectedItem = initialSelectedItem
                                onScreenTypeChange("home")
                            }
                        )
                    } else {
                        // Outside compose mode, this branch starts the matching activity instead
                        // of drawing a screen.
                        context.startActivity(Intent(context, WishListActivity::class.java))
                    }
                }
                "Account" -> {
                    if (showComposeViewScreen) {
                        MyAccountScreen(
                            onNavigate = { intent -> context.startActivity(intent) },
                            onScrollStateChanged = { isComposeView = it }
                        )
                    } else {
                        context.startActivity(Intent(context, MyAccountActivity::class.java))
                    }
                }
                "Category" -> {
                    if (showComposeViewScreen) {
                        CategoryComposeScreen(
                            onNavigate = { intent -> context.startActivity(intent) },
                            onBottomVisibilityChange = { isComposeView = it }
                        )
                    } else {
                        // The store saved in preferences picks the activity. KW and GCC open
                        // CatagaryActivity. Any other store sets keyHomePage first and opens
                        // SingleCategoryViewActivity.
                        val intent = if (PreferenceConnector.getAmazonStore(context).equals("KW", true) ||
                            PreferenceConnector.getAmazonStore(context).equals("GCC", true)
                        ) {
                            Intent(context, CatagaryActivity::class.java)
                        } else {
                            PreferenceConnector.keyHomePage = "view_all_category"
                            Intent(context, SingleCategoryViewActivity::class.java)
                        }
                        context.startActivity(intent)
                    }
                }
                else -> {}
            }

            // Shown whenever isBottomBarVisible is true or an in-place screen is up. A caller
            // therefore cannot hide the bar over Category, Wishlist or Account. It slides in and
            // out by its own height.
            AnimatedVisibility(
                visible = isBottomBarVisible || currentDisplayScreen != null,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
                exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = dimensionResource(R.dimen._5sdp))
                ) {
                    // weight(1f) gives the tabs whatever width is left after the spacer and the
                    // fixed-size store button.
                    Box(
                        modifier = Modifier
                            .background(Color.White)
                            .weight(1f)
                    ) {
                        LiquidBottomTabs(
                            selectedIndex = { selectedTabIndex },
                            onTabSelected = { index: Int ->
                                if (showComposeViewScreen) {
                                    // Ignores indexes outside the four tabs before using one to
                                    // index iconNames.
                                    if (index < 0 || index >= iconNames.size) return@LiquidBottomTabs
                                    val selectedKey = iconNames[index]
                                    // Any tab tap clears the child's back claim, so the
                                    // BackHandler works again on the next screen.
                                    isComposeView = false

                                    when (selectedKey) {
                                        "Account" -> {
                                            // Without the store flag, the login activity opens
                                            // instead of the account screen. The referrer values
                                            // are written before it starts, and SINGLE_TOP is
                                            // added to the intent.
                                            if (!PreferenceConnector.isAmazonStoreSet(context)) {
                                                isFromLogin = true
                                                val intent = Intent(context, NewLoginActivity::class.java)
                                                PreferenceConnector.defaultReferrerMedium = "Navigation Account Screen"
                                                PreferenceConnector.defaultReferrerSource = "Navigation Account Screen"
                                                intent.putExtra("isFromLogin", true)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                context.startActivity(intent)
                                            } else {
                                                // Moves Account to the top of the stack so it
                                                // appears once. For example, [Account, Category]
                                                // becomes [Category, Account]. If Account is already
                                                // showing, only the order changes; no state or
                                                // callback changes.
                                                screenStack.removeAll { it == "Account" }
                                                screenStack.add("Account")
                                                if (currentDisplayScreen != "Account") {
                                                    selectedTabIndex = index
                                                    selectedItem = selectedKey
                                                    currentDisplayScreen = "Account"
                                                    onScreenTypeChange("account")
                                                }
                                            }
                                        }
                                        "Category" -> {
                                            // Category has no login check. After the move,
                                            // lastOrNull is always "Category", so that is what
                                            // gets displayed.
                                            screenStack.removeAll { it == "Category" }
                                            screenStack.add("Category")
                                            if (currentDisplayScreen != "Category") {
                                                selectedTabIndex = index
                                                selectedItem = selectedKey
                                                currentDisplayScreen = screenStack.lastOrNull()
                                                onScreenTypeChange("category")
                                            }
                                        }
                                        "Wishlist" -> {
                                            // Same login check as Account, but the intent carries
                                            // from.wish.list and no SINGLE_TOP flag.
                                            if (!PreferenceConnector.isAmazonStoreSet(context)) {
                                                isFromLogin = true
                                                val intent = Intent(context, NewLoginActivity::class.java)
                                                PreferenceConnector.defaultReferrerMedium = "Navigation Wishlist Screen"
                                                PreferenceConnector.defaultReferrerSource = "Navigation Wishlist Screen"
                                                intent.putExtra("isFromLogin", true)
                                                intent.putExtra("from.wish.list", true)
                                                context.startActivity(intent)
                                            } else {
                                                screenStack.removeAll { it == "Wishlist" }
                                                screenStack.add("Wishlist")
                                                if (currentDisplayScreen != "Wishlist") {
                                                    selectedTabIndex = index
                                                    selectedItem = selectedKey
                                                    currentDisplayScreen = "Wishlist"
                                                    onScreenTypeChange("wishlist")
                                                }
                                            }
                                        }
                                        else -> {
                                            // Only Home reaches this branch. Its activity starts
                                            // only when the host is not already Home; the
                                            // navigation state then resets to home in every case.
                                            val activityClass = screenClasses[selectedKey]
                                            if (activityClass != null && initialSelectedItem != selectedKey) {
                                                context.startActivity(Intent(context, activityClass))
                                            }
                                            screenStack.clear()
                                            currentDisplayScreen = null
                                            selectedTabIndex = iconNames.indexOf(initialSelectedItem)
                                            selectedItem = initialSelectedItem
                                            onScreenTypeChange("home")
                                        }
                                    }
                                } else {
                                    // In activity mode the highlight moves straight away. The
                                    // resume observer later puts it back on the host's tab.
                                    selectedTabIndex = index

                                    if (index < 0) return@LiquidBottomTabs
                                    val selectedKey = iconNames[index]
                                    selectedItem = selectedKey

                                    // Category opens SingleCategoryViewActivity when getBoolean2
                                    // returns true for "amazon", and CatagaryActivity otherwise.
                                    // This differs from the store-code check in the display branch
                                    // above.
                                    if (initialSelectedItem != selectedKey && selectedKey == "Category") {
                                        val intent = if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                                            PreferenceConnector.keyHomePage = "view_all_category"
                                            Intent(context, SingleCategoryViewActivity::class.java)
                                        } else {
                                            Intent(context, CatagaryActivity::class.java)
                                        }
                                        context.startActivity(intent)
                                    } else if (initialSelectedItem != selectedKey &&
                                        (selectedKey == "Wishlist" || selectedKey == "Account") &&
                                        !PreferenceConnector.isAmazonStoreSet(context)
                                    ) {
                                        // Wishlist and Account both go to login when the store
                                        // flag is unset. The referrer text includes the key, for
                                        // example "Navigation Wishlist Screen". Only Wishlist adds
                                        // from.wish.list, and only Account adds SINGLE_TOP.
                                        val intent = Intent(context, NewLoginActivity::class.java)
                                        PreferenceConnector.defaultReferrerMedium = "Navigation $selectedKey Screen"
                                        PreferenceConnector.defaultReferrerSource = "Navigation $selectedKey Screen"
                                        intent.putExtra("isFromLogin", true)
                                        if (selectedKey == "Wishlist") {
                                            intent.putExtra("from.wish.list", true)
                                        } else {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        }
                                        context.startActivity(intent)
                                    } else if (initialSelectedItem != selectedKey && selectedKey == "Home" && Utils.isComposeVersion(context)) {
                                        context.startActivity(Intent(context, com.telsavio.compos.MainActivity::class.java))
                                    } else {
                                        // Tapping the host's own tab, or a key that has no class,
                                        // starts nothing.
                                        val activityClass = screenClasses[selectedKey]
                                        if (activityClass != null && initialSelectedItem != selectedKey) {
                                            context.startActivity(Intent(context, activityClass))
                                        }
                                    }
                                }
                            },
                            backdrop = backdrop,
                            tabsCount = iconNames.size
                        ) {
                            // Draws one tab per key in map order. Each tab's own click only moves
                            // the highlight; the navigation work is done by onTabSelected. The
                            // selected tab uses the filled icon, and both icon states get the same
                            // black tint.
                            iconNames.forEachIndexed { index, label ->
                                LiquidBottomTab(onClick = {
                                    if (selectedTabIndex != index) {
                                        selectedTabIndex = index
                                    }
                                }) {
                                    Box(
                                        modifier = Modifier
                                            .size(24.dp)
                                            .paint(
                                                if (selectedTabIndex == index) selectedIcons[label]!! else allStoreIcons[label]!!,
                                                colorFilter = ColorFilter.tint(colorResource(R.color.ubuy_black))
                                            )
                                    )
                                }
                            }
                        }
                    }

                    Spacer(modifier = Modifier.width(16.dp))

                    // Store button: it calls onStoreClick, loads the store icon from
                    // iconUrlBigFinal with Coil and shows storeCode beneath it.
                    LiquidButton(
                        onClick = { onStoreClick() },
                        backdrop = backdrop,
                        modifier = Modifier.size(dimensionResource(R.dimen._50sdp)),
                        tint = colorResource(R.color.ubuy_white).copy(alpha = 0.5f)
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(
                                modifier = Modifier
                                    .size(dimensionResource(R.dimen._23sdp))
                                    .clip(CircleShape)
                                    .background(colorResource(R.color.gray_2).copy(alpha = 0.25f)),
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painter = rememberAsyncImagePainter(iconUrlBigFinal),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(dimensionResource(R.dimen._1sdp))
                                        .clip(CircleShape)
                                )
                            }

                            // The label is skipped when storeCode is null. A DE store shows "EU"
                            // because of the mapping at the top.
                            storeCode?.let { code ->
                                Text(
                                    text = code,
                                    color = colorResource(R.color.ubuy_black),
                                    fontSize = dimensionResource(R.dimen._11ssp).value.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One store card. Either stores or allstores supplies the data, and stores wins when both are
 * given. index sets the placeholder colour, and isSelected adds the dim layer and the check image.
 */
@Composable
fun StoreItem(
    stores: AllStores? = null,
    index: Int,
    isSelected: Boolean,
    allstores: Allstores? = null,
    onStoreSelected: () -> Unit
) {
    val colorList = listOf(
        R.color.placeholder_color1,
        R.color.placeholder_color2,
        R.color.placeholder_color4,
        R.color.placeholder_color5,
        R.color.placeholder_color6,
        R.color.placeholder_color7,
        R.color.placeholder_color8,
        R.color.placeholder_color9,
        R.color.placeholder_color10,
        R.color.placeholder_color11,
        R.color.placeholder_color12
    )
    // Placeholder colours repeat every 11 items. For example, index 13 gives 13 % 11 = 2, which is
    // placeholder_color4.
    val backgroundColor = colorResource(colorList[index % colorList.size])
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onStoreSelected() }
            ),
        shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
        elevation = 2.dp
    ) {
        Box {
            Image(
                painter = rememberAsyncImagePainter(
                    model = when {
                        stores != null -> stores.icon_url_big
                        allstores != null -> allstores.iconUrlBig
                        else -> null
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen._120sdp))
                    .background(backgroundColor),
                contentScale = ContentScale.Crop
            )

            // Darkens the whole card while it is the selected store.
            if (isSelected) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                )
            }

            Column(modifier = Modifier.padding(8.dp)) {
                // Falls back to the allstores name when stores or its name is null. If both are
                // null, Kotlin's nullable plus prints "null" before the store suffix.
                val text = if (stores?.name != null) {
                    stores.name + " " + stringResource(R.string.store)
                } else {
                    allstores?.name + " " + stringResource(R.string.store)
                }
                Text(
                    text = text, color = Color.Black,
                    fontSize = dimensionResource(R.dimen.sp_17).value.sp, fontWeight = FontWeight.Bold
                )
                // An empty code gives an empty subtitle, because getStoreSubtitle returns "" for
                // unknown codes.
                val countryCode = stores?.code ?: allstores?.code ?: ""
                val subtitle = getStoreSubtitle(countryCode)
                // Width is half the screen width in dp, so long subtitles wrap.
                Text(
                    text = subtitle,
                    modifier = Modifier.width((screenWidthDp / 2).dp),
                    color = if (isSelected) Color.Black else colorResource(R.color.color_light_gray),
                    fontSize = dimensionResource(R.dimen.sp_14).value.sp
                )
            }

            // Explore label and arrow, pinned to the card's bottom-start corner.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.explore_store),
                    color = Color.Black,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold
                )
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Color.Black
                )
            }
            // Check image centred on the selected card, drawn above the dim layer.
            if (isSelected) {
                Image(
                    painter = painterResource(R.drawable.selected),
                    contentDescription = "Selected",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(40.dp)
                )
            }
        }
    }
}

/**
 * Store picker. It expects either stores or allstores; when stores is null, allstores is
 * dereferenced with !!. Taps go to onStoreSelected or onStoreSelectedKt, depending on which list
 * was given.
 */
@Composable
fun StoreSelectionSheet(
    stores: List<AllStores>? = null,
    allstores: List<Allstores>? = null,
    onStoreSelected: (AllStores) -> Unit,
    onStoreSelectedKt: (Allstores) -> Unit,
    onClose: () -> Unit
) {
    // The saved store code. Store codes are compared against it with EU treated as DE, so a saved
    // "DE" selects an "EU" entry.
    val storeCountry = PreferenceConnector.getAmazonStore(LocalContext.current)
    val listState = rememberLazyListState()

    // Position of the saved store, or -1 when no store matches. It is computed again only when the
    // list or the saved code changes.
    val selectedIndex = if (stores != null) {
        remember(stores, storeCountry) {
            stores.indexOfFirst { store ->
                val code = if (store.code == "EU") "DE" else store.code
                code == storeCountry
            }
        }
    } else {
        remember(allstores, storeCountry) {
            allstores!!.indexOfFirst { store ->
                val code = if (store.code == "EU") "DE" else store.code
                code == storeCountry
            }
        }
    }

    // Scroll the selected store into view once the list has been laid out
    LaunchedEffect(selectedIndex) {
        // No matching store means no scroll.
        if (selectedIndex == -1) return@LaunchedEffect

        // Suspends until the list reports at least one item, so the layout values read below are
        // not empty.
        snapshotFlow { listState.layoutInfo.totalItemsCount }
            .filter { it > 0 }
            .first()

        // Waits 200 ms before reading item sizes.
        delay(200)

        // Takes the first visible item's size as the size of every item. If no item is visible,
        // 200 px is used.
        val itemSize = listState.layoutInfo.visibleItemsInfo
            .firstOrNull()?.size ?: 200

        // Viewport height in pixels.
        val screenHeight =
            listState.layoutInfo.viewportEndOffset -
                    listState.layoutInfo.viewportStartOffset

        // Aims to place the selected item about one fifth of the viewport below the top, rather
        // than at the very top.
        val centerOffset = -(screenHeight / 5)

        // For example, a viewport of 1000, an item size of 250, selected index 6 and first visible
        // index 0 give -200 + 6 × 250 = 1300 px.
        val target = centerOffset +
                (selectedIndex - listState.firstVisibleItemIndex) * itemSize

        // Integer division drops the remainder. A target of 1310 gives a gap of 65, so 20 steps
        // scroll 1300 px, 10 px short.
        val gap = target / 20

        // Twenty steps 16 ms apart, about 320 ms in all, give a stepwise animated scroll.
        repeat(20) {
            listState.scrollBy(gap.toFloat())
            delay(16)
        }
    }

    Column(modifier = Modifier.padding(16.dp)) {
        // Header row with the title on the start side and the close button on the end side.
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(R.string.select_a_store),
                modifier = Modifier.align(Alignment.CenterStart),
                color = colorResource(R.color.ubuy_black),
                style = MaterialTheme.typography.h6,
            )

            // Closing is left entirely to the caller through onClose.
            IconButton(onClick = onClose, modifier = Modifier.align(Alignment.CenterEnd)) {
                Icon(Icons.Default.Close, contentDescription = "Close")
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        LazyColumn(state = listState) {
            // Renders whichever list was given. Each item repeats the EU-to-DE check, so the
            // highlight matches selectedIndex.
            if (stores != null) {
                items(stores.size) { index ->
                    val code = if (stores[index].code == "EU") "DE" else stores[index].code
                    StoreItem(
                        stores = stores[index],
                        index = index,
                        isSelected = code == storeCountry,
                        onStoreSelected = { onStoreSelected(stores[index]) }
                    )
                }
            } else {
                items(allstores!!.size) { index ->
                    val code = if (allstores[index].code == "EU") "DE" else allstores[index].code
                    StoreItem(
                        index = index,
                        isSelected = code == storeCountry,
                        allstores = allstores[index],
                        onStoreSelected = { onStoreSelectedKt(allstores[index]) }
                    )
                }
            }
        }
    }
}

/**
 * Composable because it reads string resources. DE and EU share one subtitle, GCC reuses the KW
 * text, and any other code, including "", returns "".
 */
@Composable
fun getStoreSubtitle(code: String): String {
    return when (code) {
        "CH" -> stringResource(R.string.ch_store_sub_text)
        "DE", "EU" -> stringResource(R.string.eu_store_sub_text)
        "HK" -> stringResource(R.string.hk_store_sub_text)
        "IN" -> stringResource(R.string.in_store_sub_text)
        "JP" -> stringResource(R.string.jp_store_sub_text)
        "KR" -> stringResource(R.string.kr_store_sub_text)
        "KW" -> stringResource(R.string.kw_store_sub_text)
        "TR" -> stringResource(R.string.tr_store_sub_text)
        "UK" -> stringResource(R.string.uk_store_sub_text)
        "US" -> stringResource(R.string.us_store_sub_text)
        "GCC" -> stringResource(R.string.kw_store_sub_text)
        else -> ""
    }
}
