/*
 * Renders a two-tab order list that fetches orders for the selected tab and shows a placeholder,
 * an empty state or a scrolling list of order cards. Four pieces of state tie it together:
 * selectedTab keys the fetch effect, orderListItems holds the last delivered orders, and
 * showShimmer and firstTimeLoad decide what the body draws. Changing the tab restarts the first
 * LaunchedEffect, which builds a JSON request from stored preferences and asks AppViewModel for
 * that tab's orders. A second LaunchedEffect collects the view model's result flow for as long as
 * the screen stays composed, and writes the outcome back into that state. The remaining
 * composables draw the shimmer placeholders, each order card, the tab buttons and the empty
 * screen.
 */
package com.telsavio.compos

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.Button as MaterialButton
import androidx.compose.material.ButtonDefaults as MaterialButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import coil.compose.AsyncImage

import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.orderlist.Orders
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.compos.abroad.homesection.decodeHtml
import com.telsavio.screen.compose.useraccount.AccountInfoTheme

import kotlinx.coroutines.flow.filterNotNull

import org.json.JSONObject

/**
 * Order list screen with "Abroad" and "KW" tabs.
 *
 * @param onOrderAction Called with the tapped order and the selected tab
 */
@Composable
fun OrderListScreen(
    context: Context,
    onOrderAction: (Orders, String) -> Unit = { _, _ -> },
    viewModel: AppViewModel = hiltViewModel()
) {
    // Decides whether a Loading result shows the shimmer. It is set to true on every tab switch
    // and to false after any Success or Error. Unlike the other state here it uses
    // rememberSaveable, so it survives activity recreation.
    val firstTimeLoad = rememberSaveable { mutableStateOf(true) }
    // Starts as true, so the placeholder shows until the first result arrives or until the fetch
    // effect finds no store value.
    val showShimmer = remember { mutableStateOf(true) }
    // Holds the unfiltered orders from the last result. It is cleared before each new request.
    val orderListItems = remember { mutableStateOf(listOf<Orders>()) }
    // Acts as the key of the fetch effect, so assigning a different string cancels the running
    // effect and starts a new one.
    val selectedTab = remember { mutableStateOf("Abroad") } // "Abroad" or "KW"
    // Built once per composition and passed only to the empty-state screen.
    val poppins = remember {
        FontFamily(
            Font(R.font.droid_kufi_regular, FontWeight.Normal)
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(56.dp))
        Row(
            modifier = Modifier.height(40.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Flags are reset only when the tab actually changes. Tapping Abroad while Abroad is
            // selected assigns the same value, so the state does not change, the effect is not
            // restarted and nothing is refetched.
            TabButton(
                text = "Abroad",
                selected = selectedTab.value == "Abroad",
                onClick = {
                    if (!selectedTab.value.equals("Abroad", true)){
                        // Makes the Loading emission of the coming request show the shimmer
                        // instead of the previous tab's list.
                        firstTimeLoad.value = true
                        showShimmer.value = true
                    }
                    selectedTab.value = "Abroad" },
                modifier = Modifier.weight(0.5f)
            )
            TabButton(
                text = "KW",
                selected = selectedTab.value == "KW",
                onClick = {
                    if (!selectedTab.value.equals("KW", true)){
                        firstTimeLoad.value = true
                        showShimmer.value = true
                    }
                    selectedTab.value = "KW" },
                modifier = Modifier.weight(0.5f)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The placeholder replaces the whole body below the tabs, including any list or empty
        // state.
        if (showShimmer.value) {
            orderListShimmer()
        } else {
            // Drops orders whose items list is null or empty, which keeps the items[0] read in
            // OrderCard within range. For example, three orders with one having items == null give
            // two cards. If every order lacks items, the empty screen shows even though orders
            // were returned.
            val orderList = orderListItems.value.filter { !it.items.isNullOrEmpty() }
            if (orderList.isEmpty()) {
                AccountInfoTheme {
                    emptyOrderScreen(poppins)
                }
            } else {
                // weight(1f) makes the list take the column height left below the tabs and
                // spacers, and the list scrolls inside that space.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Each card receives the current tab name as storeName, and OrderCard passes
                    // it back through onOrderAction when the card is tapped.
                    items(orderList.size) { index ->
                        val order = orderList[index]
                        OrderCard(
                            order = order,
                            context, onOrderAction, onChat = {
                                Toast.makeText(context, "Chat", Toast.LENGTH_SHORT).show()
                            },
                            selectedTab.value
                        )
                    }
                }
            }
        }
    }

    // Runs on first composition and again after each tab change. typee is 0 for Abroad and 1 for
    // KW, by a case-insensitive comparison against the tab string.
    LaunchedEffect(selectedTab.value) {
        val typee = if (selectedTab.value.equals("abroad", true)) 0 else 1
        val storeValue = PreferenceConnector.getAmazonStoreValue(context)
        // A request is made only when the amazon store value is non-null and non-empty, and this
        // holds on the KW tab as well. Otherwise the placeholder is hidden and the empty list
        // leads to the empty screen.
        if (storeValue?.isNotEmpty() == true){
            // Clears the previous tab's orders so they cannot appear once loading ends.
            orderListItems.value = listOf()
            val jSONObject = JSONObject()
            if (selectedTab.value.equals("abroad", true)) {
                // The user_id source depends on the tab: Abroad reuses the amazon store value
                // checked above, and KW reads getStoreValueForType with an empty type.
                jSONObject.put("user_id",PreferenceConnector.getAmazonStoreValue(context))
            } else {
                jSONObject.put("user_id",PreferenceConnector.getStoreValueForType(context,""))
            }
            // store_id and website_id are read from preferences by key, with the third argument
            // passed alongside each key.
            jSONObject.put("store_id",PreferenceConnector.getString2(context,"storeid","1"))
            jSONObject.put("amazon_store", PreferenceConnector.getAmazonStore(context))
            jSONObject.put("website_id",PreferenceConnector.getString2(context,"website_id",""))
            // The serialized JSON is handed to NativeUtils.getData. Its return value, not the raw
            // JSON, is what the view model receives together with the tab type.
            val loginRequest = NativeUtils.getData(context, jSONObject.toString(), 1)
            viewModel.getOrderListData(loginRequest,typee)
        } else {
            showShimmer.value = false
            orderListItems.value = emptyList()
        }

    }

    // Keyed on Unit, so a single collector runs for the screen's whole lifetime and serves
    // requests from both tabs. filterNotNull skips null values in the flow.
    LaunchedEffect(Unit) {
        viewModel.orderListResult.filterNotNull().collect { result ->
            when (result) {
                is ApiResult.Success -> {
                    // A null anywhere in the result, data or orders chain is treated like an empty
                    // list and leads to the empty screen.
                    val data = result.data?.data?.orders
                    if (data != null) {
                        orderListItems.value = (data)
                    } else {
                        orderListItems.value = emptyList()
                    }
                    // Ending the first-load phase here means later Loading emissions leave the
                    // current content on screen instead of showing the shimmer again.
                    firstTimeLoad.value = false
                    showShimmer.value = false
                }

                is ApiResult.Error -> {
                    // On failure the message is shown as a toast and the list is cleared, so the
                    // empty screen appears instead of stale orders.
                    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                    firstTimeLoad.value = false
                    showShimmer.value = false
                    orderListItems.value = emptyList()
                }

                is ApiResult.Loading -> {
                    // Example: right after a tab switch firstTimeLoad is true, so Loading shows
                    // the shimmer. If Loading arrives again after a Success on the same tab,
                    // firstTimeLoad is false and the list stays visible.
                    if (firstTimeLoad.value){
                        showShimmer.value = true
                    }else{
                        showShimmer.value = false
                    }
                }
            }
        }
    }

}


/**
 * Stacks five placeholder cards, each followed by a _10sdp spacer, on the main_drawer background
 * color. It is drawn in place of the list while showShimmer is true.
 */
@Composable
fun orderListShimmer() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.main_drawer)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        repeat(5){
            ShimmerOrderListItem()
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._10sdp)))
        }
    }
}

/**
 * Draws one static placeholder card: a full-width gray bar and a 54dp gray square, matching the
 * card shape, padding and thumbnail size of OrderCard.
 */
@Composable
fun ShimmerOrderListItem() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // Placeholder blocks shown while the orders load
        Column(modifier = Modifier.padding(16.dp)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp)
                    .background(Color.LightGray)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .size(54.dp)
                    .background(Color.LightGray)
            )
        }
    }
}

/**
 * Draws one order: a status header, the first item's thumbnail, the id, date and total, a dashed
 * separator and a chat row. The whole card is clickable and reports the order and storeName to
 * onOrderAction.
 */
@Composable
fun OrderCard(
    order: Orders,
    context: Context,
    onOrderAction: (Orders, String) -> Unit = { _, _ -> },
    onChat: () -> Unit = {},
    storeName: String
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOrderAction(order, storeName) },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(android.R.drawable.ic_dialog_info),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = Color(0xFFFFA726)
                    )
                    // The status text goes through decodeHtml before display.
                    Text(
                        text = decodeHtml(order.orderStatus),
                        fontSize = 16.sp,
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Icon(
                        painter = painterResource(android.R.drawable.ic_menu_sort_by_size),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color(0xFFFFA726)
                    )
                    Icon(
                        painter = painterResource(android.R.drawable.ic_delete),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color.Gray
                    )

                    // Right-aligned column holding the shipping method under the two icons.
                    Column(horizontalAlignment = Alignment.End) {
                        Text(
                            text = order.shippingMethod!!,
                            fontSize = 12.sp,
                            color = Color.Black,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(54.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFFF5F5F5)),
                    contentAlignment = Alignment.Center
                ) {
                    // Only the first item's image is shown, whatever the number of items. The list
                    // filter in OrderListScreen makes sure items[0] exists.
                    AsyncImage(
                        model = order.items!![0].image,
                        contentDescription = "Product images",
                        modifier = Modifier
                            .height(48.dp)
                            .padding(dimensionResource(R.dimen._4sdp))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen._6sdp))),
                        contentScale = ContentScale.Crop
                    )
                }
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = "View details",
                    modifier = Modifier.size(32.dp),
                    tint = Color.Black
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                Column {
                    Text(
                        text = "Order ID -#" + order.orderIncrementid,
                        fontSize = 14.sp,
                        color = Color.Black
                    )
                    Text(
                        text = "Ordered on ${order.orderDate}",
                        fontSize = 14.sp,
                        color = Color.Gray
                    )
                }
                Text(
                    text = order.orderTotal!!,
                    fontSize = 15.sp,
                    color = Color.Black,
                    fontWeight = FontWeight.Bold
                )
            }
            // Fifty repetitions of "- " make a 100-character dashed line. maxLines = 1 cuts it to
            // one line, so the card width decides how much of it shows.
            Text(
                text = "- ".repeat(50),
                color = Color.Gray,
                maxLines = 1
            )
            // Centers the chat label and the email icon. This row sets no click handler of its
            // own.
            Row(
                modifier = Modifier
                    .padding(1.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "Chat with us",
                    fontSize = 15.sp,
                    color = Color.Gray
                )
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(android.R.drawable.ic_dialog_email),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFFFFA726)
                )
            }
        }
    }

}

/**
 * A selected tab gets an orange background with white text, and an unselected one gets white with
 * black text. The caller's modifier, such as the weight used in OrderListScreen, is applied before
 * the 48dp height.
 */
@Composable
fun TabButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (selected) Color(0xFFFFA726) else Color.White,
            contentColor = if (selected) Color.White else Color.Black
        )
    ) {
        Text(text = text, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Centers an image, a bold title, a centered description and a start-shopping button on a
 * full-size box. All text uses the font family passed in, which OrderListScreen supplies.
 */
@Composable
fun emptyOrderScreen(droidKufiFamily: FontFamily) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {},
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.no_order_found_img),
                modifier = Modifier.padding(dimensionResource(R.dimen._5sdp)),
                contentDescription = null
            )
            Text(
                text = stringResource(R.string.no_order_found),
                color = colorResource(R.color.ubuy_black),
                fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = droidKufiFamily, // custom font
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = stringResource(R.string.no_order_found_desc),
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._15sdp)),
                color = colorResource(R.color.ubuy_black),
                fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                fontFamily = droidKufiFamily, // custom font
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(Modifier.height(dimensionResource(R.dimen._5sdp)))
            // Uses the Material 2 button, imported under an alias, with the app_color background
            // and a corner radius taken from the _4sdp dimension.
            MaterialButton(
                onClick = {},
                shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
                colors = MaterialButtonDefaults.buttonColors(
                    backgroundColor = colorResource(R.color.app_color)
                )
            ) {
                Row {
                    Text(
                        text = stringResource(R.string.start_shopping),
                        color = colorResource(R.color.white),
                        fontFamily = droidKufiFamily,
                        fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                        style = MaterialTheme.typography.headlineLarge
                    )
                }
            }
        }
    }
}
