/*
 * Loads the user's saved addresses through AppViewModel and shows them as a list, or a single
 * add-new card when there are none. A startup effect builds a JSON request from stored
 * preferences, passes its text through NativeUtils.getData and calls getUserAddressList. A second
 * effect collects relatedProducts into addressListItems and hides the shimmer placeholder. A
 * delete tap opens a confirm dialog; Yes sets the "removeAddress" preference flag and calls
 * deleteAddress, which sends removeAddress. The removeAddressResult collector then clears
 * isRemoving and that flag. Edit and add-new store the chosen address, or null, in SharedViewModel
 * before calling onAddressSelected.
 */
package com.telsavio.screen.compose.address

import android.app.AlertDialog
import android.content.Context
import android.os.SystemClock
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.address.Addresses
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.flow.filterNotNull
import org.json.JSONObject

/**
 * Holds all screen state and picks one of three views: the shimmer while showShimmer is true,
 * EmptyAddressView when the loaded list is empty, and AddressListContent otherwise. Edit and
 * add-new both write to sharedModel before calling onAddressSelected, so a receiver can read the
 * chosen Addresses from SharedViewModel. Add-new stores null and passes a null id.
 */
@Composable
fun AddressViewScreen(
    viewModel: AppViewModel = hiltViewModel(),
    sharedModel: SharedViewModel = hiltViewModel(),
    onAddressSelected: (String?) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // Used for preferences, NativeUtils, string resources and the AlertDialog, so it has to be the
    // context of the current composition.
    val context = LocalContext.current

    // Starts true so the placeholder stays up until the first non-null list result arrives, or
    // until the stored user value turns out to be empty.
    var showShimmer by remember { mutableStateOf(true) }
    // Guard for deleteAddress. It becomes true when a removal is sent and goes back to false only
    // when removeAddressResult emits a non-null value.
    var isRemoving by remember { mutableStateOf(false) }
    // Each list result replaces this whole list. A missing data or addresses level becomes an
    // empty list, which selects EmptyAddressView.
    var addressListItems by remember { mutableStateOf<List<Addresses>>(emptyList()) }

    // Key of the removal-result effect. Bumping it cancels that collector and starts it again.
    var refreshTrigger by remember { mutableStateOf(0) }

    // Kept with rememberSaveable so it survives configuration changes. The list collector sets it
    // to false after the first result.
    var firstTimeLoad by rememberSaveable { mutableStateOf(true) }

    /* ---------- REMOVE ADDRESS REQUEST ---------- */

    val deleteAddress: (String, Int) -> Unit = { addressId, _ ->
        // Ignore further requests while a removal is still running
        if (!isRemoving) {
            // Set before the request goes out, so a second confirm while this one is still pending
            // is dropped.
            isRemoving = true

            // Same three fields as the list request plus address_id. The position argument is
            // ignored.
            val removeAddressJson = JSONObject().apply {
                put("user_id", PreferenceConnector.getAmazonStoreValue(context))
                put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
                put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
                put("address_id", addressId)
            }

            // The view model gets only the value that NativeUtils.getData returns for the JSON
            // text with mode 1, the same way as the list request.
            val encryptedInput = NativeUtils.getData(
                context,
                removeAddressJson.toString(),
                1
            )

            // Nothing comes back here; the outcome arrives on removeAddressResult.
            viewModel.removeAddress(encryptedInput)
        }
    }

    /* ---------- API CALL ---------- */

    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once each time the screen enters composition. When the stored
        // user value is null or empty, no request is sent.
        val authToken = PreferenceConnector.getAmazonStoreValue(context)

        if (authToken.isNullOrEmpty()) {
            // Hiding the shimmer with an empty list shows EmptyAddressView.
            showShimmer = false
            addressListItems = emptyList()
        } else {
            // storeid falls back to "1" and website_id to an empty string when they are not
            // stored.
            val addressJson = JSONObject().apply {
                put("user_id", PreferenceConnector.getAmazonStoreValue(context))
                put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
                put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
            }

            val encryptedInput = NativeUtils.getData(context,
                addressJson.toString(),
                1
            )

            // The response is not returned here; the next effect collects it from relatedProducts.
            viewModel.getUserAddressList(encryptedInput)
        }
    }


    // A separate effect lets collection run alongside the request. filterNotNull skips null
    // values, so the shimmer stays until a real result arrives.
    LaunchedEffect(Unit) {
        viewModel.relatedProducts
            .filterNotNull()
            .collect { result ->
                addressListItems = result.data?.data?.addresses ?: emptyList()
                // The shimmer is hidden even when the response carries no addresses, so the user
                // then sees the empty view.
                showShimmer = false
                if (firstTimeLoad) {
                    firstTimeLoad = false
                }
            }
    }

    /* ---------- REMOVE ADDRESS RESULT ---------- */

    LaunchedEffect(refreshTrigger) {
        // Every non-null result ends the pending removal, whatever its content.
        viewModel.removeAddressResult
            .filterNotNull()
            .collect {
                isRemoving = false
                // The dialog's Yes button sets this flag. Only when it is set does the code clear
                // it and bump refreshTrigger, which restarts this collector under the new key.
                if (PreferenceConnector.getBoolean2(context, "removeAddress", false)) {
                    PreferenceConnector.saveBoolean(context, "removeAddress", false)
                    refreshTrigger++
                }
            }
    }

    /* ---------- UI ---------- */

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.main_drawer))
    ) {
          // Stays on the placeholder until showShimmer is turned off by one of the two effects
          // above.
          if (showShimmer) {
              AddressListShimmer()
          } else {
            when {
                addressListItems.isEmpty() -> {
                    // With no addresses, the only action offered is add-new, wired the same way as
                    // in the list.
                    EmptyAddressView(
                        onAddNewAddressClick = {
                            // Clear the selected address and call callback
                            sharedModel.setAddresses(null)
                            onAddressSelected(null)
                        }
                    )
                }

                else -> {
                    // isCheckOut is read again from preferences on every recomposition. When it is
                    // true, tapping a card's main row selects the address the same way the edit
                    // icon does.
                    AddressListContent(
                        context = context,
                        addresslistItems = addressListItems,
                        isCheckOut = PreferenceConnector.getBoolean2(context, "isCheckOut", false),
                        onEditClick = { address ->
                            // Store selected address in SharedViewModel
                            sharedModel.setAddresses(address)
                            // Call the callback with address ID
                            onAddressSelected(address.id?.toString())
                        },
                        onDeleteClick = { address, position ->
                            showDeleteConfirmDialog(context, address, position, deleteAddress)
                        },
                        onAddNewAddressClick = {
                            // Clear the selected address and call callback
                            sharedModel.setAddresses(null)
                            onAddressSelected(null)
                        }
                    )
                }
            }
        }


    }
}

/* ---------------------------------------------------------
   EMPTY ADDRESS
--------------------------------------------------------- */
@Composable
fun EmptyAddressView(
    onAddNewAddressClick: () -> Unit
) {
    // A header with the address title, then one bordered card. Tapping anywhere on the card calls
    // onAddNewAddressClick.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.detail_title_bg))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.main_drawer_background))
                .padding(
                    start = dimensionResource(id = R.dimen._15sdp),
                    top = dimensionResource(id = R.dimen._10sdp),
                    bottom = dimensionResource(id = R.dimen._10sdp)
                )
        ) {
            Text(
                text = stringResource(R.string.address),
                color = colorResource(id = R.color.ubuy_black),
                fontSize = dimensionResource(id = R.dimen._17ssp).value.sp,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        Spacer(modifier = Modifier.height(
            dimensionResource(R.dimen._17sdp)
        ))

        // clickable comes after the horizontal padding, so only the card itself responds to taps,
        // not the side margins.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen._12sdp))
                .clickable { onAddNewAddressClick() },
            shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.ubuy_white)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, Color.Black.copy(alpha = 0.4f))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()

                    .padding(
                        horizontal = dimensionResource(id = R.dimen._12sdp),
                        vertical = dimensionResource(id = R.dimen._10sdp)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.add_new_address),
                    color = colorResource(id = R.color.ubuy_black),
                    fontSize = dimensionResource(id = R.dimen._12sdp).value.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._4sdp)))

                // Color.Unspecified leaves the drawable in its own colors.
                Icon(
                    painter = painterResource(id = R.drawable.add),
                    contentDescription = "Add",
                    modifier = Modifier.size(dimensionResource(id = R.dimen._20sdp)),
                    tint = Color.Unspecified
                )
            }
        }
    }

}

/* ---------------------------------------------------------
   SHIMMER
--------------------------------------------------------- */
@Composable
private fun AddressListShimmer() {
    // Always draws five placeholder cards, whatever the real list size turns out to be.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.main_drawer))
            .padding(dimensionResource(id = R.dimen._8sdp))
    ) {
        repeat(5) {
            ShimmerAddressListItem()
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._10sdp)))
        }
    }
}


/* ---------------------------------------------------------
   ADDRESS LIST ITEM
--------------------------------------------------------- */
@Composable
fun AddressListItem(
    address: Addresses,
    context: Context,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onCardClick: () -> Unit,
    onAddNewAddressClick: () -> Unit
) {
    // One timestamp is shared by the edit and delete icons, so a handled tap on either one blocks
    // both for one second. It starts at 0, and elapsedRealtime counts from boot, so the first tap
    // goes through.
    var lastClickTime by remember { mutableStateOf(0L) }


    // Each card has two parts: the address row with its icons, then a divider and an add-new row.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.ubuy_white)),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen._8sdp)),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = R.color.ubuy_white)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column {
            // The whole row calls onCardClick. AddressListContent acts on it only in checkout
            // mode.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onCardClick() }
                    .padding(dimensionResource(id = R.dimen._12sdp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                /* ---------------- IMAGE ---------------- */
                Image(
                    painter = painterResource(
                        id = if (isOfficeAddress(address)) R.drawable.office else R.drawable.home_icon
                    ),
                    contentDescription = "Address Type",
                    modifier = Modifier.size(dimensionResource(id = R.dimen._40sdp)),
                    colorFilter = ColorFilter.tint(
                        color = colorResource(id = R.color.app_color)
                    )
                )

                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._10sdp)))

                /* ---------------- TEXT SECTION ---------------- */
                Column(modifier = Modifier.weight(1f)) {

                    /* -------- NAME + EDIT ICON -------- */
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen._4sdp))
                    ) {
                        // Both fullname and complete must be non-null. Otherwise !! throws a
                        // NullPointerException during composition.
                        Text(
                            text = address.fullname!!,
                            color = colorResource(id = R.color.ubuy_black),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontWeight = FontWeight.Bold
                        )

                        // Edit Icon
                        Image(
                            painter = painterResource(id = R.drawable.editicon),
                            contentDescription = "Edit",
                            modifier = Modifier
                                .size(16.dp)
                                .clickable {
                                    // Ignore clicks within one second of the last handled one
                                    val currentTime = SystemClock.elapsedRealtime()
                                    // Example: the last handled tap was at 5000 ms. A tap at 5600
                                    // gives 600, which is less than 1000, so it is ignored and
                                    // lastClickTime stays 5000. A tap at 6000 gives exactly 1000,
                                    // so it is handled.
                                    if (currentTime - lastClickTime >= 1000L) {
                                        lastClickTime = currentTime
                                        onEditClick()
                                    }
                                },
                            colorFilter = ColorFilter.tint(colorResource(id = R.color.app_color))
                        )
                    }

                    /* -------- ADDRESS LINE -------- */
                    Text(
                        text = address.complete!!,
                        color = colorResource(id = R.color.gray_2),
                        fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }

                /* ---------------- DELETE ICON ---------------- */
                IconButton(
                    onClick = {
                        // Ignore clicks within one second of the last handled one
                        val currentTime = SystemClock.elapsedRealtime()
                        if (currentTime - lastClickTime >= 1000L) {
                            // Uses the same one-second guard as edit. onDeleteClick only opens the
                            // confirm dialog; nothing is removed yet.
                            lastClickTime = currentTime
                            onDeleteClick()
                        }
                    }
                ) {
                    // Color.Unspecified keeps the delete drawable's own colors.
                    Icon(
                        painter = painterResource(id = R.drawable.delete),
                        contentDescription = "Delete",
                        modifier = Modifier.size(dimensionResource(id = R.dimen._16sdp)),
                        tint = Color.Unspecified
                    )
                }
            }

            /* ---------------- DIVIDER ---------------- */
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = Color.Black.copy(alpha = 0.5f)
            )

            /* ---------------- ADD NEW ADDRESS ROW ---------------- */
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onAddNewAddressClick() }
                    .padding(
                        horizontal = dimensionResource(id = R.dimen._12sdp),
                        vertical = dimensionResource(id = R.dimen._14sdp)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This row sits inside every address card, so each list item offers add-new as
                // well.
                Text(
                    text = stringResource(R.string.add_new_address),
                    color = colorResource(id = R.color.ubuy_black),
                    fontSize = dimensionResource(id = R.dimen._12sdp).value.sp,
                    fontWeight = FontWeight.Bold
                )

                // Plus Icon
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = stringResource(R.string.add_new_address),
                    modifier = Modifier.size(dimensionResource(id = R.dimen._15sdp)),
                    tint = colorResource(id = R.color.ubuy_black)
                )
            }
        }
    }
}

/* ---------------------------------------------------------
   SHIMMER
--------------------------------------------------------- */
@Composable
private fun ShimmerAddressListItem() {
    // A fixed-height card with two placeholder rows, each a circle followed by a bar at 60% of the
    // remaining width.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(
                id = R.dimen._120sdp
            ))
            .padding(vertical = dimensionResource(id = R.dimen._4sdp)),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen._8sdp)),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = R.color.ubuy_white)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {

            // it takes the values 0 and 1, one for each placeholder row.
            repeat(2) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimensionResource(id = R.dimen._12sdp),
                            vertical = dimensionResource(id = R.dimen._12sdp)
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon placeholder
                    Box(
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen._18sdp))
                            .clip(RoundedCornerShape(100))
                            .background(Color.LightGray.copy(alpha = 0.3f))
                    )

                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._12sdp)))

                    // Text placeholder
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .height(14.dp)
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen._8sdp)))
                            .background(Color.LightGray.copy(alpha = 0.3f))
                    )
                }

                // A divider is drawn only after the first row, so it sits between the two rows and
                // never below the last one.
                if (it == 0) {
                    // Divider placeholder
                    HorizontalDivider(
                        color = Color.LightGray.copy(alpha = 0.3f),
                        thickness = 1.dp
                    )
                }
            }
        }
    }
}

/**
 * Builds a platform AlertDialog on the given context. Yes records the pending removal and calls
 * onConfirm with the address id as text and the list position. No just closes the dialog.
 */
private fun showDeleteConfirmDialog(
    context: Context,
    address: Addresses,
    position: Int,
    onConfirm: (String, Int) -> Unit
) {
    AlertDialog.Builder(context)
        .setTitle("Delete Address")
        .setMessage(context.getString(R.string.delete_address_messge))
        .setPositiveButton(context.getString(R.string.yes)) { _, _ ->
            PreferenceConnector.saveBoolean(context, "removeAddress", true)
            // The flag is written before onConfirm, so it is already set when the removal result
            // arrives. The result collector reads it and clears it.
            onConfirm(address.id.toString(), position)
        }
        .setNegativeButton(context.getString(R.string.no)) { dialog, _ ->
            dialog.dismiss()
        }
        .show()
}
/**
 * Returns true when customer_address_type matches either of the two codes, ignoring case. A null
 * type gives false, because ?.equals yields null and null == true is false. The result chooses
 * between the office and home icons.
 */
private fun isOfficeAddress(addresses: Addresses): Boolean {
    return addresses.customer_address_type?.equals("143868", ignoreCase = true) == true ||
            addresses.customer_address_type?.equals("12023", ignoreCase = true) == true
}
/**
 * A header, then a LazyColumn with one AddressListItem per address. Each item's callbacks are
 * wrapped so they carry that address, and its index for delete. A spacer closes the list.
 */
@Composable
fun AddressListContent(
    context: Context,
    addresslistItems: List<Addresses>,
    isCheckOut: Boolean,
    onEditClick: (Addresses) -> Unit,
    onDeleteClick: (Addresses, Int) -> Unit,
    onAddNewAddressClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.detail_title_bg))
    ) {

        /* ---------------- HEADER ---------------- */
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.main_drawer_background))
                .padding(
                    start = dimensionResource(id = R.dimen._15sdp),
                    top = dimensionResource(id = R.dimen._10sdp),
                    bottom = dimensionResource(id = R.dimen._10sdp)
                )
        ) {
            Text(
                text = stringResource(R.string.address),
                color = colorResource(id = R.color.ubuy_black),
                fontSize = dimensionResource(id = R.dimen._17ssp).value.sp,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._17sdp)))

        /* ---------------- LIST ---------------- */
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.detail_title_bg))
                .padding(horizontal = dimensionResource(id = R.dimen._12sdp))
        ) {
            // The address id is the item key, with an empty string when id is null. Keys keep
            // per-item state such as lastClickTime attached to the same address when the list
            // changes.
            itemsIndexed(
                items = addresslistItems,
                key = { _, item -> item.id ?: "" }
            ) { index, address ->

                AddressListItem(
                    address = address,
                    context = context,
                    onEditClick = {
                        onEditClick(address)
                    },
                    onDeleteClick = {
                        onDeleteClick(address, index)
                    },
                    onCardClick = {
                        if (isCheckOut) {
                            // Outside checkout, tapping the row does nothing; only the edit icon
                            // selects the address.
                            onEditClick(address)
                        }
                    },
                    onAddNewAddressClick = {
                        onAddNewAddressClick()
                    }
                )
            }

            /* Bottom space */
            item {
                // Extra space after the last card so it does not end flush against the bottom of
                // the screen.
                Spacer(
                    modifier = Modifier.height(
                        dimensionResource(id = R.dimen._10sdp)
                    )
                )
            }
        }
    }
}
