package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.FileProvider
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AddressDynamicData
import java.io.File

@Composable
fun DisplayFlagFromUrl(countryFlagUrl: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val context = LocalContext.current
        // Crossfade blends the flag in once it has loaded, rather than making it appear at once.
        val imageLoader = ImageRequest.Builder(context)
            .data(countryFlagUrl)
            .crossfade(true)
            .build()
        AsyncImage(
            model = imageLoader,
            contentDescription = "Country Flag",
            modifier = Modifier
                .height(dimensionResource(id = R.dimen._12sdp))
                .width(dimensionResource(id = R.dimen._17sdp)),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._1sdp)))

    }
}

@Composable
fun RequiredLabel(dynamicData: AddressDynamicData) {
    // Only the exact string "yes" marks a field as required. Any other value, including a
    // different case, shows the label without the asterisk.
    val textLabel: String = if (dynamicData.getRequired() == "yes") {
        dynamicData.getLabel() + "*"
    } else {
        dynamicData.getLabel()
    }
    Text(
        text = textLabel,
        fontSize = dimensionResource(id = R.dimen._8ssp).value.sp,
        color = colorResource(id = R.color.gray_2)

    )
}

fun getFloatStateValue(state: State<Float>): Float {
    return state.value
}

fun getSizeValue(state: MutableState<IntSize>): IntSize {
    return state.value
}

fun setSizeValue(state: MutableState<IntSize>, value: IntSize) {
    state.value = value
}

@Composable
private fun WheelDatePickerDialog(
    maxDay: Int,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    monthNames: List<String>,
    monthIndex: Int,
    days: List<String>,
    dayIndex: Int,
    yearList: List<Int>,
    yearIndex: Int,
    selectedMonthIndex: MutableIntState,
    selectedDay: MutableState<Int>,
    selectedYear: MutableIntState
) {
    Dialog(onDismissRequest = onDismiss) {
        Card(
            shape = RoundedCornerShape(dimensionResource(id = R.dimen._8sdp)),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = R.dimen._14sdp))
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(id = R.dimen._12sdp),
                        vertical = dimensionResource(id = R.dimen._14sdp)
                    )
            ) {

                Text(
                    text = stringResource(id = R.string.select_date),
                    modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen._10sdp)),
                    color = colorResource(id = R.color.ubuy_black),
                    fontSize = dimensionResource(id = R.dimen._14ssp).value.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._10sdp)))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(id = R.dimen._2sdp)),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    WheelPicker(
                        items = monthNames,
                        selectedIndex = monthIndex,
                        onSelected = { index, _ -> setIntState2(selectedMonthIndex, index) },
                        modifier = Modifier.weight(1f)
                    )

                    WheelPicker(
                        items = days,
                        selectedIndex = dayIndex,
                        onSelected = { index, _ -> setIntValue(selectedDay, index + 1) },
                        modifier = Modifier.weight(1f)
                    )

                    // The year wheel shows the years as text but stores the year value itself
                    WheelPicker(
                        items = yearList.map { it.toString() },
                        selectedIndex = yearIndex,
                        onSelected = { index, _ -> setIntState(selectedYear, yearList[index]) },
                        modifier = Modifier.weight(1f)
                    )
                }

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._17sdp)))

                // The day wheel can hold a day the chosen month does not have, so the day is
                // clamped to 1..maxDay before formatting. The month is stored zero-based and gets
                // 1 added here. For example, year 1990, month index 1, day 31 and maxDay 28 give
                // "1990-02-28".
                Button(
                    onClick = {
                        val dayInt = getIntState(selectedDay)
                        val safeDay = dayInt.coerceIn(1, maxDay)
                        val formattedDate = String.format(
                            "%04d-%02d-%02d",
                            getSelectedYear(selectedYear),
                            getSelectedMonth(selectedMonthIndex) + 1,
                            safeDay
                        )
                        onConfirm(formattedDate)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen._35sdp))
                        .padding(horizontal = dimensionResource(id = R.dimen._7sdp)),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._7sdp)),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.app_color))
                ) {
                    Text("")
                }
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Text("")
                }
            }
        }
    }
}

fun setFlagValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setToggleValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setVisibleValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getFlagValue(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * The shimmer size is unknown until the first layout, so it starts at zero and the gradient has no
 * width. Once onGloballyPositioned reports the size, the sweep bounds follow it. For a width of
 * 300 px, the highlight moves from -600 to 600 every 1000 ms, repeating with linear easing.
 */
fun Modifier.shimmerEffect(): Modifier = composed {
    val shimmerWidth = remember { mutableStateOf(IntSize.Zero) }
    val infiniteTransition = rememberInfiniteTransition(label = "shimmerTransition")
    val translateAnim = infiniteTransition.animateFloat(
        initialValue = -2f * getSizeValue(shimmerWidth).width,
        targetValue = 2f * getSizeValue(shimmerWidth).width,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing)
        ),
        label = "shimmerOffsetX"
    )
    val shimmerColors = listOf(
        colorResource(id = R.color.lightGrey),
        colorResource(id = R.color.lightGrey).copy(alpha = 0.5f),
        colorResource(id = R.color.lightGrey),
    )
    // The band is one width long and ends at the bottom edge, so the highlight runs diagonally
    // across the element.
    val brush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(getFloatStateValue(translateAnim), 0f),
        end = Offset(
            getFloatStateValue(translateAnim) + getSizeValue(shimmerWidth).width,
            getSizeValue(shimmerWidth).height.toFloat()
        )
    )
    // The background is applied before the size callback, so the measured size is that of the
    // element the shimmer is drawn on.
    background(brush)
        .onGloballyPositioned {
            setSizeValue(shimmerWidth, it.size)
        }
}

fun onCropImageResult(
    context: Context,
    photoFile: MutableState<File?>,
    imagePath: MutableState<String>,
    showDialog: MutableState<Boolean>,
    result: CropImageView.CropResult
) {
    // Every unsuccessful result, not just a cancel, shows the same "canceled" toast.
    if (result.isSuccessful) {
        val uri = result.uriContent
        // A successful crop with no content uri changes no state and shows no dialog.
        if (uri != null) {
            // The cropped content is copied into a cache File, while imagePath keeps the content
            // uri as text. The dialog opens only after both are set.
            setPhotoFile(photoFile, copyUriToCacheFile(context, uri))
            setSelectedText(imagePath, uri.toString())
            setShowDialog(showDialog, true)
        }
    } else {
        Toast.makeText(context, "Image cropping canceled", Toast.LENGTH_SHORT).show()
    }
}

fun onTakePictureResult(
    launcher: ManagedActivityResultLauncher<CropImageContractOptions, CropImageView.CropResult>,
    imageUri: MutableState<Uri?>,
    success: Boolean
) {
    // Cropping starts only when the capture succeeded and a target uri was set. The crop is locked
    // to a 1:1 square.
    if (success && getImageUri(imageUri) != null) {
        val cropOptions = CropImageOptions(
            cropShape = CropImageView.CropShape.RECTANGLE,
            guidelines = CropImageView.Guidelines.ON,
            fixAspectRatio = true,
            aspectRatioX = 1,
            aspectRatioY = 1
        )
        launcher.launch(CropImageContractOptions(getImageUri(imageUri), cropOptions))
    }
}

fun onCameraPermissionResult(
    context: Context,
    launcher: ManagedActivityResultLauncher<Uri, Boolean>,
    imageUri: MutableState<Uri?>,
    photoFile: MutableState<File?>,
    granted: Boolean
) {
    // When permission is denied, nothing is launched and no file or uri state changes.
    if (granted) {
        // The timestamp in the file name gives each capture its own cache file. The authority must
        // match the FileProvider declared for this package, or getUriForFile throws.
        val file = getImageCacheFile("image_" + System.currentTimeMillis() + ".jpg", context)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        // The uri and file are stored before the camera launches, because the camera result only
        // carries a Boolean and the picture is read back through this stored uri.
        setImageUri(imageUri, uri)
        setPhotoFile(photoFile, file)
        launcher.launch(uri)
    } else {
        Toast.makeText(context, "Camera permission is required", Toast.LENGTH_SHORT).show()
    }
}
