package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AddressDynamicData

@Composable
fun dynamicTextFieldSuffix(
    item: AddressDynamicData,
    isEmailVerified: Boolean,
    onEmailVerified: (() -> Unit)?,
    onEmailInvalidate: (() -> Unit)?,
    focus: FocusRequester,
    isEditable: MutableState<Boolean>
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // The check mark is shown only for an email field that is already verified.
        if (item.getFieldName() == "email" && isEmailVerified == true) {
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = "Verified",
                modifier = Modifier.size(dimensionResource(id = R.dimen._15sdp)),
                tint = colorResource(id = R.color.green)
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._1sdp)))
        }
        IconButton(onClick = {
            onVerifyClick(item, isEmailVerified, onEmailVerified, onEmailInvalidate, focus, isEditable)
        }) {
            Icon(
                painter = painterResource(R.drawable.pencil),
                contentDescription = "Verify",
                modifier = Modifier.size(dimensionResource(id = R.dimen._15sdp))
            )
        }
    }
}

private fun onVerifyClick(
    item: AddressDynamicData,
    isEmailVerified: Boolean,
    onEmailVerified: (() -> Unit)?,
    onEmailInvalidate: (() -> Unit)?,
    focus: FocusRequester,
    isEditable: MutableState<Boolean>
) {
    // Only the email field toggles verification. A null callback makes the tap do nothing.
    if (item.getFieldName() == "email" && isEmailVerified == false) {
        onEmailVerified?.invoke()
    } else if (item.getFieldName() == "email" && isEmailVerified == true) {
        onEmailInvalidate?.invoke()
    } else {
        // Any other field is made editable before focus is requested, so the focused field takes
        // input.
        isEditable.value = true
        focus.requestFocus()
    }
}


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WheelPicker(
    items: List<String>,
    selectedIndex: Int,
    onItemSelected: (Int,String) -> Unit,
    modifier: Modifier = Modifier,
    visibleHeight: Dp = dimensionResource(id = R.dimen._100sdp),
    itemHeight: Dp = dimensionResource(id = R.dimen._40sdp)
) {
    // Returning early here is required: with an empty list lastIndex is -1, and coerceIn(0, -1)
    // would throw on the empty range.
    if (items.isEmpty()) return

    // An out-of-range selection is clamped. With 5 items, 7 becomes 4 and -1 becomes 0.
    val safeSelectedIndex = selectedIndex.coerceIn(0, items.lastIndex)
    val loopCount = 500
    val totalItems = 1000
    // Starting loopCount whole passes in keeps the same position modulo items.size. With 3 items
    // and selection 1, this gives 1501, and 1501 % 3 = 1.
    val startIndex = loopCount * items.size + safeSelectedIndex
    val density = LocalDensity.current

    val visibleHeightPx = with(density) { visibleHeight.roundToPx() }
    val itemHeightPx = with(density) { itemHeight.roundToPx() }

    // Scroll offset that places the start item in the vertical centre
    val centeredOffset = remember(startIndex, itemHeightPx, visibleHeightPx) {
        -((visibleHeightPx / 2) - (itemHeightPx / 2))
    }
    // The negative offset moves the first visible row so that the start item sits in the centre
    // band rather than at the top.
    val listState = rememberLazyListState(startIndex, centeredOffset)
    val snapBehavior = rememberSnapFlingBehavior(lazyListState = listState)
    val isUserInteracting = remember { mutableStateOf(false) }
    val selectedItem = remember { mutableIntStateOf(safeSelectedIndex) }


    // The flag is set on the first scroll and never cleared, so onItemSelected never fires before
    // the list has been scrolled once.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress) {
            isUserInteracting.value = true
        }
    }


    // This effect restarts on every change of isScrollInProgress. Starting a new scroll cancels
    // the running collect, and stopping launches a fresh one that emits after each idle layout.
    LaunchedEffect(listState.isScrollInProgress) {
        if (!listState.isScrollInProgress && isUserInteracting.value) {
            snapshotFlow {
                listState.layoutInfo
            }.collect { layoutInfo ->
                val centerIndex = layoutInfo.visibleItemsInfo.size
                selectedItem.value = centerIndex
                // The list position is reduced modulo items.size, so any index along the repeated
                // list maps back to an entry of items.
                onItemSelected(centerIndex,items[centerIndex%items.size])
            }
        }
    }

    Box(
        modifier = modifier.height(visibleHeight),
        contentAlignment = Alignment.Center
    ) {
        LazyColumn(
            state = listState,
            modifier = Modifier
                .wrapContentWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            flingBehavior = snapBehavior
        ) {
            lazyColumnItems(totalItems,items,listState, itemHeight, this)
        }

        // Center overlay
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .height(itemHeight)
                .background(
                    colorResource(R.color.gray_2).copy(alpha = 0.05f)
                )
        )
        // The two dividers sit half an item height above and below the centre, and they outline
        // the selection band.
        Divider(
            color = colorResource(R.color.gray_2).copy(alpha = 0.5f),
            thickness = dimensionResource(R.dimen._1sdp),
            modifier = Modifier
                .align(Alignment.Center)
                .offset(y = -itemHeight / 2)
                .padding(horizontal = dimensionResource(R.dimen._10sdp))
        )
        Divider(
            color = colorResource(R.color.gray_2).copy(alpha = 0.5f),
            thickness = dimensionResource(R.dimen._1sdp),
            modifier = Modifier
                .align(Alignment.Center)
                .offset(y = itemHeight / 2)
                .padding(horizontal = dimensionResource(R.dimen._10sdp))
        )
    }
}

fun showImageSourceDialog(context: Context, cameraLauncher: ManagedActivityResultLauncher<Uri, *>, galleryLauncher: ManagedActivityResultLauncher<String, *>) {
    val options = arrayOf("Camera", "Gallery", "Cancel")
    android.app.AlertDialog.Builder(context)
        .setTitle("Select Image")
        .setItems(options) { dialog, which ->
            onImageSourceSelected(galleryLauncher,cameraLauncher,dialog, which)
        }
        .show()
}

/**
 * A null uri launches nothing.
 */
fun launchImageCrop(launcher: ManagedActivityResultLauncher<CropImageContractOptions?, *>, uri: Uri?) {
    if (uri != null) {
        launcher.launch(
            CropImageContractOptions(
                uri,
                CropImageOptions(
                    guidelines = CropImageView.Guidelines.ON,
                    cropShape = CropImageView.CropShape.RECTANGLE,
                    fixAspectRatio = true,
                    aspectRatioX = 1,
                    aspectRatioY = 1
                )
            )
        )
    }
}
