/*
 * Hosts the account-info screen: an activity builds a view-binding layout with drawer, toolbar and
 * bottom bar, then adds a ComposeView that renders the Compose screen in it. The activity looks up
 * the saved country's store flag and passes it, with its view model, into AccountInfoContent.
 * AccountInfoContent holds all screen state in one place, collects the view model's result flows
 * in a single effect, and switches between the shimmer, the form and the three email dialogs. The
 * email change goes through the warning dialog, then the address input, then the OTP dialog. The
 * smaller functions below wrap state changes and pieces of the dialogs.
 */
package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.databinding.ActivityAccountInfoComposeBinding
import com.telsavio.db.DatabaseViewModel
import dagger.hilt.android.AndroidEntryPoint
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
import android.annotation.SuppressLint
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.AddressDynamicData
import com.telsavio.api.model.accountinfo.InnerBaseData
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.Job
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.canhub.cropper.CropImageContract
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.RegisterConfigData
import java.io.File
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@AndroidEntryPoint
public class AccountInfoComposeActivity : Hilt_AccountInfoComposeActivity<ActivityAccountInfoComposeBinding>() {
    lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so content is laid out behind the system bars; the insets
        // listener below pads the root back in.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        
        // binding is declared by the base class; it must be assigned before setContentView and
        // before the setup calls that receive it.
        binding = ActivityAccountInfoComposeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Padding main_lay by the system-bar insets keeps content clear of the status and
        // navigation bars under edge-to-edge. Returning insets unconsumed lets child views still
        // see them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Stored in the lateinit field before setupBottomNavBar, which receives it; reading the
        // field earlier would throw UninitializedPropertyAccessException.
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Runs after binding is inflated because binding is passed in; the flags, the empty string
        // and 21 go to the base class as they are.
        setupDrawerAndToolbar(binding, true, false, true, true, "", 21)

        setupBottomNavBar(binding, inflater, true)

        val composeContainer = binding.composeContainer

        // MATCH_PARENT on both axes makes the Compose screen fill composeContainer.
        val composeView = ComposeView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            setContent {
                // Stays null until the lookup below finishes, so the first frames get a null flag,
                // which AccountInfoContent turns into an empty string.
                val imgState = remember { mutableStateOf<String?>(null) }
                val application = this@AccountInfoComposeActivity.application

                val factory = ViewModelProvider.AndroidViewModelFactory
                    .getInstance(application)

                // This local DatabaseViewModel is used only for the flag lookup; the content below
                // gets the activity's own viewModel property, reached through the qualified this.
                val viewModel = factory.create(DatabaseViewModel::class.java)

                // Loads the flag of the store for the saved country code
                LaunchedEffect(Unit) {
                    val countryCode = PreferenceConnector.getCountryCode(this@AccountInfoComposeActivity)
                    // If no store matches the country code, storeCode is null and the flag stays
                    // null.
                    val storeCode = viewModel.loadStoreCode(countryCode, 0)
                    imgState.value = storeCode?.flag
                }

                AccountInfoTheme {
                    AccountInfoContent(
                        this@AccountInfoComposeActivity.viewModel,
                        imgState.value
                    )
                }
            }
        }

        // Composition starts once the ComposeView is attached to the window, so setContent can be
        // called before addView.
        composeContainer.addView(composeView)
    }
}

/**
 * The account-info screen. It asks for the form's fields, then for the account, and shows the
 * shimmer until they arrive. Save checks the fields and uploads them with a newly chosen photo.
 * Verifying or changing the email goes through the new-address dialog and then the OTP dialog.
 * flagUrl is the saved store's flag, drawn in front of phone fields.
 */
@Composable
fun AccountInfoContent(viewModel: AppViewModel, flagUrl: String?) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // Every holder here uses remember, so it is lost on activity recreation; only photoUri uses
    // rememberSaveable.
    val accountInfo = remember { mutableStateOf<AccountInfo?>(null) }
    val baseData = remember { mutableStateOf<InnerBaseData<ArrayList<AddressDynamicData>>?>(null) }
    val fields = remember { mutableStateOf<ArrayList<AddressDynamicData>?>(null) }
    val configData = remember { mutableStateOf<List<RegisterConfigData?>?>(null) }
    // Compose recomposes only when the state's value is replaced, not when the map inside it is
    // changed in place; fieldsChanged is tracked separately for the Save button.
    val fieldValues = remember { mutableStateOf<MutableMap<String, String>>(mutableMapOf()) }
    val fieldsChanged = remember { mutableStateOf(false) }
    // Starts true so the first frame is the shimmer; the result handlers receive this holder to
    // turn it off.
    val showShimmer = remember { mutableStateOf(true) }
    val isLoading = remember { mutableStateOf(false) }
    val photoFile = remember { mutableStateOf<File?>(null) }
    val photoPath = remember { mutableStateOf("") }
    // TakePicture reports only a success Boolean, so the target URI must be kept by the caller;
    // rememberSaveable keeps it if the activity is recreated while the camera app is open.
    val photoUri = rememberSaveable { mutableStateOf<Uri?>(null) }
    val photoPicked = remember { mutableStateOf(false) }
    val isOtpLoading = remember { mutableStateOf(false) }
    val emailUpdateId = remember { mutableStateOf<String?>(null) }
    val newEmailToVerify = remember { mutableStateOf<String?>(null) }
    val showWarningDialog = remember { mutableStateOf(false) }
    val showEmailInputDialog = remember { mutableStateOf(false) }
    val showEmailOTPDialog = remember { mutableStateOf(false) }

    // Camera: permission, then the picture, then the square crop; the gallery goes straight to it.
    val cropLauncher = rememberLauncherForActivityResult(CropImageContract()) {
        // The crop launcher is declared first because the camera and gallery callbacks capture it;
        // Kotlin locals must exist before a lambda uses them.
        onCropImageResult(context, photoFile, photoPath, photoPicked, it)
    }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) {
        onTakePictureResult(cropLauncher, photoUri, it)
    }
    val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        onCameraPermissionResult(context, cameraLauncher, photoUri, photoFile, it)
    }
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) {
        launchImageCrop(cropLauncher, it)
    }

    // Runs once when this composable enters composition. collect suspends until its flow ends, so
    // each flow gets its own child coroutine and all five are collected side by side.
    LaunchedEffect(Unit) {
        launch {
            // filterNotNull skips the null values the flows hold before any result, so handlers
            // only see real ApiResult values.
            viewModel.registerUserInfoFlow.filterNotNull().collect {
                handleRegisterResult(it, viewModel, context, baseData, fields, showShimmer)
            }
        }
        launch {
            viewModel.accountInfoFlow.filterNotNull().collect {
                handleAccountInfoResult(it, context, accountInfo, configData, fields, fieldValues, showShimmer, isLoading)
            }
        }
        launch {
            viewModel.userInfoFlow.filterNotNull().collect {
                // Any result other than Loading, success or failure, clears isLoading, which turns
                // the Save button back on when there are unsaved changes.
                if (it !is ApiResult.Loading) setBooleanState(isLoading, false)
                handleAccountUpdateResult(it, context)
            }
        }
        launch {
            viewModel.updateEmailFlow.filterNotNull().collect {
                handleEmailUpdateResult(it, context, isOtpLoading, emailUpdateId, showEmailOTPDialog, showEmailInputDialog, newEmailToVerify)
            }
        }
        launch {
            viewModel.emailOtpFlow.filterNotNull().collect {
                handleEmailVerifyResult(it, context, viewModel, isOtpLoading, showEmailOTPDialog, newEmailToVerify, fieldValues)
            }
        }
        // Starts the account request after the five collectors are launched; its results come back
        // through the flows collected above.
        launchSubmitAccountInfo(viewModel, context)
    }

    if (showShimmer.value) {
        AccountInfoShimmer()
    } else {
        // canSave example: picking a photo with no field edits gives (false || true) && !false =
        // true; during an upload isLoading is true, so the result is false whatever was changed.
        // An empty photoPath is passed as null, and a null flagUrl as "".
        AccountInfoContent(
            scrollState,
            accountInfo.value,
            fields.value,
            baseData.value,
            fieldValues.value,
            photoPath.value.ifEmpty { null },
            (fieldsChanged.value || photoPicked.value) && !isLoading.value,
            { onChangeImageClick(context, cameraPermissionLauncher, galleryLauncher) },
            { name, value -> onFieldValueChange(fieldValues, fieldsChanged, name, value) },
            { onSaveClick(context, scope, fields, fieldValues, configData, viewModel, isLoading, photoFile) },
            { showEmailInputDialog.value = true },
            { showWarningDialog.value = true },
            flagUrl ?: ""
        )
    }

    // The form opens the input dialog directly through one callback and the warning first through
    // the other; confirming the warning closes it and opens the input dialog.
    if (showWarningDialog.value) {
        EmailChangeWarningDialog(
            onConfirm = {
                showWarningDialog.value = false
                showEmailInputDialog.value = true
            },
            onDismiss = { showWarningDialog.value = false }
        )
    }
    if (showEmailInputDialog.value) {
        EmailInputDialog(
            initialEmail = fieldValues.value["email"] ?: accountInfo.value?.data?.email,
            onSubmit = { confirmNewEmail(viewModel, context, newEmailToVerify, it) },
            onDismiss = { showEmailInputDialog.value = false },
            isLoading = isOtpLoading.value
        )
    }
    if (showEmailOTPDialog.value) {
        // Composition locals can only be read during composition, so they are captured here for
        // the onSubmit lambda to use later.
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current
        EmailOTPVerificationDialog(
            email = newEmailToVerify.value ?: "",
            onSubmit = { submitOtpVerification(focusManager, keyboardController, viewModel, context, emailUpdateId, it) },
            onDismiss = { showEmailOTPDialog.value = false },
            onResendClick = { resendEmailChangeRequest(viewModel, context, newEmailToVerify) },
            isResendEnable = isOtpLoading.value
        )
    }
}

@Composable
fun EmailInputDialog(
    initialEmail: String?,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
    isLoading:Boolean
) {
    // remember has no key, so initialEmail is read only when the dialog enters composition; since
    // the dialog leaves composition when hidden, each opening reads it again.
    val emailValue = remember {
        mutableStateOf(initialEmail ?: "")
    }

    Dialog(
        onDismissRequest = onDismiss
    ) {

        // The Box is the parent for both the card and the loading overlay, so matchParentSize
        // makes the overlay cover the whole card.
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

                    OutlinedTextField(
                        value = emailValue.value,
                        onValueChange = { emailValue.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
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

                    Button(
                        onClick = { onSubmit(emailValue.value) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen._10sdp))
                            .padding(top = dimensionResource(R.dimen._9sdp)),
                        shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = androidx.compose.ui.res.colorResource(R.color.app_color),
                        ),
                        content = { ConfirmButtonLabel() }
                    )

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
            // Drawn after the Card inside the same Box, so the dimmed layer and spinner sit on top
            // of the dialog content.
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
    // The label text is a fixed English string, not a string resource.
    Text(
        text = "Email",
        style = MaterialTheme.typography.labelMedium.copy(
            color = colorResource(R.color.gray_2),
            fontSize = dimensionResource(R.dimen._12ssp).value.sp
        )
    )
}

@Composable
fun CancelButtonLabel() {
    // Text returns Unit, so returning it is the same as calling it.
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

/**
 * Draws the card's content: the greeting, an optional premium badge, one input per dynamic field
 * chosen by its type, an email verification note and the Save button. Every edit is reported
 * through onDynamicFieldChanged with the field name, and the parent owns all the values.
 */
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
    innerBaseData: InnerBaseData<ArrayList<AddressDynamicData>>?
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
        // A null, empty or blank fullname, for example "  ", shows the hello string.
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
        // Read from preferences on each recomposition of this body, not held in state.
        if (PreferenceConnector.getBoolean2(context, "is_active_member", false)) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen._2sdp)))
            PremiumBadge()
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._17sdp)))
        // With null fields no inputs are drawn; only the greeting and the Save button appear.
        fields?.forEach { field ->
            when {
                // Branches are tried in order and the first match wins. A field with type
                // "dropdown" and validation "phone" matches here, so it is drawn as a text field,
                // not a dropdown. Type matching ignores case.
                field.type.equals("text", true) ||
                        field.type.equals("email", true) ||
                        field.type.equals("phone", true) ||
                        field.validation.equals("phone", true) -> {
                    val phoneValue = dynamicFieldValues[field.fieldName] ?: ""
                    DynamicTextField(
                        data = field,
                        value = phoneValue,
                        onValueChange = { newValue ->
                            onDynamicFieldChanged(field.fieldName!!, newValue)
                        },
                        countryCode = hint,
                        showTrailingAction = accountInfo?.data?.isEmailVerified == "yes",
                        onTrailingAction = if (field.fieldName == "email") onVerifyEmailClick else ({}),
                        onSecondaryTrailingAction = if (field.fieldName == "email") onChangeEmailClick else null,
                        prefixText = innerBaseData?.phoneCode ?: ""
                    )
                }

                field.type.equals("dropdown", true) -> {
                    val value = dynamicFieldValues[field.fieldName] ?: ""
                    DynamicDropdown(
                        data = field,
                        selectedValue = value,
                        onValueSelected = { onDynamicFieldChanged(field.fieldName!!, it) }
                    )
                }

                field.type.equals("date", true) -> {
                    val value = dynamicFieldValues[field.fieldName] ?: ""
                    DynamicDateField(
                        dynamicFieldData = field,
                        selectedDate = value,
                        onDateChanged = { onDynamicFieldChanged(field.fieldName!!, it) }
                    )
                }

                else -> {
                    val value = dynamicFieldValues[field.fieldName] ?: ""
                    DynamicTextField(
                        data = field,
                        value = value,
                        onValueChange = { onDynamicFieldChanged(field.fieldName!!, it) },
                        countryCode = hint,
                        showTrailingAction = true,
                        onTrailingAction = {},
                        prefixText = innerBaseData?.phoneCode ?: ""
                    )
                }
            }

            if (field.fieldName == "email") {
                // Unlike the type checks, this comparison is case-sensitive: "Yes" or a missing
                // account both show the warning.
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
        // Disabled buttons use disabledContainerColor, also gray, so the gray branch here matches
        // how a disabled button looks anyway.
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

/**
 * Closes the OTP dialog by clearing its open flag.
 */
fun dismissOtpDialog(isOpen: MutableState<Boolean>) {
    setDialogOpenFlag(isOpen, false)
}

/**
 * Passes the text currently in the OTP input state to the dialog's submit callback.
 */
fun submitOtpValue(onSubmit: (String) -> Unit, otpInputState: MutableState<String>) {
    onSubmit(getStateString(otpInputState))
}

// Hides the keyboard and submits the OTP for the email held in otpEmailId.
fun submitOtpVerification(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    appViewModel: AppViewModel,
    context: Context,
    otpEmailId: MutableState<String?>,
    otpText: String
) {
    // Focus is cleared and the keyboard hidden before any check, so both happen even when the OTP
    // is empty.
    focusManager.clearFocus()
    keyboardController?.hide()
    // An empty OTP shows a toast and sends no request.
    if (otpText.isNotEmpty()) {
        // The caller passes emailUpdateId here, so it must already hold a value; if it is null, !!
        // throws NullPointerException before the request.
        val email = otpEmailId.value!!
        requestOtpVerification(appViewModel, context, email, otpText)
    } else {
        Toast.makeText(context, "Please enter OTP", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Sets the given flag back to false.
 */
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
    // This scope is cancelled when the dialog leaves composition, which also stops a timer started
    // in it.
    val coroutineScope = rememberCoroutineScope()
    val otp = remember { mutableStateOf("") }
    // remember without a key resets the countdown to 60 on each opening, because dismissing
    // removes the dialog from composition.
    val timer = remember { mutableIntStateOf(60) }
    val timerJob = remember { mutableStateOf<Job?>(null) }
    // The timer job is started in the remembered scope, not the effect's, and is handed to the
    // layout along with timerJob and the scope.
    LaunchedEffect(Unit) { startTimer(coroutineScope, timerJob, timer) }

    Dialog(onDismissRequest = onDismiss) {
        EmailOtpDialogLayout(
            isResendEnable, email, onSubmit, onDismiss,
            onResendClick, coroutineScope, otp, timer, timerJob
        )
    }
}

// Requests a new email OTP for the email held in otpEmailId.
fun resendEmailChangeRequest(appViewModel: AppViewModel, context: Context, otpEmailId: MutableState<String?>) {
    // Uses the address held in newEmailToVerify; if it is null, !! throws NullPointerException,
    // even though the dialog shows an empty email in that case.
    submitEmailChange(appViewModel, context, otpEmailId.value!!)
}
