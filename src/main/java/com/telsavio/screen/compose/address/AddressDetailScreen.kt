package com.telsavio.screen.compose.address

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.Address
import com.telsavio.api.model.address.AddressFieldData
import com.telsavio.api.model.address.Addresses
import com.telsavio.api.model.address.Region
import com.telsavio.api.model.address.UpdateAddressData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.db.entity.CountryStoreEntity
import org.json.JSONObject
import java.util.Locale

fun setDropdownExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setFieldFocused(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun isFieldFocused(state: MutableState<Boolean>): Boolean = state.value

fun getBooleanValue(state: MutableState<Boolean>): Boolean = state.value

fun setLoading(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setErrorMessage(state: MutableState<String?>, value: String?) { state.value = value }

fun isLoading(state: MutableState<Boolean>): Boolean = state.value

fun getApiResultValue(state: State<ApiResult<*>>): ApiResult<*> = state.value

fun getIntValue(state: MutableState<Int>): Int = state.value

fun setStringValue(state: MutableState<String?>, value: String?) { state.value = value }

fun getStringValue(state: MutableState<String?>): String? = state.value

fun setMenuExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setDropdownVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun openDropdown(state: MutableState<Boolean>) { setDropdownVisible(state, true) }

fun closeDropdown(state: MutableState<Boolean>) { setDropdownVisible(state, false) }

fun isDropdownOpen(state: MutableState<Boolean>): Boolean = state.value

fun findAddressValue(addresses: Addresses, key: String): String? {
    return lookupAddressValue(addresses, key)
}

fun resolveAddressText(displayValues: Map<String, String>, addresses: Addresses): String? {
    return getPhone(displayValues, addresses)
}

fun fillAddressFields(addresses: Addresses, sink: MutableMap<String, String>) {
    collectAddressFields(addresses, sink)
}

fun saveAddressField(displayValues: Map<String, String>, key: String, value: String, viewModel: AppViewModel, context: Context) {
    saveAddress(displayValues, key, value, viewModel, context)
}

fun openAddressVerification(key: String, type: String, mode: String, modeVM: SharedViewModel, viewModel: AppViewModel, context: Context) {
    submitContactDetails(key, type, mode, modeVM, viewModel, context)
}

fun submitAddressUpdate(fname: String, phone: String, emailid: String, phoneID: String, modeSVM: SharedViewModel, viewModel: AppViewModel, context: Context) {
    submitPhoneOtp(fname, phone, emailid, phoneID, modeSVM, viewModel, context)
}

fun sendOtpRequest(context: Context, emailId: String, phone: String, modeVM: SharedViewModel, viewModel: AppViewModel) {
    LOG.logMessageWithTag("CheckPhone", "Calling OTP with Email: $emailId, Phone: $phone")
    // Phone goes in the key slot and email in the type slot, with the mode fixed to "no". This is
    // the reverse of this function's own parameter order.
    submitContactDetails(phone, emailId, "no", modeVM, viewModel, context)
}

fun fetchDropdownData(viewModel: AppViewModel, context: Context, address: Address, lang: CountryStoreEntity?) {
    val jsonObject = JSONObject()
    // Defaults to store "1" and an empty website id when preferences hold none.
    jsonObject.put("store_id", PreferenceConnector.getString(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString(context, "website_id", ""))
    LOG.logMessageWithTag("FetchDropdown", "Field: ${address.fieldName}, Service: ${address.optionValues}")
    // The same payload shape and mode 1 are used by both dropdown fetches. The option service name
    // picks which list comes back.
    val data = NativeUtils.getData(context, jsonObject.toString(), 1)
    viewModel.fetchAddressDropdown(data, address.optionValues.toString())
}

fun fetchChildAddressData(viewModel: AppViewModel, context: Context, address: Address, parentAddress: Address, parentValue: String, lang: CountryStoreEntity?) {
    val jsonObject = JSONObject()
    jsonObject.put("store_id", PreferenceConnector.getString(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString(context, "website_id", ""))
    // Falls back to an empty country when no store entity or country code is present. Uppercasing
    // uses the device locale.
    jsonObject.put("country", lang?.countryCode?.uppercase(Locale.getDefault()) ?: "")
    val paramName = address.paramName
    // The parent's value is sent only under a non-empty paramName. Without one, the child list is
    // requested unfiltered.
    if (!paramName.isNullOrEmpty()) {
        jsonObject.put(paramName, parentValue)
    }
    LOG.logMessageWithTag(
        "FetchChild",
        "Field: ${address.fieldName}, Service: ${address.optionValues}, Param: ${address.paramName}, Value: $parentValue"
    )
    val data = NativeUtils.getData(context, jsonObject.toString(), 1)
    viewModel.fetchAddressDropdown(data, address.optionValues.toString())
}

// No-op callback for address updates.
fun saveAddressChanges(it: UpdateAddressData) {
}

@Composable
fun ColumnScope.DropdownRegionItems(regions: List<Region>, formattedInputsValues: MutableMap<String, String>, addressKey: String, labelState: MutableMap<String, String>, address: Address, addressData: AddressFieldData?, onChildFieldUpdated: (String?) -> Unit, viewModel: AppViewModel, context: Context, lang: CountryStoreEntity?, onNationalityFieldUpdate: (Int) -> Unit, selectedIndex: MutableState<Int>, expanded: MutableState<Boolean>) {
    regions.forEachIndexed { index, region ->
        DropdownMenuItem(text = {
            Text(text = region.title ?: "", color = colorResource(id = R.color.ubuy_black), fontSize = 14.sp)
        }, onClick = {
            onRegionSelected(index, formattedInputsValues, addressKey, region, labelState, address, addressData, onChildFieldUpdated, viewModel, context, lang, onNationalityFieldUpdate, selectedIndex, expanded)
        }, modifier = Modifier.background(colorResource(id = R.color.ubuy_white)))
    }
}

/**
 * Order matters: the index and closed state are written before any callback runs, so a child or
 * nationality handler sees the new selection. A null region key is stored as an empty string,
 * never dropped from the map.
 */
fun onRegionSelected(index: Int, formattedInputsValues: MutableMap<String, String>, addressKey: String, it: Region, labelState: MutableMap<String, String>, address: Address, addressData: AddressFieldData?, onChildFieldUpdated: (String?) -> Unit, viewModel: AppViewModel, context: Context, lang: CountryStoreEntity?, onNationalityFieldUpdate: (Int) -> Unit, selectedIndex: MutableState<Int>, expanded: MutableState<Boolean>) {
// Set the selected index first
    setIndex(selectedIndex, index)

// Close dropdown and store the selected key
    setDropdownVisible(expanded, false)
    formattedInputsValues[addressKey] = it.key ?: ""
    LOG.logMessageWithTag(
        "DropdownSelected",
        "Field: $addressKey, Selected: ${it.title}, Key: ${it.key}, ID: ${it.id}"
    )
    // Only applies when both replaceText and child are non-empty. The label is keyed by the
    // trimmed child name, so a child value with stray spaces still matches.
    if (!it.replaceText.isNullOrEmpty() && !it.child.isNullOrEmpty()) {
        val labelKey = it.child!!.trim()
        labelState[labelKey] = it.replaceText!!
        LOG.logMessageWithTag("TAG_P", "Updated labelState[$labelKey] = ${it.replaceText}")
    }

// Handle child field if exists
    if (address.child != null && !address.child.equals("", ignoreCase = true)) {
        LOG.logMessageWithTag("HasChild", "Field: $addressKey, Child: ${address.child}")

        // Takes the first field whose name matches the child case-insensitively. If none matches,
        // nothing is cleared or fetched.
        val childItem = addressData?.address?.find { item ->
            item.fieldName?.equals(address.child, ignoreCase = true) == true
        }

        if (childItem != null) {
            LOG.logMessageWithTag(
                "FetchingChildData",
                "Parent: $addressKey, Child: ${childItem.fieldName}, Service: ${childItem.optionValues}"
            )
            // The caller is told which child changed before its options are requested, so it can
            // reset that field ahead of the new response.
            onChildFieldUpdated(childItem.fieldName)
            // The child request is filtered by the selected region's id, not by the key stored
            // above.
            fetchChildAddressData(viewModel, context, childItem, address, it.id.toString(), lang)
        }
    }

// Handle nationality field
    if (address.labelEng?.equals("Nationality", ignoreCase = true) == true) {
        onNationalityFieldUpdate(index)
    }
}

fun onAddressFieldChanged(openVerification: () -> Unit, formattedInputsValues: Map<String, String>, addressData: AddressFieldData?, status: Boolean, stateUpdate: Boolean, address: Addresses, conditionalAddressData: AddressFieldData?, mode: String, showOTP: Boolean, context2: Context, modeVM: SharedViewModel, viewModel: AppViewModel) {
    validateAndSubmitAddress(openVerification, formattedInputsValues, addressData, status, stateUpdate, address, conditionalAddressData, mode, showOTP, context2, modeVM, viewModel)
}
