/*
 * Builds a Compose home screen driven by LocalHomeViewModel: the collected uiState picks between a
 * spinner, an error text and a lazy list built from homeData. The list shows each homeTop entry as
 * a doodle row or a single banner, sends each home entry through HomeSectionRenderer by its type,
 * and ends with either a loading row or a fixed footer. A bottom bar, hidden and shown by a
 * nested-scroll listener, opens a store-selection bottom sheet, and the chosen store goes back to
 * the view model as a StoreSelected action. The top bar holds a rotating search hint that opens
 * the search activity and, on allowed debug devices, a button that can restart the app after an
 * API domain change.
 */
package com.telsavio.compos.Local

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.compos.Local.localscreenfeature.CategoryLocalSection
import com.telsavio.compos.Local.localscreenfeature.DoodleLocalSection
import com.telsavio.compos.Local.localscreenfeature.GridProductLocalSection
import com.telsavio.compos.Local.localscreenfeature.ProductSliderLocalSection
import com.telsavio.compos.MainActivity
import com.telsavio.compos.abroad.NavigationUtils
import com.telsavio.compos.abroad.homesection.HomeBottomSection
import com.telsavio.screen.SearchViewActivity
import com.telsavio.util.AppBottomBar
import com.telsavio.util.StoreSelectionSheet
import com.telsavio.util.Utils
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun RowScope.buttonRowContent() {}

/**
 * Full-width row with 16dp padding and a centred spinner, appended to the list through
 * loadingIndicatorLambda while uiState.isLoadingMore is true.
 */
@Composable
fun LazyItemScope.loadingIndicatorItem() {

    Box(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Fixed footer built from the world map drawable and constant title and subtitle pieces.
 * titlePart1 is empty, so the title begins with the first highlighted part.
 */
@Composable
fun LazyItemScope.bottomSectionItem() {
    HomeBottomSection(
        imageResId = R.drawable.world_map,
        titlePart1 = "",
        titleHighlight1 = "Shopnest: ",
        titlePart2 = "Delivering Cross-Border Items ",
        titleHighlight2 = "Since 2012",
        subtitlePart1 = "A Successful International Shopping Platform For The Past ",
        subtitleHighlight = "13 Years"
    )
}

/**
 * Each top-level val holds one lambda instance, so item(content = ...) gets the same function
 * object on every recomposition.
 */
val buttonRowLambda: @Composable RowScope.() -> Unit = { buttonRowContent() }

val loadingIndicatorLambda: @Composable LazyItemScope.() -> Unit = { loadingIndicatorItem() }

val bottomSectionLambda: @Composable LazyItemScope.() -> Unit = { bottomSectionItem() }

/**
 * Shows a tappable search field whose hint word changes every two seconds. The field takes no text
 * input, and any tap goes to onClick.
 */
@Composable
fun AnimatedSearchBar(onClick: () -> Unit) {
    val keywords = listOf("shoes", "laptops", "supplements", "headphones", "smartwatches")
    // The index is remembered, so it survives recomposition and only the effect below moves it
    // forward.
    var currentIndex by remember { mutableStateOf(0) }

    // Keyed on Unit, the loop starts once when the bar enters composition and ends only when
    // leaving composition cancels the effect. The modulo wraps the index: from 4 with five
    // keywords, (4 + 1) % 5 = 0 brings back "shoes".
    LaunchedEffect(Unit) {
        while (true) {
            delay(2000)
            currentIndex = (currentIndex + 1) % keywords.size
        }
    }

    // Background and clickable come before padding, so the rounded white area and the tap target
    // both include the 16dp/12dp inner padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.ubuy_white), shape = RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "Search Icon",
                tint = colorResource(R.color.ubuy_black)
            )
            Spacer(modifier = Modifier.width(8.dp))

            Row {
                Text(text = "Search for ", color = colorResource(R.color.ubuy_black))

                // When currentIndex changes, the new word slides in from the right by its full
                // width while the old one slides out to the left by its full width, both fading.
                AnimatedContent(
                    targetState = currentIndex,
                    transitionSpec = {
                        (slideInHorizontally(initialOffsetX = { it }) + fadeIn()) togetherWith
                                (slideOutHorizontally(targetOffsetX = { -it }) + fadeOut())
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
 * Picks a section composable from the entry's type. Matching ignores case, so "Slider" and
 * "slider" both give the product slider.
 */
@Composable
fun HomeSectionRenderer(local: HomeLocal, index: Int, context: Context) {

    Log.e("response", "Local Home data 666")

    // Lowercased with Locale.ROOT so matching does not change with the device language; recomputed
    // only when type changes.
    val sectionType = remember(local.type) { local.type?.lowercase(Locale.ROOT) }

    // There is no else branch, so a null type or any other value renders nothing for this entry.
    when (sectionType) {
        "category" -> {
            CategoryLocalSection(local, context)
        }

        "slider" -> {
            ProductSliderLocalSection(local, context)
        }

        "list" -> {
            GridProductLocalSection(local, context)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocalHomeScreen(
    viewModel: LocalHomeViewModel = hiltViewModel()
) {
    // collectAsState makes every new uiState value trigger a recomposition of the screen.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Set by the bottom bar's store button. Dismissing the sheet, closing it or picking a store
    // clears it.
    var showBottomSheet by remember { mutableStateOf(false) }
    // Passing false for skipPartiallyExpanded lets the sheet open half-expanded, so a full height
    // needs the explicit expand() call below.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    var expandFully by remember { mutableStateOf(false) }
    // A value of -1 means no earlier run of the sheet effect has stored a found store index.
    var lastSelectedIndex by remember { mutableStateOf(-1) }

    // Despite its name, this flag only drives the bottom bar's AnimatedVisibility. It starts true,
    // so the bar shows at first.
    var isRefreshing by remember { mutableStateOf(true) }


    // Hides the bottom bar while scrolling up and shows it again while scrolling down
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Deltas within one pixel either way change nothing, so tiny jitter does not
                // toggle the bar. A drag delta of y = -12 hides it, and y = +12 shows it.
                if (available.y < -1f) isRefreshing = false
                if (available.y > 1f) isRefreshing = true
                // Returning Offset.Zero consumes none of the scroll, so the list still receives
                // the whole delta.
                return Offset.Zero
            }
        }
    }



    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) { else -> Unit }
        }
    }

    // The sheet exists in composition only while showBottomSheet is true, and a later false
    // removes it.
    if (showBottomSheet) {
        ModalBottomSheet(
            onDismissRequest = { showBottomSheet = false },
            sheetState = sheetState
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.ubuy_white))
            ) {
                // allStores is read from the current uiState, so the sheet shows whatever store
                // list the view model last published.
                val allStores = uiState.allStores

                // A selection is sent to the view model first, and then both flags are cleared,
                // which closes the sheet and resets the expand decision.
                StoreSelectionSheet(
                    allstores = allStores,
                    onStoreSelected = { },
                    onStoreSelectedKt = { selectedStore ->
                        viewModel.dispatchAction(NewLocalAction.StoreSelected(selectedStore))
                        expandFully = false
                        showBottomSheet = false
                    },
                    onClose = {
                        expandFully = false
                        showBottomSheet = false
                    },
                )
            }

            Spacer(Modifier.height(24.dp))
        }
    }

    // Runs again each time showBottomSheet flips, on opening and on closing. The coroutine of the
    // earlier run is cancelled when the key changes.
    LaunchedEffect(showBottomSheet) {
        val currentStoreCode = PreferenceConnector.getAmazonStore(context)
        val allStores = uiState.allStores
        // indexOfFirst gives -1 when the saved store code matches no entry.
        val currentindex = allStores.indexOfFirst { it.code == currentStoreCode }

        val totalItems = uiState.allStores.size
        // With 6 stores, index 4 passes (4 >= 4), so the sheet expands, while index 3 does not.
        // With 3 or fewer stores, or an index of -1, the sheet never expands fully.
        val shouldExpand = totalItems > 3 && currentindex >= totalItems - 2
        expandFully = shouldExpand

        // The 60 ms wait happens whenever lastSelectedIndex is still -1. That covers the first run
        // and any run after one that found no matching store.
        if (lastSelectedIndex == -1) {
            delay(60)
        }

        lastSelectedIndex = currentindex

        // expand() is only called when the sheet is open and the saved store sits near the end of
        // the list.
        if (showBottomSheet && expandFully) {
            // expand() suspends until the sheet animation finishes. Closing the sheet changes the
            // key and cancels this call.
            sheetState.expand()
        }

    }

    // Both values are read from preferences on each recomposition and are passed only to the
    // bottom bar.
    val currentStoreCode = PreferenceConnector.getAmazonStore(context)
    val currentStoreLabel = PreferenceConnector.getStoreFlag(context)

    // The nested-scroll connection is attached here and again on the LazyColumn, and each
    // attachment feeds the same visibility flag.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.color_home_background))
            .nestedScroll(nestedScrollConnection),

        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.color_home_background))
                    .padding(dimensionResource(R.dimen._8sdp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A tap starts SearchViewActivity with a plain intent from the composition's
                // context.
                AnimatedSearchBar(onClick = {
                    val intent = Intent(context, SearchViewActivity::class.java)
                    context.startActivity(intent)
                })

                // This button is composed only when Utils.isDebugDeviceAllowed returns true for
                // this context.
                if (Utils.isDebugDeviceAllowed(context)) {
                    Spacer(Modifier.height(10.dp))

                    Button(
                        onClick = {
                            DialogUtils.showApiTestDialog(context) { isDomainChange ->
                                LOG.logMessageWithTag("TAG_STORE", "isDomainChange >> $isDomainChange")
                                // A domain change clears the cached
                                // NavigationFragment.baseUserData and resets
                                // PreferenceConnector.requestCount before the app restarts.
                                if (isDomainChange) {
                                    NavigationFragment.baseUserData = null
                                    PreferenceConnector.requestCount = 0
                                    // Utils.isComposeVersion chooses which of the two MainActivity
                                    // classes becomes the new root.
                                    val intent = if (Utils.isComposeVersion(context)) {
                                        Intent(
                                            context,
                                            MainActivity::class.java
                                        )
                                    } else {
                                        Intent(
                                            context,
                                            com.app.mazade.ubuy.MainActivity::class.java
                                        )
                                    }
                                    // CLEAR_TASK only takes effect together with NEW_TASK.
                                    // Together they finish the current task and start the chosen
                                    // activity as a fresh root.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    context.startActivity(intent)
                                }
                            }
                        }, modifier = Modifier.height(dimensionResource(R.dimen._15sdp))
                    ) {}
                }
            }
        },
        bottomBar = {
            AnimatedVisibility(
                visible = isRefreshing,
                enter = slideInHorizontally { it } + fadeIn(),
                exit = slideOutHorizontally { it } + fadeOut()
            ) {
                // The bar shows the saved store's flag and code, and tapping the store opens the
                // sheet. It slides in from and out to the right as the nested-scroll flag changes.
                AppBottomBar(
                    onStoreClick = { showBottomSheet = true },
                    iconUrlBigFinal = currentStoreLabel,
                    finalStore = currentStoreCode
                )
            }
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.color_home_background))
                    .padding(top = dimensionResource(R.dimen._50sdp)),
                contentAlignment = Alignment.TopStart
            ) {
                // isLoading takes priority over error, and the list is built only when neither
                // applies and homeData is not null.
                if (uiState.isLoading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                } else if (uiState.error != null) {
                    Text(
                        text = "Error: \"\"${uiState.error}",
                        modifier = Modifier.align(Alignment.Center)
                    )
                } else {
                    // This state is remembered inside the data branch. If loading or an error
                    // replaces the branch, the state is dropped, and the scroll position starts at
                    // the top when the list returns.
                    val listState = rememberLazyListState()

                    uiState.homeData?.let { data ->
                        Log.e("response", "Local Home data > ")
                        LaunchedEffect(listState) {
                            // Becomes true once the last visible item is within the last two
                            // items. With 10 items, a last visible index of 8 gives 8 >= 8, which
                            // is true. distinctUntilChanged passes on only the flips between true
                            // and false.
                            snapshotFlow {
                                val layoutInfo = listState.layoutInfo
                                val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index
                                lastVisibleIndex != null && lastVisibleIndex >= layoutInfo.totalItemsCount - 2
                            }.distinctUntilChanged().collect { isNearEnd ->
                                if (isNearEnd) {
                                    uiState.isLoadingMore
                                }
                            }
                        }

                        Log.e("response", "Local Home data 111")
                        // Items are added in a fixed order: the homeTop entries, then the home
                        // sections, then either the loading row or the footer.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .nestedScroll(nestedScrollConnection),
                            state = listState
                        ) {
                            Log.e("response", "Local Home data 222")
                            // Top Section
                            val topSection = data.homeTop
                            // An entry with more than one list element becomes a doodle row, and
                            // one with exactly one becomes a single banner. An empty list still
                            // takes an item slot but draws nothing.
                            items(topSection) { homeTopItem ->
                                if (homeTopItem.list.size > 1) {
                                    DoodleLocalSection(list = homeTopItem.list, context)
                                } else if (homeTopItem.list.isNotEmpty()) {
                                    val topImage = homeTopItem.list[0]
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(145.dp)
                                            .padding(horizontal = 12.dp, vertical = 12.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // Coil loads imageUrl asynchronously. FillBounds stretches
                                        // the image to the 145dp-high box, less the padding.
                                        Image(
                                            painter = rememberAsyncImagePainter(topImage.imageUrl),
                                            contentDescription = "Banner",
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .padding(end = 8.dp)
                                                .clickable {
                                                    // A tap on the banner goes through
                                                    // NavigationUtils.dispatchListClick with the entry's
                                                    // single list element.
                                                    NavigationUtils.dispatchListClick(context, homeTopItem.list[0])
                                                }
                                                .clip(RoundedCornerShape(12.dp)),
                                            contentScale = ContentScale.FillBounds
                                        )
                                    }
                                }
                            }

                            // Bottom Section
                            items(data.home.size, key = { index -> "${data.home[index].title}_$index" }) { index ->
                                Log.e("response", "Local Home 444 > $index")

                                // The key above joins the title with the index so repeated titles
                                // still give the unique keys LazyColumn requires.
                                HomeSectionRenderer(data.home[index], index, context)
                            }

                            // Loading indicator
                            if (uiState.isLoadingMore) {
                                // While isLoadingMore is true, the spinner row ends the list in
                                // place of the footer.
                                item(content = loadingIndicatorLambda)
                            }

                            // End of list message
                            if (!uiState.isLoading && !uiState.isLoadingMore) {
                                // This branch runs only when isLoading is false, so the check
                                // comes down to isLoadingMore. As a result, exactly one of the
                                // loading row and the footer is appended.
                                item(content = bottomSectionLambda)
                            }
                        }
                    }
                }
            }
        }
    )
}
