/*
 * Builds a scrollable privacy screen with three request sections: downloading personal data,
 * anonymising it, and deleting the account. Each section has a title bar from SectionTitle, then a
 * PrivacyCard holding text, inputs and checkboxes, with a UbuyButton overlapping the card's bottom
 * edge. PrivacySettings keeps the typed passwords, the comment and the checkbox flags in saveable
 * state, and enables each button only when its values are valid. On click, the button passes the
 * string from buildPrivacyRequestPayload to model.fetchPrivacySettings, along with the same
 * request type. Results come back through model.privacySettingsFlow(), which drives a blocking
 * progress dialog and a toast for success or error.
 */
package com.telsavio.screen.compose.privacysettings

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.compos.SetFontFamily

import org.json.JSONObject

/**
 * Draws a bold title with a tinted icon at its end, then a 4dp bar below it. The bar's two Spacers
 * split the row by weight 1:2, so the accent colour fills the first third of the width and gray_2
 * fills the rest.
 */
@Composable
fun SectionTitle(title: String, icon: Int) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the icon leaves over, which pushes the icon
            // to the row's end.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.ubuy_black),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen._25sdp))
                    .padding(horizontal = dimensionResource(R.dimen._5sdp)),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(R.color.app_color))
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
        ) {
            Spacer(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .weight(1f)
                    .height(4.dp)
                    .background(colorResource(R.color.app_color))
            )
            Spacer(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .weight(2f)
                    .height(4.dp)
                    .background(colorResource(R.color.gray_2))
            )
        }
    }
}

/**
 * Underlined input used both for passwords and for the free-text comment. With plainText false
 * (the default) it shows a password keyboard, masks the characters and stays on one line. With
 * plainText true it shows the text, allows several lines and uses 10dp instead of 6dp vertical
 * padding. The caller owns the text through value and onValueChange.
 */
@Composable
fun UbuyBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    plainText: Boolean = false,
    modifier: Modifier = Modifier
) {
    // The focus flag only chooses the underline colour; onFocusChanged below keeps it in step with
    // the field's real focus.
    val isFocused = rememberSaveable { mutableStateOf(false) }
    val focusColor = colorResource(R.color.app_color)
    val unfocusedColor = colorResource(R.color.gray_2)

    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged { focusState ->
                isFocused.value = focusState.isFocused
            },
        textStyle = LocalTextStyle.current.copy(
            color = colorResource(R.color.ubuy_black),
            fontSize = 14.sp,
            fontFamily = SetFontFamily.createFontFamily(isMedium = false, LocalContext.current)
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = if (plainText) KeyboardType.Text else KeyboardType.Password
        ),
        visualTransformation = if (plainText) VisualTransformation.None else PasswordVisualTransformation(),
        singleLine = !plainText,
        cursorBrush = SolidColor(focusColor),
        decorationBox = { innerTextField ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.new_home_bg))
                    .padding(vertical = if (plainText) 10.dp else 6.dp)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(R.dimen._2sdp)),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint sits in the same Box, under the inner field, and is drawn only
                    // while the value is empty, so it disappears with the first typed character.
                    if (value.isEmpty()) {
                        Text(
                            text = hint,
                            color = Color.Gray,
                            fontSize = 14.sp,
                            fontFamily = SetFontFamily.createFontFamily(
                                isMedium = false,
                                LocalContext.current
                            )
                        )
                    }
                    // innerTextField renders the editable text itself and must be called exactly
                    // once inside decorationBox.
                    innerTextField()
                }

                // Underline takes the accent colour while the field has focus
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(if (isFocused.value) focusColor else unfocusedColor)
                )
            }
        }
    )
}

/**
 * Rounded card wrapper for a section's content. The first padding lies outside the background and
 * acts as a 16dp margin. The later paddings lie inside it, giving 16dp at the sides, 22dp on top
 * and 22 + 11 = 33dp at the bottom. That bottom space leaves room for the button that callers
 * overlap onto the card's lower edge.
 */
@Composable
fun PrivacyCard(
    content: @Composable ColumnScope.() -> Unit
) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .background(
                color = colorResource(R.color.new_home_bg),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 16.dp, vertical = 22.dp)
            .padding(bottom = 11.dp)
    ) {
        Column(content = content)
    }
}

/**
 * Rounded button with white text. containerColor already switches to gray_2 when enabled is false,
 * and disabledContainerColor is the same gray, so a disabled button looks gray whichever colour
 * slot the button reads.
 */
@Composable
fun UbuyButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (enabled) colorResource(R.color.app_color) else colorResource(R.color.gray_2),
            contentColor = Color.White,
            disabledContainerColor = colorResource(R.color.gray_2)
        )
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 15.sp
        )
    }
}

/**
 * Screen composable that owns all form state. Each field uses rememberSaveable, so typed text and
 * checkbox flags survive recreation such as rotation. All three buttons pass every current value
 * to buildPrivacyRequestPayload, which picks only the fields for its request type. The same type
 * number is also passed as the second argument of fetchPrivacySettings.
 */
@Composable
fun PrivacySettings(
    model: AppViewModel = hiltViewModel(),
    onBackPress: () -> Unit
) {
    val listState = rememberLazyListState()
    val context = LocalContext.current

    val downloadPasswordState = rememberSaveable { mutableStateOf("") }
    val anonymisePasswordState = rememberSaveable { mutableStateOf("") }
    val deletePasswordState = rememberSaveable { mutableStateOf("") }
    val commentState = rememberSaveable { mutableStateOf("") }
    val agreeProceedState = rememberSaveable { mutableStateOf(false) }
    val deleteConfirmState = rememberSaveable { mutableStateOf(false) }
    val isLoadingState = rememberSaveable { mutableStateOf(false) }

    // The value is null until the flow emits. The null case falls to the else branch of the effect
    // below and changes nothing.
    val apiResult by model.privacySettingsFlow().collectAsState(initial = null)
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on apiResult, so the block reruns on each new emission. Loading shows the dialog.
    // Success and Error hide it and show a toast, falling back to a fixed text when the response
    // carries no message.
    LaunchedEffect(apiResult) {
        when (apiResult) {
            is ApiResult.Loading -> {
                isLoadingState.value = true
            }
            is ApiResult.Success -> {
                isLoadingState.value = false
                val message = (apiResult as ApiResult.Success<DataNullResponse>).data?.msg ?: "Success"
                Utils.showToastText(context, message)
            }
            is ApiResult.Error -> {
                isLoadingState.value = false
                Utils.showToastText(context, (apiResult as ApiResult.Error).message ?: "Something went wrong")
            }
            else -> Unit
        }
    }

    // Sends the system back gesture to the caller's onBackPress instead of the default back
    // handling.
    BackHandler { onBackPress() }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.ubuy_white)),
        state = listState
    ) {
        item {
            SectionTitle(stringResource(R.string.download_personal_data), R.drawable.arrow_down_dark)
        }

        item {
            // The Box stacks the card and its button so the button can be aligned to the
            // bottom-right corner, overlapping the card. The offset moves the button 8dp lower
            // without changing the Box's measured size.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(R.dimen._10sdp))
            ) {
                PrivacyCard {
                    Text(
                        text = stringResource(R.string.download_personal_data_detail),
                        color = colorResource(R.color.gray_2),
                        fontSize = 14.sp,
                        fontFamily = SetFontFamily.createFontFamily(
                            isMedium = false,
                            context
                        )
                    )
                    UbuyBasicTextField(
                        value = downloadPasswordState.value,
                        onValueChange = { downloadPasswordState.value = it },
                        hint = "Current Password"
                    )
                }
                // Download needs only a password of six or more characters. For example, "abc12"
                // (5) keeps the button disabled and "abc123" (6) enables it. The keyboard is
                // hidden before the request is sent.
                UbuyButton(
                    text = "Download",
                    enabled = downloadPasswordState.value.length >= 6,
                    onClick = {
                        keyboardController?.hide()
                        model.fetchPrivacySettings(
                            buildPrivacyRequestPayload(
                                context,
                                1,
                                downloadPasswordState.value,
                                anonymisePasswordState.value,
                                deletePasswordState.value,
                                commentState.value
                            ),
                            1
                        )
                    },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 35.dp)
                        .offset(y = 8.dp)
                )
            }
        }

        item {
            SectionTitle(stringResource(R.string.anonymise_personal_data), R.drawable.anonymous)
        }

        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(R.dimen._10sdp))
            ) {
                PrivacyCard {
                    Text(
                        text = stringResource(R.string.anonymise_personal_data_detail),
                        color = colorResource(R.color.gray_2),
                        fontSize = 14.sp,
                        fontFamily = SetFontFamily.createFontFamily(
                            isMedium = false,
                            context
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The agreement checkbox controls whether the password field below is shown at
                    // all.
                    UbuyCheckboxRow(
                        checked = agreeProceedState.value,
                        text = stringResource(R.string.i_agree_and_proceed),
                        onCheckedChange = { agreeProceedState.value = it }
                    )
                    // Unchecking the box hides the field but keeps the typed text in
                    // anonymisePasswordState. That is why the Proceed button also checks the flag,
                    // not just the password length.
                    if (agreeProceedState.value) {
                        Spacer(modifier = Modifier.height(12.dp))
                        UbuyBasicTextField(
                            value = anonymisePasswordState.value,
                            onValueChange = { anonymisePasswordState.value = it },
                            hint = "Current Password"
                        )
                    }
                }
                // Enabled only when the agreement is ticked and the password has at least six
                // characters.
                UbuyButton(
                    text = "Proceed",
                    enabled = agreeProceedState.value && anonymisePasswordState.value.length >= 6,
                    onClick = {
                        keyboardController?.hide()
                        model.fetchPrivacySettings(
                            buildPrivacyRequestPayload(
                                context,
                                2,
                                downloadPasswordState.value,
                                anonymisePasswordState.value,
                                deletePasswordState.value,
                                commentState.value
                            ),
                            2
                        )
                    },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 35.dp)
                        .offset(y = 8.dp)
                )
            }
        }

        item {
            SectionTitle(stringResource(R.string.delete_account), R.drawable.bin)
        }

        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(R.dimen._10sdp))
            ) {
                PrivacyCard {
                    Text(
                        text = stringResource(R.string.delete_account_detail),
                        color = colorResource(R.color.gray_2),
                        fontSize = 14.sp,
                        fontFamily = SetFontFamily.createFontFamily(
                            isMedium = false,
                            context
                        )
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The comment field uses plainText, so its text stays visible and can span
                    // several lines.
                    UbuyBasicTextField(
                        value = commentState.value,
                        onValueChange = { commentState.value = it },
                        hint = "Comment",
                        plainText = true
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    UbuyCheckboxRow(
                        checked = deleteConfirmState.value,
                        text = stringResource(R.string.i_understand_and_i_want_to_delete_my_account),
                        onCheckedChange = { deleteConfirmState.value = it }
                    )
                    // As in the anonymise section, the hidden password keeps its text when the box
                    // is unticked. The button's condition includes the flag for this reason.
                    if (deleteConfirmState.value) {
                        Spacer(modifier = Modifier.height(12.dp))
                        UbuyBasicTextField(
                            value = deletePasswordState.value,
                            onValueChange = { deletePasswordState.value = it },
                            hint = "Current Password"
                        )
                    }
                }
                // All three conditions must hold. The comment is trimmed before its length is
                // checked and must be longer than 5. For example, "  hello  " trims to 5
                // characters and keeps the button off, while "hello!" (6) passes. The payload also
                // sends the trimmed comment.
                UbuyButton(
                    text = "Submit Request",
                    enabled = deleteConfirmState.value
                            && commentState.value.trim().length > 5
                            && deletePasswordState.value.length >= 6,
                    onClick = {
                        keyboardController?.hide()
                        model.fetchPrivacySettings(
                            buildPrivacyRequestPayload(
                                context,
                                3,
                                downloadPasswordState.value,
                                anonymisePasswordState.value,
                                deletePasswordState.value,
                                commentState.value
                            ),
                            3
                        )
                    },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 35.dp)
                        .offset(y = 8.dp)
                )
            }
        }

        item {
            // Adds 60dp of scroll room after the delete section.
            Spacer(modifier = Modifier.height(60.dp))
        }
    }

    // Blocking progress dialog shown while a request is loading. onDismissRequest is empty, so
    // back presses and taps outside do not close it. It goes away only when the effect above sets
    // isLoadingState to false.
    if (isLoadingState.value) {
        Dialog(onDismissRequest = {}) {
            CircularProgressIndicator()
        }
    }
}

// Request type: 1 = download data, 2 = anonymise data, 3 = delete account
fun buildPrivacyRequestPayload(
    context: Context,
    requestType: Int,
    passwordDownload: String,
    passwordAnonymise: String,
    passwordDelete: String,
    comment: String
): String {
    // Every request carries store_id, read from preferences under "storeid" with "1" as the
    // fallback, and customer_id from the stored user data. Only the password for the chosen type
    // is added, and type 3 also adds the trimmed comment. Any other type adds neither, so the
    // object then holds just the two ids.
    val jsonObject = JSONObject().apply {
        put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        put("customer_id", PreferenceConnector.getUserDataNew(context).data!!.cid)
        when (requestType) {
            1 -> put("current_password", passwordDownload)
            2 -> put("current_password", passwordAnonymise)
            3 -> {
                put("user_comment", comment.trim())
                put("current_password", passwordDelete)
            }
        }
    }
    // The JSON text is passed to NativeUtils.getData with the flag 1. Its return value is the
    // string the caller hands to fetchPrivacySettings.
    return NativeUtils.getData(context, jsonObject.toString(), 1)
}

/**
 * Checkbox and label in one row; the caller owns the checked state through checked and
 * onCheckedChange. The checked and unchecked colours are both app_color, so the box keeps the
 * accent colour in either state.
 */
@Composable
fun UbuyCheckboxRow(
    checked: Boolean,
    text: String,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.padding(start = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.size(20.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = colorResource(R.color.app_color),
                uncheckedColor = colorResource(R.color.app_color)
            )
        )
        Spacer(modifier = Modifier.width(6.dp))
        // The label has the same gray, size and regular font as the card descriptions, keeping it
        // in line with the surrounding text.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._5sdp)),
            color = colorResource(R.color.gray_2),
            fontSize = 14.sp,
            fontFamily = SetFontFamily.createFontFamily(
                isMedium = false,
                LocalContext.current
            )
        )
    }
}
