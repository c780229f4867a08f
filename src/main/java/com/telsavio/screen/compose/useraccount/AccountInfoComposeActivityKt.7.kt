package com.telsavio.screen.compose.useraccount

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.KeyboardType
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AddressDynamicData
import com.telsavio.api.model.accountinfo.CityData
import com.telsavio.api.model.accountinfo.RegisterConfigData
import com.telsavio.api.viewmodel.AppViewModel
import org.json.JSONObject
import java.io.File

/** Menu items of the dynamic dropdown, one per option of [data]. */
@Composable
fun ColumnScope.DynamicDropdownItems(
    data: AddressDynamicData,
    onValueChange: (String) -> Unit,
    expandedState: MutableState<Boolean>
) {
    // Null options render no menu items.
    data.getOptions()?.forEach { city ->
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
        // getDeclaredField sees only fields declared on the object's own class. An inherited field
        // throws and ends as null.
        val declaredField = obj.javaClass.getDeclaredField(fieldName)
        declaredField.isAccessible = true
        val value = declaredField.get(obj)
        if (value != null) {
            // Non-string values are returned via toString, so an Int field of 5 gives "5".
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
    // A city without a name shows empty text.
    Text(
        city.getName() ?: "",
        style = MaterialTheme.typography.bodyLarge.copy(color = colorResource(R.color.ubuy_black))
    )
}

fun getIntValue(state: MutableState<Int>): Int {
    return state.value
}

fun fetchAccountInfo(model: AppViewModel, context: Context) {
    val jsonObject = JSONObject()
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    // store_id falls back to "1" and website_id to an empty string when the preference is not set.
    jsonObject.put("store_id", PreferenceConnector.readString(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.readString(context, "website_id", ""))
    // The JSON string goes through NativeUtils.getData before reaching the view model, not as raw
    // JSON.
    val data = NativeUtils.getData(context, jsonObject.toString(), 1)
    model.getAccountInfo(data)
}

fun getStringValue(state: MutableState<String>): String {
    return state.value
}

fun onCitySelected(onValueChange: (String) -> Unit, city: CityData, expandedState: MutableState<Boolean>) {
    // The selected city's id is reported as a string, and then the menu is closed.
    onValueChange(city.getId().toString())
    setExpanded(expandedState, false)
}

fun setIntValue(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun submitAccountInfo(
    model: AppViewModel,
    context: Context,
    fields: Map<String, String>,
    configs: List<RegisterConfigData>?,
    file: File?
) {
    val jsonObject = JSONObject()
    // Fields go in first. A later put with the same key overwrites their value.
    for ((key, value) in fields) {
        jsonObject.put(key, value)
    }
    // Always sent as "0", replacing any "change_password" entry that came in through fields.
    jsonObject.put("change_password", "0")
    // These keys go in after the fields, so a field with the same name is overwritten here.
    jsonObject.put("store_id", PreferenceConnector.readString(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.readString(context, "website_id", ""))
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    // Configs are written after the fields and the fixed keys, and JSONObject.put replaces an
    // existing key, so a config key equal to any earlier key wins. Configs with a null key are
    // skipped.
    if (configs != null) {
        for (config in configs) {
            val key = config.getKey()
            if (key != null) {
                jsonObject.put(key, config.getValue())
            }
        }
    }
    val data = NativeUtils.getData(context, jsonObject.toString(), 1)
    model.updateAccountInfo(data, file)
}

fun setStringValue(state: MutableState<String>, value: String) {
    state.value = value
}

/** Content card of the wheel date picker dialog. */
@Composable
fun WheelDatePickerCard(
    initialValue: Int,
    onValueSelected: (Int) -> Unit,
    onDismiss: () -> Unit,
    firstItems: List<Int>,
    firstIndex: Int,
    secondItems: List<Int>,
    secondIndex: Int,
    thirdItems: List<Int>,
    thirdIndex: Int,
    firstIndexState: MutableIntState,
    pickerState: MutableState<Boolean>,
    secondIndexState: MutableIntState
) {
    Card(
        shape = RoundedCornerShape(dimensionResource(R.dimen._10sdp)),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.main_drawer_background)),
        elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen._5sdp))
    ) {
        buildWheelDatePickerColumn(
            initialValue, onValueSelected, onDismiss, firstItems, firstIndex, secondItems, secondIndex,
            thirdItems, thirdIndex, firstIndexState, pickerState, secondIndexState, this
        )
    }
}

fun submitEmailChange(model: AppViewModel, context: Context, newEmail: String) {
    val jsonObject = JSONObject()
    jsonObject.put("store_id", PreferenceConnector.readString(context, "storeid", "1"))
    jsonObject.put("new_email", newEmail)
    jsonObject.put("reason", "change email")
    jsonObject.put("user_id", PreferenceConnector.getUserId(context))
    // The stored current email is sent along with the new one, and the reason is fixed.
    jsonObject.put("email", PreferenceConnector.getEmail(context))
    jsonObject.put("website_id", PreferenceConnector.readString(context, "website_id", ""))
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
    // Each field starts non-editable and keeps this flag only while it stays in composition.
    val isEditable = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val modifier = Modifier
        .fillMaxWidth()
        .focusRequester(focusRequester)
        .padding(bottom = dimensionResource(R.dimen._2sdp))
    // Both come from the same flag, so a non-editable field is disabled and read-only, and an
    // editable one is enabled and writable.
    val enabled = getFlagValue(isEditable)
    val readOnly = !getFlagValue(isEditable)
    // Types are matched ignoring case, so "Phone" and "PHONE" both get the phone keyboard. Any
    // other type gets the default keyboard.
    val keyboardOptions = if (data.getType().equals("phone", ignoreCase = true)) {
        KeyboardOptions(keyboardType = KeyboardType.Phone)
    } else if (data.getType().equals("email", ignoreCase = true)) {
        KeyboardOptions(keyboardType = KeyboardType.Email)
    } else {
        KeyboardOptions.Default
    }
    // Only phone fields show the country flag.
    val leadingIcon: (@Composable () -> Unit)? =
        if (data.getType().equals("phone", ignoreCase = true)) {
            { CountryFlagIcon(countryCode) }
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
        label = { RequiredFieldText(data) },
        leadingIcon = leadingIcon,
        trailingIcon = {
            dynamicTextFieldSuffix(
                data, showTrailingAction, onTrailingAction, onSecondaryTrailingAction, focusRequester, isEditable
            )
        },
        prefix = { FieldPrefixText(data, prefixText) },
        keyboardOptions = keyboardOptions,
        shape = shape,
        colors = colors
    )
    // Focus the field as soon as it becomes editable.
    LaunchedEffect(getFlagValue(isEditable)) {
        if (isFlagSet(isEditable)) {
            focusRequester.requestFocus()
        }
    }
}
