package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.util.Patterns
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.AddressDynamicData
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A null value yields null, but a value of any other type throws.
 */
fun getAccountInfo(state: MutableState<Any?>) = state.value as AccountInfo?

// Shows the country code in front of phone fields
@Composable
private fun DynamicTextFieldPrefix(dynamicData: AddressDynamicData, countryCode: String?) {
    // The "== true" check makes a null validation hide the prefix.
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
    // Any value of which other than 0, 1 or 2 is ignored.
    when (which) {
        // This only requests the camera permission. Nothing in this function opens the camera.
        0 -> cameraPermissionLauncher.launch("android.permission.CAMERA")
        // ImageOnly limits the picker to images.
        1 -> galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        2 -> dialog.dismiss()
    }
}

fun onChangeImageClick(
    context: Context,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    galleryLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {
    showImagePickerDialog(context, cameraPermissionLauncher, galleryLauncher)
}

/**
 * This is an unchecked cast, so it throws if the value is null or not a Boolean.
 */
fun getBooleanState(state: MutableState<Any?>) = state.value as Boolean

fun validateFields(
    dynamicFields: ArrayList<AddressDynamicData>?,
    values: Map<String, String>,
    dropDownOptions: List<Any?>?,
    context: Context
): Boolean {
    // A null field list counts as valid.
    if (dynamicFields != null) {
        for (data in dynamicFields) {
            // A field with no entry in values is treated as empty.
            val value: CharSequence = values[data.fieldName] ?: ""
            // required is compared case-sensitively to "yes", unlike validation. Only the first
            // failing field is reported, then validation stops.
            if (data.required == "yes" && value.isEmpty()) {
                Toast.makeText(
                    context,
                    context.getString(R.string.please_enter) + " " + data.label,
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            // validation is nullable. The String?.equals extension returns false for null, so
            // fields with no rule skip this check. Empty values skip it too, so an optional email
            // left blank still passes.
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

fun onFieldValueChange(
    mapState: MutableState<Any?>,
    changedState: MutableState<Any?>,
    fieldName: String,
    value: String
) {
    // The current map is copied rather than mutated, so the state receives a new map instance.
    val updatedMap = getMapState(mapState).toMutableMap()
    updatedMap[fieldName] = value
    setMapState(mapState, updatedMap)
    // Any edit marks the form as changed, even if the new value equals the old one.
    setFieldsChanged(changedState, true)
}

@Composable
fun EmailChangeWarningDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside or pressing back calls onDismiss, the same as the Cancel button.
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

private fun setBooleanState(state: MutableState<Any?>, value: Boolean) {
    state.value = value
}

fun requestAccountInfo(appModel: AppViewModel, context: Context) {
    val jsonObject = JSONObject()
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    jsonObject.put("email", PreferenceConnector.getUserEmail(context))
    // website_id falls back to an empty string when it has never been stored.
    jsonObject.put("website_id", PreferenceConnector.readString(context, "website_id", ""))
    jsonObject.put("quote_id", PreferenceConnector.getQuoteId(context))
    // The JSON text goes through NativeUtils.getData, and the view model receives that result
    // instead of the raw JSON.
    val data: String = NativeUtils.getData(context, jsonObject.toString(), 1)
    appModel.fetchAccountInfo(data)
}

private fun onSaveClick(
    context: Context,
    scope: CoroutineScope,
    dynamicFields: MutableState<Any?>,
    mapState: MutableState<Any?>,
    dropDownData: MutableState<Any?>,
    appModel: AppViewModel,
    isLoading: MutableState<Any?>
) {
    // validateFields shows its own toast on failure, so a failed check simply does nothing here.
    val isValid = validateFields(getDynamicFields(dynamicFields), getMapState(mapState), getDropdownOptions(dropDownData), context)
    if (isValid) {
        scope.launch {
            saveAccountInfo(appModel, context, mapState, dropDownData, isLoading)
        }
    }
}

fun getIntState(state: MutableIntState) = state.intValue

fun requestOtpVerification(appModel: AppViewModel, context: Context, updateId: String, otp: String) {
    val jsonObject = JSONObject()
    // store_id falls back to "1" when it has not been stored.
    jsonObject.put("store_id", PreferenceConnector.readString(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.readString(context, "website_id", ""))
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    jsonObject.put("otp", otp)
    jsonObject.put("update_id", updateId)
    val data: String = NativeUtils.getData(context, jsonObject.toString(), 1)
    appModel.verifyOtp(data)
}

private fun onRetryClick(
    scope: CoroutineScope,
    appModel: AppViewModel,
    context: Context
){
    scope.launch {
        retryAccountInfo(appModel, context)
    }
}

private fun setIntState(state: MutableIntState, value: Int) {
    state.intValue = value
}

fun expandAlert(state: MutableState<Any?>) {
    setAlertExpanded(state, true)
}

// The items are repeated so the wheel can keep scrolling
private fun LazyColumnItems(repeatCount: Int, items: List<Any>, lazyListState: LazyListState, itemHeight: Dp, lazyColumnScope: LazyListScope) {
    // Creates repeatCount copies of the list, and idx % items.size maps each row back to its item.
    // With 12 items and repeatCount 100 there are 1200 rows, and row 25 shows items[1]. An empty
    // list gives zero rows, so the modulo never runs.
    lazyColumnScope.items(repeatCount * items.size) { idx ->
        val item = items[idx % items.size]
        val layoutInfo = lazyListState.layoutInfo
        // Only rows currently laid out appear in visibleItemsInfo. A row that is not found there
        // falls back to the first-visible-index test below.
        val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == idx }
        val isSelected = itemInfo?.let {
            val viewportCenter =
                (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
            // A row counts as selected when the viewport's midpoint falls inside its span. For
            // example, a viewport from 0 to 600 has midpoint 300, so a row at offset 280 with size
            // 40 is selected.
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
            // Int items are zero-padded to two digits, so 5 shows as "05". Any other item uses
            // toString().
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
