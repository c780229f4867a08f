/*
 * Supports a Compose address form with one-value state getters and setters, wrappers that pass
 * form data on to submit, OTP and save functions, and builders that request options for dropdown
 * fields. A region picked from a dropdown goes through onRegionSelected. It writes the region key
 * into the shared form-value map, may rename a child field's label, and requests the child field's
 * options through the same fetchAddressDropdown call the parent uses. The composables draw the
 * address-book header, the shipping-address card that picks a dropdown or text field per entry,
 * and the save button's label or spinner.
 */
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
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Each accessor from here down reads or writes the value of the state it is given and does nothing
 * else; writing a Compose state makes composables that read it recompose.
 */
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

/**
 * Opening and closing both go through setDropdownVisible, so these two and setDropdownVisible
 * write the same state the same way.
 */
fun openDropdown(state: MutableState<Boolean>) { setDropdownVisible(state, true) }

fun closeDropdown(state: MutableState<Boolean>) { setDropdownVisible(state, false) }

fun isDropdownOpen(state: MutableState<Boolean>): Boolean = state.value

/**
 * Returns whatever getPhone yields for the display-value map and the addresses, which may be null.
 */
fun resolveAddressText(displayValues: Map<String, String>, addresses: Addresses): String? {
    return getPhone(displayValues, addresses)
}

/**
 * collectAddressFields writes entries from the addresses into the caller's sink map, so the caller
 * owns the filled map and reads it afterwards.
 */
fun fillAddressFields(addresses: Addresses, sink: MutableMap<String, String>) {
    collectAddressFields(addresses, sink)
}

/**
 * Passes its five arguments in order to a five-argument saveAddress, which is a different overload
 * from the twelve-parameter saveAddress further down.
 */
fun saveAddressField(displayValues: MutableMap<String, String>, key: String, value: Boolean, viewModel: AppViewModel, context: Context) {
    saveAddress(displayValues, key, value, viewModel, context)
}

/**
 * Arguments pass unchanged and in their given order to submitContactDetails.
 */
fun openAddressVerification(key: String, type: String, mode: String, modeVM: SharedViewModel, viewModel: AppViewModel, context: Context) {
    submitContactDetails(key, type, mode, modeVM, viewModel, context)
}

/**
 * Forwards to submitPhoneOtp with the same arguments in the same order.
 */
fun submitAddressUpdate(fname: String, phone: String, emailid: String, phoneID: String, modeSVM: SharedViewModel, viewModel: AppViewModel, context: Context) {
    submitPhoneOtp(fname, phone, emailid, phoneID, modeSVM, viewModel, context)
}

/**
 * The phone goes into submitContactDetails' first slot and the email into its second, with the
 * third fixed to "no". openAddressVerification, by contrast, passes key, type and mode as given.
 */
fun sendOtpRequest(context: Context, emailId: String, phone: String, modeVM: SharedViewModel, viewModel: AppViewModel) {
    LOG.logMessageWithTag("CheckPhone", "Calling OTP with Email: $emailId, Phone: $phone")
    submitContactDetails(phone, emailId, "no", modeVM, viewModel, context)
}

/**
 * Builds a request body holding only store_id and website_id read from preferences, with store_id
 * falling back to "1". The field's option_values, as a string, is the only per-field value sent
 * along.
 */
fun fetchDropdownData(viewModel: AppViewModel, context: Context, address: Address, lang: CountryStoreEntity?) {
    val jsonObject = JSONObject()
    jsonObject.put("store_id", PreferenceConnector.getString(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString(context, "website_id", ""))
    LOG.logMessageWithTag("FetchDropdown", "Field: ${address.fieldName}, Service: ${address.option_values}")
    // The JSON text goes through NativeUtils.getData first, so the view model receives that call's
    // output rather than the raw JSON.
    val data = NativeUtils.getData(context, jsonObject.toString(), 1)
    viewModel.fetchAddressDropdown(data, address.option_values.toString())
}

/**
 * Sends the same body as fetchDropdownData plus the store's country and, when the child field
 * names a key_pram, the parent's selected value under that name. For example, key_pram
 * "city_parent" with parentValue "12" adds "city_parent": "12". With no key_pram, only store_id,
 * website_id and country are sent.
 */
fun fetchChildAddressData(viewModel: AppViewModel, context: Context, address: Address, parentAddress: Address, parentValue: String, lang: CountryStoreEntity?) {
    val jsonObject = JSONObject()
    jsonObject.put("store_id", PreferenceConnector.getString(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString(context, "website_id", ""))
    // Falls back to an empty country when no store entity or country code is present. Uppercasing
    // uses the root locale.
    jsonObject.put("country", lang?.countryCode?.uppercase(Locale.ROOT) ?: "")
    val paramName = address.key_pram
    if (!paramName.isNullOrEmpty()) {
        jsonObject.put(paramName, parentValue)
    }
    LOG.logMessageWithTag(
        "FetchChild",
        "Field: ${address.fieldName}, Service: ${address.option_values}, Param: ${address.key_pram}, Value: $parentValue"
    )
    val data = NativeUtils.getData(context, jsonObject.toString(), 1)
    // Results come back through the same fetchAddressDropdown call that top-level dropdowns use,
    // keyed only by the child field's option_values string.
    viewModel.fetchAddressDropdown(data, address.option_values.toString())
}

// No-op callback for address updates.
fun saveAddressChanges(it: UpdateAddressData) {
}

/**
 * Emits one menu item per region in list order and passes each item's position to
 * onRegionSelected, so selectedIndex matches the region's index in regions. A null title shows as
 * blank text. As a ColumnScope extension it must be called inside a column scope, such as a menu's
 * content.
 */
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
 * Steps run in a fixed order: record the index, close the menu, store the region key under
 * addressKey (a null key becomes empty text), optionally relabel a child field, fetch the child
 * field's options, then report a Nationality pick.
 */
fun onRegionSelected(index: Int, formattedInputsValues: MutableMap<String, String>, addressKey: String, it: Region, labelState: MutableMap<String, String>, address: Address, addressData: AddressFieldData?, onChildFieldUpdated: (String?) -> Unit, viewModel: AppViewModel, context: Context, lang: CountryStoreEntity?, onNationalityFieldUpdate: (Int) -> Unit, selectedIndex: MutableState<Int>, expanded: MutableState<Boolean>) {
// Set the selected index first
    selectedIndex.value = index

// Close dropdown and store the selected key
    setDropdownVisible(expanded, false)
    formattedInputsValues[addressKey] = it.key ?: ""
    LOG.logMessageWithTag(
        "DropdownSelected",
        "Field: $addressKey, Selected: ${it.title}, Key: ${it.key}, ID: ${it.id}"
    )
    // The relabel needs both replace_text and child to be non-empty. The label map key is the
    // trimmed child name, so " city " and "city" write the same entry.
    if (!it.replace_text.isNullOrEmpty() && !it.child.isNullOrEmpty()) {
        val labelKey = it.child!!.trim()
        labelState[labelKey] = it.replace_text!!
        LOG.logMessageWithTag("TAG_P", "Updated labelState[$labelKey] = ${it.replace_text}")
    }

// Handle child field if exists
    if (address.child != null && !address.child.equals("", ignoreCase = true)) {
        LOG.logMessageWithTag("HasChild", "Field: $addressKey, Child: ${address.child}")

        // Takes the first entry in the field data whose fieldName matches the child name ignoring
        // case. A null addressData, or no match, skips both the callback and the fetch.
        val childItem = addressData?.address?.find { item ->
            item.fieldName?.equals(address.child, ignoreCase = true) == true
        }

        if (childItem != null) {
            LOG.logMessageWithTag(
                "FetchingChildData",
                "Parent: $addressKey, Child: ${childItem.fieldName}, Service: ${childItem.option_values}"
            )
            // The caller learns which child field is about to reload before the request is sent.
            // The region's id, not its key, becomes the parent value in that request.
            onChildFieldUpdated(childItem.fieldName)
            fetchChildAddressData(viewModel, context, childItem, address, it.id.toString(), lang)
        }
    }

// Handle nationality field
    if (address.labelEng?.equals("Nationality", ignoreCase = true) == true) {
        onNationalityFieldUpdate(index)
    }
}

/**
 * Forwards every argument to validateAndSubmitAddress in the same order.
 */
fun onAddressFieldChanged(openVerification: () -> Unit, formattedInputsValues: MutableMap<String, String>, addressData: AddressFieldData?, status: Boolean, stateUpdate: Boolean, address: Addresses, conditionalAddressData: AddressFieldData?, mode: String, showOTP: Boolean, context: Context, modeVM: SharedViewModel, viewModel: AppViewModel) {
    validateAndSubmitAddress(openVerification, formattedInputsValues, addressData, status, stateUpdate, address, conditionalAddressData, mode, showOTP, context, modeVM, viewModel)
}

/**
 * Like the other read*ApiResult helpers, returns the state's current value, which may be null.
 */
fun readVerifyApiResult(state: State<ApiResult<*>?>): ApiResult<*>? {
    return state.value
}

fun setAddressFieldData(state: MutableState<AddressFieldData?>, value: AddressFieldData?) {
    state.value = value
}

fun readOtpApiResult(state: State<ApiResult<*>?>): ApiResult<*>? {
    return state.value
}

/**
 * Draws the address-book header as one row with the back button, the title and a trailing _30sdp
 * spacer, in that order.
 */
@Composable
fun addressBookHeader(onBackClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._12sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clicking the back icon calls onBackClick directly; the header holds no state of its own.
        IconButton(onClick = onBackClick) {
            Icon(
                painter = painterResource(id = R.drawable.ic_left_black),
                contentDescription = "Back",
                modifier = Modifier.size(dimensionResource(R.dimen._20sdp)),
                tint = colorResource(id = R.color.black)
            )
        }
        // The title takes the row's remaining width, so it stays centred between the two side
        // elements.
        Text(
            text = stringResource(R.string.my_address_book),
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.black),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen._30sdp)))
    }
}

fun readValidateApiResult(state: State<ApiResult<*>?>): ApiResult<*>? {
    return state.value
}

/**
 * Renders the shipping-address card: a title, a divider, then one field per entry in the address
 * field data. No field is shown when that data is null.
 */
@Composable
fun shippingAddressContent(
    scrollState: ScrollState,
    addressFields: AddressFieldData?,
    formFieldStates: MutableMap<String, String>,
    viewModel: AppViewModel,
    context: Context,
    labelState: MutableMap<String, String>,
    fieldErrors: MutableMap<String, String>,
    store: CountryStoreEntity?,
    addressData: Addresses?,
    selectedOption: String?,
    showNationalityCheckbox: Boolean,
    phoneCode: String,
    isValidationAttempted: Boolean,
) {
    // Which dropdown is waiting for the shared option response, and the options loaded so far.
    var loadingField by remember { mutableStateOf<String?>(null) }
    // Remembered, so it survives recomposition. This map, like loadingField and its setter, is
    // passed to every dropdown field in the card, so all of them share one set of loaded options.
    val addressDataMap = remember { mutableStateMapOf<String, List<Region>>() }
    Column(modifier = Modifier.verticalScroll(scrollState)) {
        Text(
            text = stringResource(R.string.shipping_address),
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen._7sdp),
                vertical = dimensionResource(R.dimen._15sdp)
            ),
            color = colorResource(R.color.ubuy_black),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Divider(color = colorResource(R.color.gray_c3), thickness = 1.dp)
        if (addressFields != null) {
            Column(modifier = Modifier.padding(vertical = dimensionResource(R.dimen._7sdp))) {
                addressFields.address?.forEach { address ->
                    // Only a type matching "dropdown" (ignoring case) gets a dropdown. A null type
                    // or any other type falls through to a plain text field.
                    if (address.type.equals("dropdown", ignoreCase = true) && store != null && addressData != null) {
                        DropdownAddressField(
                            address = address,
                            formFieldStates = formFieldStates,
                            appViewModel = viewModel,
                            context = context,
                            countryEntity = store,
                            addresses = addressData,
                            addressFieldData = addressFields,
                            labelState = labelState,
                            loadingField = loadingField,
                            onSetLoadingField = { loadingField = it },
                            addressDataMap = addressDataMap,
                            onInitData = { },
                            modifier = Modifier.padding(vertical = dimensionResource(R.dimen._5sdp))
                        )
                    } else {
                        // All text fields receive the same phone code and validation flag.
                        TextAddressField(
                            address = address,
                            values = formFieldStates,
                            phoneCode = phoneCode,
                            showErrors = isValidationAttempted,
                            labels = labelState,
                            modifier = Modifier.padding(vertical = dimensionResource(R.dimen._5sdp))
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._5sdp)))
    }
}

fun readApiResultValue(state: State<ApiResult<*>?>): ApiResult<*>? {
    return state.value
}

fun onSelectedValueChange(state: MutableState<String?>, value: String) {
    state.value = value
}

fun readInputText(state: MutableState<String>): String {
    return state.value
}

// On the "Nationality" dropdown, records whether option 1 was picked.
fun onDropdownItemSelected(address: Address, state: MutableState<Boolean>, position: Int) {
    // Only a label equal to "Nationality" (ignoring case) touches the state. Position 1 sets true
    // and any other position, such as 0, sets false. A null label or any other label leaves the
    // state unchanged.
    val label = address.label
    if (label != null) {
        if (label.equals("Nationality", ignoreCase = true)) {
            state.value = position == 1
        }
    }
}

fun writeInputText(state: MutableState<String>, value: String) {
    state.value = value
}

fun updateBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readAddressesFromState(state: State<Addresses?>): Addresses? {
    return state.value
}

fun onFieldFocusChange(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Reads each state's value once, at call time, and passes those snapshots on, so later changes to
 * the states do not reach this submission. loadingState maps to status, fieldFocusedState to
 * stateUpdate, addresses2State to address, selectedFieldDataState to the conditional data, token
 * to mode and flagState to showOTP.
 */
fun saveAddress(
    addressValues: MutableMap<String, String>,
    token: String,
    context: Context,
    sharedViewModel: SharedViewModel,
    viewModel: AppViewModel,
    saveCompletedState: MutableState<Boolean>,
    addressFieldDataState: MutableState<AddressFieldData?>,
    loadingState: MutableState<Boolean>,
    fieldFocusedState: MutableState<Boolean>,
    addresses2State: MutableState<Addresses?>,
    selectedFieldDataState: MutableState<AddressFieldData?>,
    flagState: MutableState<Boolean>
) {
    // The verification callback marks saveCompletedState true through onSaveCompleted whenever
    // validateAndSubmitAddress invokes it.
    validateAndSubmitAddress(
        { onSaveCompleted(saveCompletedState) },
        addressValues,
        addressFieldDataState.value,
        loadingState.value,
        fieldFocusedState.value,
        addresses2State.value,
        selectedFieldDataState.value,
        token,
        flagState.value,
        context,
        sharedViewModel,
        viewModel
    )
}

fun updateAddressFieldData(state: MutableState<AddressFieldData?>, value: AddressFieldData?) {
    state.value = value
}

/**
 * Only ever sets true; nothing in this function clears the flag again.
 */
fun onSaveCompleted(state: MutableState<Boolean>) {
    state.value = true
}

fun setSelectedIndex(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * Fills the save button. While isSaving is true the label is replaced by a white progress
 * indicator, and the "save" text returns once it turns false.
 */
@Composable
fun saveButtonContent(isSaving: Boolean) {
    // The spinner and the label never show together, so the button's content swaps in place
    // without changing its call site.
    if (isSaving) {
        CircularProgressIndicator(color = Color.White)
    } else {
        Text(
            text = stringResource(R.string.save),
            color = colorResource(R.color.white),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readSaveApiResult(state: State<ApiResult<*>?>): ApiResult<*>? {
    return state.value
}
