package com.telsavio.screen.compose.useraccount

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AddressDynamicData
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun EmailOTPVerificationDialogUpdate(
    buyerEmail: String,
    onVerifyOtp: (String) -> Unit,
    onResendOtp: () -> Unit,
    onDismiss: () -> Unit,
    isVerifying: Boolean
) = EmailOTPVerificationDialog(
    buyerEmail = buyerEmail,
    onVerifyOtp = onVerifyOtp,
    onResendOtp = onResendOtp,
    onDismiss = onDismiss,
    isVerifying = isVerifying
)

fun getTimeLeft(state: MutableIntState): Int = state.intValue

fun setShowDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun onDateSelected(onSelect: (String) -> Unit, showDialog: MutableState<Boolean>, selectedDate: String) {
    // The selected date is reported before the dialog is hidden.
    onSelect(selectedDate)
    showDialog.value = false
}

fun startTimer(
    scope: CoroutineScope,
    timerJob: MutableState<Job?>,
    timeLeft: MutableIntState
) {
    // Cancel any running countdown first, so that two loops never decrement the same counter and a
    // restart never counts down twice as fast.
    timerJob.value?.cancel()
    timerJob.value = scope.launch {
        // Each start resets the counter to 60, so a resend always restarts the full minute.
        timeLeft.intValue = 60
        // The loop ends at zero, about 60 seconds after the start. Cancelling the job leaves the
        // counter at whatever value it had reached.
        while (timeLeft.intValue > 0) {
            delay(1000L)
            timeLeft.intValue -= 1
        }
    }
}

fun setTimeLeft(state: MutableIntState, value: Int) { state.intValue = value }

fun getPhotoFile(state: MutableState<File?>): File? = state.value

fun onDismissRequest(show: MutableState<Boolean>) { show.value = false }

@Composable
fun PickerItem(
    item: String,
    index: Int,
    lazyListState: LazyListState,
    itemHeight: Float = dimensionResource(id = R.dimen._40sdp).value
) {
    val layoutInfo = lazyListState.layoutInfo
    val visibleItemInfo = layoutInfo.visibleItemsInfo.find { it.index == index }
    // The centre is taken as half of the viewport's end offset. An item's centre is its offset
    // plus half its size.
    val centerOffset = (layoutInfo.viewportEndOffset / 2)
    
    // An item that is not currently visible gets Float.MAX_VALUE, so it is never the centre item
    // and gets the lowest opacity.
    val distanceFromCenter = visibleItemInfo?.let {
        abs((it.offset + it.size / 2) - centerOffset).toFloat()
    } ?: Float.MAX_VALUE
    
    // An item counts as centred when its own midpoint lies within half its size of the viewport
    // centre.
    val isCenterItem = visibleItemInfo != null && distanceFromCenter < visibleItemInfo.size / 2
    
    val density = LocalDensity.current
    // Fading reaches its limit at one and a half item heights. For example, 40dp at density 2 is
    // 80px, so maxDistance is 120px.
    val maxDistance = with(density) { itemHeight.dp.toPx() } * 1.5f
    
    // Items fade out the further they are from the viewport centre
    val opacity = if (isCenterItem) {
        1.0f
    } else {
        // With maxDistance 120px, a distance of 60px normalises to 0.5 and gives an opacity of 1 -
        // 0.35 = 0.65. Any distance of 120px or more gives 0.3.
        val normalizedDistance = (distanceFromCenter / maxDistance).coerceIn(0f, 1f)
        1.0f - (normalizedDistance * 0.7f)
    }

    Text(
        text = item,
        modifier = Modifier
            .height(itemHeight.dp)
            .fillMaxWidth()
            .wrapContentHeight(Alignment.CenterVertically),
        color = colorResource(id = R.color.ubuy_black).copy(alpha = opacity.coerceIn(0.3f, 1.0f)),
        fontSize = if (isCenterItem) {
            // The centred item is drawn one size step larger than its neighbours.
            dimensionResource(id = R.dimen._12ssp).value.sp
        } else dimensionResource(id = R.dimen._11ssp).value.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center
    )
}

fun setPhotoFile(state: MutableState<File?>, file: File?) { state.value = file }

fun isDialogVisible(state: MutableState<Boolean>): Boolean = state.value

fun getInputText(state: MutableState<String>): String = state.value

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DynamicDropdown(
    data: AddressDynamicData,
    selectedValue: String,
    onValueSelected: (String) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    // A null option list is treated as empty, and an empty list locks the menu.
    val options = data.optionValuesList ?: emptyList()
    // If no option's key matches selectedValue, this is null and nothing shows as selected.
    val selectedText = options.find { it.key == selectedValue }
    colorResource(id = R.color.gray_2)

    ExposedDropdownMenuBox(

        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
    ) {
        // After a pick, the selected key is reported as a string before the menu collapses.
        DynamicDropdownMenu(
            isLocked = options.isEmpty(),
            expanded = expanded,
            selectedText = selectedText,
            onItemClick = {
                onValueSelected(it.key.toString())
                expanded = false
            },
            data = data,
            onExpandedChange = { expanded = it },
            options = options,
        )
    }
}

@Composable
fun PremiumBadge() {
    val shape = RoundedCornerShape(dimensionResource(id = R.dimen._2sdp))
    Surface(
        color = Color(0xFFFFD700).copy(alpha = 0.2f),
        shape = shape,
        modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen._2sdp))
    ) {
    }
}

@Composable
fun PremiumBadgeUpdate() = PremiumBadge()

fun updateExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setSelectedText(state: MutableState<String>, text: String) { state.value = text }

fun setExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun getRemainingSeconds(state: MutableIntState): Int = state.intValue

fun getImageUri(state: MutableState<Uri?>): Uri? = state.value

fun isExpanded(state: MutableState<Boolean>): Boolean = state.value

@Composable
fun ProfileImageSection(
    imageUrl: String?,
    onImageClick: () -> Unit
) {
    // The same drawable is used while loading, on error and when imageUrl is null, so a missing
    // photo always shows the placeholder.
    val context = LocalContext.current
    
    // The box is the same size as the image, so aligning the edit card to TopEnd places it at the
    // image's corner. The negative offsets then shift it 2sdp up and to the left.
    Box(
        modifier = Modifier.size(dimensionResource(id = R.dimen._100sdp)),
        contentAlignment = Alignment.Center
    ) {
        // Profile image or placeholder
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .crossfade(true)
                .placeholder(R.drawable.user_place_holder_image)
                .error(R.drawable.user_place_holder_image)
                .fallback(R.drawable.user_place_holder_image)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen._100sdp))
                .clip(CircleShape)
                .background(colorResource(id = R.color.gray_2)),
            contentScale = ContentScale.Crop
        )
        
        // Edit button
        Card(
            modifier = Modifier
                .size(dimensionResource(id = R.dimen._27sdp))
                .align(Alignment.TopEnd)
                .offset(x = -dimensionResource(id = R.dimen._2sdp), y = -dimensionResource(id = R.dimen._2sdp))
                .clickable { onImageClick() },
            shape = CircleShape,
            colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.app_color)),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(id = R.dimen._2sdp))
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_mode_edit),
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen._14sdp))
                    .padding(dimensionResource(id = R.dimen._4sdp))
            )
        }
    }
}

fun setRemainingSeconds(state: MutableIntState, value: Int) { state.intValue = value }

fun setImageUri(state: MutableState<Uri?>, value: Uri?) { state.value = value }

fun toggleExpanded(state: MutableState<Boolean>, current: Boolean) { setExpanded(state, !isExpanded(state)) }

fun invokeCallback(callback: () -> Unit) { callback() }

fun resolveString(obj: Any?, field: String): String = getFieldValueAsString(obj, field)

fun isChecked(state: MutableState<Boolean>): Boolean = state.value
