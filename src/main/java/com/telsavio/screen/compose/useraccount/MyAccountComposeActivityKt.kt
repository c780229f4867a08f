/*
 * Builds the account screen, which has a fixed title and a lazily scrolled list of menu rows taken
 * from the view model's items state, and turns a tap on a row into an Intent for the caller.
 * MyAccountScreen collects model.items, draws each entry with ProfileMenuItemCard and reports
 * changes in scrolling through onScrollStateChanged. A tap passes the item id through openMenuItem
 * to routeMenuItem, which maps the id to an activity Intent. The code never starts an activity
 * itself: onNavigate decides what to do, and its default does nothing.
 */
package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.screen.address.AddressBookActivity
import com.telsavio.screen.compose.changepassword.ChangePassComposeActivity
import com.telsavio.screen.compose.membership.MemberShipActivity
import com.telsavio.screen.compose.review.ProductReviewComposeActivity
import com.telsavio.screen.membershipfeature.MemberShipDetailActivity
import com.telsavio.screen.orderlist.OrderListActivity
import com.telsavio.screen.privacysettings.PrivacySettingsActivity
import com.telsavio.screen.productreview.ProductReviewActivity
import com.telsavio.screen.warranty.UserWarrantyActivity
import com.telsavio.screen.wishlist.WishListActivity
import com.telsavio.util.Utils
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The caller may pass its own model; otherwise one is obtained with hiltViewModel. The modifier
 * argument applies only to the outer Column, not to the header or the list.
 */
@Composable
fun MyAccountScreen(
    model: MyAccountViewModel = hiltViewModel(),
    onNavigate: (Intent) -> Unit = {},
    onScrollStateChanged: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Reading value inside composition subscribes the screen to the StateFlow, so a new items list
    // recomposes the LazyColumn.
    val items = model.items.collectAsState().value
    // The list state is remembered across recompositions and is also the LaunchedEffect key, so
    // the scroll collector restarts only if this state object is replaced.
    val listState = rememberLazyListState()

    LaunchedEffect(listState) {
        // distinctUntilChanged makes the callback fire once per transition rather than on every
        // snapshot change: true when a drag or fling starts, false when it settles.
        snapshotFlow { listState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { onScrollStateChanged(it) }
    }

    // Only the LazyColumn scrolls, so the title Box stays pinned above the list.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.ubuy_white)),
    ) {
        // Title Header
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.ubuy_white))
                .padding(
                    horizontal = dimensionResource(R.dimen._12sdp),
                    vertical = dimensionResource(R.dimen._12sdp),
                ),
        ) {
            // The dimension is read as Dp and its number is reused as sp, so a resource that
            // resolves to 18dp becomes 18.sp.
            Text(
                text = stringResource(R.string.my_account),
                color = colorResource(R.color.ubuy_black),
                fontSize = dimensionResource(R.dimen._15ssp).value.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = dimensionResource(R.dimen._7sdp)),
            )
        }

    // Menu Items List
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dimensionResource(R.dimen._15ssp)),
            contentPadding = PaddingValues(bottom = dimensionResource(R.dimen._50sdp)),
        ) {
            // isLast compares the index with items.size - 1, so with three items only index 2
            // skips the divider; an empty list draws no rows. Each click lambda captures its own
            // item.id.
            itemsIndexed(items) { index, item ->
                ProfileMenuItemCard(
                    item = item,
                    isLast = index == items.size - 1,
                    onClick = { openMenuItem(context, item.id, onNavigate) },
                )
            }
        }
    }
}

@Composable
fun ProfileMenuItemCard(
    item: ProfileMenuItem,
    isLast: Boolean,
    onClick: () -> Unit,
) {
    // Color.Unspecified acts as a marker meaning "keep the drawable's own colours" and is checked
    // again when the Image is built.
    val iconTint = if (item.tintIcon) {
        colorResource(R.color.app_color)
    } else {
        Color.Unspecified
    }

    // The clickable modifier sits on the Surface, so the icon, the texts and the arrow all form
    // one tap target; the divider below lies outside it and cannot be tapped.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        color = colorResource(R.color.ubuy_white),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed-size box holding the menu icon
            Box(
                modifier = Modifier.size(dimensionResource(R.dimen._30sdp)),
                contentAlignment = Alignment.Center,
            ) {
                // colorFilter is null unless tintIcon chose app_color, so untinted icons are drawn
                // exactly as their resources are.
                Image(
                    painter = painterResource(item.icon),
                    contentDescription = stringResource(item.title),
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._20sdp)),
                    colorFilter = if (iconTint != Color.Unspecified) {
                        ColorFilter.tint(iconTint)
                    } else {
                        null
                    },
                )
            }

            // This fixed gap separates the 30sdp icon box from the text column.
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen._10sdp)))

            // Texts
            Column(
                modifier = Modifier
                    .weight(1f),
            ) {
                // The title is cut to one line and the description to two, each with an ellipsis,
                // so long strings cannot change the row height beyond that.
                Text(
                    text = stringResource(item.title),
                    color = colorResource(R.color.ubuy_black),
                    fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = stringResource(item.description),
                    color = colorResource(R.color.gray_2),
                    fontSize = dimensionResource(R.dimen._10ssp).value.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }

            // The text column's weight(1f) takes all the width left over, which keeps this spacer
            // and the arrow pinned to the row's end.
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen._2sdp)))

            // Forward arrow
            Icon(
                painter = painterResource(
                    R.drawable.product_list_arrow
                ),
                contentDescription = "Navigate",
                modifier = Modifier
                    .size(dimensionResource(R.dimen._15sdp)),
                tint = colorResource(R.color.home_icon_color),
            )
        }
    }

    // The divider is emitted after the Surface in the parent layout, so it appears between rows
    // and never after the final one.
    if (!isLast) {
        Divider(
            color = colorResource(R.color.my_account_divider),
            thickness = 1.dp,
        )
    }
}


/**
 * Opens a menu entry by delegating to [routeMenuItem].
 */
fun openMenuItem(context: Context, id: String, onNavigate: (Intent) -> Unit) = routeMenuItem(context, id, onNavigate)

/**
 * Ids are matched as exact, case-sensitive strings. The when has no else branch, so an unknown id
 * does nothing and onNavigate is not called.
 */
fun routeMenuItem(context: Context, id: String, onNavigate: (Intent) -> Unit) {
    // For "user_membership" and "product_review", Utils.isComposeVersion(context) chooses between
    // two target activities: true picks the Compose screen, false picks the other.
    when(id) {
        "user_account" -> onNavigate(Intent(context, AccountInfoComposeActivity::class.java))
        "orders" -> onNavigate(Intent(context, OrderListActivity::class.java))
        "wish_list" -> onNavigate(Intent(context, WishListActivity::class.java).apply {
            // The wish list intent carries an extra integer, tabposition, set to 1.
            putExtra("tabposition", 1)
        })
        "user_membership" -> onNavigate(if (Utils.isComposeVersion(context)) Intent(context, MemberShipActivity::class.java) else Intent(context, MemberShipDetailActivity::class.java))
        "warranty_item_lay" -> onNavigate(Intent(context, UserWarrantyActivity::class.java))
        "product_review" -> onNavigate( if (Utils.isComposeVersion(context)) Intent(context, ProductReviewComposeActivity::class.java) else Intent(context, ProductReviewActivity::class.java))
        "address_book" -> {
            // The source marker is written before onNavigate runs, so it is already stored when
            // the intent is handed over. It is written even when the callback launches nothing, as
            // the default no-op does.
            PreferenceConnector.addressBookSource = "my_account"
            onNavigate(Intent(context, AddressBookActivity::class.java))
        }
        "ubuy_change_password" -> onNavigate(Intent(context, ChangePassComposeActivity::class.java))
        "ubuy_privacy_setting" -> onNavigate(Intent(context, PrivacySettingsActivity::class.java))
    }
}
