/*
 * Renders the floating bottom tab bar with its store button, plus a store picker sheet built from
 * store cards. CommonBottomBar works in one of two modes chosen by Utils.isComposeVersion. In
 * compose mode, Category and Account are drawn inline above the home content, Wishlist goes
 * through the NavController, and Home returns to the home state. Otherwise each tab launches its
 * own activity. The tab state (selectedItem, selectedTabIndex, currentDisplayScreen, screenStack)
 * is shared by the tab click handler, the system back handler, a back-press event bus, a
 * store-change effect and a lifecycle resume observer, and all of these reset to home the same
 * way. StoreSelectionSheet lists stores from either of two model lists, marks the entry matching
 * the saved store code (EU counting as DE), scrolls it into view, and draws each row with
 * StoreItem, which takes its subtitle from getStoreSubtitle.
 */
package com.telsavio.compos.drawer

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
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
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.app.mazade.ubuy.CatagaryActivity
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.data.AllStores
import com.app.mazade.ubuy.utils.LOG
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
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.myaccount.MyAccountActivity
import com.telsavio.screen.wishlist.WishListActivity
import com.telsavio.util.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Draws one store card: the store image over a placeholder color, a dim overlay and centered tick
 * when selected, the store name and subtitle, and an explore label in the bottom-left corner. The
 * data comes from store when it is non-null and from allstore otherwise, so callers pass exactly
 * one of the two models. The whole card is a single click target that only calls onStoreSelected;
 * selection state lives with the caller.
 */
@Composable
fun StoreItem(
    store: AllStores? = null,
    index: Int,
    isSelected: Boolean,
    allstore: Allstores? = null,
    onStoreSelected: () -> Unit
) {
    // Define the placeholder color list
    val placeholderColors = listOf(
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
    // Cycles through the 11 placeholder colors by list position. For example, index 13 gives 13 %
    // 11 = 2, which is placeholder_color4. The color is painted behind the image, so it shows
    // wherever the image has not drawn.
    val colorIndex = index % placeholderColors.size
    val bgColor = colorResource(placeholderColors[colorIndex])

    // Half of this width becomes the subtitle's width, so long subtitles wrap inside the left half
    // of the card.
    val screenWidthDp =
        (LocalConfiguration.current.screenWidthDp.dp)

    // The null indication removes the press ripple, so tapping gives no visual feedback beyond
    // what the caller changes in response.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onStoreSelected() },
        shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
        elevation = 2.dp
    ) {
        Box {

            // Uses store.icon_url_big when store is present, and allstore's iconUrl otherwise. The
            // fixed height and Crop scale make every card the same height whatever the image's
            // size.
            Image(
                painter = rememberAsyncImagePainter(if (store != null) store.icon_url_big else allstore?.iconUrl),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen._120sdp))
                    .background(bgColor),
                contentScale = ContentScale.Crop
            )

            // Dimming overlay for the selected store
            if (isSelected) {
                // matchParentSize takes the size the image gave the Box without changing its
                // measurement, so the half-transparent black layer covers exactly the card area.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                )
            }


            // The Column, the explore Row and the tick share the Box with the image and are drawn
            // on top of it in this order.
            Column(
                modifier = Modifier
                    .padding(8.dp)
            ) {
                // The name prefers store, falls back to allstore, and then gets a space and the
                // localized store word appended.
                val storeName = (store?.name ?: allstore?.name) + " " + stringResource(R.string.store)
                Text(
                    text = storeName,
                    fontWeight = FontWeight.Bold,
                    fontSize = dimensionResource(R.dimen.sp_17).value.sp,
                    color = Color.Black
                )
                // A missing code falls through to getStoreSubtitle's else branch, which yields no
                // subtitle text.
                var storeCode = store?.code ?: allstore?.code ?: ""
                val subTxt = getStoreSubtitle(storeCode)
                // The subtitle is light gray normally and black on a selected card, where it sits
                // over the dark overlay.
                Text(
                    text = subTxt,
                    fontSize = dimensionResource(R.dimen.sp_14).value.sp,
                    color = if (isSelected) Color.Black else colorResource(R.color.color_light_gray),
                    modifier = Modifier.width(screenWidthDp / 2)
                )
            }
            // Explore + Arrow Row
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(8.dp)
            ) {
                // Uses a fixed 8.sp size, unlike the name and subtitle, which read their sizes
                // from dimension resources.
                Text(
                    text = stringResource(R.string.explore_store),
                    fontSize = 8.sp,
                    color = Color.Black,
                    fontWeight = FontWeight.Bold
                )
                // The auto-mirrored arrow flips direction in right-to-left layouts.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                    contentDescription = null,
                    tint = Color.Black,
                    modifier = Modifier
                        .size(12.dp)
                )
            }
            // Selected tickmark
            if (isSelected) {
                // The tick appears only on selected cards, centered over the dim overlay.
                Image(
                    painter = painterResource(id = R.drawable.selected),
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
 * Shows the store picker: a title row with a close button, then a lazy list of StoreItem cards. If
 * allStoresList is non-null it is used; otherwise allstores is used and must be non-null. A tap
 * hands the matching model to onStoreSelected or onStoreSelectedKt respectively. The sheet neither
 * saves the choice nor closes itself; the callers do that. The saved store code is read on every
 * composition and decides both which card is marked and where the list scrolls.
 */
@Composable
fun StoreSelectionSheet(
    allStoresList: List<AllStores>? = null,
    allstores: List<Allstores>? = null,
    onStoreSelected: (AllStores) -> Unit,
    onStoreSelectedKt: (Allstores) -> Unit,
    onClose: () -> Unit
) {
    // for preselection
    val selectedStoreCode = PreferenceConnector.getStoreCode(LocalContext.current)
    // Shared by the LazyColumn and the auto-scroll effect below, so the effect can read the layout
    // and scroll the same list.
    val listState = rememberLazyListState()
    // Finds the first store whose code, with EU read as DE, equals the saved code, or -1 when none
    // matches. For example, with the list [US, EU, IN] and saved code DE, the result is 1. The
    // result is remembered per list and code, so the search reruns only when either changes.
    val selectedIndex = if (allStoresList != null) {
        remember(allStoresList, selectedStoreCode) {
            allStoresList.indexOfFirst { (if (it.code == "EU") "DE" else it.code) == selectedStoreCode }
        }
    } else {
        remember(allstores, selectedStoreCode) {
            allstores!!.indexOfFirst { (if (it.code == "EU") "DE" else it.code) == selectedStoreCode }
        }
    }
    // Keyed on selectedIndex, so the scroll runs once per new selection target rather than on
    // every recomposition.
    LaunchedEffect(selectedIndex) {
        // With no matching store there is nothing to scroll to, and the list stays at its current
        // position.
        if (selectedIndex == -1) return@LaunchedEffect
        // Wait until the list has laid out its items
        snapshotFlow { listState.layoutInfo.totalItemsCount }.filter { it > 0 }.first()
        // The line above suspends until the list reports at least one item. This short wait then
        // lets the first layout settle before its sizes are read.
        delay(200)
        // Keep the selected store a little below the top edge
        val offset = -(listState.layoutInfo.viewportEndOffset - listState.layoutInfo.viewportStartOffset) / 5
        // Estimates every card's height from the first visible card, and uses 200 px when none is
        // visible.
        val itemSize = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 200
        // For example, selectedIndex 6, first visible index 0, item size 300 and offset -200 give
        // 6 × 300 − 200 = 1600 px. A target above the current position gives a negative distance,
        // which scrolls upward.
        val distance = (selectedIndex - listState.firstVisibleItemIndex) * itemSize + offset
        // Integer division drops the remainder. For example, 1610 / 20 = 80, so the 20 steps move
        // 1600 px and leave 10 px unscrolled.
        val step = distance / 20
        // Scroll in small steps for a smooth animation
        repeat(20) {
            // Each scrollBy suspends until it is applied and stops at the list's ends. With the 16
            // ms pauses, the 20 steps run over roughly a third of a second.
            listState.scrollBy(step.toFloat())
            delay(16)
        }
    }
    Column(
        modifier = Modifier
            .padding(16.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.select_a_store),
                style = MaterialTheme.typography.h6,
                color = colorResource(R.color.ubuy_black),
                modifier = Modifier
                    .align(Alignment.CenterStart)
            )
            // The close button only calls onClose; the sheet keeps no open or closed state of its
            // own.
            IconButton(
                onClick = onClose,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                Icon(Icons.Default.Close, contentDescription = "Close")
            }
        }
        Spacer(
            modifier = Modifier
                .height(16.dp)
        )
        LazyColumn(
            state = listState
        ) {
            // Takes the same branch as selectedIndex, so the marked card and the scroll target
            // come from the same list.
            if (allStoresList != null) {
                items(allStoresList.size) { index ->
                    val storeCode = if (allStoresList[index].code == "EU") "DE" else allStoresList[index].code
                    // The click lambda captures index and hands back that list element, not a copy
                    // made at composition.
                    StoreItem(
                        store = allStoresList[index],
                        index = index,
                        isSelected = storeCode == selectedStoreCode,
                        onStoreSelected = { onStoreSelected(allStoresList.get(index)) }
                    )
                }
            } else {
                // This branch force-unwraps allstores, so when allStoresList is null the caller
                // must provide allstores.
                items(allstores!!.size) { index ->
                    val storeCode = if (allstores[index].code == "EU") "DE" else allstores[index].code
                    StoreItem(
                        index = index,
                        isSelected = storeCode == selectedStoreCode,
                        allstore = allstores[index],
                        onStoreSelected = { onStoreSelectedKt(allstores.get(index)) }
                    )
                }
            }
        }
    }
}

/**
 * Hosts the bottom tab bar and, in compose mode, the inline tab screens behind it. activity is
 * used as the image source for the store button icon. currentStoreCode is shown under that icon
 * and watched for changes. onScreenTypeChange receives "home", "category", "account" or "wishlist"
 * whenever the shown screen changes. showPage controls whether the bar is visible while no inline
 * screen is shown.
 */
@Composable
fun CommonBottomBar(
    onStoreClick: () -> Unit,
    activity: String?,
    currentStoreCode: String?,
    navigationController: NavController,
    onScreenTypeChange: (String) -> Unit = {},
    showPage: Boolean = true
) {
    val context = LocalContext.current
    // This is null when the context is not an Activity, which makes the initial tab the empty
    // string.
    val localActivity = context as? Activity // Get the Activity instance from the current Context
    // Tab that belongs to the hosting activity
    val initialSelectedItem = if (Utils.isComposeVersion(context)) {
        // In compose mode, only the two main activities own a tab (Home). Any other host starts
        // with no highlighted tab, because indexOf("") is -1.
        when (localActivity) {
            is MainActivity, is com.telsavio.compos.MainActivity -> "Home"
            else -> ""
        }
    } else {
        // In activity mode, each hosting activity highlights its own tab. Both category activities
        // map to Category.
        when (localActivity) {
            is MainActivity -> "Home"
            is SingleCategoryViewActivity, is CatagaryActivity -> "Category"
            is WishListActivity -> "Wishlist"
            is MyAccountActivity -> "Account"
            else -> ""
        }
    }
    // Survives configuration changes. It must stay in step with selectedTabIndex; every place that
    // resets to home updates both.
    var selectedItem by rememberSaveable { mutableStateOf(initialSelectedItem) }
    // Screen shown above the home content, null while home is shown
    var currentDisplayScreen by rememberSaveable { mutableStateOf<String?>(null) }
    // Set by the embedded screens while they handle back presses themselves
    var childHandlesBack by remember { mutableStateOf(false) }
    // Starts equal to the incoming code, so the first run of the store-change effect only records
    // the code and does not reset anything.
    var previousStoreCode by rememberSaveable { mutableStateOf(currentStoreCode) }

    // Holds the stack of screen routes
    val screenStack = remember { mutableStateListOf<String>() }

    // Used to observe resume events so tab state can be reconciled after another activity returns.
    val lifecycleOwner = LocalLifecycleOwner.current

    // Define icons view for different screens
    val homeViewIcons = mapOf(
        "Home" to painterResource(id = R.drawable.home_line),
        "Category" to painterResource(id = R.drawable.category_line),
        "Wishlist" to painterResource(id = R.drawable.fav_line),
        "Account" to painterResource(id = R.drawable.user_line)
    )
    // Define icons view for different screens
    val homeSelectedIcons = mapOf(
        "Home" to painterResource(id = R.drawable.home_filled),
        "Category" to painterResource(id = R.drawable.category_filled),
        "Wishlist" to painterResource(id = R.drawable.fav_filled),
        "Account" to painterResource(id = R.drawable.user_filled)
    )
    // Define activities for each screen
    val screenActivities = if (Utils.isComposeVersion(context)) {
        // Compose mode needs an activity only for Home; the other tabs are handled inline or
        // through navigation.
        mapOf(
            "Home" to com.telsavio.compos.MainActivity::class.java
        )
    } else {
        // In activity mode, Category is missing here because its target activity depends on the
        // store code and is chosen in the click handler.
        mapOf(
            "Home" to MainActivity::class.java,
            "Wishlist" to WishListActivity::class.java,
            "Account" to MyAccountActivity::class.java
        )
    }
    val composeScreens = listOf("Wishlist", "Category", "Account")
    // The order comes from homeViewIcons' insertion order: Home is 0, Category 1, Wishlist 2 and
    // Account 3. Tab indices everywhere depend on this order.
    val iconNames = homeViewIcons.keys.toList()
    // Initialized from selectedItem, so a host with no tab starts at -1 and highlights nothing.
    var selectedTabIndex by rememberSaveable {
        mutableIntStateOf(
            iconNames.indexOf(selectedItem)
        )
    }
    // Go back to home when the store changes while another screen is shown
    LaunchedEffect(currentStoreCode) {
        // Resets only on a real change while an inline screen is shown. For example, going from US
        // to IN while Account is open clears the stack and returns to home. The same change on the
        // home screen does nothing beyond recording the new code.
        if (previousStoreCode != null && previousStoreCode != currentStoreCode && currentDisplayScreen != null) {
            screenStack.clear()
            currentDisplayScreen = null
            selectedTabIndex = iconNames.indexOf(initialSelectedItem)
            selectedItem = initialSelectedItem
            onScreenTypeChange("home")
        }
        // Recorded on every run, so the next comparison is against the latest code.
        previousStoreCode = currentStoreCode
    }
    LaunchedEffect(currentDisplayScreen) {
        // Passes true while an inline screen is current and false on the home state.
        Utils.setHiddenFlag(currentDisplayScreen != null)
    }
    // Track if switch tab after activity
    var onSwitchTab by rememberSaveable { mutableStateOf(false) }

    // Registers one observer per lifecycle owner and removes it on dispose. In compose mode it
    // acts only on resumes that follow a login launch (onSwitchTab). If the user is still logged
    // out and Wishlist or Account is on top of the stack, that screen is popped and the state
    // moves to the next screen, or to home when the stack becomes empty. Otherwise it re-syncs the
    // tab highlight, which the tab's own click had already moved, to the shown screen. A
    // successful login changes no state here, so the user taps the tab again.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && onSwitchTab && Utils.isComposeVersion(context)) {
                if (!PreferenceConnector.isLoggedIn(context)) {
                    // not logged in after returning from the login screen
                    LOG.debug("TAG_P", "inside login check")
                    if (screenStack.lastOrNull() == "Wishlist" ||
                        screenStack.lastOrNull() == "Account"
                    ) {
                        // The stack is non-empty here because its last element was just matched.
                        screenStack.removeLast()
                        val lastScreen = screenStack.lastOrNull()
                        currentDisplayScreen = lastScreen
                        if (lastScreen == null) {
                            // handle the home screen interface
                            selectedTabIndex = iconNames.indexOf(initialSelectedItem)
                            selectedItem = initialSelectedItem
                            onScreenTypeChange("home")
                        } else {
                            // handle for other screens from tab
                            selectedTabIndex = iconNames.indexOf(lastScreen)
                            selectedItem = lastScreen
                            onScreenTypeChange(lastScreen.lowercase())
                        }
                    } else {
                        // Nothing was popped, so this restores the highlight to the screen still
                        // shown. A null screen finds no tab and gives -1.
                        selectedTabIndex = iconNames.indexOf(currentDisplayScreen)
                    }
                }
                // Cleared after handling, so later resumes in compose mode are ignored until the
                // next login launch.
                onSwitchTab = false
            } else if (!Utils.isComposeVersion(context) && event == Lifecycle.Event.ON_RESUME) {
                // In activity mode, every resume undoes the highlight set by the tap that launched
                // another activity, so the bar again shows the hosting activity's tab.
                selectedItem = initialSelectedItem
                selectedTabIndex = iconNames.indexOf(selectedItem)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Remove observer on dispose
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Back presses sent from the embedded screens return to home
    LaunchedEffect(Unit) {
        // Collects for the lifetime of this composable. It only resets state in compose mode.
        Utils.Companion.BackPressBus.events.collect {
            if (Utils.isComposeVersion(context)) {
                // Performs the same reset to home as the back handler, the store-change effect and
                // the Home tab.
                screenStack.clear()
                currentDisplayScreen = null
                selectedTabIndex = iconNames.indexOf(initialSelectedItem)
                selectedItem = initialSelectedItem
                onScreenTypeChange("home")
            }
        }
    }

    // Active only while an inline screen is shown and the embedded screen has not claimed back
    // presses through childHandlesBack. When inactive, back presses go to other handlers or the
    // activity.
    BackHandler(
        enabled = currentDisplayScreen != null && !childHandlesBack,
        onBack = {
            screenStack.clear()
            currentDisplayScreen = null
            selectedTabIndex = iconNames.indexOf(initialSelectedItem)
            selectedItem = initialSelectedItem
            onScreenTypeChange("home")
        })

    // The backdrop supplied here is shared by the tab bar and the store button.
    BackdropDemoScaffold { backdrop ->
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // Read on every composition. In compose mode, Category and Account are composed inline
            // under the bar. In activity mode, the matching activity is started instead.
            when (currentDisplayScreen) {
                "Wishlist" -> {
                    if (Utils.isComposeVersion(context)) {
                        // launchSingleTop keeps a second Wishlist destination from stacking on top
                        // of an existing one. Clearing currentDisplayScreen right after leaves the
                        // inline area empty and turns the back handler off, while screenStack
                        // still ends with Wishlist.
                        navigationController.navigate(AppScreen.WISHLIST.route) {
                            launchSingleTop = true
                        }
                        currentDisplayScreen = null
                    } else {
                        context.startActivity(Intent(context, WishListActivity::class.java))
                    }
                }

                "Category" -> {
                    if (Utils.isComposeVersion(context)) {
                        // The visibility callback writes childHandlesBack, which switches the back
                        // handler off while the category screen handles back itself.
                        CategoryComposeScreen(
                            onNavigate = { intent -> context.startActivity(intent) },
                            onBottomVisibilityChange = { childHandlesBack = it }
                        )
                    } else {
                        // Store codes KW and GCC (any letter case) open CatagaryActivity. All
                        // other codes set categoryViewType first and open
                        // SingleCategoryViewActivity. The tab handler applies the same rule in
                        // activity mode.
                        val intent =
                            if (!PreferenceConnector.getStoreCode(context).equals("KW", ignoreCase = true) &&
                                !PreferenceConnector.getStoreCode(context).equals("GCC", ignoreCase = true)
                            ) {
                                // Navigate to SingleCategoryViewActivity
                                PreferenceConnector.categoryViewType = "view_all_category"
                                Intent(context, SingleCategoryViewActivity::class.java)
                            } else {
                                // Navigate to CatagaryActivity
                                Intent(context, CatagaryActivity::class.java)
                            }
                        context.startActivity(intent)
                    }
                }

                "Account" -> {
                    if (Utils.isComposeVersion(context)) {
                        // The scroll-state callback writes childHandlesBack, which switches the
                        // back handler off while the callback reports true.
                        MyAccountScreen(
                            onNavigate = { intent -> context.startActivity(intent) },
                            onScrollStateChanged = { childHandlesBack = it }
                        )
                    } else {
                        context.startActivity(Intent(context, MyAccountActivity::class.java))
                    }
                }

                else -> {}
            }
            // The bar slides in from and out to the right, by its full width, together with a
            // fade.
            AnimatedVisibility(
                visible = showPage || currentDisplayScreen != null, // Show the bottom bar if a screen is selected
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                enter = slideInHorizontally { it } + fadeIn(),
                exit = slideOutHorizontally { it } + fadeOut()
            ) {
                // The actual Row that represents the BottomBar
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = dimensionResource(R.dimen._5sdp))
                ) {
                    Box(
                        modifier = Modifier
                            .background(Color.Transparent)
                            .weight(1f)
                    ) {
                        // Takes four positional arguments: the selected-index reader, the click
                        // handler, the shared backdrop and the tab count. The index is passed as a
                        // lambda, so it is read when needed rather than captured once.
                        LiquidBottomTabs(
                            { selectedTabIndex },
                            { index ->
                                if (Utils.isComposeVersion(context)) {
                                    // Ignores indices outside the four tabs, so iconNames[index]
                                    // cannot go out of range.
                                    if (index >= 0 && index < iconNames.size) {
                                        val screen = iconNames[index]
                                        // Cleared on every tab switch, so the back handler starts
                                        // active for the new screen until its embedded screen
                                        // reports otherwise.
                                        childHandlesBack = false
                                        when (screen) {
                                            "Account" -> {
                                                // Logged-out users get the login screen instead of
                                                // Account. onSwitchTab makes the resume observer
                                                // reconcile the tab state when they return.
                                                if (!PreferenceConnector.isLoggedIn(context)) {
                                                    // Not logged in, open the login screen
                                                    onSwitchTab = true // Approved to switch from activity
                                                    val intent = Intent(
                                                        context,
                                                        NewLoginActivity::class.java
                                                    )
                                                    PreferenceConnector.loginSourceScreen =
                                                        "Navigation Account Screen"
                                                    PreferenceConnector.loginSourceName =
                                                        "Navigation Account Screen"
                                                    intent.putExtra("isFromLogin", true)
                                                    // SINGLE_TOP reuses an existing login screen at the
                                                    // top of the task instead of stacking a new one.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                    context.startActivity(intent)
                                                } else {
                                                    // Removing and then adding moves Account to the top
                                                    // without duplicates. For example, [Account,
                                                    // Category] becomes [Category, Account].
                                                    screenStack.removeAll { it == "Account" }
                                                    screenStack.add("Account")
                                                    // Tapping the tab already shown only reorders the
                                                    // stack; no state or callback changes.
                                                    if (currentDisplayScreen != "Account") {
                                                        selectedTabIndex = index
                                                        selectedItem = screen
                                                        currentDisplayScreen = "Account"
                                                        onScreenTypeChange("account")
                                                    }
                                                }
                                            }

                                            "Category" -> {
                                                // Moves Category to the top in the same way. For
                                                // example, [Category, Account] becomes [Account,
                                                // Category].
                                                screenStack.removeAll { it == "Category" }
                                                screenStack.add("Category")
                                                if (currentDisplayScreen != "Category") {
                                                    selectedTabIndex = index
                                                    selectedItem = screen
                                                    // This is the "Category" entry just added, so the
                                                    // shown screen matches the tab.
                                                    currentDisplayScreen = screenStack.lastOrNull()
                                                    onScreenTypeChange("category")
                                                }
                                            }

                                            "Wishlist" -> {
                                                // Like Account, but it adds the from.wish.list extra
                                                // and no SINGLE_TOP flag.
                                                if (!PreferenceConnector.isLoggedIn(context)) {
                                                    // Not logged in, open the login screen
                                                    onSwitchTab = true // Approved to switch from activity
                                                    val intent = Intent(
                                                        context,
                                                        NewLoginActivity::class.java
                                                    )
                                                    PreferenceConnector.loginSourceScreen =
                                                        "Navigation Wishlist Screen"
                                                    PreferenceConnector.loginSourceName =
                                                        "Navigation Wishlist Screen"
                                                    intent.putExtra("isFromLogin", true)
                                                    intent.putExtra("from.wish.list", true)
                                                    context.startActivity(intent)
                                                } else {
                                                    screenStack.removeAll { it == "Wishlist" }
                                                    screenStack.add("Wishlist")
                                                    if (currentDisplayScreen != "Wishlist") {
                                                        selectedTabIndex = index
                                                        selectedItem = screen
                                                        // In compose mode, this makes the next composition
                                                        // run the Wishlist navigation, which then clears the
                                                        // shown screen again.
                                                        currentDisplayScreen = "Wishlist"
                                                        onScreenTypeChange("wishlist")
                                                    }
                                                }
                                            }

                                            else -> {
                                                // Handle Home or other screens
                                                val activityToStart =
                                                    screenActivities[screen]
                                                // Starts the Home activity only when the host is not
                                                // already the Home tab's owner. In compose mode, the
                                                // two main activities just reset in place.
                                                if (activityToStart != null && initialSelectedItem != screen) {
                                                    val intent =
                                                        Intent(context, activityToStart)
                                                    context.startActivity(intent)
                                                }
                                                // The reset runs whether or not an activity was
                                                // started, so the bar always returns to the home
                                                // state.
                                                screenStack.clear()
                                                currentDisplayScreen = null
                                                selectedTabIndex = iconNames.indexOf(initialSelectedItem)
                                                selectedItem = initialSelectedItem
                                                onScreenTypeChange("home")
                                            }
                                        }
                                    }
                                } else {
                                    // In activity mode, the index is stored before the bounds
                                    // check. A negative index returns before any screen is looked
                                    // up.
                                    selectedTabIndex = index
                                    if (index < 0) return@LiquidBottomTabs
                                    val screen = iconNames[index]
                                    selectedItem = screen
                                    // Category is chosen by store code here, since
                                    // screenActivities has no Category entry in this mode.
                                    if (screen == "Category") {
                                        val storeCode = PreferenceConnector.getStoreCode(context)
                                        val intent =
                                            if (storeCode.equals("KW", ignoreCase = true) ||
                                                storeCode.equals("GCC", ignoreCase = true)
                                            ) {
                                                // Navigate to CatagaryActivity
                                                Intent(context, CatagaryActivity::class.java)
                                            } else {
                                                // Navigate to SingleCategoryViewActivity
                                                PreferenceConnector.categoryViewType = "view_all_category"
                                                Intent(context, SingleCategoryViewActivity::class.java)
                                            }
                                        context.startActivity(intent)
                                    } else {
                                        // Starts the tab's activity unless it is the hosting
                                        // activity's own tab. The resume observer later restores
                                        // the host's highlight.
                                        val activityToStart = screenActivities[screen]
                                        if (activityToStart != null && initialSelectedItem != screen) {
                                            val intent = Intent(context, activityToStart)
                                            context.startActivity(intent)
                                        }
                                    }
                                }
                            },
                            backdrop,
                            iconNames.size
                        ) {
                            // Tabs are built in iconNames order, so each LiquidBottomTab's
                            // position matches the index the click handler receives.
                            iconNames.forEachIndexed { index, name ->
                                LiquidBottomTab({
                                    // Highlights the tab at once, even when the handler then opens
                                    // login or another activity. The resume observer re-syncs the
                                    // highlight afterward.
                                    if (selectedTabIndex != index) {
                                        selectedTabIndex = index
                                    }
                                }) {
                                    // Both icon maps have the same four keys, so a lookup with a
                                    // name from iconNames finds an entry. The selected tab gets
                                    // the filled icon, and all icons are tinted the same color.
                                    Box(
                                        modifier = Modifier
                                            .size(24.dp)
                                            .paint(
                                                if (selectedTabIndex == index) homeSelectedIcons[name]!!
                                                else homeViewIcons[name]!!,
                                                colorFilter = ColorFilter.tint(colorResource(R.color.ubuy_black))
                                            )
                                    )
                                }
                            }
                        }
                    }
                    // Fixed gap between the tab bar and the store button.
                    Spacer(modifier = Modifier.width(16.dp))
                    // Store button
                    LiquidButton(
                        onClick = {
                            onStoreClick()
                        },
                        backdrop = backdrop,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen._50sdp)),
                        tint = colorResource(R.color.ubuy_white).copy(alpha = 0.5f)
                    ) {
                        // Stacks the store icon above its code inside the round button.
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // A translucent gray circle behind the icon keeps its area visible
                            // even before the image has loaded.
                            Box(
                                modifier = Modifier
                                    .size(dimensionResource(R.dimen._23sdp))
                                    .clip(CircleShape)
                                    .background(colorResource(R.color.gray_2).copy(alpha = 0.25f)),
                                contentAlignment = Alignment.Center
                            ) {
                                // The store icon in the center
                                Image(
                                    painter = rememberAsyncImagePainter(activity),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(dimensionResource(R.dimen._1sdp))
                                        .clip(CircleShape)
                                )
                            }
                            // Display the store code
                            if (currentStoreCode != null) {
                                // With a null code the button shows only the icon.
                                Text(
                                    text = currentStoreCode,
                                    color = colorResource(R.color.ubuy_black),
                                    fontSize = dimensionResource(R.dimen._11ssp).value.sp,
                                    fontWeight = FontWeight.Bold,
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
 * Maps a store code to its localized subtitle using exact, case-sensitive matches. KW and GCC
 * share one text, as do DE and EU. Any other code, including an empty one, yields an empty
 * subtitle. It is composable only because stringResource must be called from composition.
 */
@Composable
fun getStoreSubtitle(storeCode: String): String {
    return when (storeCode) {
        "US" -> stringResource(R.string.us_store_sub_text)
        "UK" -> stringResource(R.string.uk_store_sub_text)
        "JP" -> stringResource(R.string.jp_store_sub_text)
        "TR" -> stringResource(R.string.tr_store_sub_text)
        "KR" -> stringResource(R.string.kr_store_sub_text)
        "IN" -> stringResource(R.string.in_store_sub_text)
        "HK" -> stringResource(R.string.hk_store_sub_text)
        "CH" -> stringResource(R.string.ch_store_sub_text)
        "KW" -> stringResource(R.string.kw_store_sub_text)
        "GCC" -> stringResource(R.string.kw_store_sub_text)
        "DE" -> stringResource(R.string.eu_store_sub_text)
        "EU" -> stringResource(R.string.eu_store_sub_text)
        else -> ""
    }
}
