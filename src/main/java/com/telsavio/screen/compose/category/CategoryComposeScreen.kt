/*
 * Renders a shop-by-category screen in Jetpack Compose: a lazily built list of top-level
 * categories, each of which can expand to show its children and, one level further down,
 * grandchildren. The parent list is requested on first composition. Expanding a category whose
 * children are not yet loaded asks AppViewModel for them and collects its response flow in the
 * lifecycle scope. ShopByCategoryViewModel holds the shared state: the category tree, the loading
 * and empty flags, the sets of parents and children being fetched, and the open child under each
 * parent. The composables read that state and call its toggle and select methods, while taps on
 * names or images end in routing helpers that pick a destination activity from stored preferences
 * and the category's fields.
 */
package com.telsavio.screen.compose.category

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Base64
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEachIndexed
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.categoriesnew.ChildCategoryActivity
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.category.Categories
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.screen.category.SingleCategoryProductList
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity

import java.nio.charset.Charset

import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Draws one second-level row inside an expanded parent, together with its own spinner and
 * grandchild list. Its expanded state comes from currentExpandedId, not from the category's
 * isExpanded flag, so under one parent only the child whose id matches shows as open.
 */
@Composable
private fun ChildCategoryItem(
    category: Categories,
    parentIndex: Int,
    childIndex: Int,
    loadingNestedIds: Set<String>,
    viewModel: ShopByCategoryViewModel,
    appViewModel: AppViewModel,
    lifecycleOwner: LifecycleOwner,
    context: Context,
    onCollectJobUpdate: (Job) -> Unit,
    onCategoryClick: () -> Unit,
    onExpandedToggle: () -> Unit,
    currentExpandedId: String?,
    onExpandedIdChange: (String?) -> Unit
) {
    // The id is built from list positions, not category ids, so it matches the strings in
    // loadingNestedIds and the per-parent open id; parent 2, child 5 gives "2:5".
    val nestedId = "$parentIndex:$childIndex"
    val isLoading = loadingNestedIds.contains(nestedId)
    val isExpanded = currentExpandedId == nestedId
    // A child counts as expandable if it already carries children or its children count is
    // anything but "0"; a null count is not "0", so a row with neither still shows the arrow.
    val hasNestedChildren = !category.child.isNullOrEmpty() || category.children != "0"

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen._10sdp)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping the name opens the product list directly, while expansion is bound only to
            // the arrow icon, so the two gestures stay apart.
            Text(
                text = category.name ?: "",
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        onClick = onCategoryClick
                    ),
                color = colorResource(R.color.ubuy_black),
                fontSize = dimensionResource(R.dimen._10ssp).value.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            if (hasNestedChildren) {
                // The open id is written before onExpandedToggle runs. Tapping an open row sets it
                // to null, and tapping a closed one sets it to this row's id, which in the caller
                // is stored per parent index and so takes the place of any sibling's id.
                Icon(
                    imageVector = if (isExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                    contentDescription = if (isExpanded) "Collapse" else "Expand",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._15sdp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            onClick = {
                                onExpandedIdChange(if (isExpanded) null else nestedId)
                                onExpandedToggle()
                            }
                        ),
                    tint = colorResource(R.color.color_light_gray)
                )
            }
        }
        // Show loader for nested expansion
        if (isExpanded && isLoading) {
            // The spinner appears only while this row is open and its position string is still in
            // the set of nested fetches.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen._10sdp)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimensionResource(R.dimen._20sdp)),
                    color = colorResource(R.color.app_color)
                )
            }
        }
        // Show grandchildren if expanded and not loading
        if (isExpanded && hasNestedChildren && !isLoading && !category.child.isNullOrEmpty()) {
            // Grandchildren render only after loading ends and the list is non-empty; a fetch that
            // returns nothing leaves the open row showing neither spinner nor items.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.white_theme))
                    .padding(start = dimensionResource(R.dimen._10sdp)),
            ) {
                // category.child is non-null here because of the enclosing check; the fallback
                // only satisfies the type.
                val grandchildren = category.child ?: emptyList()
                // Each grandchild is rebuilt as a fresh Categories from the listed fields and
                // passed to openProductList with position 0; constructor parameters that are not
                // passed take their defaults.
                grandchildren.fastForEachIndexed { grandchildIndex, grandchild ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(),
                                onClick = {
                                    openProductList(
                                        Categories(
                                            id = grandchild.id,
                                            name = grandchild.name,
                                            browseNodeId = grandchild.browseNodeId,
                                            children = grandchild.children,
                                            isGiftCard = grandchild.isGiftCard,
                                            nameEnglish = grandchild.nameEnglish,
                                            searchBy = grandchild.searchBy,
                                            searchText = grandchild.searchText,
                                            child = grandchild.child,
                                            isExpanded = grandchild.isExpanded
                                        ),
                                        0,
                                        context
                                    )
                                }
                            )
                            .padding(
                                horizontal = dimensionResource(R.dimen._7sdp),
                                vertical = dimensionResource(R.dimen._10sdp)
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = grandchild.name ?: "",
                            modifier = Modifier.weight(1f),
                            color = colorResource(R.color.ubuy_black),
                            fontSize = dimensionResource(R.dimen._10ssp).value.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                    // Dividers go only between rows: with three grandchildren, indexes 0 and 1 get
                    // one and the last does not.
                    if (grandchildIndex < grandchildren.size - 1) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._7sdp)),
                            thickness = 1.dp,
                            color = colorResource(R.color.gray_c3)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Full-screen failure state with fixed English text; the button only invokes onRetry.
 */
@Composable
private fun ErrorView(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.bg_otp_box_error),
            contentDescription = "Error",
            modifier = Modifier.size(64.dp),
            tint = Color.Black
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = "Unable to load categories",
            color = Color.Black,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.height(24.dp))
        Button(
            onClick = onRetry,
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary
            )
        ) {
            Text(
                text = "Retry"
            )
        }
    }
}

/**
 * Draws one top-level category: a tappable name row with an optional arrow, a fixed 170 by 120 dp
 * image card, then either a spinner or the child rows while expanded. Expansion is read from
 * category.isExpanded on the model object.
 */
@Composable
internal fun ExpandableCategoryItem(
    category: Categories,
    index: Int,
    isExpanded: Boolean,
    loadingParentIds: Set<Int>,
    loadingNestedIds: Set<String>,
    viewModel: ShopByCategoryViewModel,
    appViewModel: AppViewModel,
    lifecycleOwner: LifecycleOwner,
    context: Context,
    onCollectJobUpdate: (Job) -> Unit,
    onChildCollectJobUpdate: (Job) -> Unit
) {
    val isParentExpanded = category.isExpanded
    val hasExpandedChildren = !category.child.isNullOrEmpty()
    // Observes the map from parent index to the id of the child open under it; this index's entry,
    // possibly null, decides which child row shows as expanded.
    val searchQueries by viewModel.childNames.observeAsState(emptyMap())
    val currentQuery = searchQueries[index]
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = dimensionResource(R.dimen._7sdp)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A tap on the name area either toggles already loaded children, or, for an unloaded
            // category whose count is not "0", toggles it and fetches. A category with no loaded
            // children and a count of "0" ignores the tap.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        onClick = {
                            if (!category.child.isNullOrEmpty()) {
                                viewModel.toggleExpanded(index)
                            } else if (category.children != "0") {
                                // The flag is read before toggling so the fetch fires only on the
                                // collapsed-to-expanded transition; collapsing never sends a
                                // request, but expanding again after a collapse does if no
                                // children arrived.
                                val wasExpanded = category.isExpanded
                                viewModel.toggleExpanded(index)
                                if (!wasExpanded) {
                                    serverRequestForChildCategory(
                                        context,
                                        viewModel,
                                        appViewModel,
                                        category.id!!,
                                        index,
                                        lifecycleOwner,
                                        onCollectJobUpdate
                                    )
                                }
                            }
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Category name
                Text(
                    text = category.name ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = colorResource(R.color.ubuy_black),
                    fontSize = dimensionResource(R.dimen._10ssp).value.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Same expandability test as in ChildCategoryItem: loaded children, or a children
                // count other than "0".
                if (hasExpandedChildren || category.children != "0") {
                    Icon(
                        imageVector = if (isParentExpanded)
                            Icons.Default.KeyboardArrowUp
                        else
                            Icons.Default.KeyboardArrowDown,
                        contentDescription = if (isParentExpanded) "Collapse" else "Expand",
                        modifier = Modifier.size(dimensionResource(R.dimen._20sdp)),
                        tint = colorResource(R.color.ubuy_black)
                    )
                }
            }
            Spacer(Modifier.width(dimensionResource(R.dimen._10sdp)))
            // The image card is separate from the name row and routes through
            // openCategoryDestination instead of expanding, so it can open a web page, a product
            // list or a child category screen.
            Card(
                shape = RoundedCornerShape(0.dp),
                modifier = Modifier
                    .width(170.dp)
                    .height(120.dp)
                    .clickable {
                        openCategoryDestination(category, index, context)
                    },
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                // Coil loads category.image with a crossfade; the same placeholder drawable is
                // used while loading and on error, so a failed load leaves the placeholder in the
                // card.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(category.image)
                        .crossfade(true)
                        .placeholder(R.drawable.placeholder) // Loading placeholder
                        .error(R.drawable.placeholder) // Error image
                        .build(),
                    contentDescription = category.name,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.ubuy_white)),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Loading indicator for parent
        if (isParentExpanded && index in loadingParentIds) {
            // The parent spinner shows while this index is in selectedParents, which
            // serverRequestForChildCategory marks through selectParent before it sends the
            // request.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen._10sdp)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimensionResource(R.dimen._20sdp)),
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }

        // Children appear once the index has left the loading set and the loaded list is
        // non-empty.
        if (isParentExpanded && index !in loadingParentIds && hasExpandedChildren) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.white_theme))
                    .padding(
                        start = dimensionResource(R.dimen._7sdp),
                        top = dimensionResource(R.dimen._5sdp)
                    ),
            ) {

                val children = category.child ?: emptyList()
                // Each child is copied into a new Categories so that the same instance serves for
                // drawing and for the click and toggle lambdas below.
                children.fastForEachIndexed { childIndex, child ->
                    val childCategory = Categories(
                        id = child.id,
                        name = child.name,
                        browseNodeId = child.browseNodeId,
                        children = child.children,
                        isGiftCard = child.isGiftCard,
                        nameEnglish = child.nameEnglish,
                        searchBy = child.searchBy,
                        searchText = child.searchText,
                        child = child.child,
                        isExpanded = child.isExpanded
                    )
                    // Nested expansion uses two sources. The per-parent open id drives the arrow
                    // and visibility inside ChildCategoryItem, while onExpandedToggle flips the
                    // child's own flag in the view model and may start a fetch. Jobs from nested
                    // fetches go to onChildCollectJobUpdate, so the screen tracks them apart from
                    // parent-level jobs.
                    ChildCategoryItem(
                        category = childCategory,
                        parentIndex = index,
                        childIndex = childIndex,
                        loadingNestedIds = loadingNestedIds,
                        viewModel = viewModel,
                        appViewModel = appViewModel,
                        lifecycleOwner = lifecycleOwner,
                        context = context,
                        onCollectJobUpdate = onChildCollectJobUpdate,
                        onCategoryClick = {
                            openProductList(childCategory, 0, context)
                        },
                        onExpandedToggle = {
                            if (!childCategory.child.isNullOrEmpty()) {
                                viewModel.toggleChild(index, childIndex)
                            } else if (childCategory.children != "0") {
                                // Read before toggleChild so a request goes out only when this
                                // child was collapsed.
                                val wasExpanded = childCategory.isExpanded
                                viewModel.toggleChild(index, childIndex)
                                if (!wasExpanded) {
                                    serverRequestForNestedChildCategory(
                                        context,
                                        viewModel,
                                        appViewModel,
                                        childCategory.id!!,
                                        index,
                                        childIndex,
                                        lifecycleOwner,
                                        onChildCollectJobUpdate
                                    )
                                }
                            }
                        },
                        currentExpandedId = currentQuery,
                        onExpandedIdChange = { viewModel.putChildName(index, it) }
                    )
                    // Dividers separate children only; after the last child comes the parent's own
                    // full-width divider below.
                    if (childIndex < children.size - 1) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._7sdp)),
                            thickness = dimensionResource(R.dimen._1sdp),
                            color = colorResource(R.color.gray_c3)
                        )
                    }
                }
            }
        }

        // Always drawn, so every top-level item ends in a divider whether it is expanded or not.
        HorizontalDivider(
            thickness = dimensionResource(R.dimen._1sdp),
            color = colorResource(R.color.gray_c3)
        )
    }
}

// ==================== Helper Functions ====================

private fun serverRequestForChildCategory(
    context: Context,
    shopViewModel: ShopByCategoryViewModel,
    appViewModel: AppViewModel,
    categoryId: String,
    position: Int,
    lifecycleOwner: LifecycleOwner,
    onCollectJobUpdate: (Job) -> Unit
) {
    // Builds the request for one parent's children, marks the parent as loading, sends the request
    // and then collects the response flow. Any exception along the way unmarks the parent so its
    // spinner is cleared.
    try {
        // store_id falls back to "1" when the preference is absent; type "child" together with
        // this category's id asks for the next level down.
        val jsonInput = JSONObject().apply {
            put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            put("amazon_store", PreferenceConnector.getAmazonStore(context))
            put("category_id", categoryId)
            put("type", "child")
        }

        // The JSON text goes through NativeUtils.getData with argument 1. The UTF-8 bytes of the
        // returned string are then Base64 encoded with DEFAULT flags, which wraps lines at 76
        // characters and ends with a newline.
        val encryptedData = NativeUtils.getData(context, jsonInput.toString(), 1)
        val base64Data = encryptedData.toByteArray(Charset.forName("UTF-8"))
            .let { Base64.encodeToString(it, Base64.DEFAULT) }

        // The parent is marked before the request so the spinner can show from the next frame
        // after the tap.
        shopViewModel.selectParent(position)
        appViewModel.getAllCategories(base64Data)

        // Set up flow collection
        var collectJob: Job? = null
        // The collector runs in the lifecycle scope rather than a composition scope, so
        // recomposition does not cancel it; only cancellation of the reported job or the lifecycle
        // ending stops it.
        collectJob = lifecycleOwner.lifecycleScope.launch {
            // Null responses are skipped. Each non-null response gets a new
            // ChildCategoryCollector, together with the view model, the parent position and a Ref
            // holding collectJob as it stands when that response arrives.
            appViewModel.getOrderListFlow().collect { response ->
                    if (response != null) ChildCategoryCollector(
                        Ref.ObjectRef<Job?>().apply { element = collectJob },
                        shopViewModel,
                        position
                    ).emit(response)

            }
        }

        // Hands the job to the caller, which keeps it so it can be cancelled when the screen
        // leaves composition.
        onCollectJobUpdate(collectJob)

    } catch (e: Exception) {
        Log.e("CategoryScreen", "Error: $e")
        // Undoes selectParent so the parent leaves the loading set; the expanded flag set by the
        // click is left as it is.
        shopViewModel.deselectParent(position)
    }
}

/**
 * The same flow as serverRequestForChildCategory, one level down. The request still uses type
 * "child", with the child's id, and the loading mark is set through selectChild for the parent and
 * child positions that the row matches as "parent:child".
 */
private fun serverRequestForNestedChildCategory(
    context: Context,
    shopViewModel: ShopByCategoryViewModel,
    appViewModel: AppViewModel,
    categoryId: String,
    parentPos: Int,
    childPos: Int,
    lifecycleOwner: LifecycleOwner,
    onCollectJobUpdate: (Job) -> Unit
) {
    try {
        val jsonInput = JSONObject().apply {
            put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            put("amazon_store", PreferenceConnector.getAmazonStore(context))
            put("category_id", categoryId)
            put("type", "child")
        }

        val encryptedData = NativeUtils.getData(context, jsonInput.toString(), 1)
        val base64Data = encryptedData.toByteArray(Charset.forName("UTF-8"))
            .let { Base64.encodeToString(it, Base64.DEFAULT) }

        shopViewModel.selectChild(parentPos, childPos)
        appViewModel.getAllCategories(base64Data)

        // Set up flow collection
        var nestedCollectJob: Job? = null
        nestedCollectJob = lifecycleOwner.lifecycleScope.launch {
            // Each non-null response goes to a new NestedChildCategoryCollector that carries both
            // positions and a Ref to this job, read at the time the response arrives.
            appViewModel.getOrderListFlow().collect { response ->
                    if (response != null) NestedChildCategoryCollector(
                        Ref.ObjectRef<Job?>().apply { element = nestedCollectJob },
                        shopViewModel,
                        parentPos,
                        childPos
                    ).emit(response)
            }
        }

        onCollectJobUpdate(nestedCollectJob)

    } catch (e: Exception) {
        Log.e("CategoryScreen", "Error: $e")
        // Undoes selectChild on failure so the child row's spinner is cleared.
        shopViewModel.deselectChild(parentPos, childPos)
    }
}

/**
 * Routes a tap on a category image. The branches are tried in order, so the native single-category
 * screen wins even when a web URL is set.
 */
private fun openCategoryDestination(category: Categories, position: Int, context: Context) {
    when {
        // All three conditions must hold: the native flag, onesearch_on equal to "yes" in any
        // letter case, and a language name exactly "English", which is compared case-sensitively.
        PreferenceConnector.getBoolean2(context, "is_native_category", false) &&
                PreferenceConnector.getString2(context, "onesearch_on", "no")
                    .equals("yes", true) &&
                PreferenceConnector.getUserLanguageName(context).equals("English") -> {
            context.startActivity(
                Intent(context, SingleCategoryProductList::class.java).apply {
                    putExtra("categoryId", category.id)
                    putExtra("node_id", category.browseNodeId)
                    putExtra("categoryTitle", category.name)
                })
        }
        // Any non-empty webUrl opens the web view before the children count is consulted.
        !category.webUrl.isNullOrEmpty() -> {
            context.startActivity(
                Intent(context, WebDetailView::class.java).apply {
                    putExtra("web.url", category.webUrl)
                }
            )
        }
        // A null children count is not "0", so it falls through to the child category screen.
        category.children.equals("0", ignoreCase = true) -> {
            openProductList(category, position, context)
        }
        else -> {
            // The remaining categories, whose children count is not "0", open the child category
            // screen with the whole category object plus its id, title and web URL.
            context.startActivity(
                Intent(context, ChildCategoryActivity::class.java).apply {
                    putExtra("categoryId", category.id)
                    putExtra("categoryTitle", category.name)
                    putExtra("mainCategory", category)
                    putExtra("web.url", category.webUrl)
                }
            )
        }
    }
}

/**
 * Starts a product list for a category. onesearch_on picks the activity and the first set of
 * extras, and the store code then decides how the search key is filled; a later putExtra with the
 * same key replaces the earlier value.
 */
private fun openProductList(category: Categories, position: Int, context: Context) {
    // pageSource keeps the value "category_page_bottom" if it already holds it; any other value is
    // replaced.
    if (!PreferenceConnector.pageSource.equals("category_page_bottom")) {
        PreferenceConnector.pageSource = "view_all_category"
    }
    PreferenceConnector.searchSource = "shop_by_department"
    // NewProductListActivity is chosen when onesearch_on is "yes" in any letter case, otherwise
    // ScrapListActivity.
    val intent = if (PreferenceConnector.getString2(context, "onesearch_on", "no").equals("yes", true)) {
        Intent(context, NewProductListActivity::class.java)
    } else {
        Intent(context, ScrapListActivity::class.java)
    }
    if (PreferenceConnector.getString2(context, "onesearch_on", "no").equals("yes", true)) {
        intent.putExtra("category.id", category.id)
        intent.putExtra("key.word", category.nameEnglish)
        intent.putExtra("serach.key.translated", category.name)
        intent.putExtra("key.word.english", category.name)
        intent.putExtra("key.brows.node", category.browseNodeId)
    }
    // For stores other than KW and GCC (case-insensitive), searchBy picks the key. With onesearch
    // on and searchBy "keyword", for example, key.word first holds nameEnglish and then
    // searchText, which is the value that remains.
    if (!PreferenceConnector.getAmazonStore(context).equals("KW", true) &&
        !PreferenceConnector.getAmazonStore(context as Activity).equals("GCC", true)
    ) {
        if (category.searchBy.equals("keyword", true)) {
            intent.putExtra("key.word", category.searchText)
        } else if (category.searchBy.equals("node_id", true) &&
            PreferenceConnector.getAmazonStore(context).equals("us", true)
        ) {
            // The node_id search applies only to the "us" store; there category.id carries
            // searchText instead of the category's own id.
            intent.putExtra("category.id", category.searchText)
            intent.putExtra("key.brows.node", category.browseNodeId)
            intent.putExtra("key.word", category.nameEnglish)
        } else if (category.searchBy.equals("brand", true)) {
            // Brand searches also change searchSource, replacing the "shop_by_department" set
            // above.
            PreferenceConnector.searchSource = "brands_icon_search"
            intent.putExtra("key.word", category.nameEnglish)
        }
        // These three are set for every store other than KW and GCC whatever searchBy holds, so
        // key.brows.node always ends up as browseNodeId.
        intent.putExtra("serach.key.translated", category.name)
        intent.putExtra("key.word.english", category.name)
        intent.putExtra("key.brows.node", category.browseNodeId)
    } else {
        // KW and GCC stores always get the category's own id and English name, whatever searchBy
        // holds.
        intent.putExtra("category.id", category.id)
        intent.putExtra("key.word", category.nameEnglish)
        intent.putExtra("serach.key.translated", category.name)
        intent.putExtra("key.word.english", category.name)
        intent.putExtra("key.brows.node", category.browseNodeId)
    }
    context.startActivity(intent)
}

/********************************Category Screen Compose*****************************************************/

@SuppressLint("StateFlowValueCalledInComposition")
@RequiresApi(Build.VERSION_CODES.KITKAT)
@Composable
fun CategoryComposeScreen(
    shopViewModel: ShopByCategoryViewModel = hiltViewModel(),
    appViewModel: AppViewModel = hiltViewModel(),
    onNavigate: (Intent) -> Unit = {},
    onBottomVisibilityChange: (Boolean) -> Unit = {}
) {
    // Entry composable. It loads the top-level categories once, shows an error view, a spinner or
    // the list depending on view model state, and cancels the collectors it tracks when it leaves
    // composition.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Collect state
    val categories by shopViewModel.categories.observeAsState(emptyList())
    // loading starts as true so the spinner shows before the first LiveData value arrives.
    val loading by shopViewModel.loading.observeAsState(true)
    val emptyState by shopViewModel.emptyState.observeAsState(false)
    // Parent positions and "parent:child" strings currently being fetched; both sets start empty.
    val loadingParentIds by shopViewModel.selectedParents.observeAsState(setOf())
    val loadingNestedIds by shopViewModel.selectedChildren.observeAsState(setOf())

    // Job tracking
    val collectJobState = remember { mutableStateOf<Job?>(null) }
    // The state holder is kept apart from the delegated var so collectCategoriesOnStarted can
    // receive the same holder that collectJob reads and writes.
    var collectJob by collectJobState
    // The latest nested collector, tracked apart from the parent-level one so both can be
    // cancelled on dispose.
    var childCollectJob by remember { mutableStateOf<Job?>(null) }

    // Initial load
    LaunchedEffect(Unit) {
        // Runs once each time the screen enters composition because the key is Unit. Loading is
        // set and the empty flag cleared before the request, and a failure anywhere sets loading
        // false and empty true, which shows the error view.
        try {
            // Request parent categories
            val jsonInput = JSONObject().apply {
                put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
                put("amazon_store", PreferenceConnector.getAmazonStore(context))
                // An empty category_id with type "parent" asks for the top level.
                put("category_id", "")
                put("type", "parent")
            }

            val encryptedData = NativeUtils.getData(context, jsonInput.toString(), 1)
            val base64Data = encryptedData.toByteArray(Charset.forName("UTF-8"))
                .let { Base64.encodeToString(it, Base64.DEFAULT) }

            shopViewModel.setLoading(true)
            shopViewModel.setEmptyState(false)
            appViewModel.getAllCategories(base64Data)

            // Set up flow collection
            collectJob?.cancel()
            // Any earlier collector is cancelled first, so after a reload only one parent-level
            // collector from this screen runs.
            collectJob = lifecycleOwner.lifecycleScope.launch {
                collectCategoriesOnStarted(
                    lifecycleOwner,
                    appViewModel,
                    shopViewModel,
                    context,
                    collectJobState
                )
            }

        } catch (e: Exception) {
            Log.e("CategoryScreen", "Error: $e")
            shopViewModel.setLoading(false)
            shopViewModel.setEmptyState(true)
        }
    }

    // Cleanup on dispose
    DisposableEffect(Unit) {
        // Cancels only the two jobs currently referenced; each slot holds the job assigned to it
        // most recently.
        onDispose {
            collectJob?.cancel()
            childCollectJob?.cancel()
        }
    }

    // Main UI
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.ubuy_white))
    )
    {
        // Order matters: emptyState wins over loading, and an empty list without the error flag
        // keeps the spinner rather than showing a blank list.
        when {
            emptyState -> {
                // Retry repeats the initial load, including cancelling the old collector before
                // launching a new one; its failure path sets the same flags but does not log.
                ErrorView(
                    onRetry = {
                        try {
                            val jsonInput = JSONObject().apply {
                                put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
                                put("amazon_store", PreferenceConnector.getAmazonStore(context))
                                put("category_id", "")
                                put("type", "parent")
                            }

                            val encryptedData = NativeUtils.getData(context, jsonInput.toString(), 1)
                            val base64Data = encryptedData.toByteArray(Charset.forName("UTF-8"))
                                .let { Base64.encodeToString(it, Base64.DEFAULT) }

                            shopViewModel.setLoading(true)
                            shopViewModel.setEmptyState(false)
                            appViewModel.getAllCategories(base64Data)

                            // Set up flow collection
                            collectJob?.cancel()
                            collectJob = lifecycleOwner.lifecycleScope.launch {
                                collectCategoriesOnStarted(
                                    lifecycleOwner,
                                    appViewModel,
                                    shopViewModel,
                                    context,
                                    collectJobState
                                )
                            }
                        } catch (e: Exception) {
                            shopViewModel.setLoading(false)
                            shopViewModel.setEmptyState(true)
                        }
                    }
                )
            }

            loading || categories.isEmpty() -> {
                LoadingIndicator()
            }

            else -> {
                // The header and divider sit outside the lazy list, so they stay fixed while the
                // categories scroll.
                Column(modifier = Modifier.fillMaxSize()) {
                    Text(
                        text = stringResource(R.string.shop_by_category),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = colorResource(R.color.ubuy_white))
                            .padding(dimensionResource(R.dimen._10sdp)),
                        color = colorResource(R.color.ubuy_black),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                    HorizontalDivider(
                        thickness = dimensionResource(R.dimen._1sdp),
                        color = colorResource(R.color.gray_c3)
                    )
                    // Categories list
                    ExpandableCategoryList(
                        categories = categories,
                        loadingParentIds = loadingParentIds,
                        loadingNestedIds = loadingNestedIds,
                        viewModel = shopViewModel,
                        appViewModel = appViewModel,
                        lifecycleOwner = lifecycleOwner,
                        context = context,
                        onCollectJobUpdate = { collectJob = it },
                        onChildCollectJobUpdate = { childCollectJob = it }
                    )
                }
            }
        }
    }
}

/**
 * Wraps the parent rows in a LazyColumn. The nested scroll interop connection lets it cooperate
 * with a scrolling View parent, and the bottom content padding leaves space after the last item.
 */
@Composable
private fun ExpandableCategoryList(
    categories: List<Categories>,
    loadingParentIds: Set<Int>,
    loadingNestedIds: Set<String>,
    viewModel: ShopByCategoryViewModel,
    appViewModel: AppViewModel,
    lifecycleOwner: LifecycleOwner,
    context: Context,
    onCollectJobUpdate: (Job) -> Unit,
    onChildCollectJobUpdate: (Job) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(rememberNestedScrollInteropConnection()),
        contentPadding = PaddingValues(bottom = dimensionResource(R.dimen._50sdp))
    ) {
        // The key combines id, expansion flag and position; id "12", collapsed, at index 3 gives
        // "12_false_3". Toggling changes the key, so the item is treated as new and its remembered
        // state is dropped. The index keeps keys distinct when ids repeat or are null, as in
        // "null_false_3".
        itemsIndexed(
            items = categories,
            key = { index, category -> "${category.id}_${category.isExpanded}_$index" }
        ) { index, category ->
            ExpandableCategoryItem(
                category = category,
                index = index,
                isExpanded = category.isExpanded,
                loadingParentIds = loadingParentIds,
                loadingNestedIds = loadingNestedIds,
                viewModel = viewModel,
                appViewModel = appViewModel,
                lifecycleOwner = lifecycleOwner,
                context = context,
                onCollectJobUpdate = onCollectJobUpdate,
                onChildCollectJobUpdate = onChildCollectJobUpdate
            )
        }
    }
}

/**
 * Full-screen centred 48 dp spinner, shown while the parent list is loading or empty.
 */
@Composable
private fun LoadingIndicator() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = MaterialTheme.colorScheme.primary
        )
    }
}
