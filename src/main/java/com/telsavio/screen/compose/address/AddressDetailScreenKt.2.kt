package com.telsavio.screen.compose.address

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.Address
import com.telsavio.api.model.address.AddressFieldData
import com.telsavio.api.model.address.Addresses
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.db.entity.CountryStoreEntity
import com.telsavio.util.OtpVerificationBottomSheet
import org.json.JSONObject
import java.util.Locale

/**
 * These state helpers only read or write state.value, directly or through another helper.
 */
internal fun setFieldData(
    state: MutableState<AddressFieldData?>,
    v: AddressFieldData?
) {
    state.value = v
}

internal fun getFieldDataValue(
    state: MutableState<AddressFieldData?>
): AddressFieldData? =
    state.value

internal fun getKycFieldData(
    state: MutableState<AddressFieldData?>
): AddressFieldData? =
    getFieldDataValue(state)

internal fun setKycFieldData(
    state: MutableState<AddressFieldData?>,
    v: AddressFieldData?
) {
    setFieldData(state, v)
}

internal fun readAddressFieldData(
    state: MutableState<AddressFieldData?>
): AddressFieldData? =
    state.value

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
    model1: AppViewModel
) {

    // Server errors are cleared before any local check, so an early return leaves no stale server
    // message on screen.
    clearServerErrors()

    // ---- Validate form fields (nationality + required rules) ----
    val validationResult = validateForm(fields, mFieldData, nationalityRequired, nationalityAgreed, context)
    if (!validationResult.isValid) {
        Toast.makeText(context, validationResult.errorMessage, Toast.LENGTH_SHORT).show()
        return
    }

    // ---- Guard: ensure the address data has been loaded ----
    if (mAddresses == null || mAddressKycData == null) {
        Toast.makeText(context, "Error: Address data is not ready.", Toast.LENGTH_SHORT).show()
        return
    }

    // ---- Validate email and phone ----
    // If email/phone invalid, stop.
    if (!validateEmailAndPhone(fields, mAddresses, context)) return

    val system = mAddresses
    // OTP is checked only while verify is false, and otpcheck must contain the exact lowercase
    // substring "yes"; "YES" or a null otpcheck skips OTP.
    if (!system.verify) {
        val isOtpRequired = mAddressKycData
            .otpcheck
            ?.contains("yes") == true

        if (isOtpRequired) {
            LOG.logMessageWithTag("ValidateAddress", "Phone verification required")
            val email = getEmail(fields, mAddresses)
            val phone = getPhone(fields, mAddresses)
            LOG.logMessageWithTag("ValidateAddress", "Using Email: $email, Phone: $phone")
            // Sending the OTP request ends this call; the address is not saved here.
            sendOtpRequest(context, email, phone, model, model1)
            return
        }
    }

    val system2 = mAddressKycData
    // Only one of OTP, KYC popup, guest tracking or save runs per call, because each branch
    // returns; OTP is tested before KYC.
    if (isKycRequired(system2)) {
        LOG.logMessageWithTag("ValidateAddress", "KYC popup required")
        showKycPopup(
            context,
            mAddresses,
            system2,
            fields,
            addressId,
            defaultChecked,
            model1
        )
        return
    }

    // A user without a stored store value is only tracked here and returns without calling
    // saveAddress.
    if (!isLoggedIn(context)) {
        LOG.logMessageWithTag("ValidateAddress", "Guest user - tracking analytics")
        trackGuestAddAddress(context)
        return
    }

    // No phone OTP required
    LOG.logMessageWithTag("ValidateAddress", "✓ All validations passed - calling API")
    saveAddress(fields, addressId, defaultChecked, model1, context)
}

internal fun showKycPopup(
    context: Context,
    addresses: Addresses?,
    addressKycData: AddressFieldData?,
    fields: MutableMap<String, String>,
    id: String?,
    isDefaultAddress: Boolean,
    model1: AppViewModel
) {

    // This repeats the isKycRequired test, so a call when it is false does nothing.
    if ((addressKycData != null) && (addressKycData.showKycPopup?.equals("YES", ignoreCase = true) == true)) {
        LOG.logMessageWithTag("KYCPopup", "Showing KYC popup: " + addressKycData.kycPopupMessage)

        Utils.showTitledOkCancelDialog(addressKycData.kycPopupMessage,
            addressKycData.kycPopupTitle, context, { dialogId: Int ->
                if (dialogId == 3) {
                    if (addressKycData != null) {
                        saveAddress(fields, id, isDefaultAddress, model1, context)
                    } else {
                        saveAddress(fields, id, isDefaultAddress, model1, context)
                    }
                } else {
                    // Any other dialog result sets verify to false, so the next submit passes the
                    // OTP check again and may send a new OTP request.
                    addresses!!.verify = false
                }
            }, R.string.ok_caps, R.string.cancel)
    }
}

internal fun isKycRequired(addressKycData: AddressFieldData?): Boolean {
    return ((addressKycData != null) && (addressKycData.showKycPopup?.equals("YES", ignoreCase = true) == true))
}

/**
 * Logged-in status is taken from PreferenceConnector.isAmazonStoreSet.
 */
internal fun isLoggedIn(context: Context): Boolean =
    PreferenceConnector.isAmazonStoreSet(context)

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
        writeStateText(formFieldValues, limitedValue)
        formFieldStates[field.fieldName.orEmpty()] = limitedValue
    } else {
        writeStateText(formFieldValues, newValue)
        formFieldStates[field.fieldName.orEmpty()] = newValue
    }
}

internal fun getAddresses2(
    state: MutableState<Addresses?>
): Addresses? =
    getAddresses(state)

internal fun setAddresses2(
    state: MutableState<Addresses?>,
    v: Addresses?
) {
    setAddresses(state, v)
}

internal fun getCountryStoreEntity(
    state: MutableState<CountryStoreEntity?>
): CountryStoreEntity? =
    state.value

internal fun setCountryStoreEntity(
    state: MutableState<CountryStoreEntity?>,
    v: CountryStoreEntity?
) {
    state.value = v
}

internal fun getSelectedCountry(
    state: MutableState<CountryStoreEntity?>
): CountryStoreEntity? =
    getCountryStoreEntity(state)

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
    addresses.data.forEach { addressData ->
        val fieldName = addressData.fieldName.orEmpty()
        // valueDefault wins whenever it is non-null, even when empty: valueDefault "" and value
        // "Kuwait" stores "". A null fieldName becomes the "" key, and a later duplicate name
        // overwrites an earlier one.
        val value = addressData.valueDefault ?: addressData.value.orEmpty()
        fields[fieldName] = value
    }
}

internal fun setNationalityAgreed(
    state: MutableState<Boolean>,
    v: Boolean
) {
    setDropdownExpanded(state, v)
}

internal fun getTextValue(
    state: MutableState<String>
): String? =
    getStringValue(state)

internal fun setTextValue(
    state: MutableState<String>,
    v: String
) {
    setStringValue(state, v)
}

internal fun getFlagValue(
    state: MutableState<Boolean>
): Boolean =
    getBooleanValue(state)

internal fun setFlagValue(
    state: MutableState<Boolean>,
    v: Boolean
) {
    setMenuExpanded(state, v)
}

internal fun getFlagState(
    state: MutableState<Boolean>
): Boolean =
    isFieldFocused(state)

internal fun setPhoneVerified(
    state: MutableState<Boolean>,
    v: Boolean
) {
    state.value = v
}

internal fun setFlagState(
    state: MutableState<Boolean>,
    v: Boolean
) {
    setPhoneVerified(state, v)
}

internal fun getTermsAccepted(
    state: MutableState<Boolean>
): Boolean =
    isLoading(state)

internal fun getInputText(
    state: MutableState<String>
): String? =
    state.value

internal fun updateInputText(
    state: MutableState<String>,
    v: String
) {
    state.value = v
}

internal fun setTextState(
    state: MutableState<String>,
    v: String
) {
    state.value = v
}

internal fun setInputText(
    state: MutableState<String>,
    v: String
) {
    setTextState(state, v)
}

internal fun getEmailVerified(
    state: MutableState<Boolean>
): Boolean =
    state.value

internal fun getToggleState(
    state: MutableState<Boolean>
): Boolean =
    state.value

internal fun setToggleState(
    state: MutableState<Boolean>,
    v: Boolean
) {
    state.value = v
}

internal fun setToggleValue(
    state: MutableState<Boolean>,
    v: Boolean
) {
    setToggleState(state, v)
}

internal fun setEmailText(
    state: MutableState<String>,
    v: String
) {
    setErrorMessage(state, v)
}

internal fun getPhoneText(
    state: MutableState<String>
): String? =
    state.value

internal fun updatePhoneText(
    state: MutableState<String>,
    v: String
) {
    state.value = v
}

internal fun setPhoneText(
    state: MutableState<String>,
    v: String
) {
    writeStateString(state, v)
}

internal fun getLoadingFlag(
    state: MutableState<Boolean>
): Boolean =
    state.value

internal fun setLoadingFlag(
    state: MutableState<Boolean>,
    v: Boolean
) {
    state.value = v
}

internal fun setSavingFlag(
    state: MutableState<Boolean>,
    v: Boolean
) {
    setLoadingFlag(state, v)
}

/**
 * Formats an entry as "key=value", for example "city=Salmiya".
 */
internal fun entryToString(toString: Map.Entry<String, String>): CharSequence {
    val key = toString.key
    val value = toString.value
    return "$key=$value"
}

/**
 * Both log lines write every field name and value as entered.
 */
internal fun logFormFieldStates(fields: MutableMap<String, String>) {
    LOG.logMessageWithTag("ValidateForm", "formFieldStates keys: ${fields.keys.joinToString(", ")}")

    LOG.logMessageWithTag("ValidateForm", "formFieldStates values: ${fields.entries.joinToString(", ") { entryToString(it) }}")
}

private fun validateForm(
    fields: MutableMap<String, String>,
    formData: AddressFieldData?,
    nationalityRequired: Boolean,
    nationalityAgreed: Boolean,
    context: Context
): ValidationResult {

    // Nationality is checked before the required fields, so its message wins when both fail.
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

private fun validateRequiredFields(
    fields: MutableMap<String, String>,
    formData: AddressFieldData?
): ValidationResult {

    // The first missing required field, in list order, ends the check. A null formData or null
    // address list passes. Whitespace-only values count as empty.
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
                // The message falls back to the field name when the label is null.
                val label = field.label ?: fieldName
                return ValidationResult(false, "Please fill $label")
            }
        }
    }
    return ValidationResult(true, null)
}

private fun saveAddress(
    fields: MutableMap<String, String>,
    id: String?,
    setAsDefault: Boolean,
    appViewModel: AppViewModel,
    context: Context
) {
    val jsonObject = JSONObject()
    // Empty values are left out, so the server sees a missing key rather than a blank one. The
    // fixed keys below are put afterwards and override any form field with the same name.
    fields.forEach { (key, value) ->
        if (value.isNotEmpty()) {
            jsonObject.put(key, value)
        }
    }

    // The default flag is sent as the string "1" or "0".
    jsonObject.put("make_default_address", if (setAsDefault) "1" else "0")
    id?.let { jsonObject.put("address_id", it) }
    // These use stored preferences with defaults "1" for store id, "" for website id and "KW" for
    // country; the country is uppercased with the device locale.
    jsonObject.put("store_id", PreferenceConnector.readString(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.readString(context, "website_id", ""))
    jsonObject.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
    jsonObject.put("country_id", PreferenceConnector.readString(context, "country_id", "KW")
        .uppercase(Locale.getDefault()))

    LOG.logMessageWithTag("ProceedAddressUpdate", "Request: $jsonObject")
    LOG.logMessageWithTag("TAG_P", "save address requests >> $jsonObject")
    // The view model receives the result of NativeUtils.getData for the JSON string, not the raw
    // JSON.
    val encData = NativeUtils.getData(context, jsonObject.toString(), 1)
    appViewModel.updateAddress(encData)
}

private fun submitContactDetails(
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
    // An empty email is replaced by the stored user email only when a store value is set. The
    // email must not be null here.
    if ((emailAddress!!.isEmpty()) && (PreferenceConnector.isAmazonStoreSet(context))) {
        emailAddress = PreferenceConnector.getUserEmail(context)
    }
    val trimmedEmail = emailAddress!!.trim()
    // The trimmed email is written into the shared state, whose value must already be non-null.
    sharedViewModel.getState().value!!.email = trimmedEmail
    val jsonObject = JSONObject()
    jsonObject.put("store_id", PreferenceConnector.readString(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.readString(context, "website_id", ""))
    jsonObject.put("email", trimmedEmail)
    jsonObject.put("telephone", phone)
    jsonObject.put("already_verify_phone", verified)
    jsonObject.put("quote_id", PreferenceConnector.getUserCountry(context))
    val encData = NativeUtils.getData(context, jsonObject.toString(), 1)
    appViewModel.submitContact(encData)
}

private fun submitPhoneOtp(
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
    if ((emailAddress.isEmpty()) && (PreferenceConnector.isAmazonStoreSet(context))) {
        emailAddress = PreferenceConnector.getUserEmail(context)
    }
    val trimmedEmail = emailAddress.trim()
    sharedViewModel.getState().value!!.email = trimmedEmail
    val jsonObject = JSONObject()
    jsonObject.put("store_id", PreferenceConnector.readString(context, "storeid", "1"))
    jsonObject.put("website_id", PreferenceConnector.readString(context, "website_id", ""))
    // This tests the email argument, not emailAddress, so the email and email_otp keys are sent
    // only when the caller passed a non-empty email, even if a stored email was filled in above.
    if ((email.length > 0)) {
        jsonObject.put("email", trimmedEmail)
        jsonObject.put("email_otp", emailOtp)
    }
    jsonObject.put("telephone", phone)
    jsonObject.put("telephone_otp", phoneOtp)
    val encData = NativeUtils.getData(context, jsonObject.toString(), 1)
    appViewModel.verifyOtp(encData)
}

private fun trackGuestAddAddress(context: Context) {
    val jsonObject = JSONObject()
    jsonObject.put("address_type", PreferenceConnector.addressType)
    jsonObject.put("screen_name", "EditAddressScreen")
    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_address_info", jsonObject)
}

internal fun getOtpSheet(
    state: MutableState<OtpVerificationBottomSheet?>
): OtpVerificationBottomSheet? =
    state.value

internal fun setOtpSheet(
    state: MutableState<OtpVerificationBottomSheet?>,
    v: OtpVerificationBottomSheet?
) {
    state.value = v
}

private fun getOtpSheetValue(
    state: MutableState<OtpVerificationBottomSheet?>
): OtpVerificationBottomSheet? =
    getOtpSheet(state)

private fun setOtpSheetValue(
    state: MutableState<OtpVerificationBottomSheet?>,
    v: OtpVerificationBottomSheet?
) {
    setOtpSheet(state, v)
}

private fun getAddressesFromState(
    addresses: State<Addresses?>
): Addresses? {
    return addresses.value
}

private fun getVerifyApiResult(
    result: State<ApiResult?>
): ApiResult? {
    return result.value
}

private fun getSaveApiResult(
    result: State<ApiResult?>
): ApiResult? {
    return result.value
}

private fun getOtpApiResult(
    result: State<ApiResult?>
): ApiResult? {
    return result.value
}

private fun getValidateApiResult(
    result: State<ApiResult?>
): ApiResult? {
    return result.value
}
