package com.telsavio.screen.compose.useraccount

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.AddressDynamicData
import com.telsavio.api.model.accountinfo.InnerBaseData
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.Job

@SuppressLint("ResourceType")
@Composable
fun ColumnScope.accountInfoCardBody(
    accountInfo: AccountInfo?,
    context: Context,
    fields: ArrayList<AddressDynamicData>?,
    onSave: () -> Unit,
    canSave: Boolean,
    dynamicFieldValues: Map<String, String>,
    onDynamicFieldChanged: (String, String) -> Unit,
    hint: String,
    onVerifyEmailClick: () -> Unit,
    onChangeEmailClick: () -> Unit,
    innerBaseData: InnerBaseData?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen._15sdp),
                top = dimensionResource(R.dimen._55sdp),
                end = dimensionResource(R.dimen._15sdp),
                bottom = dimensionResource(R.dimen._7sdp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val fullname = accountInfo?.data?.fullname
        // A null, empty or whitespace-only name falls back to the greeting string.
        val nameText = when {
            !fullname.isNullOrBlank() -> fullname
            else -> stringResource(R.string.hello)
        }

        Text(
            text = nameText,
            color = colorResource(R.color.ubuy_black),
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = dimensionResource(R.dimen._17ssp).value.sp,
                fontWeight = FontWeight.Bold
            )
        )
        // The badge depends only on the stored preference, which defaults to false when the key
        // has never been written.
        if (PreferenceConnector.getBoolean2(context, "is_active_member", false)) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._2sdp)))
            PremiumBadge()
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._17sdp)))
        // A null field list draws no inputs, leaving only the name, the badge and the save button.
        fields?.forEach { field ->
            when {
                // Any field whose type is text, email or phone, or whose validation is phone,
                // takes this branch, so a field typed "text" with phone validation still gets the
                // phone code. Verify and change actions are wired only when the field name is
                // exactly "email".
                field.type.equals("text", true) ||
                        field.type.equals("email", true) ||
                        field.type.equals("phone", true) ||
                        field.validation.equals("phone", true) -> {
                    // A field with no entry in dynamicFieldValues shows as empty. A null fieldName
                    // also looks up as empty here, but the !! in the change callback throws as
                    // soon as that field is edited.
                    val phoneValue = dynamicFieldValues[field.fieldName] ?: ""
                    DynamicTextFieldContent(
                        data = field,
                        value = phoneValue,
                        onValueChange = { newValue ->
                            onDynamicFieldChanged(field.fieldName!!, newValue)
                        },
                        hint = hint,
                        enabled = accountInfo?.data?.isEmailVerified == "yes",
                        onVerifyClick = if (field.fieldName == "email") onVerifyEmailClick else null,
                        onChangeClick = if (field.fieldName == "email") onChangeEmailClick else null,
                        innerBaseData?.phoneCode
                    )
                }

                field.type.equals("dropdown", true) -> {
                    val value = dynamicFieldValues[field.fieldName] ?: ""
                    DynamicDropdown(
                        data = field,
                        value = value,
                        onValueChange = { onDynamicFieldChanged(field.fieldName!!, it) }
                    )
                }

                field.type.equals("date", true) -> {
                    val value = dynamicFieldValues[field.fieldName] ?: ""
                    DynamicDateField(
                        data = field,
                        value = value,
                        onValueChange = { onDynamicFieldChanged(field.fieldName!!, it) }
                    )
                }

                else -> {
                    // Types other than the ones above fall back to a plain text field that is
                    // always enabled and has no verify action.
                    val value = dynamicFieldValues[field.fieldName] ?: ""
                    DynamicTextFieldContent(
                        data = field,
                        value = value,
                        onValueChange = { onDynamicFieldChanged(field.fieldName!!, it) },
                        hint = hint,
                        enabled = true,
                        onVerifyClick = null,
                        phoneCode = innerBaseData?.phoneCode
                    )
                }
            }

            // This runs after the when block, so the unverified note follows the email field
            // whichever branch drew it. It shows for any value other than "yes", including a null
            // account or a null flag.
            if (field.fieldName == "email") {
                if (accountInfo?.data?.isEmailVerified != "yes") {
                    Text(
                        text = "This email is not verified yet",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(R.dimen._2sdp),
                                top = dimensionResource(R.dimen._2sdp),
                                bottom = dimensionResource(R.dimen._2sdp)
                            ),
                        color = colorResource(R.color.red),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._5sdp)))
        }
        // The disabled color is also given to the button, so a disabled button stays gray whatever
        // backGroundColor holds.
        val backGroundColor = if (canSave)
            colorResource(R.color.app_color)
        else
            colorResource(R.color.gray_2)
        Button(
            onClick = onSave,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen._10sdp))
                .height(dimensionResource(R.dimen._35sdp)),
            enabled = canSave,
            shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
            colors = ButtonDefaults.buttonColors(
                containerColor = backGroundColor,
                disabledContainerColor = colorResource(R.color.gray_2)
            )
        )
        {
            Text(
                text = stringResource(R.string.save_changes),
                fontFamily = poppinsSemiBold,
                color = colorResource(R.color.ubuy_white),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.Medium,
                    fontSize = dimensionResource(R.dimen._13ssp).value.sp
                ),
                modifier = Modifier.padding(dimensionResource(R.dimen._2sdp)),
            )
        }
    }
}

fun dismissOtpDialog(isOpen: MutableState<Boolean>) {
    setDialogOpenFlag(isOpen, false)
}

fun submitOtpValue(onSubmit: (String) -> Unit, otpInputState: MutableState<String>) {
    onSubmit(getEmailText(otpInputState))
}

// Hides the keyboard and submits the OTP for the email held in otpEmailId.
fun submitOtpVerification(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    appViewModel: AppViewModel,
    context: Context,
    otpEmailId: MutableState<String>,
    otpText: String
) {
    // Focus is cleared and the keyboard hidden even when the OTP is empty, so the toast is not
    // covered by the keyboard.
    focusManager.clearFocus()
    keyboardController?.hide()
    if (otpText.isNotEmpty()) {
        // This requires that otpEmailId was set before the dialog can submit, otherwise the !!
        // throws.
        val email = getStateText(otpEmailId)!!
        submitOtp(appViewModel, context, email, otpText)
    } else {
        Toast.makeText(context, "Please enter OTP", Toast.LENGTH_SHORT).show()
    }
}

fun resetOtpFlag(sendOtpBoolean: MutableState<Boolean>) {
    setBooleanState(sendOtpBoolean, false)
}

@Composable
fun EmailOTPVerificationDialog(
    email: String,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
    onResendClick: () -> Unit = {},
    isResendEnable: Boolean
) {
    val coroutineScope = rememberCoroutineScope()
    val otp = remember { mutableStateOf("") }
    // The countdown starts at 60 and is remembered, so recomposition does not reset it.
    val timer = remember { mutableIntStateOf(60) }
    // The job reference is kept across recompositions so restartTimer and the dialog content share
    // the same running countdown.
    val timerJob = remember { mutableStateOf<Job?>(null) }
    // The Unit key runs this once each time the dialog enters composition. Closing and reopening
    // the dialog starts a fresh countdown. The scope from rememberCoroutineScope is cancelled when
    // the dialog leaves composition.
    LaunchedEffect(Unit) { restartTimer(coroutineScope, timerJob, timer) }

    Dialog(onDismissRequest = onDismiss) {
        emailOtpDialogContent(
            isResendEnable, email, onSubmit, onDismiss,
            onResendClick, coroutineScope, otp, timer, timerJob
        )
    }
}

// Requests a new email OTP for the email held in otpEmailId.
fun resendEmailChangeRequest(appViewModel: AppViewModel, context: Context, otpEmailId: MutableState<String>) {
    // Like submitOtpVerification, this throws if no email has been stored in otpEmailId.
    requestEmailChange(appViewModel, context, getStringState(otpEmailId)!!)
}
