package com.telsavio.screen.compose.address

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.api.model.address.Address
import com.telsavio.api.model.address.Addresses
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressFieldData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.db.entity.CountryStoreEntity
import com.telsavio.util.OtpVerificationBottomSheet
import org.json.JSONObject
import java.util.Locale
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.app.mazade.ubuy.utils.DialogUtils
import com.telsavio.api.model.address.AddressDynamicData
import com.telsavio.api.model.address.UpdateAddressData
import com.telsavio.api.model.otp.OtpData
import com.telsavio.api.model.otp.OtpResponseData
import com.telsavio.api.model.otp.VerificationData
import com.telsavio.db.DatabaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import com.telsavio.api.model.address.Region

/**
 * Shows one free-text form field: a label ending in " *" when required, an optional phone code
 * prefix, a single-line input and a divider that turns red on error. Edits go through
 * updateFormField, so the field's own state and the shared values map always receive the same
 * text.
 */
@Composable
fun TextAddressField(
    address: Address,
    values: MutableMap<String, String>,
    phoneCode: String,
    showErrors: Boolean,
    labels: Map<String, String>,
    modifier: Modifier = Modifier
) {
    // A field with no entry in the map starts empty. A null fieldName looks up the null key here,
    // but updateFormField writes to the empty key, so such a field never reads back its own edits.
    val initialValue = values[address.fieldName] ?: ""
    // The state is keyed on initialValue, so it is recreated whenever the map holds a different
    // value at recomposition, for example after the edit form is repopulated. After typing, the
    // map already holds the typed text, so the recreated state shows that same text.
    val fieldState = remember(initialValue) { mutableStateOf(initialValue) }

    // A required field left empty is marked once errors are shown
    val hasError = showErrors &&
        address.required.equals("yes", ignoreCase = true) &&
        readFieldText(fieldState).isEmpty()

    // The field spans the full width. The label, the input row and the divider stack vertically in
    // that order.
    Column(modifier = modifier.fillMaxWidth()) {
        // The label comes from the labels map keyed by fieldName (the empty key when fieldName is
        // null), then address.label, then an empty string. For example, labels["city"] = "Town" on
        // a required field shows "Town *". Dropdowns can overwrite entries in that map through
        // replace_text.
        val labelText = StringBuilder().apply {
            append(labels[address.fieldName ?: ""] ?: address.label ?: "")
            if (address.required.equals("yes", ignoreCase = true)) {
                append(" *")
            }
        }.toString()
        // A missing or non-numeric max length becomes 0, which updateFormField treats as no limit.
        val maxLength = address.maxValueLength?.toIntOrNull() ?: 0

        // The label uses the same 10sdp start padding as the input, so the two line up.
        Text(
            text = labelText,
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._10sdp),
                bottom = dimensionResource(R.dimen._10sdp)
            ),
            color = colorResource(R.color.ubuy_black),
            fontSize = 14.sp
        )
        // The optional prefix and the input share one vertically centred row. The input takes the
        // remaining width through weight(1f).
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Phone fields show the prefix text before the input
            if (address.labelEng.equals("Telephone", ignoreCase = true) ||
                address.labelEng.equals("Mobile", ignoreCase = true) ||
                address.type.equals("phone", ignoreCase = true)
            ) {
                // The prefix appears when labelEng is Telephone or Mobile, or type is phone, all
                // in any case. It shows the store's phone code, which is empty when no store was
                // found.
                Text(
                    text = phoneCode,
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._10sdp)),
                    color = colorResource(R.color.ubuy_black),
                    fontSize = 14.sp
                )
            }
            // This match is exact and case-sensitive: only "email" and "phone" get their special
            // keyboards, so a type of "Phone" shows the prefix above but uses the default
            // keyboard.
            val keyboardOptions = when (address.type) {
                "email" -> KeyboardOptions(keyboardType = KeyboardType.Email)
                "phone" -> KeyboardOptions(keyboardType = KeyboardType.Phone)
                else -> KeyboardOptions.Default
            }
            // The text shown is read from fieldState on every recomposition. The change handler
            // may shorten the new text before writing it back, so the field never shows more
            // characters than updateFormField keeps.
            BasicTextField(
                value = readFieldText(fieldState),
                onValueChange = { newValue ->
                    updateFormField(address, maxLength, values, fieldState, newValue)
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = dimensionResource(R.dimen._10sdp)),
                textStyle = TextStyle(
                    color = colorResource(R.color.ubuy_black),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Start
                ),
                keyboardOptions = keyboardOptions,
                singleLine = true
            )
        }
        // The divider turns red only when errors are being shown and this required field is still
        // empty. Otherwise it stays gray.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            color = colorResource(if (hasError) R.color.red else R.color.gray_c3),
            thickness = 1.dp
        )
    }
}

/**
 * Returns the email for the OTP and contact requests. The trimmed form value under "email" wins.
 * Otherwise it takes the first address entry whose fieldName is "email" in any case and has a
 * non-empty value. value is used before valueDefault, but valueDefault only when value is null, so
 * an empty value skips that entry. With nothing found it returns an empty string.
 */
fun getEmail(map: Map<String, String>, addressData: Addresses?): String {
    val emailFromInput = map["email"]?.trim()
    if (!emailFromInput.isNullOrEmpty()) {
        LOG.debug("GetEmail", "Found from TextAddressField input: $emailFromInput")
        return emailFromInput
    }
    if (addressData != null) {
        for (data in addressData.data) {
            if (data.fieldName.equals("email", ignoreCase = true)) {
                val emailValue = data.value?.trim() ?: data.valueDefault?.trim()
                if (!emailValue.isNullOrEmpty()) {
                    LOG.debug("GetEmail", "Found from addressData: $emailValue")
                    return emailValue
                }
            }
        }
    }
    LOG.debug("GetEmail", "Email not found anywhere - returning empty")
    return ""
}

/**
 * Returns the current text of the state.
 */
fun readStateString(state: MutableState<String>): String {
    return state.value
}

/**
 * Returns the current text of the state. TextAddressField uses this to read its input and to check
 * for an empty required field.
 */
fun readFieldText(state: MutableState<String>): String {
    return state.value
}

/**
 * Form keys are tried in this fixed order, so a filled "telephone" wins over "mobile" when both
 * are present. Each value is trimmed, and an empty or blank entry falls through to the next key.
 */
fun getPhone(map: Map<String, String>, addressData: Addresses?): String {
    // Phone may be stored under several field names
    for (fieldName in listOf("telephone", "phone", "mobile", "phone_number", "mobilenumber")) {
        val phoneFromInput = map[fieldName]?.trim()
        if (!phoneFromInput.isNullOrEmpty()) {
            LOG.debug("GetPhone", "Found from TextAddressField input ($fieldName): $phoneFromInput")
            return phoneFromInput
        }
    }
    // The address fallback checks only three names: telephone, phone and mobile. As in getEmail,
    // value is preferred and valueDefault is used only when value is null. An empty result makes
    // validateEmailAndPhone stop the save.
    if (addressData != null) {
        for (data in addressData.data) {
            if (data.fieldName.equals("telephone", ignoreCase = true) ||
                data.fieldName.equals("phone", ignoreCase = true) ||
                data.fieldName.equals("mobile", ignoreCase = true)
            ) {
                val phoneValue = data.value?.trim() ?: data.valueDefault?.trim()
                if (!phoneValue.isNullOrEmpty()) {
                    LOG.debug("GetPhone", "Found from addressData: $phoneValue")
                    return phoneValue
                }
            }
        }
    }
    LOG.debug("GetPhone", "Phone not found anywhere - returning empty")
    return ""
}

/**
 * Replaces the state's text. setPhoneText uses this.
 */
fun writeStateString(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Replaces the state's text. Writing the state recomposes any reader of it.
 */
fun writeFieldText(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Finds the saved value that dropdowns use to restore a selection. Unlike getEmail and getPhone,
 * it prefers valueDefault over value and stops at the first case-insensitive name match even when
 * both are null. It returns null when addressData is null or nothing matches.
 */
fun findAddressValue(addressData: Addresses?, fieldName: String): String? {
    return addressData?.data?.find {
        it.fieldName.equals(fieldName, ignoreCase = true)
    }?.let { it.valueDefault ?: it.value }
}

/**
 * Returns the current text of the state.
 */
fun readStateValue(state: MutableState<String>): String {
    return state.value
}

/**
 * Stores the field data, or null, in the state.
 */
internal fun setFieldData(
    state: MutableState<AddressFieldData?>,
    v: AddressFieldData?
) {
    state.value = v
}

/**
 * Returns the field data currently held, or null.
 */
internal fun getFieldDataValue(
    state: MutableState<AddressFieldData?>
): AddressFieldData? =
    state.value

/**
 * Same read as getFieldDataValue, reached through it.
 */
internal fun getKycFieldData(
    state: MutableState<AddressFieldData?>
): AddressFieldData? =
    getFieldDataValue(state)

/**
 * Same write as setFieldData, reached through it.
 */
internal fun setKycFieldData(
    state: MutableState<AddressFieldData?>,
    v: AddressFieldData?
) {
    setFieldData(state, v)
}

/**
 * Returns the field data currently held, or null.
 */
internal fun readAddressFieldData(
    state: MutableState<AddressFieldData?>
): AddressFieldData? =
    state.value

/**
 * Runs the save pipeline in a fixed order and returns at the first step that takes over: form
 * validation, the data-loaded guard, phone presence, the OTP request, the KYC dialog, guest
 * analytics, and finally saveAddress. Each stop either shows a Toast or starts another flow whose
 * result may call this function again, from the verify effect or onVerificationComplete. Because
 * of that, the verify flag on mAddresses decides whether the OTP step runs again.
 */
internal fun validateAndSubmitAddress(
    clearServerErrors: () -> Unit,
    fields: MutableMap<String, String>,
    mFieldData: AddressFieldData?,
    nationalityRequired: Boolean,
    nationalityAgreed: Boolean,
    mAddresses: Addresses?,
    mAddressKycData: AddressFieldData?,
    addressId: String?,
    defaultChecked: Boolean,
    context: Context,
    model: SharedViewModel,
    appViewModel: AppViewModel
) {

    // Runs before any check. The screen passes a lambda that sets isValidationAttempted to true,
    // so a failed attempt is still recorded.
    clearServerErrors()

    // ---- Validate form fields (nationality + required rules) ----
    val validationResult = validateForm(fields, mFieldData, nationalityRequired, nationalityAgreed, context)
    // The first failing rule's message is shown and nothing is sent.
    if (!validationResult.isValid) {
        Toast.makeText(context, validationResult.errorMessage, Toast.LENGTH_SHORT).show()
        return
    }

    // ---- Guard: ensure the address data has been loaded ----
    if (mAddresses == null || mAddressKycData == null) {
        // mAddresses comes from SharedViewModel's state and mAddressKycData from the loaded field
        // data. This toast appears whenever either one has not arrived yet.
        Toast.makeText(context, "Error: Address data is not ready.", Toast.LENGTH_SHORT).show()
        return
    }

    // ---- Validate email and phone ----
    // If email/phone invalid, stop.
    if (!validateEmailAndPhone(fields, mAddresses, context)) return

    // verify starts false and is set true by the OTP flows once both contacts are verified. After
    // that, a later pass skips straight to the KYC check.
    val system = mAddresses
    if (!system.verify) {
        // OTP counts as required when otpcheck contains the substring "yes", matched
        // case-sensitively. A null otpcheck means no OTP is needed.
        val isOtpRequired = mAddressKycData
            .otpcheck
            ?.contains("yes") == true

        if (isOtpRequired) {
            LOG.logMessageWithTag("ValidateAddress", "Phone verification required")
            // These use the same lookups as validateEmailAndPhone, so the phone here is non-empty.
            // The email may still be empty.
            val email = getEmail(fields, mAddresses)
            val phone = getPhone(fields, mAddresses)
            LOG.logMessageWithTag("ValidateAddress", "Using Email: $email, Phone: $phone")
            // The function returns right after the request. Saving continues only when the OTP
            // handling in the screen later calls this function again or saves directly.
            sendOtpRequest(context, email, phone, model, appViewModel)
            return
        }
    }

    val addressKycData = mAddressKycData
    // When the KYC flag is set, the dialog decides what happens next and this pass ends. The guest
    // check below is not reached on this path.
    if (isKycRequired(addressKycData)) {
        LOG.logMessageWithTag("ValidateAddress", "KYC popup required")
        showKycPopup(
            context,
            mAddresses,
            addressKycData,
            fields,
            addressId,
            defaultChecked,
            appViewModel
        )
        return
    }

    // Guests get only an analytics event. saveAddress is not called for them.
    if (!isLoggedIn(context)) {
        LOG.logMessageWithTag("ValidateAddress", "Guest user - tracking analytics")
        trackGuestAddAddress(context)
        return
    }

    // No phone OTP required
    LOG.logMessageWithTag("ValidateAddress", "✓ All validations passed - calling API")
    // Reached only when validation passed, the OTP step was skipped or already done, no KYC dialog
    // was needed and the user is logged in.
    saveAddress(fields, addressId, defaultChecked, appViewModel, context)
}

/**
 * Shows an OK/Cancel dialog with the KYC title and message when showKycPopup is "YES" in any case,
 * and does nothing otherwise.
 */
internal fun showKycPopup(
    context: Context,
    addresses: Addresses?,
    addressKycData: AddressFieldData?,
    fields: MutableMap<String, String>,
    id: String?,
    isDefaultAddress: Boolean,
    appViewModel: AppViewModel
) {

    if ((addressKycData != null) && (addressKycData.showKycPopup?.equals("YES", ignoreCase = true) == true)) {
        LOG.logMessageWithTag("KYCPopup", "Showing KYC popup: " + addressKycData.kycPopupMessage)

        Utils.showTitledOkCancelDialog(addressKycData.kycPopupMessage,
            addressKycData.kycPopupTitle, context, { dialogId: Int ->
                if (dialogId == 3) {
                    if (addressKycData != null) {
                        saveAddress(fields, id, isDefaultAddress, appViewModel, context)
                    } else {
                        saveAddress(fields, id, isDefaultAddress, appViewModel, context)
                    }
                } else {
                    addresses!!.verify = false
                }
            }, R.string.ok_caps, R.string.cancel)
    }
}

/**
 * Uses the same condition as showKycPopup, so this returns true exactly when that function would
 * show its dialog.
 */
internal fun isKycRequired(addressKycData: AddressFieldData?): Boolean {
    return ((addressKycData != null) && (addressKycData.showKycPopup?.equals("YES", ignoreCase = true) == true))
}

/**
 * The user counts as logged in when a PreferenceConnector flag is set. submitContactDetails and
 * submitPhoneOtp read the same flag to decide whether to fill in the stored email.
 */
internal fun isLoggedIn(context: Context): Boolean =
    PreferenceConnector.isAmazonStoreSet(context)

/**
 * Writes one edit to both the field's text state and the shared map under fieldName, using the
 * empty key when the name is null. Truncation applies only when validation (not type) is "phone"
 * in any case and maxLength is positive. For example, with maxLength 8 the text "123456789" is
 * stored as "12345678".
 */
internal fun updateFormField(
    field: Address,
    maxLength: Int,
    formFieldStates: MutableMap<String, String>,
    formFieldValues: MutableState<String>,
    newValue: String
) {

    // Phone fields are cut to the allowed length
    if ("phone".equals(field.validation, ignoreCase = true) && (maxLength > 0)) {
        val limitedValue = newValue.take(maxLength)
        formFieldValues.value = limitedValue
        formFieldStates[field.fieldName.orEmpty()] = limitedValue
    } else {
        formFieldValues.value = newValue
        formFieldStates[field.fieldName.orEmpty()] = newValue
    }
}

/**
 * Returns the address currently held, or null.
 */
internal fun getAddresses2(
    state: MutableState<Addresses?>
): Addresses? =
    state.value

/**
 * Stores the address, or null, in the state.
 */
internal fun setAddresses2(
    state: MutableState<Addresses?>,
    v: Addresses?
) {
    state.value = v
}

/**
 * Returns the store entity currently held, or null.
 */
internal fun getCountryStoreEntity(
    state: MutableState<CountryStoreEntity?>
): CountryStoreEntity? =
    state.value

/**
 * Stores the store entity, or null, in the state.
 */
internal fun setCountryStoreEntity(
    state: MutableState<CountryStoreEntity?>,
    v: CountryStoreEntity?
) {
    state.value = v
}

/**
 * Same read as getCountryStoreEntity, reached through it.
 */
internal fun getSelectedCountry(
    state: MutableState<CountryStoreEntity?>
): CountryStoreEntity? =
    getCountryStoreEntity(state)

/**
 * Same write as setCountryStoreEntity, reached through it.
 */
internal fun setSelectedCountry(
    state: MutableState<CountryStoreEntity?>,
    v: CountryStoreEntity?
) {
    setCountryStoreEntity(state, v)
}

/**
 * Collects address fields from the provided [addresses] and populates [fields]
 * with field names and their default or current values.
 */
internal fun collectAddressFields(
    addresses: Addresses,
    fields: MutableMap<String, String>
) {
    // Later entries with the same fieldName overwrite earlier ones, and a null fieldName is stored
    // under the empty key. valueDefault wins over value, and when both are null the value stored
    // is an empty string.
    addresses.data.forEach { addressData ->
        val fieldName = addressData.fieldName.orEmpty()
        val value = addressData.valueDefault ?: addressData.value.orEmpty()
        fields[fieldName] = value
    }
}

/**
 * Passes the state and value unchanged to setDropdownExpanded.
 */
internal fun setNationalityAgreed(
    state: MutableState<Boolean>,
    v: Boolean
) {
    setDropdownExpanded(state, v)
}

/**
 * Returns the current text. The declared return type allows null, but the state itself holds a
 * non-null String.
 */
internal fun getTextValue(
    state: MutableState<String>
): String? =
    state.value

/**
 * Replaces the state's text.
 */
internal fun setTextValue(
    state: MutableState<String>,
    v: String
) {
    state.value = v
}

/**
 * Passes the state to getBooleanValue and returns its result.
 */
internal fun getFlagValue(
    state: MutableState<Boolean>
): Boolean =
    getBooleanValue(state)

/**
 * Passes the state and value unchanged to setMenuExpanded.
 */
internal fun setFlagValue(
    state: MutableState<Boolean>,
    v: Boolean
) {
    setMenuExpanded(state, v)
}

/**
 * Passes the state to isFieldFocused and returns its result.
 */
internal fun getFlagState(
    state: MutableState<Boolean>
): Boolean =
    isFieldFocused(state)

/**
 * Stores the flag in the state.
 */
internal fun setPhoneVerified(
    state: MutableState<Boolean>,
    v: Boolean
) {
    state.value = v
}

/**
 * Same write as setPhoneVerified, reached through it.
 */
internal fun setFlagState(
    state: MutableState<Boolean>,
    v: Boolean
) {
    setPhoneVerified(state, v)
}

/**
 * Passes the state to isLoading and returns its result.
 */
internal fun getTermsAccepted(
    state: MutableState<Boolean>
): Boolean =
    isLoading(state)

/**
 * Returns the current text of the state.
 */
internal fun getInputText(
    state: MutableState<String>
): String? =
    state.value

/**
 * Replaces the state's text.
 */
internal fun updateInputText(
    state: MutableState<String>,
    v: String
) {
    state.value = v
}

/**
 * Replaces the state's text.
 */
internal fun setTextState(
    state: MutableState<String>,
    v: String
) {
    state.value = v
}

/**
 * Same write as setTextState, reached through it.
 */
internal fun setInputText(
    state: MutableState<String>,
    v: String
) {
    setTextState(state, v)
}

/**
 * Returns the flag currently held.
 */
internal fun getEmailVerified(
    state: MutableState<Boolean>
): Boolean =
    state.value

/**
 * Returns the flag currently held.
 */
internal fun getToggleState(
    state: MutableState<Boolean>
): Boolean =
    state.value

/**
 * Stores the flag in the state.
 */
internal fun setToggleState(
    state: MutableState<Boolean>,
    v: Boolean
) {
    state.value = v
}

/**
 * Same write as setToggleState, reached through it.
 */
internal fun setToggleValue(
    state: MutableState<Boolean>,
    v: Boolean
) {
    setToggleState(state, v)
}

/**
 * Replaces the state's text.
 */
internal fun setEmailText(
    state: MutableState<String>,
    v: String
) {
    state.value = v
}

/**
 * Returns the current text of the state.
 */
internal fun getPhoneText(
    state: MutableState<String>
): String? =
    state.value

/**
 * Replaces the state's text.
 */
internal fun updatePhoneText(
    state: MutableState<String>,
    v: String
) {
    state.value = v
}

/**
 * Same write as writeStateString, reached through it.
 */
internal fun setPhoneText(
    state: MutableState<String>,
    v: String
) {
    writeStateString(state, v)
}

/**
 * Returns the flag currently held.
 */
internal fun getLoadingFlag(
    state: MutableState<Boolean>
): Boolean =
    state.value

/**
 * Stores the flag in the state.
 */
internal fun setLoadingFlag(
    state: MutableState<Boolean>,
    v: Boolean
) {
    state.value = v
}

/**
 * Same write as setLoadingFlag, reached through it.
 */
internal fun setSavingFlag(
    state: MutableState<Boolean>,
    v: Boolean
) {
    setLoadingFlag(state, v)
}

/**
 * Formats one map entry as key=value. For example, the entry ("city", "Paris") becomes
 * "city=Paris".
 */
internal fun entryToString(toString: Map.Entry<String, String>): CharSequence {
    val key = toString.key
    val value = toString.value
    return "$key=$value"
}

/**
 * Logs every key, then every key=value pair, of the form map before the required-field check.
 */
internal fun logFormFieldStates(fields: MutableMap<String, String>) {
    LOG.logMessageWithTag("ValidateForm", "formFieldStates keys: ${fields.keys.joinToString(", ")}")

    LOG.logMessageWithTag("ValidateForm", "formFieldStates values: ${fields.entries.joinToString(", ") { entryToString(it) }}")
}

/**
 * The nationality agreement is checked first, so its message hides any missing-field message.
 * After that, the first empty required field decides the result.
 */
private fun validateForm(
    fields: MutableMap<String, String>,
    formData: AddressFieldData?,
    nationalityRequired: Boolean,
    nationalityAgreed: Boolean,
    context: Context
): ValidationResult {

    if (nationalityRequired && !nationalityAgreed) {
        return ValidationResult(false, "Please check the nationality agreement")
    }

    logFormFieldStates(fields)

    // Validate required fields
    val requiredFieldsResult = validateRequiredFields(fields, formData)
    if (!requiredFieldsResult.isValid) {
        return requiredFieldsResult
    }

    return ValidationResult(true, null)
}

/**
 * Only the phone decides the result. The email is looked up just for the log line, so an empty
 * email passes.
 */
private fun validateEmailAndPhone(
    fields: MutableMap<String, String>,
    addresses: Addresses?,
    context: Context
): Boolean {

    val email = getEmail(fields, addresses)
    val phone = getPhone(fields, addresses)

    // Phone must be present
    if (phone.isEmpty()) {
        Toast.makeText(context, "Phone number is required", Toast.LENGTH_SHORT).show()
        LOG.logMessageWithTag("ValidateEmailPhone", "Phone validation failed")
        return false
    }

    LOG.logMessageWithTag("ValidateEmailPhone", "✓ Email and Phone validation passed - Email: $email, Phone: $phone")
    return true
}

/**
 * Walks formData.address in list order and returns at the first required field whose trimmed map
 * value is empty, so only one message appears per attempt. For example, a required "city" holding
 * "  " fails with "Please fill City" when its label is City. A null formData or address list
 * passes.
 */
private fun validateRequiredFields(
    fields: MutableMap<String, String>,
    formData: AddressFieldData?
): ValidationResult {

    formData?.address?.forEach { field ->
        val fieldName = field.fieldName.orEmpty()
        val isRequired = field.required?.equals("yes", ignoreCase = true) == true

        if (isRequired) {
            val fieldValue = fields[fieldName]?.trim().orEmpty()

            LOG.logMessageWithTag(
                "ValidateField",
                "Field: $fieldName, Required: $isRequired, Value: '$fieldValue'"
            )

            if (fieldValue.isEmpty()) {
                val label = field.label ?: fieldName
                return ValidationResult(false, "Please fill $label")
            }
        }
    }
    return ValidationResult(true, null)
}

/**
 * Builds the save request from every non-empty map entry, so cleared fields are left out entirely.
 */
internal fun saveAddress(
    fields: MutableMap<String, String>,
    id: String?,
    setAsDefault: Boolean,
    appViewModel: AppViewModel,
    context: Context
) {
    val jsonObject = JSONObject()
    fields.forEach { (key, value) ->
        if (value.isNotEmpty()) {
            jsonObject.put(key, value)
        }
    }

    // The fixed keys are put after the loop, so they replace any form field of the same name.
    // make_default_address is "1" or "0", and address_id appears only when editing.
    jsonObject.put("make_default_address", if (setAsDefault) "1" else "0")
    id?.let { jsonObject.put("address_id", it) }
    // Stored preferences supply the store id (default "1"), the website id (default empty), the
    // user and the country. country_id defaults to "KW" and is uppercased with the default locale.
    jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
    jsonObject.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
    jsonObject.put("country_id", PreferenceConnector.getString2(context, "country_id", "KW")
        .uppercase(Locale.getDefault()))

    LOG.logMessageWithTag("ProceedAddressUpdate", "Request: $jsonObject")
    LOG.logMessageWithTag("TAG_P", "save address requests >> $jsonObject")
    // The JSON text goes through NativeUtils.getData, and that result is what updateAddress
    // receives.
    val encData = NativeUtils.getData(context, jsonObject.toString(), 1)
    appViewModel.updateAddress(encData)
}

/**
 * Sends email and phone to the contact endpoint. The sheet's resend actions call it with one of
 * the two left empty.
 */
internal fun submitContactDetails(
    phone: String,
    email: String?,
    verified: String,
    sharedViewModel: SharedViewModel,
    appViewModel: AppViewModel,
    context: Context
) {
    // Procedure: Submit contact details for phone verification
    // Result: Create and send contact submission JSON request

    var emailAddress: String? = email
    // email must be non-null. An empty email is replaced by the stored user email only when the
    // logged-in flag is set.
    if ((emailAddress!!.isEmpty()) && (PreferenceConnector.isAmazonStoreSet(context))) {
        emailAddress = PreferenceConnector.getUserEmail(context)
    }
    val trimmedEmail = emailAddress!!.trim()
    // The trimmed email is also written into SharedViewModel's current state object, which must be
    // non-null here.
    sharedViewModel.getState().value!!.email = trimmedEmail
    val jsonObject = JSONObject()
    jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
    jsonObject.put("email", trimmedEmail)
    jsonObject.put("telephone", phone)
    // already_verify_phone carries the verified argument as given. Both resend paths pass "no".
    jsonObject.put("already_verify_phone", verified)
    jsonObject.put("quote_id", PreferenceConnector.getUserCountry(context))
    val encData = NativeUtils.getData(context, jsonObject.toString(), 1)
    appViewModel.submitContact(encData)
}

/**
 * Sends one OTP check to verifyOtp. mobileVerify passes an empty email, and emailVerify passes an
 * empty phone.
 */
internal fun submitPhoneOtp(
    phone: String,
    email: String,
    emailOtp: String?,
    phoneOtp: String?,
    sharedViewModel: SharedViewModel,
    appViewModel: AppViewModel,
    context: Context
) {
    // Procedure: Submit phone OTP for verification
    // Result: Create and send OTP verification JSON request

    var emailAddress: String = email
    // The stored email is used only when the argument is empty and the user is logged in. It is
    // still written into SharedViewModel's state, which must be non-null.
    if ((emailAddress.isEmpty()) && (PreferenceConnector.isAmazonStoreSet(context))) {
        emailAddress = PreferenceConnector.getUserEmail(context)
    }
    val trimmedEmail = emailAddress.trim()
    sharedViewModel.getState().value!!.email = trimmedEmail
    val jsonObject = JSONObject()
    jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
    // This checks the original email argument, not the fallback, so a stored email alone never
    // adds email or email_otp. A mobile check therefore carries only the phone fields.
    if ((email.length > 0)) {
        jsonObject.put("email", trimmedEmail)
        jsonObject.put("email_otp", emailOtp)
    }
    // telephone and telephone_otp are always put, even as empty strings during an email check.
    jsonObject.put("telephone", phone)
    jsonObject.put("telephone_otp", phoneOtp)
    val encData = NativeUtils.getData(context, jsonObject.toString(), 1)
    appViewModel.verifyOtp(encData)
}

/**
 * Sends the add_address_info click event with the stored address type, and the fixed screen name
 * EditAddressScreen.
 */
private fun trackGuestAddAddress(context: Context) {
    val jsonObject = JSONObject()
    jsonObject.put("address_type", PreferenceConnector.addressType)
    jsonObject.put("screen_name", "EditAddressScreen")
    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_address_info", jsonObject)
}

/**
 * Returns the sheet currently held, or null.
 */
internal fun getOtpSheet(
    state: MutableState<OtpVerificationBottomSheet?>
): OtpVerificationBottomSheet? =
    state.value

/**
 * Stores the sheet, or null, in the state.
 */
internal fun setOtpSheet(
    state: MutableState<OtpVerificationBottomSheet?>,
    v: OtpVerificationBottomSheet?
) {
    state.value = v
}

/**
 * Same read as getOtpSheet, reached through it.
 */
private fun getOtpSheetValue(
    state: MutableState<OtpVerificationBottomSheet?>
): OtpVerificationBottomSheet? =
    getOtpSheet(state)

/**
 * Same write as setOtpSheet, reached through it.
 */
private fun setOtpSheetValue(
    state: MutableState<OtpVerificationBottomSheet?>,
    v: OtpVerificationBottomSheet?
) {
    setOtpSheet(state, v)
}

/**
 * Returns the address currently held in the state, or null.
 */
private fun getAddressesFromState(
    addresses: State<Addresses?>
): Addresses? {
    return addresses.value
}

/**
 * Returns the API result currently held, or null.
 */
private fun getVerifyApiResult(
    result: State<ApiResult<*>?>
): ApiResult<*>? {
    return result.value
}

/**
 * Returns the API result currently held, or null.
 */
private fun getSaveApiResult(
    result: State<ApiResult<*>?>
): ApiResult<*>? {
    return result.value
}

/**
 * Returns the API result currently held, or null.
 */
private fun getOtpApiResult(
    result: State<ApiResult<*>?>
): ApiResult<*>? {
    return result.value
}

/**
 * Returns the API result currently held, or null.
 */
private fun getValidateApiResult(
    result: State<ApiResult<*>?>
): ApiResult<*>? {
    return result.value
}

// Main address screen: wires the address form state, the OTP flows
// and the save and verify actions together.
@Composable
fun AddressDetailScreen(
    addressId: String?,
    sharedViewModel: SharedViewModel,
    modifier: Modifier = Modifier,
    viewModel: AppViewModel = hiltViewModel(),
    databaseViewModel: DatabaseViewModel = hiltViewModel(),
    onBackClick: () -> Unit = {},
    onAddressSaved: (UpdateAddressData) -> Unit = {}
) {
    // The Activity or other Context from composition is used for toasts, dialogs, preferences and
    // the OTP sheet.
    val context = LocalContext.current

    var store by remember { mutableStateOf<CountryStoreEntity?>(null) }
    var phoneCode by remember { mutableStateOf("") }

    // FORM STATES
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var addressFields by remember { mutableStateOf<AddressFieldData?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var warrantyMessage by remember { mutableStateOf("") }
    var agreeNationalityMessage by remember { mutableStateOf("") }
    var isSaving by remember { mutableStateOf(false) }
    // A snapshot map of field labels keyed by field name, so changing an entry recomposes its
    // readers. It is filled from the loaded field data and updated by DropdownAddressField when a
    // selected item carries replace_text.
    val labelState = remember { mutableStateMapOf<String, String>() }
    val scrollState = rememberScrollState()
    // A plain map, not snapshot state: writing to it does not recompose anything by itself. Fields
    // show changes because they also hold their own state. The same map object is shared with
    // every field and the whole save path.
    val formFieldStates = remember { mutableMapOf<String, String>() }
    var addressData by remember { mutableStateOf<Addresses?>(null) }
    var showNationalityCheckbox by remember { mutableStateOf(false) }
    var nationalityCheckboxChecked by remember { mutableStateOf(false) }
    // Set to the same object as addressFields once fields load, and passed as the KYC data to
    // validateAndSubmitAddress. It is assigned inside the per-field loop, so an empty field list
    // leaves it null and saving stops at the not-ready guard.
    var arrayListInnerBaseData by remember { mutableStateOf<AddressFieldData?>(null) }
    var isValidationAttempted by remember { mutableStateOf(false) }
    var selectedOption by remember { mutableStateOf<String?>(null) }
    val fieldErrors = remember { mutableStateMapOf<String, String>() }
    // The verified flags start from the send-OTP response. The verify effect only ever turns them
    // from false to true.
    var isVerifyEmail by remember { mutableStateOf(false) }
    var isVerifyPhone by remember { mutableStateOf(false) }
    var makeDefaultChecked by remember { mutableStateOf(false) }
    // OTP RELATED STATES
    var otpBottomSheet by remember { mutableStateOf<OtpVerificationBottomSheet?>(null) }
    // True while the send result should be shown in the bottom sheet. onVerificationComplete sets
    // it back to false.
    var showOtpSheet by remember { mutableStateOf(false) }


    // Keyed on Unit, so the sheet is created once per entry into composition. The null check keeps
    // an existing sheet.
    LaunchedEffect(Unit) {
        if (otpBottomSheet == null) {
            otpBottomSheet = OtpVerificationBottomSheet(context)
            LOG.debug("OTPInit", "Bottom sheet initialized")
        }
    }

    // STORE LOOKUP AND ADDRESS FIELDS REQUEST
    LaunchedEffect(addressId) {
        if (addressId != null) {
            LOG.debug("AddressDetail", "Editing address with ID: $addressId")
        } else {
            LOG.debug("AddressDetail", "Adding a new address")
        }
        // The store is looked up from the saved country code. phoneCode falls back to an empty
        // string when no store is found.
        store = databaseViewModel.loadStoreCode(
            PreferenceConnector.getCountryCode(context),
            0
        )
        phoneCode = store?.phoneCode ?: ""

        // The field-list request carries the user, store, website and quote ids from preferences.
        // The JSON text goes through NativeUtils.getData before getAddressFields.
        val payload = JSONObject().apply {
            put("user_id", PreferenceConnector.getUserId(context))
            put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
            put("quote_id", PreferenceConnector.getQuoteId(context))
        }

        val encodedPayload = NativeUtils.getData(context, payload.toString(), 1)
        viewModel.getAddressFields(encodedPayload)
    }

    // Each flow starts as null, which every effect below treats as "no result yet".
    val addressFieldsState by viewModel.addressFieldsFlow.collectAsState(initial = null)
    val addUpdateAddressState by viewModel.addUpdateAddressFlow.collectAsState(initial = null)
    val sendOtpState by viewModel.sendOtpFlow.collectAsState(initial = null)
    val verifyOtpState by viewModel.verifyOtpFlow.collectAsState(initial = null)
    // Non-empty while a phone OTP check is pending and empty during an email check. The verify
    // effect uses it to pick which result to show.
    var verifyingMobileNumber by remember { mutableStateOf("") }

    // FIELDS HANDLING
    LaunchedEffect(addressFieldsState) {
        // Turns the field-list result into form state: the loading flag, the messages, the labels
        // and the KYC data.
        when (addressFieldsState) {
            is ApiResult.Loading -> {
                isLoading = true
            }
            is ApiResult.Success -> {
                isLoading = false
                // A Success with a null outer payload fails here. A null inner data is allowed and
                // leads to empty messages below.
                val data = (addressFieldsState as ApiResult.Success<AddressDynamicData>).data!!.data
                addressFields = data
                warrantyMessage = data?.warrantyLoginMessage ?: ""
                agreeNationalityMessage = data?.agree_nationality_message ?: ""
                // isWarranty is saved to preferences and becomes an empty string when the data has
                // none.
                PreferenceConnector.setString(context, "isWarranty", data?.isWarranty ?: "")
                LOG.debug("AddressFields", "Loaded ${addressFields?.address?.size} fields")
                addressFields?.address?.forEach { field ->
                    LOG.debug(
                        "AddressField",
                        "Field: ${field.fieldName}, Type: ${field.type}, Label: ${field.label}"
                    )
                    // Fields without a name get no label entry. The loop moves on to the next
                    // field.
                    val key = field.fieldName ?: return@forEach
                    labelState[key] = field.label ?: ""
                    // The same object is assigned on every pass. The assignment only has to happen
                    // once.
                    arrayListInnerBaseData = addressFields
                }
            }
            is ApiResult.Error -> {
                isLoading = false
                // The message is also shown in red under the save button.
                errorMessage = (addressFieldsState as ApiResult.Error<AddressDynamicData>).message
            }
            else -> {}
        }
    }

    // ADDRESS SAVE LOGIC
    LaunchedEffect(addUpdateAddressState) {
        // Tracks the save request so the button is disabled while it runs.
        when (addUpdateAddressState) {
            is ApiResult.Loading -> {
                isSaving = true
            }
            is ApiResult.Success -> {
                isSaving = false
                val data = (addUpdateAddressState as ApiResult.Success<UpdateAddressData>).data
                LOG.debug("AddressSaved", "Address saved successfully")

                // Only a non-null result with error == false shows the dialog whose callback calls
                // onAddressSaved. An error flag of true, or null data, clears isSaving and shows
                // nothing more.
                if (data != null && data.error == false) {
                    DialogUtils.showMessageDialog(
                        context,
                        { onAddressSaved(data) },
                        data.msg
                    )
                }
            }
            is ApiResult.Error -> {
                isSaving = false
                errorMessage = (addUpdateAddressState as ApiResult.Error<UpdateAddressData>).message
                // The message is shown as a toast and also under the button.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Also covers the initial null, so the button becomes enabled again.
                isSaving = false
            }
        }
    }

    // SEND OTP LOGIC
    LaunchedEffect(sendOtpState) {
        // Handles the send-OTP result: save directly when both contacts are already verified,
        // otherwise open the sheet.
        when (sendOtpState) {
            is ApiResult.Loading -> {
                isSaving = true
            }
            is ApiResult.Success -> {
                isSaving = false
                LOG.debug("SendOTP", "Success response received")
                // A Success with no inner data shows a toast and leaves the sheet closed.
                val responseData = sendOtpState?.data?.data
                if (responseData == null) {
                    LOG.debug("SendOTP", "ERROR: Response data is null")
                    Toast.makeText(context, "Invalid OTP response", Toast.LENGTH_SHORT).show()
                    return@LaunchedEffect
                }
                val emailVerified = responseData.email?.isVerified == true
                val mobileVerified = responseData.telephone?.isVerified == true
                // Validation already passed before the OTP was sent, so this saves directly with
                // verify set, without running the pipeline again.
                if (emailVerified && mobileVerified) {
                    LOG.debug("SendOTP", "Both already verified, skipping OTP sheet")
                    addressData?.verify = true
                    saveAddress(formFieldStates, addressId, makeDefaultChecked, viewModel, context)
                    return@LaunchedEffect
                }
                // The response values are replaced with the address's own telephone and email, or
                // empty strings when addressData is null. The sheet therefore shows those values.
                responseData.telephone?.let { it.value = addressData?.telephone ?: "" }
                responseData.email?.let { it.value = addressData?.email ?: "" }
                val emailId = responseData.email?.value
                LOG.debug("SendOTP", "Email: $emailId, Mobile: ${responseData.telephone?.value}")
                // These flags let the verify effect decide when both checks are done.
                isVerifyEmail = responseData.email?.isVerified == true
                isVerifyPhone = responseData.telephone?.isVerified == true
                // The sheet block further down composes only while this is true and sendOtpState
                // is Success.
                showOtpSheet = true
            }
            is ApiResult.Error -> {
                isSaving = false
                val error = (sendOtpState as ApiResult.Error<OtpData>).message
                LOG.debug("SendOTP", "Error: $error")
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }
            else -> isSaving = false
        }
    }

    // VERIFY OTP LOGIC
    LaunchedEffect(verifyOtpState) {
        // Handles each OTP check result: update the verified flags, show the server message, and
        // update the sheet or move on to saving.
        when (verifyOtpState) {
            is ApiResult.Loading -> {
                isSaving = true
                LOG.debug("SendOTP", "Loading OTP...")
            }
            is ApiResult.Success -> {
                // The !! cannot fail because this branch only runs for Success. A null payload
                // resets isSaving and ends the effect.
                val successData = verifyOtpState!!.data?.data
                if (successData == null) {
                    isSaving = false
                    otpBottomSheet?.stopLoading()
                    return@LaunchedEffect
                }

                // A flag that is already true stays true. This keeps an earlier verified email
                // from being lost while the phone is checked.
                if (!isVerifyEmail) {
                    isVerifyEmail = successData.email?.verify?.equals("yes", true) == true
                }
                if (!isVerifyPhone) {
                    isVerifyPhone = successData.telephone?.verify?.equals("yes", true) == true
                }

                // BOTH VERIFIED - validate and save
                if (isVerifyEmail && isVerifyPhone) {
                    // verify is set before the call so validateAndSubmitAddress skips the OTP step
                    // and goes on to KYC, guest or save. addressData must be non-null here.
                    addressData!!.verify = true
                    validateAndSubmitAddress(
                        { isValidationAttempted = true },
                        formFieldStates,
                        addressFields,
                        showNationalityCheckbox,
                        nationalityCheckboxChecked,
                        addressData,
                        arrayListInnerBaseData,
                        addressId,
                        makeDefaultChecked,
                        context,
                        sharedViewModel,
                        viewModel
                    )
                    return@LaunchedEffect
                }
                // The email message is shown only when an email check was pending
                // (verifyingMobileNumber empty) and the message is non-empty. Otherwise the
                // telephone message is used, and telephone must be present.
                val display = if (!successData.email?.message.isNullOrEmpty() && verifyingMobileNumber.isEmpty()) {
                    successData.email?.message
                } else {
                    successData.telephone!!.message
                }
                Toast.makeText(context, display, Toast.LENGTH_SHORT).show()
                isSaving = false
                // As in the send effect, the sheet's values are reset to the address's telephone
                // and email. addressData must be non-null here.
                successData.telephone?.let { it.value = addressData!!.telephone }
                successData.email?.let { it.value = addressData!!.email }

                // Stops the sheet's loading indicator on the main dispatcher before its status is
                // updated.
                withContext(Dispatchers.Main) {
                    otpBottomSheet?.stopLoading()
                }

                // Only the result for the pending check is passed to the sheet, tagged "mobile" or
                // "email", with whether verify is "yes" and the message, which must be present. An
                // empty verify value leaves the sheet unchanged.
                if (verifyingMobileNumber.isNotEmpty()) {
                    if (successData.telephone != null) {
                        if (!successData.telephone?.verify.isNullOrEmpty()) {
                            otpBottomSheet!!.setVerificationStatus(
                                "mobile",
                                successData.telephone?.verify.equals("yes", true),
                                successData.telephone?.message!!
                            )
                        }
                    }
                } else {
                    if (!successData.email?.verify.isNullOrEmpty()) {
                        otpBottomSheet!!.setVerificationStatus(
                            "email",
                            successData.email?.verify.equals("yes", true),
                            successData.email?.message!!
                        )
                    }
                }
            }
            is ApiResult.Error -> {
                // Clears the saving flag and the sheet's loading indicator before showing the
                // error.
                isSaving = false
                otpBottomSheet?.stopLoading()
                // The error text is read from the Error's data, falling back to its message
                // when the Error carries no data.
                val error = (verifyOtpState as ApiResult.Error<OtpData>).let { it.data?.msg ?: it.message }
                LOG.debug("SendOTP", "Error: $error")
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }
            else -> {
                isSaving = false
            }
        }
    }

    // OTP BOTTOM SHEET
    if (showOtpSheet && otpBottomSheet != null && sendOtpState is ApiResult.Success) {
        // The sheet data comes from the last successful send result. The send effect already
        // replaced its values with the address's telephone and email.
        val verificationData = (sendOtpState as ApiResult.Success<OtpData>).data?.data
        if (verificationData != null) {
            // A missing email part becomes an empty, unverified, not-required entry.
            val emailResponse = OtpResponseData(
                value = verificationData.email?.value ?: "",
                isVerified = verificationData.email?.isVerified ?: false,
                is_required = verificationData.email?.is_required ?: false
            )
            // A missing telephone part is filled the same way as a missing email part.
            val mobileResponse = OtpResponseData(
                value = verificationData.telephone?.value ?: "",
                isVerified = verificationData.telephone?.isVerified ?: false,
                is_required = verificationData.telephone?.is_required ?: false
            )
            val otpVerificationData = VerificationData(emailResponse, mobileResponse)

            // Handles resend and verify requests coming from the bottom sheet
            val otpListener = object : OtpVerificationBottomSheet.OtpVerificationListener {
                // A dismissal marked as skipped is handled exactly like a completed verification,
                // so the pipeline runs with verify set.
                override fun onDialogDismissed(skipped: Boolean) {
                    LOG.debug("OTPSheet", "Dismissed, skipped: $skipped")
                    if (skipped) {
                        onVerificationComplete()
                    }
                }

                // The sheet reports each user action by a type string. Unknown types are ignored.
                override fun onOtpAction(
                    requestType: String?,
                    mobile: String?,
                    email: String?,
                    emailOtp: String?,
                    mobileOtp: String?
                ) {
                    LOG.debug("OTPRequest", "Type: $requestType")
                    when (requestType) {
                        "resendEmailOtp" -> {
                            LOG.debug("OTPRequest", "Resending email OTP to: $email")
                            // Resending the email OTP sends the contact request with an empty
                            // phone. email must be non-null.
                            submitContactDetails("", email!!, "no", sharedViewModel, viewModel, context)
                        }
                        "resendMobileOtp" -> {
                            LOG.debug("OTPRequest", "Resending mobile OTP to: $mobile")
                            // Resending the mobile OTP sends the contact request with an empty
                            // email. mobile must be non-null.
                            submitContactDetails(mobile!!, "", "no", sharedViewModel, viewModel, context)
                        }
                        "mobileVerify" -> {
                            LOG.debug("OTPRequest", "Verifying mobile OTP")
                            // The phone comes from the form and address, not from the mobile
                            // argument. Marking it pending makes the verify effect report the
                            // mobile result.
                            val mobileNumber = getPhone(formFieldStates, addressData)
                            verifyingMobileNumber = mobileNumber ?: ""
                            submitPhoneOtp(mobileNumber, "", "", mobileOtp!!, sharedViewModel, viewModel, context)
                        }
                        "emailVerify" -> {
                            // Clearing verifyingMobileNumber tells the verify effect that this is
                            // an email check. emailOtp must be non-null.
                            val emailAddress = getEmail(formFieldStates, addressData)
                            LOG.debug("OTPRequest", "Verifying email OTP")
                            verifyingMobileNumber = ""
                            submitPhoneOtp("", emailAddress, emailOtp!!, "", sharedViewModel, viewModel, context)
                        }
                        else -> {}
                    }
                }

                // Sets verify, closes the sheet and reruns the pipeline with the same arguments as
                // the save button.
                override fun onVerificationComplete() {
                    LOG.debug("OTPSheet", "Verification complete")
                    addressData?.verify = true
                    showOtpSheet = false
                    otpBottomSheet?.dismiss()
                    validateAndSubmitAddress(
                        { isValidationAttempted = true },
                        formFieldStates,
                        addressFields,
                        showNationalityCheckbox,
                        nationalityCheckboxChecked,
                        addressData,
                        arrayListInnerBaseData,
                        addressId,
                        makeDefaultChecked,
                        context,
                        sharedViewModel,
                        viewModel
                    )
                }
            }

            // Runs again, and shows the sheet again, whenever otpVerificationData differs from the
            // previous key. Any exception while setting up or showing the sheet becomes a toast.
            LaunchedEffect(otpVerificationData) {
                try {
                    otpBottomSheet
                        ?.setVerificationData(otpVerificationData)
                        ?.setOnCloseListener { otpBottomSheet?.dismiss() }
                        ?.setOnCancelListener { }
                        ?.setVerificationListener(otpListener)
                        ?.show()
                    LOG.debug("OTPSheet", "Bottom sheet shown successfully")
                } catch (e: Exception) {
                    LOG.debug("OTPSheet", "Error showing bottom sheet: ${e.message}")
                    e.printStackTrace()
                    Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // POPULATE formFieldStates FROM PASSED ADDRESS DATA
    val passedAddressData by sharedViewModel.state.collectAsState()
    // Runs each time SharedViewModel's address changes. It replaces the whole form map, so edits
    // made before that change are discarded.
    LaunchedEffect(passedAddressData) {
        val addresses = passedAddressData
        if (addresses != null) {
            addressData = addresses

            formFieldStates.clear()
            // Name fields are copied only when present, before fillAddressFields adds the rest.
            addresses.firstname?.let { formFieldStates["firstname"] = it }
            addresses.lastname?.let { formFieldStates["lastname"] = it }
            addresses.fullname?.let { formFieldStates["fullname"] = it }

            fillAddressFields(addresses, formFieldStates)
            // The default box is checked only when the address is both the default billing and the
            // default shipping address.
            makeDefaultChecked = (addresses.defaultBilling == 1 && addresses.defaultShipping == 1)
            LOG.debug("EditAddress", "Populated form with existing address data")
        } else {
            // With no address the form starts empty and the default box unchecked.
            formFieldStates.clear()
            makeDefaultChecked = false
        }
    }

    //  UI
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(colorResource(id = R.color.main_drawer))
    ) {
        // A white header bar with a slight shadow holds the back action.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen._40sdp)),
            color = Color.White,
            shadowElevation = 2.dp
        ) {
            addressBookHeader(onBackClick)
        }

        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._10sdp)))

        // weight(1f) lets the form card take the space left between the header and the bottom
        // controls.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = R.dimen._15sdp))
                .weight(1f),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp)),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.ubuy_white)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // Passes the shared maps and current state to the form body. isValidationAttempted
            // becomes true after the first save attempt.
            shippingAddressContent(
                scrollState = scrollState,
                addressFields = addressFields,
                formFieldStates = formFieldStates,
                viewModel = viewModel,
                context = context,
                labelState = labelState,
                fieldErrors = fieldErrors,
                store = store,
                addressData = addressData,
                selectedOption = selectedOption,
                showNationalityCheckbox = showNationalityCheckbox,
                phoneCode = phoneCode,
                isValidationAttempted = isValidationAttempted,
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = R.dimen._5sdp))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(id = R.dimen._5sdp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checkbox value is sent as make_default_address when saving.
                Checkbox(
                    checked = makeDefaultChecked,
                    onCheckedChange = { makeDefaultChecked = it },
                    colors = CheckboxDefaults.colors(
                        checkedColor = colorResource(id = R.color.ubuy_black),
                        uncheckedColor = colorResource(id = R.color.ubuy_black)
                    )
                )
                Text(
                    text = stringResource(R.string.make_default_address),
                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen._5sdp)),
                    color = colorResource(id = R.color.ubuy_black),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // The nationality row appears only when showNationalityCheckbox is true and the server
            // sent a message. Its checkbox value feeds the agreement check in validateForm.
            if (showNationalityCheckbox && agreeNationalityMessage.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(
                        checked = nationalityCheckboxChecked,
                        onCheckedChange = { nationalityCheckboxChecked = it },
                    )
                    Text(
                        text = agreeNationalityMessage,
                        modifier = Modifier.padding(start = dimensionResource(id = R.dimen._5sdp)),
                        color = colorResource(id = R.color.gray_c3),
                        fontSize = 12.sp
                    )
                }
            }

            // Disabled while any save or OTP request is loading, so the pipeline cannot start
            // twice at once.
            Button(
                onClick = {
                    validateAndSubmitAddress(
                        { isValidationAttempted = true },
                        formFieldStates,
                        addressFields,
                        showNationalityCheckbox,
                        nationalityCheckboxChecked,
                        addressData,
                        arrayListInnerBaseData,
                        addressId,
                        makeDefaultChecked,
                        context,
                        sharedViewModel,
                        viewModel
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen._40sdp))
                    .padding(horizontal = dimensionResource(id = R.dimen._10sdp)),
                enabled = !isSaving,
                shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.app_color)
                )
            ) {
                saveButtonContent(isSaving)
            }

            // Shows the last field-list or save error. Nothing in this screen sets errorMessage
            // back to null.
            if (errorMessage != null) {
                Text(
                    text = errorMessage!!,
                    modifier = Modifier.padding(top = dimensionResource(id = R.dimen._10sdp)),
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Shows one dropdown whose items come from option_values_list, or from the country-list API when
 * only option_values is set. Items are stored in addressDataMap under the field name, and that map
 * is shared with sibling dropdowns so a child can read its parent's list. Only the field whose
 * name equals loadingField applies the shared API response. The chosen item's key is written to
 * formFieldStates.
 */
@Composable
fun DropdownAddressField(
    address: Address,
    formFieldStates: MutableMap<String, String>,
    appViewModel: AppViewModel,
    context: Context,
    countryEntity: CountryStoreEntity,
    addresses: Addresses,
    addressFieldData: AddressFieldData?,
    labelState: MutableMap<String, String>,
    loadingField: String?,
    onSetLoadingField: (String?) -> Unit,
    addressDataMap: MutableMap<String, List<Region>>,
    onInitData: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    var expanded by remember { mutableStateOf(false) }
    // Index 0 is the default selection, both before items load and when no saved value matches.
    var selectedIndex by remember { mutableStateOf(0) }
    var isLoadingDropdown by remember { mutableStateOf(false) }

    // A field without a name uses "dropdown" as its key in both maps.
    val serviceName = address.fieldName ?: "dropdown"
    val dropdownItems = addressDataMap[serviceName] ?: emptyList()

    // Shows the selected item's title, or "Select <label>" when there are no items, the index is
    // out of range, or the title is null.
    val selectLabel = if (dropdownItems.isNotEmpty() && selectedIndex < dropdownItems.size) {
        dropdownItems[selectedIndex].title ?: "Select ${address.label}"
    } else {
        "Select ${address.label}"
    }

    // A local list always wins. The API is used only when there is no local list but option_values
    // is non-empty.
    val hasOptionValuesList = !address.option_values_list.isNullOrEmpty()
    val hasOptionValues = !address.option_values.isNullOrEmpty() && address.option_values != ""
    val shouldCallAPI = !hasOptionValuesList && hasOptionValues

    // Every dropdown collects this same response flow, so each one must check whether the result
    // is meant for it.
    val responseData by appViewModel.countryListResponse.collectAsState(initial = null)

    // Handle API responses for this field while it is the one being loaded
    LaunchedEffect(responseData, serviceName) {
        // Results are applied only by the field named in loadingField. Other dropdowns ignore the
        // same emission.
        if (shouldCallAPI && serviceName == loadingField) {
            when (val result = responseData) {
                is ApiResult.Loading -> isLoadingDropdown = true
                is ApiResult.Success -> {
                    isLoadingDropdown = false
                    // loadingField is cleared, so later emissions are ignored until another field
                    // claims the flow.
                    onSetLoadingField(null)
                    val response = result.data
                    if (response != null) {
                        // A null region list is treated as empty.
                        val items = response.data?.region ?: emptyList()

                        if (items.isNotEmpty()) {
                            addressDataMap[serviceName] = items
                            LOG.logMessageWithTag("DropdownLoaded", "Field: $serviceName, Source: API, Items: ${items.size}")

                            // The saved value may match an item's id, key or title.
                            // findAddressValue prefers valueDefault, and an empty saved value
                            // matches nothing.
                            val savedValue = findAddressValue(addresses, serviceName)
                            val savedIndex = savedValue?.takeIf { it.isNotEmpty() }?.let { value ->
                                items.indexOfFirst {
                                    it.id == value || it.key == value || it.title == value
                                }
                            } ?: -1

                            // With no match, the first item is chosen and its key stored, so a
                            // loaded field is never left empty in the form map.
                            when {
                                savedIndex != -1 -> {
                                    selectedIndex = savedIndex
                                    formFieldStates[serviceName] = items[savedIndex].key ?: ""
                                    LOG.logMessageWithTag("RestoredValue", "Field: $serviceName, Position: $savedIndex, Value: ${items[savedIndex].key}")
                                }
                                else -> {
                                    selectedIndex = 0
                                    formFieldStates[serviceName] = items[0].key ?: ""
                                    LOG.logMessageWithTag("SetDefaultValue", "Field: $serviceName, defaulting to first item: ${items[0].key}")
                                }
                            }
                        } else {
                            // Empty response: fall back to the value selected in the parent field
                            val parentFieldName = address.parent
                            // Only when the parent's selected key is found in the parent's list
                            // does the child get that single region, already selected. Otherwise
                            // the field stays empty.
                            if (!parentFieldName.isNullOrEmpty()) {
                                val parentSelectedKey = formFieldStates[parentFieldName]
                                val parentRegion = addressDataMap[parentFieldName]?.firstOrNull { it.key == parentSelectedKey }
                                if (parentRegion != null) {
                                    addressDataMap[serviceName] = listOf(parentRegion)
                                    formFieldStates[serviceName] = parentRegion.key ?: ""
                                    selectedIndex = 0
                                    LOG.logMessageWithTag("DropdownEmpty", "Field: $serviceName, API response empty. Using selected parent value: ${parentRegion.title}")
                                }
                            }
                        }
                    }
                }
                is ApiResult.Error -> {
                    // On error the spinner stops and loadingField is freed. No items are added.
                    isLoadingDropdown = false
                    onSetLoadingField(null)
                    LOG.logMessageWithTag("DropdownError", "Field: $serviceName, Error: ${result.message}")
                }
                null -> {}
            }
        }
    }

    // Load child dropdown data once the parent field has a selected value
    val parentField = address.parent
    // Read on every recomposition. formFieldStates is not snapshot state, so a new parent value is
    // seen only when something else recomposes this field.
    val parentValue = if (!parentField.isNullOrEmpty()) formFieldStates[parentField] else null
    val parentData = if (!parentField.isNullOrEmpty()) addressDataMap[parentField] else null

    // A child request is made only when the parent's selected key is found in the parent's list
    // and the parent's field definition exists.
    LaunchedEffect(parentValue, parentData) {
        if (!parentField.isNullOrEmpty() && parentValue != null && !parentData.isNullOrEmpty()) {
            val parentRegion = parentData.firstOrNull { it.key == parentValue }
            val parentAddress = addressFieldData?.address?.firstOrNull { it.fieldName == parentField }

            if (parentRegion != null && parentAddress != null) {
                // Check if child data is already loaded
                val currentChildData = addressDataMap[serviceName]
                // Fetches only while this field's list is still empty, so once a child list is
                // loaded, a new parent value does not replace it here.
                if (currentChildData.isNullOrEmpty()) {
                    LOG.logMessageWithTag("FetchingInitialChildData", "Parent: $parentField, Child: ${address.fieldName}, ParentID: ${parentRegion.id}")
                    onSetLoadingField(serviceName)
                    // This field claims the shared response before the request starts. The parent
                    // region's id is passed as text.
                    fetchChildAddressData(appViewModel, context, address, parentAddress, parentRegion.id.toString(), countryEntity)
                }
            }
        }
    }

    // Load data from local option values, or request it from the API for a parent field
    LaunchedEffect(address.fieldName) {
        LOG.logMessageWithTag("InitialLoad", "Field: $serviceName, Type: ${address.type}, HasOptionValuesList: $hasOptionValuesList, HasOptionValues: $hasOptionValues")

        // Local options are turned into Region items with the same five properties, so they work
        // like API items.
        if (hasOptionValuesList) {
            val responsesList = address.option_values_list.map {
                Region(it.key, it.id, it.title, it.child, it.replace_text)
            }

            addressDataMap[serviceName] = responsesList
            LOG.logMessageWithTag("LocalDropdown", "Field: $serviceName, Items: ${responsesList.size}, Source: option_values_list")

            // Restores the saved value the same way as the API path. An empty local list leaves
            // the form map unchanged.
            val savedValue = findAddressValue(addresses, serviceName)
            val existing = savedValue?.takeIf { it.isNotEmpty() }?.let { value ->
                responsesList.indexOfFirst {
                    it.id == value || it.key == value || it.title == value
                }
            } ?: -1

            when {
                existing != -1 -> {
                    selectedIndex = existing
                    formFieldStates[serviceName] = responsesList[existing].key ?: ""
                    LOG.logMessageWithTag("RestoredLocalValue", "Field: $serviceName, Position: $existing, Value: ${responsesList[existing].key}")
                }
                responsesList.isNotEmpty() -> {
                    selectedIndex = 0
                    formFieldStates[serviceName] = responsesList[0].key ?: ""
                    LOG.logMessageWithTag("SetDefaultLocalValue", "Field: $serviceName, defaulting to first item: ${responsesList[0].key}")
                }
            }
        } else if (shouldCallAPI) {
            LOG.logMessageWithTag("APICallRequired", "Field: $serviceName, Service: ${address.option_values}, Parent: ${address.parent}")

            // A field without a parent requests its items right away. A child waits for the parent
            // effect above.
            if (address.parent.isNullOrEmpty() || address.parent == "") {
                LOG.logMessageWithTag("ParentDropdown", "Field: $serviceName, Calling API for parent field")
                onSetLoadingField(serviceName)
                fetchDropdownData(appViewModel, context, address, countryEntity)
            } else {
                LOG.logMessageWithTag("ChildDropdown", "Field: $serviceName, Parent: ${address.parent}, Waiting for parent selection")
            }
        }
    }

    // Auto-update labelState with the label of the item selected on load
    LaunchedEffect(selectedIndex, dropdownItems) {
        // When the selected item names a child field and carries replace_text, that child's label
        // in labelState becomes the text, keyed by the trimmed child name. The check runs for both
        // preselected and picked items.
        if (dropdownItems.isNotEmpty() && selectedIndex in dropdownItems.indices) {
            val item = dropdownItems[selectedIndex]
            if (!item.replace_text.isNullOrEmpty() && !item.child.isNullOrEmpty()) {
                val key = item.child!!.trim()
                val label = item.replace_text
                labelState[key] = label!!
                LOG.logMessageWithTag("TAG_P", "Auto label update (preselected): $key -> $label")
            }
        }
    }

    // UI
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The label ends in " *" when required is "yes" in any case.
        Text(
            text = buildString {
                append(address.label ?: "")
                if (address.required?.equals("yes", ignoreCase = true) == true) append(" *")
            },
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._10sdp),
                bottom = dimensionResource(R.dimen._10sdp)
            ),
            color = colorResource(R.color.ubuy_black),
            fontSize = 14.sp
        )

        // Tapping anywhere on the row opens the menu.
        Box(modifier = Modifier.fillMaxWidth().clickable { expanded = true }) {
            Text(
                text = selectLabel,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontal = dimensionResource(R.dimen._11sdp)),
                color = if (selectedIndex == 0 && dropdownItems.isEmpty()) colorResource(R.color.gray_c3) else colorResource(R.color.ubuy_black),
                fontSize = 14.sp,
            )

            Icon(
                Icons.Filled.ArrowDropDown,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(horizontal = dimensionResource(R.dimen._11sdp)),
                tint = colorResource(R.color.gray_2)
            )
        }

        Divider(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            color = colorResource(R.color.gray_c3),
            thickness = 1.dp
        )

        // The menu lists every item title. A null title shows as empty.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.fillMaxWidth(0.95f)
        ) {
            dropdownItems.forEachIndexed { index, region ->
                Text(
                    text = region.title ?: "",
                    modifier = Modifier.clickable {
                        // A pick here changes selectedIndex and the form value; the label effect
                        // above reacts to it.
                        selectedIndex = index
                        // An item without a key stores an empty string, which
                        // validateRequiredFields treats as not filled.
                        formFieldStates[serviceName] = region.key ?: ""
                        expanded = false
                    }
                )
            }
        }
    }

    // The spinner is shown below the field while this field's API request is in progress.
    if (isLoadingDropdown) {
        Box(
            modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen._80sdp)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = colorResource(R.color.app_color))
        }
    }
}
