/*
 * Builds the compose wishlist. WishListComposeScreen checks sign-in, sends the wishlist request
 * once, and lets WishlistResultCollector fill the loading and item states from the view model's
 * flow. Rows are drawn through WishlistItemRenderer with two callbacks. A tap opens the product
 * through openWishlistProduct. Removal goes through removeWishlistItem, whose success callback
 * drops the item from the local list without fetching again. WishlistItemCard draws a row and
 * SwipeDeleteBackground a red delete backdrop.
 */
package com.telsavio.screen.compose.wishlist.ui.theme

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import coil.compose.AsyncImage
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.wishlist.Data
import com.telsavio.api.model.wishlist.WishlistMain
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.compos.SetFontFamily
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The wishlist tab of the compose bottom bar. A signed-out user is handed to the login screen
 * through onAuthClick; the empty list offers a way back to home.
 */
@Composable
fun WishListComposeScreen(
    onAuthClick: (Intent) -> Unit,
    onBackToHome: () -> Unit,
    viewModel: AppViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The check runs on every composition. A signed-out user gets the login intent once through
    // the effect, and the early return skips all state and the request below.
    if (!PreferenceConnector.isLoggedIn(context)) {
        LaunchedEffect(Unit) { onAuthClick(Intent(context, NewLoginActivity::class.java)) }
        return
    }
    // All four holders go to WishlistResultCollector, which writes them. This function only reads
    // loading and items, and changes items after a removal.
    val refreshing = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(true) }
    val wishlist = remember { mutableStateOf<WishlistMain?>(null) }
    val items = remember { mutableStateOf<List<Data>>(emptyList()) }

    // The request is sent before collecting; the first Success or Error settles the list.
    LaunchedEffect(Unit) {
        // store_id falls back to "1" and website_id to an empty string when nothing is stored.
        val params = JSONObject()
        params.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        params.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        params.put("amazon_store", PreferenceConnector.getAmazonStore(context))
        params.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        // The JSON passes through NativeUtils.getData before it reaches the view model, as the
        // removal request below does too.
        viewModel.fetchWishlist(NativeUtils.getData(context, params.toString(), 1))
        // Null values are skipped, and collecting keeps running for as long as the flow emits and
        // the effect lives.
        viewModel.searchState.filterNotNull().collect(
            WishlistResultCollector(context, DatabaseHelper(context), false, refreshing, loading, wishlist, items)
        )
    }

    // Rebuilt on each composition from the current items, so indexes passed back to the callbacks
    // refer to the list as drawn.
    val renderer = WishlistItemRenderer(
        items = items.value,
        onMoveToCart = { index, _, _ -> openWishlistProduct(context, items.value[index]) },
        family = SetFontFamily.createFontFamily(false, context),
        onRemove = { data, _ -> removeWishlistItem(context, viewModel, data) { items.value = items.value - data } }
    )
    Box(modifier = Modifier.fillMaxSize().background(colorResource(R.color.color_home_background))) {
        when {
            // loading is checked first, so the spinner hides both the list and the empty view
            // until the collector clears it.
            loading.value -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.app_color)
            )
            // Shown once loading ends with no items, including after the last item was removed.
            items.value.isEmpty() -> Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = stringResource(R.string.wishlist), color = colorResource(R.color.ubuy_black), fontSize = 16.sp)
                Button(
                    onClick = onBackToHome,
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.app_color)),
                    content = ComposableSingletonsWishListComposeActivityKt.findFavoritesButtonLambda
                )
            }
            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are keyed by item id, so a removal keeps the other rows' state in place; an
                // item without an id falls back to its position.
                items(count = items.value.size, key = { index -> items.value[index].id ?: index }) { index ->
                    with(renderer) { invoke(index) }
                }
                // One extra item follows the last row.
                item(content = ComposableSingletonsWishListComposeActivityKt.spacerItemLambda)
            }
        }
    }
}

/** One wishlist row: image, name, price and stock, with a remove button. */
@Composable
fun WishlistItemCard(
    data: Data,
    index: Int,
    family: FontFamily,
    onRemoveClick: () -> Unit,
    onMoveToCartClick: () -> Unit
) {
    // The whole card opens the product. The delete icon has its own clickable, which takes the tap
    // for itself, so tapping it does not also open the product.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onMoveToCartClick),
        shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp))
    ) {
        Row(
            modifier = Modifier.padding(dimensionResource(R.dimen._10sdp)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._10sdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(model = data.image, contentDescription = data.name, modifier = Modifier.size(dimensionResource(R.dimen._70sdp)))
            Column(modifier = Modifier.weight(1f)) {
                Text(text = data.name.orEmpty(), fontFamily = family, fontSize = 13.sp, maxLines = 2, color = colorResource(R.color.ubuy_black))
                // As in the views list: the special price wins unless it is missing or "0.000".
                if (data.is_price_show == "yes") {
                    // The price shows only when is_price_show is exactly "yes", with case
                    // mattering. Example: a special price of 12.500 shows 12.500, while 0.000 or
                    // null shows the regular price.
                    val price = if (data.special_price != null && data.special_price != "0.000") data.special_price else data.price
                    Text(text = price.orEmpty(), fontFamily = family, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = colorResource(R.color.ubuy_black))
                }
                // The red out-of-stock line appears only for exactly "no"; any other value, null
                // included, shows nothing.
                if (data.is_in_stock == "no") {
                    Text(text = stringResource(R.string.out_of_stock), fontFamily = family, fontSize = 12.sp, color = colorResource(R.color.red))
                }
            }
            Icon(
                Icons.Filled.Delete,
                contentDescription = stringResource(R.string.remove),
                modifier = Modifier.clickable(onClick = onRemoveClick),
                tint = colorResource(R.color.gray_2)
            )
        }
    }
}

/** What shows behind a row while it is swiped toward the start. */
@Composable
fun SwipeDeleteBackground() {
    // The icon sits at the end edge, which is the right side in left-to-right layouts and the left
    // side in right-to-left ones.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Red).padding(dimensionResource(R.dimen._10sdp)),
        contentAlignment = Alignment.CenterEnd
    ) {
        Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.remove), tint = Color.White)
    }
}

/** Opens the product as the views wishlist does: its web link when it has one, else its detail. */
private fun openWishlistProduct(context: Context, data: Data) {
    // A non-empty open_in_web link wins; only without one are the product fields passed to the
    // detail screen under these extra names.
    val intent = if (!data.open_in_web.isNullOrEmpty()) {
        Intent(context, WebDetailView::class.java).putExtra("web.url", data.open_in_web)
    } else {
        Intent(context, ProductDetailActivity::class.java)
            .putExtra("sku", data.parent_sku)
            .putExtra("product.name", data.name)
            .putExtra("seller.store", data.seller_store)
            .putExtra("product_image", data.image)
    }
    context.startActivity(intent)
}

/** Sends the removal; onRemoved runs once the server confirms it. */
private fun removeWishlistItem(context: Context, viewModel: AppViewModel, data: Data, onRemoved: () -> Unit) {
    // Unlike the fetch, this request carries no website_id or amazon_store; item_id is the row's
    // id.
    val params = JSONObject()
    params.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    params.put("item_id", data.id)
    params.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
    viewModel.removeWishlistItem(NativeUtils.getData(context, params.toString(), 1))
    // Each removal gets its own main-thread scope, which is passed to WishlistRemoveCollector
    // along with the callbacks. Running on Main means onRemoved changes the items state on the
    // main thread.
    val scope = CoroutineScope(Dispatchers.Main)
    scope.launch {
        // Only a true result removes the row; a false result and the second callback do nothing
        // here.
        viewModel.removeWishlistResult().filterNotNull().collect(
            WishlistRemoveCollector({ removed -> if (removed) onRemoved() }, {}, scope, context)
        )
    }
}
