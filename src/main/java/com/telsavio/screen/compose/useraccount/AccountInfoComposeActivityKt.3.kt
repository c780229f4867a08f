package com.telsavio.screen.compose.useraccount

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AddressDynamicData
import com.telsavio.api.model.accountinfo.InnerBaseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

@Composable
fun AccountInfoTheme(content: @Composable () -> Unit) {
    // Only a light scheme is built. The app colour drives the primary colour, and white is used
    // for both the background and surface.
    val lightScheme = lightColorScheme(
        primary = colorResource(R.color.app_color),
        background = colorResource(R.color.ubuy_white),
        surface = colorResource(R.color.ubuy_white)
    )

    MaterialTheme(
        colorScheme = lightScheme,
        content = content
    )
}

@Composable
fun DynamicDateField(
    dynamicFieldData: AddressDynamicData,
    selectedDate: String,
    onDateChanged: (String) -> Unit
) {

    // Open wheel dialog
    val showWheelState = remember { mutableStateOf(false) }
    // The state object is kept as well as the delegate so the trailing icon can open the dialog by
    // setting the same flag that the click handler sets.
    var showWheel by showWheelState

    // Disabled fields use the disabled colours, so these are set to black and grey to match the
    // enabled look. Opening the wheel relies on the clickable modifier.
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
        label = { DynamicFieldText(data = dynamicFieldData) },
        trailingIcon = { DynamicDateIconButton(open = showWheelState) },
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

    // The dialog exists only while the flag is true. Both selecting a date and dismissing clear
    // the flag, and selecting clears it before passing the date on.
    if (showWheel) {
        WheelDatePickerDialog(
            initialDate = selectedDate,
            onDateSelected = { date ->
                showWheel = false
                onDateChanged(date)
            },
            onDismissRequest = { showWheel = false }
        )
    }
}

@Composable
fun EmailOtpDialogLayout(
    isOtpProgress: Boolean,
    emailEditValue: String,
    onEmailValueChange: (String) -> Unit,
    onDismissOtp: () -> Unit,
    onConfirmUpdate: () -> Unit,
    coroutineScope: CoroutineScope,
    focusRequester: MutableState<*>,
    timerValue: MutableIntState,
    editTypeValue: MutableState<String>
) {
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
            // The content takes the email value before the progress flag, which is the reverse of
            // this function's parameter order.
            EmailOtpDialogContent(
                emailEditValue,
                isOtpProgress,
                onEmailValueChange,
                onDismissOtp,
                onConfirmUpdate,
                coroutineScope,
                focusRequester,
                timerValue,
                editTypeValue
            )
        }

        // Loader overlay
        if (isOtpProgress) {
            // The overlay fills the box's size and dims the card with 30% black while the OTP
            // request is in progress.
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
 * These helpers read and write Compose state values. Any write causes composables that read that
 * state to recompose.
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

fun setInnerBaseDataState(target: MutableState<InnerBaseData>, value: InnerBaseData) {
    target.value = value
}

fun getBooleanState(target: MutableState<Boolean>): Boolean = target.value
fun getJobState(target: MutableState<Job>): Job = target.value
fun getArrayListState(target: MutableState<ArrayList<*>>): ArrayList<*> = target.value
fun getStringState(target: MutableState<String>): String = target.value
/**
 * Unlike the setter, this accepts nullable state, so callers must handle a null result.
 */
fun getInnerBaseDataState(target: MutableState<InnerBaseData?>): InnerBaseData? = target.value
fun getListState(target: MutableState<List<*>>): List<*> = target.value
fun setFlagValue(target: MutableState<Boolean>, value: Boolean) {
    target.value = value
}
