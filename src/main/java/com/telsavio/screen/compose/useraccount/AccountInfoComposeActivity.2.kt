package com.telsavio.screen.compose.useraccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.telsavio.R

/**
 * The dialog never closes itself. Both submit and dismiss only call back, so the caller decides
 * when to stop showing it and when to clear isLoading.
 */
@Composable
fun EmailInputDialog(
    initialEmail: String?,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
    isLoading:Boolean
) {
    // remember has no key, so initialEmail seeds the field only on first composition. A later
    // change to initialEmail does not replace typed text, and null starts the field empty.
    val emailValue = remember {
        mutableStateOf(initialEmail ?: "")
    }

    // A back press or outside tap also calls onDismiss, even while isLoading is true, matching the
    // Cancel button.
    Dialog(
        onDismissRequest = onDismiss
    ) {

        // The Box lets the loading overlay stack over the Card at the same size.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {

            // Dialog content (top aligned)
            Card(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(dimensionResource(R.dimen._2sdp)),
                shape = RoundedCornerShape(dimensionResource(R.dimen._10sdp)),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(R.color.ubuy_dark_bg)
                )
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(dimensionResource(R.dimen._5sdp)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {

                    // Top image
                    Image(
                        painter = painterResource(R.drawable.message_bg_image),
                        contentDescription = null,
                        modifier = Modifier.padding(top = dimensionResource(R.dimen._15sdp))
                    )

                    // KeyboardType.Email and singleLine only shape the keyboard and the line
                    // layout. They do not restrict which characters can be entered.
                    OutlinedTextField(
                        value = emailValue.value,
                        onValueChange = { emailValue.value = it },
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = dimensionResource(R.dimen._10sdp))
                            .padding(top = dimensionResource(R.dimen._15sdp)),
                        textStyle = MaterialTheme.typography.bodyLarge.copy(
                            color = colorResource(R.color.ubuy_black),
                            fontSize = dimensionResource(R.dimen._12ssp).value.sp
                        ),
                        label = { EmailFieldLabel() },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
                        colors =
                            OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = colorResource(R.color.gray_2),
                                unfocusedBorderColor = colorResource(R.color.gray_2),
                                focusedLabelColor = colorResource(R.color.gray_2),
                                unfocusedLabelColor = colorResource(R.color.gray_2)
                            )
                    )

                    // The typed text goes out unchanged, possibly empty or with surrounding
                    // spaces. isLoading does not disable this button.
                    Button(
                        onClick = { onSubmit(emailValue.value) },
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = dimensionResource(R.dimen._10sdp))
                            .padding(top = dimensionResource(R.dimen._9sdp)),
                        shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = androidx.compose.ui.res.colorResource(R.color.app_color),
                        ),
                        content = { ConfirmButtonLabel() }
                    )

                    // Cancel calls the same callback as an outside tap, so callers cannot tell the
                    // two apart.
                    TextButton(
                        onClick = onDismiss,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = dimensionResource(R.dimen._10sdp))
                            .height(dimensionResource(R.dimen._40sdp)),
                        content = { CancelButtonLabel() },
                    )
                }
            }
            // The overlay comes after the Card in the Box, so it draws on top of it.
            // matchParentSize sizes it to the Box without changing the Box's own measurement.
            if (isLoading) {
                // Dimmed overlay with a progress indicator while loading
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Color.Black.copy(alpha = 0.3f)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = colorResource(R.color.app_color),
                        strokeWidth = 3.dp,
                    )
                }
            }
        }
    }
}

@Composable
fun EmailFieldLabel() {
    // dimensionResource returns Dp, and its raw number is reused as sp, so a 12dp resource gives
    // 12.sp text.
    Text(
        text = "OTP",
        style = MaterialTheme.typography.labelMedium.copy(
            color = colorResource(R.color.gray_2),
            fontSize = dimensionResource(R.dimen._12ssp).value.sp
        )
    )
}

/**
 * The label text is a fixed literal rather than a string resource, so it is not localized.
 */
@Composable
fun CancelButtonLabel() {
    return Text(
        text = "Cancel",
        style = MaterialTheme.typography.bodyLarge.copy(
            color = colorResource(R.color.red),
            fontSize = dimensionResource(R.dimen._12ssp).value.sp
        )
    )

}

@Composable
fun ConfirmButtonLabel() {
    return Text(
        text = "Confirm",
        style = MaterialTheme.typography.bodyLarge.copy(
            color = colorResource(R.color.ubuy_white),
            fontSize = dimensionResource(R.dimen._12ssp).value.sp
        )
    )
}
