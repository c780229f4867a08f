package com.telsavio.screen.compose.useraccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.AddressDynamicData
import kotlinx.coroutines.CoroutineScope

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
    isTimerRunningState: MutableState<Boolean>
) {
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
        // The e-mail address is inserted into the localized message; text past two lines is cut
        // off.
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
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen._10sdp))
                .padding(top = dimensionResource(R.dimen._10sdp)),
            shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen._1sdp))
        ) {
            // The countdown state is shared with the caller, which owns the timer started from
            // this row.
            OtpInputRow(
                onResendClick,
                resendCoroutineScope,
                otpState,
                timerSecondState,
                isTimerRunningState
            )
        }
        // The button is disabled and greyed out while a verification is in progress, so repeated
        // taps cannot submit the same code twice.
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
    isTimerRunningState: MutableState<Boolean>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The number keyboard only affects input on screen; onOtpChange stores every change as
        // typed or pasted, non-digits included.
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
        val timerText = if (getTimerSeconds(timerSecondState) > 0) {
            // Remaining seconds are shown as zero-padded minutes and seconds, e.g. 125 becomes
            // "02:05". String.format without a locale uses the device default locale for the
            // digits.
            String.format(
                "%02d:%02d",
                getTimerSeconds(timerSecondState) / 60,
                getTimerSeconds(timerSecondState) % 60
            )
        } else {
            stringResource(R.string.resend)
        }
        // Black marks a running countdown and red marks an available resend action, matching the
        // text chosen above.
        val timerColor = if (getTimerSeconds(timerSecondState) > 0) {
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
                .clickable(enabled = getTimerSeconds(timerSecondState) == 0) {
                    // Resend is clickable only once the countdown has reached exactly zero, so a
                    // second request cannot be sent while the timer runs.
                    onResendTimerClick(onResendClick, resendCoroutineScope, isTimerRunningState, timerSecondState)
                },
            color = timerColor,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = dimensionResource(R.dimen._10ssp).value.sp
            )
        )
    }
}

internal fun updateFlagState(checkState: MutableState<Boolean>, isChecked: Boolean) {
    setFlagState(checkState, isChecked)
}

private fun <T> setListState(state: MutableState<List<T>>, list: List<T>) {
    state.value = list
}

/**
 * Tapping the field and tapping its calendar icon both only show the picker; hiding it is left to
 * the picker's own handlers.
 */
private fun onDateFieldClick(datePickerState: MutableState<Boolean>) {
    setDatePickerVisible(datePickerState, true)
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
    setStateText(otpState, text)
}

internal fun updateAccountInfo(state: MutableState<AccountInfo>, info: AccountInfo) {
    setAccountInfo(state, info)
}

private fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Label of a dynamic date field; required fields get a trailing asterisk. */
@Composable
private fun DynamicDateLabel(data: AddressDynamicData) {
    Text(
        text = (if (data.required == "yes") data.label + "*" else data.label).toString(),
        fontSize = dimensionResource(R.dimen._8ssp).value.sp,
        style = MaterialTheme.typography.bodyMedium.copy(color = Color.Gray)
    )
}

private fun onResendTimerClick(
    onResendClick: () -> Unit,
    resendCoroutineScope: CoroutineScope,
    isTimerRunningState: MutableState<Boolean>,
    timerSecondState: MutableIntState
) {
    // The resend request goes out first and the countdown starts after it, so the timer measures
    // time since the latest request.
    onResendClick()
    startTimer(resendCoroutineScope, isTimerRunningState, timerSecondState)
}

@Composable
internal fun ShowPlainVerticalSpacer() {
    PlainVerticalSpacer()
}

private fun <K, V> setMapState(state: MutableState<Map<K, V>>, map: Map<K, V>) {
    state.value = map
}

/** Trailing icon of a dynamic date field that opens the date picker. */
@Composable
private fun DynamicDateTrailingIcon(datePickerState: MutableState<Boolean>) {
    IconButton(onClick = { onDateIconClick(datePickerState) }) {
        Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
    }
}

/**
 * The field text is passed unchanged, with no length or digit check here; an empty field reaches
 * onVerify as an empty string.
 */
private fun verifyOtp(onVerify: (String) -> Unit, otpState: MutableState<String>) {
    onVerify(getStateString(otpState))
}

internal fun readFlagValue(flagState: MutableState<Boolean>): Boolean {
    return getFlagValue(flagState)
}

private fun getBooleanState(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun onDateIconClick(datePickerState: MutableState<Boolean>) {
    setDatePickerVisible(datePickerState, true)
}
