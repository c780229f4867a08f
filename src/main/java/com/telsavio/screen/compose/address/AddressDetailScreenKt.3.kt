package com.telsavio.screen.compose.address

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressDynamicData
import com.telsavio.api.model.address.AddressFieldData
import com.telsavio.api.model.address.Addresses
import com.telsavio.api.model.address.UpdateAddressData
import com.telsavio.api.model.otp.OtpData
import com.telsavio.api.model.otp.OtpResponseData
import com.telsavio.api.model.otp.VerificationData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.db.DatabaseViewModel
import com.telsavio.db.entity.CountryStoreEntity
import com.telsavio.util.OtpVerificationBottomSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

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
    // labelState and fieldErrors are snapshot state maps, so changing an entry recomposes the form
    // content that reads it.
    val labelState = remember { mutableStateMapOf<String, String>() }
    val scrollState = rememberScrollState()
    val formFieldStates = remember { mutableMapOf<String, String>() }
    var addressData by remember { mutableStateOf<Addresses?>(null) }
    var showNationalityCheckbox by remember { mutableStateOf(false) }
    var nationalityCheckboxChecked by remember { mutableStateOf(false) }
    var arrayListInnerBaseData by remember { mutableStateOf<AddressFieldData?>(null) }
    var isValidationAttempted by remember { mutableStateOf(false) }
    var selectedOption by remember { mutableStateOf<String?>(null) }
    val fieldErrors = remember { mutableStateMapOf<String, String>() }
    var isVerifyEmail = false
    var isVerifyPhone = false
    var makeDefaultChecked by remember { mutableStateOf(false) }
    // OTP RELATED STATES
    var otpBottomSheet by remember { mutableStateOf<OtpVerificationBottomSheet?>(null) }
    var showOtpSheet by remember { mutableStateOf(false) }


    // The null check keeps a single sheet instance even if this effect runs again on a new
    // composition.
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
        store = databaseViewModel.loadStoreCode(
            PreferenceConnector.getCountryCode(context),
            0
        )
        // Without a matching store the phone code is empty.
        phoneCode = store?.phoneCode ?: ""

        val payload = JSONObject().apply {
            put("user_id", PreferenceConnector.getUserId(context))
            // When nothing is stored, store_id defaults to "1" and website_id to an empty string.
            put("store_id", PreferenceConnector.readString(context, "storeid", "1"))
            put("website_id", PreferenceConnector.readString(context, "website_id", ""))
            put("quote_id", PreferenceConnector.getQuoteId(context))
        }

        // The request receives the output of NativeUtils.getData, not the raw JSON text.
        val encodedPayload = NativeUtils.getData(context, payload.toString(), 1)
        viewModel.getAddressFields(encodedPayload)
    }

    // The initial value is null, which falls into the else branches, so nothing loads or saves
    // before the first emission.
    val addressFieldsState by viewModel.addressFieldsFlow.collectAsState(initial = null)
    val addUpdateAddressState by viewModel.addUpdateAddressFlow.collectAsState(initial = null)
    val sendOtpState by viewModel.sendOtpFlow.collectAsState(initial = null)
    val verifyOtpState by viewModel.verifyOtpFlow.collectAsState(initial = null)
    var verifyingMobileNumber by remember { mutableStateOf("") }

    // FIELDS HANDLING
    LaunchedEffect(addressFieldsState) {
        when (addressFieldsState) {
            is ApiResult.Loading -> {
                isLoading = true
            }
            is ApiResult.Success -> {
                isLoading = false
                // Success is required to carry data. Null data throws here.
                val data = (addressFieldsState as ApiResult.Success<AddressDynamicData>).data!!.addressFieldData
                addressFields = data
                warrantyMessage = data?.warrantyMessage ?: ""
                agreeNationalityMessage = data?.agreeNationalityMessage ?: ""
                // The warranty flag is stored in preferences, with an empty string when absent.
                PreferenceConnector.writeString(context, "isWarranty", data?.isWarranty ?: "")
                LOG.debug("AddressFields", "Loaded ${addressFields?.fields?.size} fields")
                addressFields?.fields?.forEach { field ->
                    LOG.debug(
                        "AddressField",
                        "Field: ${field.name}, Type: ${field.type}, Label: ${field.label}"
                    )
                    // Fields without a name are skipped, so they get no label entry.
                    val key = field.name ?: return@forEach
                    labelState[key] = field.label ?: ""
                    // arrayListInnerBaseData is assigned only when at least one field has a name.
                    // It then holds the same object as addressFields.
                    arrayListInnerBaseData = addressFields
                }
            }
            is ApiResult.Error -> {
                isLoading = false
                errorMessage = (addressFieldsState as ApiResult.Error<AddressDynamicData>).message
            }
            else -> {}
        }
    }

    // ADDRESS SAVE LOGIC
    LaunchedEffect(addUpdateAddressState) {
        when (addUpdateAddressState) {
            is ApiResult.Loading -> {
                isSaving = true
            }
            is ApiResult.Success -> {
                isSaving = false
                val data = (addUpdateAddressState as ApiResult.Success<UpdateAddressData>).data
                LOG.debug("AddressSaved", "Address saved successfully")

                // The confirmation dialog appears only when error is exactly false. A null error
                // or null data shows nothing. onAddressSaved runs from the dialog callback, not
                // directly.
                if (data != null && data.error == false) {
                    DialogUtils.showMessageDialog(
                        context,
                        { onAddressSaved(data) },
                        data.message
                    )
                }
            }
            is ApiResult.Error -> {
                isSaving = false
                errorMessage = (addUpdateAddressState as ApiResult.Error<UpdateAddressData>).message
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // A null state also resets isSaving, so the button is never left disabled before
                // the first result.
                isSaving = false
            }
        }
    }

    // SEND OTP LOGIC
    LaunchedEffect(sendOtpState) {
        when (sendOtpState) {
            is ApiResult.Loading -> {
                // Send and verify OTP share isSaving with saving, so the save button stays
                // disabled while any of these requests is in flight.
                isSaving = true
            }
            is ApiResult.Success -> {
                isSaving = false
                LOG.debug("SendOTP", "Success response received")
                val responseData = sendOtpState?.data?.data
                // A success without data stops here. isSaving has already been reset, so the user
                // can retry.
                if (responseData == null) {
                    LOG.debug("SendOTP", "ERROR: Response data is null")
                    Toast.makeText(context, "Invalid OTP response", Toast.LENGTH_SHORT).show()
                    return@LaunchedEffect
                }
                val emailVerified = responseData.email?.alreadyVerified == true
                val mobileVerified = responseData.mobile?.alreadyVerified == true
                // When both contacts are already verified, no sheet is shown. The address goes
                // straight to saveAddress without running validateAndSaveAddress again.
                if (emailVerified && mobileVerified) {
                    LOG.debug("SendOTP", "Both already verified, skipping OTP sheet")
                    addressData?.otpVerified = true
                    saveAddress(formFieldStates, addressId, makeDefaultChecked, viewModel, context)
                    return@LaunchedEffect
                }
                // The contacts shown in the OTP sheet are replaced with the telephone and email
                // from addressData, and become empty when addressData is null.
                responseData.mobile?.let { it.contact = addressData?.telephone ?: "" }
                responseData.email?.let { it.contact = addressData?.email ?: "" }
                val emailId = responseData.email?.contact
                LOG.debug("SendOTP", "Email: $emailId, Mobile: ${responseData.mobile?.contact}")
                isVerifyEmail = responseData.email?.alreadyVerified == true
                isVerifyPhone = responseData.mobile?.alreadyVerified == true
                // Setting this flag makes the bottom sheet block below render and show the sheet.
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
        when (verifyOtpState) {
            is ApiResult.Loading -> {
                isSaving = true
                LOG.debug("SendOTP", "Loading OTP...")
            }
            is ApiResult.Success -> {
                // The !! cannot fail because this branch only runs for Success. A null payload
                // ends the effect with isSaving unchanged.
                val successData = verifyOtpState!!.data?.data
                if (successData == null) return@LaunchedEffect

                // A flag that is already true is kept. Only an unverified channel is updated, and
                // "yes" is matched ignoring case.
                if (!isVerifyEmail) {
                    isVerifyEmail = successData.email?.verified?.equals("yes", true) == true
                }
                if (!isVerifyPhone) {
                    isVerifyPhone = successData.mobile?.verified?.equals("yes", true) == true
                }

                // BOTH VERIFIED - validate and save
                if (isVerifyEmail && isVerifyPhone) {
                    // This requires addressData to be set from the selected address. If it is
                    // null, the !! throws.
                    addressData!!.otpVerified = true
                    validateAndSaveAddress(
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
                // The email message is shown only when it is non-empty and the last request was an
                // email verify. Otherwise mobile must be non-null, or the !! throws.
                val display = if (!successData.email?.message.isNullOrEmpty() && verifyingMobileNumber.isEmpty()) {
                    successData.email?.message
                } else {
                    successData.mobile!!.message
                }
                Toast.makeText(context, display, Toast.LENGTH_SHORT).show()
                isSaving = false
                successData.mobile?.let { it.contact = addressData!!.telephone }
                successData.email?.let { it.contact = addressData!!.email }

                // The sheet's loading indicator is stopped on the main thread before its status
                // rows change.
                withContext(Dispatchers.Main) {
                    otpBottomSheet?.stopLoading()
                }

                // verifyingMobileNumber records which verify request came last. The mobileVerify
                // branch sets it to the number and the emailVerify branch clears it, so an empty
                // value routes this result to the email row. That includes a mobile verify whose
                // number came back null or empty.
                if (verifyingMobileNumber.isNotEmpty()) {
                    if (successData.mobile != null) {
                        if (!successData.mobile?.verified.isNullOrEmpty()) {
                            otpBottomSheet!!.updateVerificationStatus(
                                "mobile",
                                successData.mobile?.verified.equals("yes", true),
                                successData.mobile?.message!!
                            )
                        }
                    }
                } else {
                    if (!successData.email?.verified.isNullOrEmpty()) {
                        otpBottomSheet!!.updateVerificationStatus(
                            "email",
                            successData.email?.verified.equals("yes", true),
                            successData.email?.message!!
                        )
                    }
                }
            }
            is ApiResult.Error -> {
                isSaving = false
                // The error text is read from the Error's data, not its message, so an Error
                // without data throws here.
                val error = (verifyOtpState as ApiResult.Error<OtpData>).data!!.message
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
        val verificationData = (sendOtpState as ApiResult.Success<OtpData>).data?.data
        if (verificationData != null) {
            // Missing email or mobile entries become an empty contact with both flags false, so
            // the sheet always receives both.
            val emailResponse = OtpResponseData(
                contact = verificationData.email?.contact ?: "",
                alreadyVerified = verificationData.email?.alreadyVerified ?: false,
                isRequired = verificationData.email?.isRequired ?: false
            )
            val mobileResponse = OtpResponseData(
                contact = verificationData.mobile?.contact ?: "",
                alreadyVerified = verificationData.mobile?.alreadyVerified ?: false,
                isRequired = verificationData.mobile?.isRequired ?: false
            )
            val otpVerificationData = VerificationData(emailResponse, mobileResponse)

            // Handles resend and verify requests coming from the bottom sheet
            val otpListener = object : OtpVerificationBottomSheet.OtpVerificationListener {
                // A skipped dismissal counts as completion, so the address is marked verified and
                // saved. A plain dismissal changes nothing, and showOtpSheet stays true.
                override fun onDismissed(skipped: Boolean) {
                    LOG.debug("OTPSheet", "Dismissed, skipped: $skipped")
                    if (skipped) {
                        onVerificationComplete()
                    }
                }

                override fun onOtpRequest(
                    requestType: String,
                    mobile: String?,
                    email: String?,
                    emailOtp: String?,
                    mobileOtp: String?
                ) {
                    LOG.debug("OTPRequest", "Type: $requestType")
                    when (requestType) {
                        "resendEmailOtp" -> {
                            LOG.debug("OTPRequest", "Resending email OTP to: $email")
                            sendOtp("", email!!, "no", sharedViewModel, viewModel, context)
                        }
                        "resendMobileOtp" -> {
                            LOG.debug("OTPRequest", "Resending mobile OTP to: $mobile")
                            sendOtp(mobile!!, "", "no", sharedViewModel, viewModel, context)
                        }
                        "mobileVerify" -> {
                            LOG.debug("OTPRequest", "Verifying mobile OTP")
                            // verifyingMobileNumber is set before verifyOtp so the verify-result
                            // effect knows this was a mobile request.
                            val mobileNumber = getMobileNumber(formFieldStates, addressData)
                            verifyingMobileNumber = mobileNumber ?: ""
                            verifyOtp(mobileNumber, "", "", mobileOtp!!, sharedViewModel, viewModel, context)
                        }
                        "emailVerify" -> {
                            val emailAddress = getEmailAddress(formFieldStates, addressData)
                            LOG.debug("OTPRequest", "Verifying email OTP")
                            // Clearing it marks the pending verify as an email request for the
                            // result handling.
                            verifyingMobileNumber = ""
                            verifyOtp("", emailAddress, emailOtp!!, "", sharedViewModel, viewModel, context)
                        }
                        else -> {}
                    }
                }

                // Marks the address verified, hides the sheet, then runs full validation and save
                // again with the current form values.
                override fun onVerificationComplete() {
                    LOG.debug("OTPSheet", "Verification complete")
                    addressData?.otpVerified = true
                    showOtpSheet = false
                    otpBottomSheet?.dismiss()
                    validateAndSaveAddress(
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

            // This reruns only when otpVerificationData differs by equals from the previous
            // composition. It configures and shows the single sheet instance.
            LaunchedEffect(otpVerificationData) {
                // Any exception while configuring or showing the sheet is caught and reported as a
                // toast, so the screen keeps running.
                try {
                    otpBottomSheet
                        ?.setVerificationData(otpVerificationData)
                        ?.setOnCloseListener { otpBottomSheet?.dismiss() }
                        ?.setOnCancelListener { }
                        ?.setOtpListener(otpListener)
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
    val passedAddressData by sharedViewModel.selectedAddress.collectAsState()
    // This reruns when the shared selected address changes. A null value clears the form and
    // unchecks the default box.
    LaunchedEffect(passedAddressData) {
        val addresses = passedAddressData
        if (addresses != null) {
            addressData = addresses

            // The map is cleared first so values from a previously selected address never survive.
            // It is a plain map, so writes here do not trigger recomposition by themselves.
            formFieldStates.clear()
            addresses.firstname?.let { formFieldStates["firstname"] = it }
            addresses.lastname?.let { formFieldStates["lastname"] = it }
            addresses.fullname?.let { formFieldStates["fullname"] = it }

            fillAddressFields(addresses, formFieldStates)
            // The box starts checked only when the address is both the default billing and the
            // default shipping address, with both values equal to 1.
            makeDefaultChecked = (addresses.defaultBilling == 1 && addresses.defaultShipping == 1)
            LOG.debug("EditAddress", "Populated form with existing address data")
        } else {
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
            // The nationality row needs both the flag and a non-empty message from the fields
            // response.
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

            // The button is disabled while isSaving is true, which covers saving as well as
            // sending and verifying OTPs.
            Button(
                onClick = {
                    validateAndSaveAddress(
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
