/*
 * Builds the Compose UI and helper functions for an account-info screen: a scrolling header with
 * an overlapping card and profile image, form fields driven by AddressDynamicData (text, dropdown
 * and date), an e-mail OTP dialog with a 60-second resend countdown, and a wheel date picker.
 * State is hoisted: callers own the MutableState holders and pass them in, and most small get/set
 * functions here only read or write those holders. Requests to the server are JSONObjects filled
 * from PreferenceConnector values, passed through NativeUtils.getData and handed to an
 * AppViewModel method. A new photo comes from showImageSourceDialog, then either the camera
 * permission (onCameraPermissionResult, then onTakePictureResult) or the gallery, then the crop
 * contract, and ends in onCropImageResult. Saving runs validateFields first and uploads only when
 * every field passes.
 */
package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.util.Patterns
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.InnerBaseData
import com.telsavio.api.viewmodel.AppViewModel
import java.util.ArrayList
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.draw.clip
import java.io.File
import androidx.compose.foundation.clickable
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.telsavio.api.model.accountinfo.AddressDynamicData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import android.net.Uri
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.LocalDensity
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.webkit.MimeTypeMap
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.window.Dialog
import com.telsavio.api.model.accountinfo.CityData
import java.io.InputStream
import java.util.Calendar
import java.util.Locale
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.model.accountinfo.RegisterConfigData
import org.json.JSONObject
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.State
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.core.content.FileProvider
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Divider
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Dp
import android.content.DialogInterface
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyListScope
import com.app.mazade.ubuy.utils.LOG

/**
 * Stateless screen body: it reads every value from its parameters and reports every user action
 * through the callbacks. It keeps no state of its own, so the caller decides when saving is
 * allowed (canSave) and what the field values are (fieldValues keyed by field name).
 */
@Composable
fun AccountInfoContent(
    scrollState: ScrollState,
    accountInfoItem: AccountInfo?,
    fields: ArrayList<AddressDynamicData>?,
    baseData: InnerBaseData<ArrayList<AddressDynamicData>>?,
    fieldValues: Map<String, String>,
    imageUrl: String?,
    canSave: Boolean,
    onEditImage: () -> Unit,
    onFieldChange: (String, String) -> Unit,
    onSave: () -> Unit,
    onVerifyEmail: () -> Unit,
    onChangeEmail: () -> Unit,
    flagUrl: String
) {
    // Read once here and passed down, because accountInfoCardBody is a plain function called
    // inside the card and takes the context as an argument.
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(colorResource(id = R.color.ubuy_white))
    ) {
        // Header Background Section
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen._200sdp)),
            contentAlignment = Alignment.Center
        ) {
            // matchParentSize fills the Box without changing its measured size, so the header
            // stays exactly as tall as its height modifier; Crop scales the image to cover that
            // area and cuts off the overflow.
            Image(
                painter = painterResource(id = R.drawable.account_info_round_bg),
                contentDescription = "Header Background",
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )

        }
        // Main Content Card
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = -200.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            // The second Box is moved up by a fixed 200.dp so the card is drawn over the header
            // image. offset changes only placement, so the Column still reserves the Box's space
            // at its unshifted position. The card's 50sdp top padding leaves a band at the top
            // that the profile image fills, because ProfileImageSection is declared after the card
            // in the same TopCenter-aligned Box and is drawn on top of it.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen._50sdp))
                    .padding(horizontal = dimensionResource(id = R.dimen._16sdp)),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp)),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.main_drawer)
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = dimensionResource(id = R.dimen._10sdp)
                )
            ) {
                // Called on the card's own column scope, so the body's fields stack inside the card.
                accountInfoCardBody(
                    accountInfoItem,
                    context,
                    fields,
                    onSave,
                    canSave,
                    fieldValues,
                    onFieldChange,
                    flagUrl,
                    onVerifyEmail,
                    onChangeEmail,
                    baseData
                )
            }
            // Falls back to the stored customer image when no image url is given
            ProfileImageSection(
                imageUrl = imageUrl ?: accountInfoItem?.data?.customerImage,
                onImageClick = onEditImage,
            )

        }

    }
}

/**
 * On an empty or badly formed address it shows the invalid-e-mail toast and returns without
 * writing any state or sending a request. A valid address is stored first and then sent through
 * submitEmailChange.
 */
internal fun confirmNewEmail(
    viewModel: AppViewModel,
    context: android.content.Context,
    currentUserId: MutableState<String?>,
    newEmail: String
) {
    if (newEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
        Toast.makeText(context, R.string.please_enter_vemail, Toast.LENGTH_SHORT).show()
        return
    }
    // The holder named currentUserId receives the new e-mail address itself, so any reader of that
    // state sees the address.
    currentUserId.value = newEmail
    submitEmailChange(viewModel, context, newEmail)
}

internal fun onInfoChanged(
    infoState: MutableState<InnerBaseData<ArrayList<AddressDynamicData>>?>,
    newData: InnerBaseData<ArrayList<AddressDynamicData>>?
) {
    infoState.value = newData
}

private fun onEmailTyped(emailState: MutableState<String>, text: String) {
    emailState.value = text
}

// Placeholder shown while the account info is loading.
@Composable
fun AccountInfoShimmer() {
    // fillMaxSize gives the column a bounded height, which the weight(1f) rows below need in order
    // to divide the space left over.
    Column(modifier = Modifier.background(colorResource(R.color.ubuy_white)).fillMaxSize().padding(dimensionResource(R.dimen._15sdp))) {
        Box(modifier = Modifier.padding(top = dimensionResource(R.dimen._7sdp)).size(dimensionResource(R.dimen._100sdp)).align(Alignment.CenterHorizontally).clip(CircleShape).shimmerEffect())
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._7sdp)))
        Box(modifier = Modifier.width(dimensionResource(R.dimen._100sdp)).height(dimensionResource(R.dimen._20sdp)).align(Alignment.CenterHorizontally).clip(RoundedCornerShape(dimensionResource(R.dimen._4sdp))).shimmerEffect())
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._7sdp)))
        // 0..4 is inclusive, so five placeholder rows are drawn. Each has weight 1f, so they share
        // equally whatever height remains after the avatar circle, the title bar and the two
        // spacers.
        for (i in 0..4) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f).padding(vertical = dimensionResource(R.dimen._7sdp), horizontal = dimensionResource(R.dimen._7sdp)).clip(RoundedCornerShape(dimensionResource(R.dimen._5sdp))).shimmerEffect())
        }
    }
}

/**
 * Same result as reading the holder directly; it goes through getPhotoFile so both names return
 * the same file.
 */
fun getStateFile(state: MutableState<File?>): File? = getPhotoFile(state)

fun getStateString(state: MutableState<String>): String = state.value

/**
 * The state receives its own HashMap copy, so later changes to the map passed in do not change
 * what the state holds.
 */
fun updateStateMap(state: MutableState<HashMap<Int, String>>, map: Map<Int, String>) {
    state.value = HashMap(map)
}

fun setStateString(state: MutableState<String>, string: String) {
    state.value = string
}

/**
 * The field is disabled and read-only, so the date changes only through the wheel dialog. The new
 * date reaches the caller through onDateChanged and comes back in as selectedDate, so the text
 * shows whatever the caller stores.
 */
@Composable
fun DynamicDateField(
    dynamicFieldData: AddressDynamicData,
    selectedDate: String,
    onDateChanged: (String) -> Unit
) {

    // Open wheel dialog
    val showWheelState = remember { mutableStateOf(false) }
    // Delegating to showWheelState, instead of creating the state with by directly, keeps the
    // holder object at hand so it can be passed to DynamicDateTrailingIcon. That icon opens the
    // dialog by writing the same holder.
    var showWheel by showWheelState

    // A disabled OutlinedTextField does not take taps, so the clickable modifier receives the
    // click and opens the wheel. The disabled text and border colours match the enabled ones so
    // the field does not look greyed out.
    OutlinedTextField(
        value = selectedDate,
        onValueChange = {},
        enabled = false, // Prevents keyboard
        readOnly = true,
        textStyle = MaterialTheme.typography.bodyLarge.copy(
            color = colorResource(R.color.ubuy_black)
        ),
        modifier = Modifier
            .padding(bottom = dimensionResource(R.dimen._4sdp))
            .fillMaxWidth()
            .clickable { showWheel = true },
        label = { DynamicDateLabel(dynamicFieldData) },
        trailingIcon = { DynamicDateTrailingIcon(showWheelState) },
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colorResource(R.color.ubuy_black),
            unfocusedTextColor = colorResource(R.color.ubuy_black),
            disabledTextColor = colorResource(R.color.ubuy_black),
            focusedBorderColor = colorResource(R.color.gray_2),
            unfocusedBorderColor = colorResource(R.color.gray_2),
            disabledBorderColor = colorResource(R.color.gray_2)
        ),
        shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp))
    )

    // The dialog is composed only while the flag is true. Confirm and dismiss both clear the flag,
    // and confirm then reports the date string. The named initialDate argument selects the public
    // WheelDatePickerDialog overload, not the private one that takes many state holders.
    if (showWheel) {
        WheelDatePickerDialog(
            initialDate = selectedDate,
            onConfirm = { date ->
                showWheel = false
                onDateChanged(date)
            },
            onDismiss = { showWheel = false }
        )
    }
}

/**
 * Wraps EmailOtpDialogContent in a card and lays a dimming loader over it while isOtpProgress is
 * true. The timer and OTP holders pass through unchanged, so the countdown started by the resend
 * action writes into the caller's timerValue.
 */
@Composable
fun EmailOtpDialogLayout(
    isOtpProgress: Boolean,
    emailEditValue: String,
    onEmailValueChange: (String) -> Unit,
    onDismissOtp: () -> Unit,
    onConfirmUpdate: () -> Unit,
    coroutineScope: CoroutineScope,
    otpState: MutableState<String>,
    timerValue: MutableIntState,
    timerJob: MutableState<Job?>
) {
    // The Box is only as big as the card, so the matchParentSize overlay below covers exactly the
    // card area.
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen._2sdp)),
            shape = RoundedCornerShape(dimensionResource(R.dimen._10sdp)),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.ubuy_dark_bg))
        ) {
            // The arguments are positional. onEmailValueChange lands in onVerify and receives the
            // typed OTP when Verify is pressed, onDismissOtp runs from the change-email text
            // button, and onConfirmUpdate runs when the resend label is tapped.
            EmailOtpDialogContent(
                emailEditValue,
                isOtpProgress,
                onEmailValueChange,
                onDismissOtp,
                onConfirmUpdate,
                coroutineScope,
                otpState,
                timerValue,
                timerJob
            )
        }

        // Loader overlay
        if (isOtpProgress) {
            // Declared after the card, so it is drawn above it with 30% black. It only draws; the
            // Verify button is disabled separately through isVerifying.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = colorResource(R.color.app_color),
                    strokeWidth = 3.dp
                )
            }
        }
    }
}

/**
 * These accessors only read or write the holder they are given. A write of a different value makes
 * composables that read that holder recompose.
 */
fun intStateValue(target: MutableIntState): Int = target.intValue

fun setIntValue(target: MutableIntState, value: Int) {
    target.intValue = value
}

fun setDialogOpenFlag(target: MutableState<Boolean>, value: Boolean) {
    target.value = value
}

fun setJobState(target: MutableState<Job>, value: Job) {
    target.value = value
}

fun setBooleanState(target: MutableState<Boolean>, value: Boolean) {
    target.value = value
}

fun setArrayListState(target: MutableState<ArrayList<*>>, value: ArrayList<*>) {
    target.value = value
}

fun setStringState2(target: MutableState<String>, value: String) {
    target.value = value
}

fun setInnerBaseDataState(
    target: MutableState<InnerBaseData<ArrayList<AddressDynamicData>>>,
    value: InnerBaseData<ArrayList<AddressDynamicData>>
) {
    target.value = value
}

fun getBooleanState(target: MutableState<Boolean>): Boolean = target.value
fun getJobState(target: MutableState<Job>): Job = target.value
fun getArrayListState(target: MutableState<ArrayList<*>>): ArrayList<*> = target.value
fun getStringState(target: MutableState<String>): String = target.value
fun getInnerBaseDataState(target: MutableState<InnerBaseData<ArrayList<AddressDynamicData>>?>) = target.value
fun getListState(target: MutableState<List<*>>): List<*> = target.value
fun setFlagValue(target: MutableState<Boolean>, value: Boolean) {
    target.value = value
}

/** Card content of the e-mail OTP verification dialog. */
@Composable
fun ColumnScope.EmailOtpDialogContent(
    emailAddress: String,
    isVerifying: Boolean,
    onVerify: (String) -> Unit,
    onChangeEmail: () -> Unit,
    onResendClick: () -> Unit,
    resendCoroutineScope: CoroutineScope,
    otpState: MutableState<String>,
    timerSecondState: MutableIntState,
    timerJob: MutableState<Job?>
) {
    // Laid out top to bottom as image, title, message naming the address, OTP card, Verify button
    // and change-email button, all centred horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen._3sdp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.message_bg_image),
            contentDescription = null,
            modifier = Modifier.padding(top = dimensionResource(R.dimen._10sdp))
        )
        Text(
            text = stringResource(R.string.enter_confirmation_code),
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen._7sdp),
                bottom = dimensionResource(R.dimen._5sdp)
            ),
            color = colorResource(R.color.ubuy_black),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = dimensionResource(R.dimen._14ssp).value.sp,
                fontWeight = FontWeight.Bold
            )
        )
        // emailAddress is inserted into the formatted string resource. maxLines = 2 cuts longer
        // text at two lines.
        Text(
            text = stringResource(R.string.enter_confirmation_code_sent_to_email, emailAddress),
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._10sdp)),
            color = colorResource(R.color.gray_2),
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = dimensionResource(R.dimen._11ssp).value.sp
            )
        )
        // The white card forms the visible box around the OTP input; the text field inside has
        // transparent borders and background.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen._10sdp))
                .padding(top = dimensionResource(R.dimen._10sdp)),
            shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen._1sdp))
        ) {
            OtpInputRow(
                onResendClick,
                resendCoroutineScope,
                otpState,
                timerSecondState,
                timerJob
            )
        }
        // verifyOtp reads otpState when the button is clicked, so onVerify gets the latest text
        // exactly as typed, empty text included. While isVerifying is true the button is disabled
        // and shown in the light grey colour.
        Button(
            onClick = { verifyOtp(onVerify, otpState) },
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen._40sdp))
                .padding(
                    horizontal = dimensionResource(R.dimen._10sdp),
                    vertical = dimensionResource(R.dimen._6sdp)
                ),
            enabled = !isVerifying,
            shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isVerifying) {
                    colorResource(R.color.grey_light_background)
                } else {
                    colorResource(R.color.app_color)
                }
            )
        ) {
            Text(text = stringResource(R.string.verify))
        }
        TextButton(
            onClick = onChangeEmail,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen._10sdp),
                    vertical = dimensionResource(R.dimen._5sdp)
                )
        ) {
            Text(text = stringResource(R.string.change_email))
        }
    }
}

/** OTP input with the resend countdown next to it. */
@Composable
private fun ColumnScope.OtpInputRow(
    onResendClick: () -> Unit,
    resendCoroutineScope: CoroutineScope,
    otpState: MutableState<String>,
    timerSecondState: MutableIntState,
    timerJob: MutableState<Job?>
) {
    // The text field takes all width left over through weight(1f), and the timer label keeps only
    // the width it needs at the end of the row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // KeyboardType.Number only chooses the on-screen keyboard. onOtpChange stores whatever
        // text arrives.
        OutlinedTextField(
            value = getStateString(otpState),
            onValueChange = { onOtpChange(otpState, it) },
            modifier = Modifier
                .weight(1f)
                .padding(dimensionResource(R.dimen._2sdp)),
            textStyle = MaterialTheme.typography.bodyMedium.copy(
                color = colorResource(R.color.black),
                fontSize = dimensionResource(R.dimen._12ssp).value.sp
            ),
            placeholder = {
                Text(text = stringResource(R.string.enter_otp))
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
                disabledBorderColor = Color.Transparent
            )
        )
        // Shows the remaining time as mm:ss while counting down, otherwise the resend action
        val timerText = if (getTimeLeft(timerSecondState) > 0) {
            // Minutes and seconds come from integer division and remainder. For example 75 seconds
            // left gives 75 / 60 = 1 and 75 % 60 = 15, shown as "01:15"; 60 gives "01:00".
            String.format(
                "%02d:%02d",
                getTimeLeft(timerSecondState) / 60,
                getTimeLeft(timerSecondState) % 60
            )
        } else {
            stringResource(R.string.resend)
        }
        // The label is in the normal text colour while counting down and turns red once it reads
        // the resend text.
        val timerColor = if (getTimeLeft(timerSecondState) > 0) {
            colorResource(R.color.ubuy_black)
        } else {
            colorResource(R.color.red)
        }
        Text(
            text = timerText,
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(R.dimen._4sdp),
                    vertical = dimensionResource(R.dimen._2sdp)
                )
                .clickable(enabled = getTimeLeft(timerSecondState) == 0) {
                    // Clickable only when the counter is exactly 0. A tap runs the resend callback
                    // and then restarts the 60-second countdown. If the caller's counter starts at
                    // 0, resend is offered straight away.
                    onResendTimerClick(onResendClick, resendCoroutineScope, timerJob, timerSecondState)
                },
            color = timerColor,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = dimensionResource(R.dimen._10ssp).value.sp
            )
        )
    }
}

internal fun updateFlagState(checkState: MutableState<Boolean>, isChecked: Boolean) {
    setBooleanState(checkState, isChecked)
}

private fun <T> setListState(state: MutableState<List<T>>, list: List<T>) {
    state.value = list
}

private fun onDateFieldClick(datePickerState: MutableState<Boolean>) {
    setBooleanState(datePickerState, true)
}

internal fun updateStateString(state: MutableState<String>, stateString: String) {
    setStateString(state, stateString)
}

private fun <K, V> getMapState(state: MutableState<Map<K, V>>): Map<K, V> {
    return state.value
}

// Text changes are discarded
private fun ignoreTextChange(text: String) {
}

private fun onOtpChange(otpState: MutableState<String>, text: String) {
    setStateString(otpState, text)
}

internal fun updateAccountInfo(state: MutableState<AccountInfo>, info: AccountInfo) {
    state.value = info
}


/** Label of a dynamic date field; required fields get a trailing asterisk. */
@Composable
private fun DynamicDateLabel(data: AddressDynamicData) {
    // Only the exact string "yes" counts as required, so "Yes" or "true" get no asterisk.
    Text(
        text = (if (data.required == "yes") data.label + "*" else data.label).toString(),
        fontSize = dimensionResource(R.dimen._8ssp).value.sp,
        style = MaterialTheme.typography.bodyMedium.copy(color = Color.Gray)
    )
}

/**
 * The callback runs before the countdown restarts. startTimer cancels any job still in timerJob,
 * so repeated taps never leave two countdowns decrementing the same counter.
 */
private fun onResendTimerClick(
    onResendClick: () -> Unit,
    resendCoroutineScope: CoroutineScope,
    timerJob: MutableState<Job?>,
    timerSecondState: MutableIntState
) {
    onResendClick()
    startTimer(resendCoroutineScope, timerJob, timerSecondState)
}

@Composable
internal fun ShowPlainVerticalSpacer() {
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen._10sdp)))
}

private fun <K, V> setMapState(state: MutableState<Map<K, V>>, map: Map<K, V>) {
    state.value = map
}

/** Trailing icon of a dynamic date field that opens the date picker. */
@Composable
private fun DynamicDateTrailingIcon(datePickerState: MutableState<Boolean>) {
    // Writes the same flag that DynamicDateField reads, so tapping the icon opens the wheel dialog
    // just as tapping the field does.
    IconButton(onClick = { onDateIconClick(datePickerState) }) {
        Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
    }
}

/**
 * The OTP is read when the click happens, not captured when the button is composed.
 */
private fun verifyOtp(onVerify: (String) -> Unit, otpState: MutableState<String>) {
    onVerify(getStateString(otpState))
}

internal fun readFlagValue(flagState: MutableState<Boolean>): Boolean {
    return getFlagValue(flagState)
}


private fun onDateIconClick(datePickerState: MutableState<Boolean>) {
    setBooleanState(datePickerState, true)
}

/**
 * Forwards to EmailOTPVerificationDialog under other parameter names: buyerEmail becomes email,
 * onVerifyOtp becomes onSubmit, and isVerifying is passed as isResendEnable.
 */
@Composable
fun EmailOTPVerificationDialogUpdate(
    buyerEmail: String,
    onVerifyOtp: (String) -> Unit,
    onResendOtp: () -> Unit,
    onDismiss: () -> Unit,
    isVerifying: Boolean
) = EmailOTPVerificationDialog(
    email = buyerEmail,
    onSubmit = onVerifyOtp,
    onDismiss = onDismiss,
    onResendClick = onResendOtp,
    isResendEnable = isVerifying
)

fun getTimeLeft(state: MutableIntState): Int = state.intValue

fun setShowDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * The selection is reported before the dialog flag is cleared, so the callback runs while the
 * dialog is still marked visible.
 */
fun onDateSelected(onSelect: (String) -> Unit, showDialog: MutableState<Boolean>, selectedDate: String) {
    onSelect(selectedDate)
    showDialog.value = false
}

/**
 * Runs one countdown per timerJob holder: the old job is cancelled first, then the new job is
 * stored in the same holder. The job sets the counter to 60 and lowers it by 1 after each 1000 ms
 * delay until it reaches 0, so the resend label comes back after about 60 seconds. Cancelling the
 * scope stops the countdown at whatever value it had reached.
 */
fun startTimer(
    scope: CoroutineScope,
    timerJob: MutableState<Job?>,
    timeLeft: MutableIntState
) {
    // Cancelling the previous job stops its loop at its next delay, so it cannot keep decrementing
    // alongside the new one.
    timerJob.value?.cancel()
    // The counter is reset inside the coroutine, so every restart begins from 60 whatever value
    // was left over.
    timerJob.value = scope.launch {
        timeLeft.intValue = 60
        while (timeLeft.intValue > 0) {
            delay(1000L)
            timeLeft.intValue -= 1
        }
    }
}

fun setTimeLeft(state: MutableIntState, value: Int) { state.intValue = value }

fun getPhotoFile(state: MutableState<File?>): File? = state.value

fun onDismissRequest(show: MutableState<Boolean>) { show.value = false }

/**
 * Draws one wheel row whose size and opacity depend on how far its centre is from the viewport
 * centre. It reads lazyListState.layoutInfo, so it recomposes as the list scrolls.
 */
@Composable
fun PickerItem(
    item: String,
    index: Int,
    lazyListState: LazyListState,
    itemHeight: Float = dimensionResource(id = R.dimen._40sdp).value
) {
    val layoutInfo = lazyListState.layoutInfo
    val visibleItemInfo = layoutInfo.visibleItemsInfo.find { it.index == index }
    // Half of viewportEndOffset is taken as the viewport centre; this treats the viewport as
    // starting at offset 0.
    val centerOffset = (layoutInfo.viewportEndOffset / 2)
    
    // A row not among the visible items gets Float.MAX_VALUE, which later scales to the lowest
    // opacity.
    val distanceFromCenter = visibleItemInfo?.let {
        abs((it.offset + it.size / 2) - centerOffset).toFloat()
    } ?: Float.MAX_VALUE
    
    // A row counts as centred when its centre is less than half its own height from the viewport
    // centre. For a 40-pixel row that means a distance under 20 pixels.
    val isCenterItem = visibleItemInfo != null && distanceFromCenter < visibleItemInfo.size / 2
    
    val density = LocalDensity.current
    // Opacity reaches its floor 1.5 item heights from the centre. With a 40dp item that distance
    // is 60dp, converted to pixels here so it matches the pixel offsets above.
    val maxDistance = with(density) { itemHeight.dp.toPx() } * 1.5f
    
    // Items fade out the further they are from the viewport centre
    val opacity = if (isCenterItem) {
        1.0f
    } else {
        // Opacity falls linearly from 1.0 to 0.3. A row 30dp from the centre with a 60dp
        // maxDistance gives 0.5 × 0.7 = 0.35 off, so opacity 0.65; any row at or beyond 60dp gets
        // 0.3.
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
            dimensionResource(id = R.dimen._12ssp).value.sp
        } else dimensionResource(id = R.dimen._11ssp).value.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center
    )
}

fun setPhotoFile(state: MutableState<File?>, file: File?) { state.value = file }

fun isDialogVisible(state: MutableState<Boolean>): Boolean = state.value

fun getInputText(state: MutableState<String>): String = state.value

/**
 * A single-choice dropdown over data.optionValuesList. It reports the chosen option's key through
 * onValueSelected, and it shows whichever option has a key equal to selectedValue.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DynamicDropdown(
    data: AddressDynamicData,
    selectedValue: String,
    onValueSelected: (String) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    // A null option list is treated as empty, which also locks the menu shut below.
    val options = data.optionValuesList ?: emptyList()
    // Only keys are matched. If no key equals selectedValue, selectedText is null and the field
    // shows empty text.
    val selectedText = options.find { it.key == selectedValue }
    colorResource(id = R.color.gray_2)

    ExposedDropdownMenuBox(

        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
    ) {
        // Tapping the anchor toggles expanded even with no options, but isLocked keeps the menu
        // itself shut. Choosing an item reports its value and then collapses the menu.
        DynamicDropdownMenu(
            isLocked = options.isEmpty(),
            expanded = expanded,
            selectedText = selectedText,
            onItemClick = {
                onValueSelected(it)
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

/**
 * Shows the profile picture in a 100sdp circle with a small edit badge on its top-end corner.
 * Tapping the badge runs onImageClick, which opens image selection in the callers shown here.
 */
@Composable
fun ProfileImageSection(
    imageUrl: String?,
    onImageClick: () -> Unit
) {
    val context = LocalContext.current
    
    // Coil shows the placeholder while the image loads, the error drawable if loading fails, and
    // the fallback when imageUrl is null, so all three cases show the same default picture. clip
    // comes before background, so the grey fill behind a transparent image is circular too.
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
            // The icon keeps its 14sdp size, and the 4sdp padding inside that size shrinks the
            // drawn glyph further.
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

/**
 * Flips whatever value the holder contains at call time.
 */
fun toggleExpanded(state: MutableState<Boolean>, current: Boolean) { setExpanded(state, !isExpanded(state)) }

fun invokeCallback(callback: () -> Unit) { callback() }

/**
 * Turns a missed reflective lookup into an empty string. A missing field, a null value or a null
 * object all give "".
 */
fun resolveString(obj: Any?, field: String): String = getFieldValue(obj, field) ?: ""

fun isChecked(state: MutableState<Boolean>): Boolean = state.value

/**
 * The read-only anchor field and the menu for DynamicDropdown. The field shows the selected
 * option's title, or its value when the title is null, or empty text when nothing is selected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.DynamicDropdownMenu(
    isLocked: Boolean,
    expanded: Boolean,
    selectedText: CityData?,
    onItemClick: (String) -> Unit,
    data: AddressDynamicData,
    onExpandedChange: (Boolean) -> Unit,
    options: List<CityData>
) {
    run {
        val onSelected = onItemClick
        // menuAnchor ties this field to the ExposedDropdownMenu below, so the menu opens under it
        // and matches its width. readOnly with an empty onValueChange means the text changes only
        // through selection.
        OutlinedTextField(
            value = selectedText?.title ?: selectedText?.value ?: "",
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = colorResource(R.color.ubuy_black)),
            modifier = Modifier.fillMaxWidth().menuAnchor(),
            readOnly = true,
            onValueChange = {},
            label = {
                Text(
                    text = (if (data.required == "yes") "${data.label}*" else data.label).toString(),
                    fontSize = dimensionResource(R.dimen._8ssp).value.sp,
                    style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.gray_2))
                )
            },
            shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
            trailingIcon = {
                Icon(
                    imageVector = if (expanded) Icons.Filled.ArrowDropDown else Icons.Filled.ArrowDropDown,
                    contentDescription = null,
                    tint = if (expanded) colorResource(R.color.gray_2) else colorResource(
                        R.color.gray_2
                    )
                )

            },
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colorResource(R.color.ubuy_black),
                unfocusedTextColor = colorResource(R.color.ubuy_black),
                disabledTextColor = colorResource(R.color.ubuy_black),
                focusedBorderColor = colorResource(id = R.color.gray_2),
                disabledBorderColor = colorResource(id = R.color.gray_2),
                unfocusedBorderColor = colorResource(id = R.color.gray_2),
            )
        )

        // An empty option list keeps the menu shut.
        ExposedDropdownMenu(
            expanded = expanded && !isLocked,
            onDismissRequest = { onExpandedChange(false) },
            modifier = Modifier.background(colorResource(id = R.color.ubuy_white))
        ) {
            // Each option is reduced to its key, or to its title when the key is null. Options
            // with neither are dropped, and duplicates are removed. For example the options (key
            // "a", title "Alpha"), (key null, title "Beta") and (key "a", title "Other") give the
            // list ["a", "Beta"].
            val safeOptions = options
                .mapNotNull { it.key ?: it.title }
                .distinct()

            // The label is the title of the first option whose key equals the value, otherwise the
            // value itself. In the example above "a" is labelled "Alpha", and "Beta", which came
            // from a title, is labelled "Beta". Selecting reports "a" or "Beta".
            safeOptions.forEach { optionValue ->
                val displayLabel = options
                    .firstOrNull { it.key == optionValue }?.title ?: optionValue

                // An empty key would give an item that cannot be chosen, because enabled is false
                // for an empty value.
                DropdownMenuItem(
                    text = {
                        Text(
                            text = displayLabel ?: "Unknown Option",
                            color = colorResource(R.color.ubuy_black)
                        )
                    },
                    onClick = {
                        onSelected(optionValue)
                        onExpandedChange(false)
                    },
                    enabled = optionValue.isNotEmpty()
                )
            }
        }
    }
}


/**
 * Keeps the selected month, day and year in local state. It calls onConfirm with a "yyyy-MM-dd"
 * string built from that state, or onDismiss without changing anything. Years run from 1970 to 13
 * years before the current year.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WheelDatePickerDialog(
    initialDate: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Parse the initial date once per input; year and month are clamped to the allowed range
    val (initialYear, initialMonth, initialDay) = remember(initialDate) {
        // The date is split on "-" and used only when it has exactly three parts. Calendar is
        // lenient by default, so an out-of-range part rolls over instead of failing: "2001-02-30"
        // becomes 2 March 2001. Only a non-numeric part reaches the catch, which keeps today's
        // date.
        val initialCalendar = Calendar.getInstance().apply {
            if (initialDate.isNotEmpty()) {
                try {
                    // For example "2001-07-15" sets year 2001, month index 6 (July, since Calendar
                    // months start at 0) and day 15, which the Triple below returns unchanged.
                    val parts = initialDate.split("-")
                    if (parts.size == 3) {
                        set(parts[0].toInt(), parts[1].toInt() - 1, parts[2].toInt())
                    }
                } catch (e: Exception) { /* Keep current date on parse error */ }
            }
        }
        // Computed separately from the maxYear further down because this block runs only when
        // initialDate changes, while that one runs on every composition.
        val maxYear = Calendar.getInstance().get(Calendar.YEAR) - 13
        Triple(
            initialCalendar.get(Calendar.YEAR).coerceIn(1970, maxYear),
            initialCalendar.get(Calendar.MONTH).coerceIn(0, 11),
            initialCalendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    // These holders are remembered without a key, so they keep the values from the first
    // composition even if initialDate changes while the dialog is open.
    var selectedYear by remember { mutableIntStateOf(initialYear) }
    var selectedMonth by remember { mutableIntStateOf(initialMonth) }
    var selectedDay by remember { mutableStateOf(initialDay) }

    val months = remember {
        listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    }

    // Users must be at least 13 years old
    val maxYear = Calendar.getInstance().get(Calendar.YEAR) - 13
    // 1970 through maxYear inclusive. The list is rebuilt only if maxYear changes.
    val years = remember(maxYear) { (1970..maxYear).toList() }

    // Recalculated when year or month changes; the selected day is clamped to the new month length
    val daysInMonth = remember(selectedYear, selectedMonth) {
        // Sets the year and month on a calendar for the current moment and asks for that month's
        // actual length. When the current selection is past the end, it is pulled back: a selected
        // day of 31 with a month length of 30 becomes 30.
        val maxDay = Calendar.getInstance().apply {
            set(Calendar.YEAR, selectedYear)
            set(Calendar.MONTH, selectedMonth)
        }.getActualMaximum(Calendar.DAY_OF_MONTH)
        // This clamp also applies when the confirm button builds its string, because the OK
        // handler reads selectedDay.
        if (selectedDay > maxDay) {
            selectedDay = maxDay
        }
        maxDay
    }

    // Zero-padded day labels "01" up to the month length, rebuilt when that length changes. The
    // day wheel's callback parses them back with toInt().
    val dayList = remember(daysInMonth) {
        (1..daysInMonth).map { String.format("%02d", it) }
    }

    // Start positions of the wheels
    val yearStartIndex = remember(initialYear, years) { years.indexOf(initialYear).coerceAtLeast(0) }
    // Month names are in Calendar order, so the Calendar month index is also the wheel index.
    val monthStartIndex = remember(initialMonth) { initialMonth }
    // The day wheel's start row is clamped into the current month's length, so a start day past
    // the end lands on the last day.
    val dayStartIndex = remember(initialDay, daysInMonth) { (initialDay - 1).coerceIn(0, daysInMonth - 1) }

    // Both the Cancel button and a dismiss from outside the dialog run onDismiss and leave the
    // selection unused.
    Dialog(onDismissRequest = onDismiss) {
        // Convert state to formatted strings for the pickers
        val selectedYearStr = selectedYear.toString()
        val selectedDayStr = String.format("%02d", selectedDay)

        Column(
            Modifier
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.ubuy_white), shape = RoundedCornerShape(dimensionResource(R.dimen._10sdp)))
                .padding(dimensionResource(R.dimen._15sdp))
        ) {
            Text("Select Date of Birth", fontSize = dimensionResource(R.dimen._14ssp).value.sp,
                color = colorResource(R.color.ubuy_black),
            )

            // The three wheels sit side by side, month, day and year, with widths in a 0.25 : 0.20
            // : 0.45 ratio. Each wheel starts at the row computed above and writes back into the
            // matching local state.
            Row(
                Modifier.fillMaxWidth().height(dimensionResource(R.dimen._95sdp)).padding(vertical = dimensionResource(R.dimen._6sdp)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The wheel centred on a row selects it.
                WheelPicker(
                    items = months,
                    selectedIndex = monthStartIndex,
                    onItemSelected = { _, month -> selectedMonth = months.indexOf(month) },
                    modifier = Modifier.weight(0.25f)
                )

                // Month and day come from the item text, not the index argument: the month is the
                // position of its name in months, and the day is "07" parsed to 7.
                WheelPicker(
                    items = dayList,
                    selectedIndex = dayStartIndex,
                    onItemSelected = { _, day -> selectedDay = day.toInt() },
                    modifier = Modifier.weight(0.20f)
                )

                // Year labels are the numbers as text and are parsed back with toInt(), so they
                // always fall within 1970..maxYear.
                WheelPicker(
                    items = years.map { it.toString() },
                    selectedIndex = yearStartIndex,
                    onItemSelected = { _, year -> selectedYear = year.toInt() },
                    modifier = Modifier.weight(0.45f)
                )
            }

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                TextButton(onClick = onDismiss) { Text("Cancel", fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                    color = colorResource(R.color.ubuy_cyan)) }
                // Builds the date from the current state. Month index 6 and day 5 in 2001 give
                // "2001-07-05". Locale.ROOT keeps the padded parts in ASCII digits, and every year
                // in the list already has four digits.
                TextButton(
                    onClick = {
                        // Pass the formatted date string from the current state
                        onConfirm("$selectedYear-${String.format(Locale.ROOT, "%02d", selectedMonth + 1)}-${String.format(Locale.ROOT, "%02d", selectedDay)}")
                    }
                ) { Text("OK", fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                    color = colorResource(R.color.ubuy_cyan)) }
            }
        }
    }
}



/**
 * Returns a path inside an "images" folder under the app cache, creating the folder when absent.
 * The file itself is not created; the camera later writes to it through the FileProvider uri.
 */
fun getImageCacheFile(fileName: String, context: Context): File {
    val dir = File(context.cacheDir, "images")
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return File(dir, fileName)
}

/**
 * Copies the content behind uri into a new cache file named from the current millisecond time, and
 * returns that file. It returns null when the resolver gives no stream or when anything throws
 * during the copy. The file goes in the cache root, not the images folder used for camera shots.
 */
fun copyUriToCacheFile(context: Context, uri: Uri): File? {
    return try {
        val contentResolver = context.contentResolver
        val inputStream: InputStream? = contentResolver.openInputStream(uri)

        if (inputStream != null) {
            val mimeType = contentResolver.getType(uri)
            // A type that MimeTypeMap cannot map, or no type at all, falls back to the jpg
            // extension.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"

            // Create file in cache dir
            val tempFile = File(context.cacheDir, "upload_${System.currentTimeMillis()}.$extension")
            // use closes both streams even when copyTo throws; the exception still reaches the
            // outer catch.
            inputStream.use { input ->
                tempFile.outputStream().use { out ->
                    input.copyTo(out)
                }
            }
            tempFile
        } else {
            null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/** Menu items of the dynamic dropdown, one per option of [data]. */
@Composable
fun ColumnScope.DynamicDropdownItems(
    data: AddressDynamicData,
    onValueChange: (String) -> Unit,
    expandedState: MutableState<Boolean>
) {
    // A null option list draws no items. Each item reports city.id converted to text, not the key
    // used by DynamicDropdownMenu, and then closes the menu through expandedState.
    data.optionValuesList?.forEach { city ->
        val colors: MenuItemColors =
            MenuDefaults.itemColors(
                textColor = colorResource(R.color.ubuy_black),
                disabledTextColor = colorResource(R.color.ubuy_white)
            )
        val modifier =
            Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.ubuy_white))
                .padding(vertical = dimensionResource(R.dimen._1sdp))
        DropdownMenuItem(
            text = {
                DropdownCityText(city)
            },
            onClick = {
                onCitySelected(onValueChange, city, expandedState)
            },
            modifier = modifier,
            colors = colors
        )
    }
}

fun setIntState(state: MutableIntState, value: Int) {
    state.intValue = value
}

/** Reads a declared field by reflection; returns null when the field is missing or null. */
fun getFieldValue(obj: Any?, fieldName: String): String? {
    if (obj == null) {
        return null
    }
    try {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones. A miss throws, and the catch below turns that into null.
        val declaredField = obj.javaClass.getDeclaredField(fieldName)
        // Kotlin properties are backed by private fields, so access has to be enabled before get()
        // can read them.
        declaredField.isAccessible = true
        val value = declaredField.get(obj)
        if (value != null) {
            return value.toString()
        }
    } catch (e: Exception) {
        // A missing or inaccessible field yields null.
    }
    return null
}

fun setBooleanValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
fun DropdownCityText(city: CityData) {
    Text(
        city.title ?: "",
        style = MaterialTheme.typography.bodyLarge.copy(color = colorResource(R.color.ubuy_black))
    )
}

fun getIntValue(state: MutableState<Int>): Int {
    return state.value
}

/**
 * Requests the account data for the stored user. Store id defaults to "1" and website id to ""
 * when nothing is stored. The JSON text goes through NativeUtils.getData and the result goes to
 * AppViewModel.getAccountInfo.
 */
fun fetchAccountInfo(model: AppViewModel, context: Context) {
    val jsonObject = JSONObject()
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
    val data = NativeUtils.getData(context, jsonObject.toString(), 1)
    model.getAccountInfo(data)
}

fun getStringValue(state: MutableState<String>): String {
    return state.value
}

fun onCitySelected(onValueChange: (String) -> Unit, city: CityData, expandedState: MutableState<Boolean>) {
    onValueChange(city.id.toString())
    setExpanded(expandedState, false)
}

fun setIntValue(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * Sends the edited form with an optional image file. Keys are written in order, and JSONObject.put
 * replaces earlier values, so a form entry named change_password, store_id, website_id or user_id
 * is overwritten by the fixed values. A config entry with the same name overwrites both.
 */
fun submitAccountInfo(
    model: AppViewModel,
    context: Context,
    fields: Map<String, String>,
    configs: List<RegisterConfigData?>?,
    file: File?
) {
    val jsonObject = JSONObject()
    // Every form value goes in as a string under its field name.
    for ((key, value) in fields) {
        jsonObject.put(key, value)
    }
    // Always "0" in this request, whatever the form map held under that key.
    jsonObject.put("change_password", "0")
    jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    // A null config list or null entries are skipped. An entry with a null name adds nothing. A
    // null resultValue makes org.json's put remove that key.
    if (configs != null) {
        for (config in configs) {
            val key = config?.name
            if (key != null) {
                jsonObject.put(key, config.resultValue)
            }
        }
    }
    val data = NativeUtils.getData(context, jsonObject.toString(), 1)
    model.updateAccountInfo(data, file)
}

/**
 * Asks for the account form's fields (the date-of-birth row included); the answer comes back on
 * registerUserInfoFlow, and handleRegisterResult then asks for the account itself.
 */
fun submitAccountInfo(model: AppViewModel, context: Context) {
    val jsonObject = JSONObject()
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
    // The fixed "yes" and "update" values go with every call; nothing else is taken from the
    // caller.
    jsonObject.put("dateofbirth", "yes")
    jsonObject.put("type", "update")
    model.registerUserDetails(NativeUtils.getData(context, jsonObject.toString(), 1))
}

fun setStringValue(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Asks to change the stored e-mail: the request carries the new address and the address currently
 * stored in preferences, plus the store, website, user and quote ids.
 */
fun submitEmailChange(model: AppViewModel, context: Context, newEmail: String) {
    val jsonObject = JSONObject()
    jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    jsonObject.put("new_email", newEmail)
    jsonObject.put("reason", "change email")
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    jsonObject.put("email", PreferenceConnector.getEmail(context))
    jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
    jsonObject.put("quote_id", PreferenceConnector.getQuoteId(context))
    val data = NativeUtils.getData(context, jsonObject.toString(), 1)
    model.changeEmailRequest(data)
}

fun getBooleanValue(state: MutableState<Boolean>): Boolean {
    return state.value
}

/** Text field of a dynamic address form entry; stays read-only until made editable. */
@Composable
fun DynamicTextField(
    data: AddressDynamicData,
    value: String,
    onValueChange: (String) -> Unit,
    countryCode: String,
    showTrailingAction: Boolean,
    onTrailingAction: () -> Unit,
    onSecondaryTrailingAction: (() -> Unit)? = null,
    prefixText: String
) {
    // Remembered per field and starting false, so every dynamic text field begins disabled and
    // read-only. For non-email fields, only the pencil action in dynamicTextFieldSuffix sets it
    // true.
    val isEditable = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val modifier = Modifier
        .fillMaxWidth()
        .focusRequester(focusRequester)
        .padding(bottom = dimensionResource(R.dimen._2sdp))
    // enabled and readOnly come from the same flag, so a field is either fully locked or fully
    // editable.
    val enabled = getFlagValue(isEditable)
    val readOnly = !getFlagValue(isEditable)
    // The keyboard is chosen by data.type, case-insensitively. The country-code prefix is chosen
    // by data.validation, so a field can get one without the other.
    val keyboardOptions = if (data.type.equals("phone", ignoreCase = true)) {
        KeyboardOptions(keyboardType = KeyboardType.Phone)
    } else if (data.type.equals("email", ignoreCase = true)) {
        KeyboardOptions(keyboardType = KeyboardType.Email)
    } else {
        KeyboardOptions.Default
    }
    // Only fields whose type is "phone" show the flag, loaded from the countryCode argument, which
    // DisplayFlagFromUrl takes as an image url.
    val leadingIcon: (@Composable () -> Unit)? =
        if (data.type.equals("phone", ignoreCase = true)) {
            { DisplayFlagFromUrl(countryCode) }
        } else {
            null
        }
    val shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp))
    val textStyle = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.ubuy_black))
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = colorResource(R.color.ubuy_black),
        unfocusedTextColor = colorResource(R.color.ubuy_black),
        disabledTextColor = colorResource(R.color.ubuy_black),
        focusedBorderColor = colorResource(R.color.gray_2),
        unfocusedBorderColor = colorResource(R.color.gray_2),
        disabledBorderColor = colorResource(R.color.gray_2),
        unfocusedLabelColor = colorResource(R.color.gray_2),
        disabledLabelColor = colorResource(R.color.gray_2)
    )
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        label = { RequiredLabel(data) },
        leadingIcon = leadingIcon,
        trailingIcon = {
            dynamicTextFieldSuffix(
                data, showTrailingAction, onTrailingAction, onSecondaryTrailingAction, focusRequester, isEditable
            )
        },
        prefix = { DynamicTextFieldPrefix(data, prefixText) },
        keyboardOptions = keyboardOptions,
        shape = shape,
        colors = colors
    )
    // Focus the field as soon as it becomes editable.
    LaunchedEffect(getFlagValue(isEditable)) {
        // Keyed on the flag, so it runs after the recomposition that has enabled the field, and a
        // disabled field never asks for focus.
        if (getFlagValue(isEditable)) {
            focusRequester.requestFocus()
        }
    }
}

/**
 * Loads the flag image into a fixed 17×12sdp box. With no placeholder set, the box stays blank
 * while the image loads or if it fails. Fit keeps the flag's proportions inside the box.
 */
@Composable
fun DisplayFlagFromUrl(countryFlagUrl: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val context = LocalContext.current
        val imageLoader = ImageRequest.Builder(context)
            .data(countryFlagUrl)
            .crossfade(true)
            .build()
        // The request is rebuilt on each recomposition from the same url.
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

/**
 * Required fields get a trailing asterisk. A label that is null and not required shows as empty
 * text.
 */
@Composable
fun RequiredLabel(dynamicData: AddressDynamicData) {
    val textLabel: String = if (dynamicData.required == "yes") {
        dynamicData.label + "*"
    } else {
        dynamicData.label ?: ""
    }
    Text(
        text = textLabel,
        fontSize = dimensionResource(id = R.dimen._8ssp).value.sp,
        color = colorResource(id = R.color.gray_2)

    )
}

/**
 * A variant of the date dialog whose selection lives in holders owned by the caller. The wheels
 * write the month index, the day number and the year value into those holders, and the button
 * formats them.
 */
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
                    // The month wheel stores the index it reports, counting from 0; the button
                    // adds 1 when formatting.
                    WheelPicker(
                        items = monthNames,
                        selectedIndex = monthIndex,
                        onItemSelected = { index, _ -> setIntState(selectedMonthIndex, index) },
                        modifier = Modifier.weight(1f)
                    )

                    WheelPicker(
                        items = days,
                        selectedIndex = dayIndex,
                        onItemSelected = { index, _ -> setIntValue(selectedDay, index + 1) },
                        modifier = Modifier.weight(1f)
                    )

                    // The year wheel shows the years as text but stores the year value itself
                    WheelPicker(
                        items = yearList.map { it.toString() },
                        selectedIndex = yearIndex,
                        onItemSelected = { index, _ -> setIntState(selectedYear, yearList[index]) },
                        modifier = Modifier.weight(1f)
                    )
                }

                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._17sdp)))

                // The day is clamped into 1..maxDay before formatting. Year 1999, month index 3,
                // stored day 31 and maxDay 30 give "1999-04-30".
                Button(
                    onClick = {
                        val dayInt = getIntValue(selectedDay)
                        val safeDay = dayInt.coerceIn(1, maxDay)
                        val formattedDate = String.format(
                            "%04d-%02d-%02d",
                            getIntState(selectedYear),
                            getIntState(selectedMonthIndex) + 1,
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
 * Handles the crop contract's result. On success with a uri, it copies the cropped image into a
 * cache file, keeps the uri text in imagePath and raises showDialog. A successful result without a
 * uri changes nothing, and a failed or cancelled crop only shows a toast.
 */
fun onCropImageResult(
    context: Context,
    photoFile: MutableState<File?>,
    imagePath: MutableState<String>,
    showDialog: MutableState<Boolean>,
    result: CropImageView.CropResult
) {
    // photoFile then holds the cropped copy, replacing the camera file stored earlier by
    // onCameraPermissionResult. It becomes null if the copy fails.
    if (result.isSuccessful) {
        val uri = result.uriContent
        if (uri != null) {
            // The copy runs on the calling thread before the state writes below.
            setPhotoFile(photoFile, copyUriToCacheFile(context, uri))
            setSelectedText(imagePath, uri.toString())
            setShowDialog(showDialog, true)
        }
    } else {
        Toast.makeText(context, "Image cropping canceled", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Runs after the camera returns. Cropping starts only if the capture succeeded and a target uri
 * was stored beforehand; otherwise the result is ignored.
 */
fun onTakePictureResult(
    launcher: ManagedActivityResultLauncher<CropImageContractOptions, CropImageView.CropResult>,
    imageUri: MutableState<Uri?>,
    success: Boolean
) {
    if (success && getImageUri(imageUri) != null) {
        // Square crop: a fixed 1:1 ratio with guidelines shown, the same options launchImageCrop
        // uses.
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

/**
 * On grant, creates a target file in the images cache folder and turns it into a content uri
 * through the app's FileProvider, whose authority is the package name plus ".provider". It stores
 * the uri and file, then launches the camera with that uri. On refusal it only shows a toast.
 */
fun onCameraPermissionResult(
    context: Context,
    launcher: ManagedActivityResultLauncher<Uri, Boolean>,
    imageUri: MutableState<Uri?>,
    photoFile: MutableState<File?>,
    granted: Boolean
) {
    if (granted) {
        val file = getImageCacheFile("image_" + System.currentTimeMillis() + ".jpg", context)
        // The camera app writes into this content uri instead of a raw file path.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        setImageUri(imageUri, uri)
        // Both holders are written before launch, so onTakePictureResult can read the uri when the
        // camera returns.
        setPhotoFile(photoFile, file)
        launcher.launch(uri)
    } else {
        Toast.makeText(context, "Camera permission is required", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Trailing content of a dynamic text field. A green check appears only for the field named "email"
 * when isEmailVerified is true, and the pencil button always appears. In DynamicTextField,
 * showTrailingAction, onTrailingAction and onSecondaryTrailingAction arrive here as
 * isEmailVerified, onEmailVerified and onEmailInvalidate.
 */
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
        // Matched on fieldName, not on the field's type or validation, so only a field whose
        // fieldName is exactly "email" takes this path.
        if (item.fieldName == "email" && isEmailVerified == true) {
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = "Verified",
                modifier = Modifier.size(dimensionResource(id = R.dimen._15sdp)),
                tint = colorResource(id = R.color.green)
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._1sdp)))
        }
        // The pencil click goes to onVerifyClick with the same arguments; what happens depends on
        // the field name and the verified flag.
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

/**
 * An unverified e-mail field runs onEmailVerified, and a verified one runs onEmailInvalidate,
 * doing nothing when that callback is null. Neither branch makes the e-mail field editable. Every
 * other field becomes editable and asks for focus.
 */
private fun onVerifyClick(
    item: AddressDynamicData,
    isEmailVerified: Boolean,
    onEmailVerified: (() -> Unit)?,
    onEmailInvalidate: (() -> Unit)?,
    focus: FocusRequester,
    isEditable: MutableState<Boolean>
) {
    if (item.fieldName == "email" && isEmailVerified == false) {
        onEmailVerified?.invoke()
    } else if (item.fieldName == "email" && isEmailVerified == true) {
        onEmailInvalidate?.invoke()
    } else {
        // Setting the flag recomposes DynamicTextField as enabled, and its LaunchedEffect then
        // requests focus as well.
        isEditable.value = true
        focus.requestFocus()
    }
}


/**
 * A looping wheel: the items are repeated many times and the list starts in the middle copy, so it
 * can be scrolled a long way in both directions. Flings snap to whole rows, and the chosen item is
 * reported by AccountInfoWheelPickerCollector from the list layout after scrolling stops.
 */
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
    // An empty item list draws nothing and reports nothing.
    if (items.isEmpty()) return

    // An out-of-range start index is clamped: 40 with 31 items becomes 30, and a negative index
    // becomes 0.
    val safeSelectedIndex = selectedIndex.coerceIn(0, items.lastIndex)
    val loopCount = 500
    val totalItems = 1000
    // The start row sits in copy 500 of the 1000 copies LazyColumnItems draws. For 12 months with
    // index 3 selected that is 500 × 12 + 3 = 6003 out of 12000 rows, and 6003 % 12 = 3 maps back
    // to the fourth month.
    val startIndex = loopCount * items.size + safeSelectedIndex
    val density = LocalDensity.current

    val visibleHeightPx = with(density) { visibleHeight.roundToPx() }
    val itemHeightPx = with(density) { itemHeight.roundToPx() }

    // Scroll offset that places the start item in the vertical centre
    val centeredOffset = remember(startIndex, itemHeightPx, visibleHeightPx) {
        -((visibleHeightPx / 2) - (itemHeightPx / 2))
    }
    // rememberLazyListState uses the start index and offset only on first composition. A later
    // change of selectedIndex does not move the wheel. The offset is negative: with a 100-pixel
    // wheel and 40-pixel rows it is -(50 - 20) = -30.
    val listState = rememberLazyListState(startIndex, centeredOffset)
    val snapBehavior = rememberSnapFlingBehavior(lazyListState = listState)
    // Set on the first scroll and never cleared. Until the wheel has scrolled once, the collector
    // does not start, so the start position is never reported back.
    val isUserInteracting = remember { mutableStateOf(false) }
    val selectedItem = remember { mutableIntStateOf(safeSelectedIndex) }


    // Both effects restart whenever isScrollInProgress flips. This one records that scrolling has
    // happened.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress) {
            isUserInteracting.value = true
        }
    }


    // When scrolling stops, this one collects layout changes into the collector. The collection is
    // cancelled as soon as scrolling starts again, because the effect's key changes.
    LaunchedEffect(listState.isScrollInProgress) {
        if (!listState.isScrollInProgress && isUserInteracting.value) {
            // snapshotFlow emits again each time the layout info it reads changes, so the snap
            // settling after a fling also reaches the collector.
            snapshotFlow {
                listState.layoutInfo
            }.collect(AccountInfoWheelPickerCollector(items, onItemSelected, selectedItem))
        }
    }

    Box(
        modifier = modifier.height(visibleHeight),
        contentAlignment = Alignment.Center
    ) {
        // Laid out in the centre Box, so the list's rows scroll behind the highlight band and
        // dividers drawn after it.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .wrapContentWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            flingBehavior = snapBehavior
        ) {
            // The LazyListScope receiver is passed on explicitly so LazyColumnItems can add the
            // repeated rows.
            LazyColumnItems(totalItems, items, listState, itemHeight, this)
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
        // Two thin lines half an item height above and below the centre mark the row that counts
        // as selected.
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

/**
 * Shows a platform list dialog with the three choices, titled "Select Image". The chosen position
 * goes to onImagePickerOptionClick, which starts the matching launcher.
 */
fun showImageSourceDialog(
    context: Context,
    cameraLauncher: ManagedActivityResultLauncher<String, Boolean>,
    galleryLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {
    val options = arrayOf("Camera", "Gallery", "Cancel")
    android.app.AlertDialog.Builder(context)
        .setTitle("Select Image")
        .setItems(options) { dialog, which ->
            onImagePickerOptionClick(cameraLauncher, galleryLauncher, dialog, which)
        }
        .show()
}

/**
 * Starts a square 1:1 crop of uri with guidelines shown, using the same options as the camera
 * path. A null uri starts nothing.
 */
fun launchImageCrop(launcher: ManagedActivityResultLauncher<CropImageContractOptions, *>, uri: Uri?) {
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

/**
 * The cast accepts null or an AccountInfo. Any other value in the holder throws
 * ClassCastException.
 */
fun getAccountInfo(state: MutableState<Any?>) = state.value as AccountInfo?

// Shows the country code in front of phone fields
@Composable
private fun DynamicTextFieldPrefix(dynamicData: AddressDynamicData, countryCode: String?) {
    // Matched on validation, case-insensitively, while DynamicTextField picks the phone keyboard
    // and flag from type. A null validation gives false and no prefix.
    if (dynamicData.validation?.equals("phone", ignoreCase = true) == true) {
        LOG.logMessageWithTag("TAG_P", "country code >> ")
        Text(
            text = countryCode ?: "",
            style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.ubuy_black))
        )
    }
}

// Option 0 asks for the camera permission, option 1 opens the gallery, option 2 closes the dialog
fun onImagePickerOptionClick(
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    galleryLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    dialog: DialogInterface,
    which: Int
) {
    when (which) {
        0 -> cameraPermissionLauncher.launch("android.permission.CAMERA")
        1 -> galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        2 -> dialog.dismiss()
    }
}

/**
 * Only opens the source-choice dialog; the launchers passed in decide where the image comes from.
 */
fun onChangeImageClick(
    context: Context,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    galleryLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {
    showImageSourceDialog(context, cameraPermissionLauncher, galleryLauncher)
}


/**
 * Checks the fields in list order and stops at the first failure: it shows one toast and returns
 * false, so later fields are not checked. A null field list passes.
 */
fun validateFields(
    dynamicFields: ArrayList<AddressDynamicData>?,
    values: Map<String, String>,
    dropDownOptions: List<Any?>?,
    context: Context
): Boolean {
    if (dynamicFields != null) {
        for (data in dynamicFields) {
            // A field with no entry in the map counts as empty.
            val value: CharSequence = values[data.fieldName] ?: ""
            // Required means the exact string "yes". The toast formats the please-enter string
            // with the field's label.
            if (data.required == "yes" && value.isEmpty()) {
                Toast.makeText(
                    context,
                    context.getString(R.string.please_enter, data.label),
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            // The e-mail pattern is checked only for fields whose validation is "email", ignoring
            // case, and only when some text was entered, so an optional empty e-mail passes.
            if (data.validation.equals("email", ignoreCase = true) && value.isNotEmpty()
                && !Patterns.EMAIL_ADDRESS.matcher(value).matches()
            ) {
                Toast.makeText(context, R.string.please_enter_vemail, Toast.LENGTH_SHORT).show()
                return false
            }
        }
    }
    return true
}

/**
 * Writes one field value and marks the form as changed. The changed flag is set even when the new
 * value equals the old one.
 */
fun onFieldValueChange(
    mapState: MutableState<MutableMap<String, String>>,
    changedState: MutableState<Boolean>,
    fieldName: String,
    value: String
) {
    // A fresh copy of the map is written back, so the state holds a new map object instead of
    // having the current one mutated in place.
    val updatedMap = mapState.value.toMutableMap()
    updatedMap[fieldName] = value
    mapState.value = updatedMap
    // Set after the map update, so a reader that sees the flag also sees the new value.
    setBooleanState(changedState, true)
}

/**
 * Confirmation step before an e-mail change. Tapping outside or pressing back runs onDismiss, the
 * same as the cancel button.
 */
@Composable
fun EmailChangeWarningDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen._2sdp)),
            shape = RoundedCornerShape(dimensionResource(R.dimen._10sdp)),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.ubuy_dark_bg))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen._13sdp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.you_are_about_change_email),
                    modifier = Modifier.padding(vertical = dimensionResource(R.dimen._5sdp)),
                    color = colorResource(R.color.ubuy_black),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = dimensionResource(R.dimen._13ssp).value.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    text = stringResource(R.string.do_you_want_to_continue),
                    modifier = Modifier.padding(vertical = dimensionResource(R.dimen._9sdp)),
                    color = colorResource(R.color.gray_2),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = dimensionResource(R.dimen._12ssp).value.sp
                    )
                )
                Button(
                    onClick = onConfirm,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen._10sdp))
                        .padding(top = dimensionResource(R.dimen._6sdp)),
                    shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.app_color))
                ) {
                    Text(text = stringResource(android.R.string.ok))
                }
                Button(
                    onClick = onDismiss,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen._10sdp))
                        .padding(top = dimensionResource(R.dimen._6sdp))
                        .padding(bottom = dimensionResource(R.dimen._5sdp)),
                    shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.grey_light_background)
                    )
                ) {
                    Text(text = stringResource(android.R.string.cancel))
                }
            }
        }
    }
}

/**
 * Uses a different request than fetchAccountInfo. It sends the stored user e-mail and quote id and
 * no store id, and it calls AppViewModel.fetchAccountInfo, whereas the function named
 * fetchAccountInfo here calls AppViewModel.getAccountInfo.
 */
fun requestAccountInfo(appModel: AppViewModel, context: Context) {
    val jsonObject = JSONObject()
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    jsonObject.put("email", PreferenceConnector.getUserEmail(context))
    jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
    jsonObject.put("quote_id", PreferenceConnector.getQuoteId(context))
    val data: String = NativeUtils.getData(context, jsonObject.toString(), 1)
    // The payload is the text NativeUtils.getData returns for the JSON, not the JSON itself.
    appModel.fetchAccountInfo(data)
}

/**
 * Validates on the calling thread first; invalid input shows a toast and starts nothing.
 */
internal fun onSaveClick(
    context: Context,
    scope: CoroutineScope,
    dynamicFields: MutableState<ArrayList<AddressDynamicData>?>,
    mapState: MutableState<MutableMap<String, String>>,
    dropDownData: MutableState<List<RegisterConfigData?>?>,
    appModel: AppViewModel,
    isLoading: MutableState<Boolean>,
    selectedImageFile: MutableState<File?>
) {
    // dropDownData is passed to validateFields along with the fields and values.
    val isValid = validateFields(dynamicFields.value, mapState.value, dropDownData.value, context)
    if (isValid) {
        // Inside the coroutine the loading flag is raised before the upload is started. This
        // function sets isLoading but never clears it.
        scope.launch {
            setBooleanState(isLoading, true)
            launchUploadAccountFiles(appModel, context, mapState, dropDownData, selectedImageFile)
        }
    }
}

fun getIntState(state: MutableIntState) = state.intValue

/**
 * Sends the OTP the user typed together with update_id, and the store, website and user ids from
 * preferences.
 */
fun requestOtpVerification(appModel: AppViewModel, context: Context, updateId: String, otp: String) {
    val jsonObject = JSONObject()
    jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    jsonObject.put("otp", otp)
    // update_id is passed straight through from the caller.
    jsonObject.put("update_id", updateId)
    val data: String = NativeUtils.getData(context, jsonObject.toString(), 1)
    // The email OTP goes to the email OTP request, whose result the account screen collects.
    appModel.verifyOtpRequest(data)
}

/**
 * Runs fetchAccountInfo again from the scope's coroutine. fetchAccountInfo is not a suspend
 * function, so the launch only moves the call onto the scope's dispatcher.
 */
private fun onRetryClick(
    scope: CoroutineScope,
    appModel: AppViewModel,
    context: Context
){
    scope.launch {
        fetchAccountInfo(appModel, context)
    }
}


fun expandAlert(state: MutableState<Boolean>) {
    setBooleanState(state, true)
}

// The items are repeated so the wheel can keep scrolling
private fun LazyColumnItems(repeatCount: Int, items: List<Any>, lazyListState: LazyListState, itemHeight: Dp, lazyColumnScope: LazyListScope) {
    // The row count is the repeat count times the item count, and each position maps back to an
    // item by remainder. With 12 items, row 6003 shows item 6003 % 12 = 3.
    lazyColumnScope.items(repeatCount * items.size) { idx ->
        val item = items[idx % items.size]
        // Reading layoutInfo here makes each row recompose as the list scrolls, so the highlight
        // follows the centre.
        val layoutInfo = lazyListState.layoutInfo
        val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == idx }
        // A visible row is highlighted when the viewport centre falls inside its span. A row
        // missing from the visible items falls back to being highlighted only if it is the first
        // visible row.
        val isSelected = itemInfo?.let {
            val viewportCenter =
                (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
            viewportCenter in it.offset..(it.offset + it.size)
        } ?: (idx == lazyListState.firstVisibleItemIndex)
        val background = Color.Transparent
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .height(itemHeight)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(background, shape = RoundedCornerShape(10.dp))
        ) {
            // Int items are zero-padded to two digits and anything else uses toString().
            // WheelPicker passes strings, so its rows keep their text as given.
            Text(
                text = when (item) {
                    is Int -> String.format("%02d", item)
                    else -> item.toString()
                },
                fontSize = if (isSelected) 24.sp else 20.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                color = if (isSelected) Color.Black else Color.Gray,
            )
        }
    }
}
