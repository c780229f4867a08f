/*
 * Builds and submits an address form whose fields are defined by the server. The activity asks the
 * view model for the field list and inflates one row per field into addressParentView: a text
 * input, a date input or a dropdown. Each row is tagged with its Address spec so that validation
 * and data collection can read it back later. Dropdowns load their options, or options that depend
 * on another selection, through the view model's flows. On save, the form is validated and copied
 * by reflection into both a request JSON and the Addresses object. It then passes an OTP gate, an
 * optional KYC confirmation and a guest hand-off before the add/update request is sent.
 */
package com.telsavio.screen.address

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.app.mazade.ubuy.circleprogress.DonutProgress
import com.app.mazade.ubuy.custom.view.MaterialSpinner
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.ImageChoose
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.request.JsonParser
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.SetTextColorOnTextView
import com.app.mazade.ubuy.utils.StringUtils
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.app.mazade.ubuy.widget.TypefacedEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.telsavio.R
import com.telsavio.api.adapter.GenericSpinnerAdapter
import com.telsavio.api.model.address.Address
import com.telsavio.api.model.address.AddressDynamicData
import com.telsavio.api.model.address.AddressFieldData
import com.telsavio.api.model.address.Addresses
import com.telsavio.api.model.address.Cities
import com.telsavio.api.model.address.Region
import com.telsavio.api.model.otp.VerificationData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ActivityAddressDetailBinding
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.util.OtpVerificationBottomSheet

import dagger.hilt.android.AndroidEntryPoint

import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Activity hosting the form; it also receives result callbacks from the OTP sheet and ticks from
 * the sheet's DonutProgress timers.
 */
@AndroidEntryPoint
class AddressDetailActivity : Hilt_AddressDetailActivity<ActivityAddressDetailBinding>(),
    OtpVerificationBottomSheet.OtpVerificationListener,
    DonutProgress.OnCountdownEndListener,
    DonutProgress.OnCountdownIntervalListener {

    /**
     * Serialized copy of the address built on the guest path and handed to checkOutNextStep at
     * step 0.
     */
    private var newDataJson: JSONObject? = null
    /**
     * Last set of field-name-to-value pairs read by collectFormData; showConfirmDialog sends it
     * when the KYC dialog is accepted.
     */
    var addressFormJson: JSONObject? = null
    /**
     * Server field definitions; populateFields and getFieldText index into its address list, so it
     * must be set before either runs.
     */
    var dynamicData: AddressDynamicData? = null

    lateinit var context: Context

    private var addressJson: String? = null
    /**
     * Address being edited, taken from the intent in onCreate; null for a new address until
     * saveAddress creates one. Its verify flag decides whether saving first asks for an OTP.
     */
    var address: Addresses? = null

    /**
     * Server flags for the save flow (otpcheck, showKycPopup and the KYC dialog texts); when null,
     * saveAddress skips both the OTP and KYC steps.
     */
    var addressFieldData: AddressFieldData? = null
    var emailVerified: Boolean = false
    var phoneVerified: Boolean = false

    /**
     * Receiver of the guest address JSON; when null, the guest JSON is still built but is handed
     * to no one.
     */
    var checkOutNextStep: OnCheckOutNextStep? = null
    var currentStep: Int = 0

    var otpBottomSheet: OtpVerificationBottomSheet? = null
    private var verifyOtpJob: Job? = null

    /**
     * Holds the warranty login message from the field data; every text field receives it as
     * defaultValues, and it decides whether the login hint is shown.
     */
    private var regionId: String = ""
    /**
     * Nationality agreement message; when non-empty it switches the header layouts in addTextField
     * and updateHeaderVisibility and becomes the checkbox text.
     */
    private var defaultValue: String? = ""
    /**
     * When non-empty, replaces the field label in the ID number's required and minimum-length
     * messages.
     */
    var idNumber: String? = ""
    /**
     * Phone code of the current website, set in onCreate before the fields are built and shown as
     * the prefix of phone inputs.
     */
    private var countryCode: String? = ""

    /**
     * The sheet reports success when it is dismissed; that is treated the same as a completed
     * verification, so the address is saved.
     */
    override fun onDialogDismissed(success: Boolean) {
        if (success) {
            onVerificationComplete()
        }
    }

    override fun onOtpAction(
        requestType: String?,
        phone: String?,
        mail: String?,
        emailOtp: String?,
        telephoneOtp: String?
    ) {
        // Each resend sends only the requested channel, with the other one blank, and each verify
        // sends only that channel's code. The non-null assertions mean the sheet must pass the
        // phone or mail, and the code, for the type it names.
        when (requestType) {
            "resendEmailOtp" -> serverRequestForSendOtp("", mail!!, "no")
            "resendMobileOtp" -> serverRequestForSendOtp(phone!!, "", "no")
            "mobileVerify" -> serverRequestForVerifyOtp(phone!!, "", "", telephoneOtp!!)
            "emailVerify" -> serverRequestForVerifyOtp("", mail!!, emailOtp!!, "")
        }
    }

    /**
     * Marks the address verified before calling saveAddress again, so the second pass goes past
     * the OTP gate to the KYC or save step.
     */
    override fun onVerificationComplete() {
        address!!.verify = true
        saveAddress()
    }

    /**
     * Website record loaded in onCreate; its country code goes into every region/area request,
     * which asserts that it is non-null.
     */
    private var website: StoresData.WebSite? = null

    /**
     * Inflates one dropdown row for a field and appends it to the form. Both the row and the
     * spinner are tagged with the field's Address, so validation and collectFormData can tell
     * dropdowns from text rows. Options come from the field's own list when it has one; otherwise
     * a top-level field asks the server for them.
     */
    private fun addDropDwon(address: Address) {
        val dropdownView = (context as Activity).layoutInflater.inflate(R.layout.address_sppiner_item, null)
        dropdownView.tag = address
        val materialSpinner = dropdownView.findViewById<MaterialSpinner>(R.id.spinner)
        // Required fields get an asterisk on both the floating label and the hint; validation
        // later rejects them while the prompt row is still selected.
        val isRequired = address.required.equals("yes", true)
        if (isRequired) {
            materialSpinner.setFloatingLabelText(address.label.toString() + "*")
            materialSpinner.hint = address.label.toString() + "*"
        } else {
            materialSpinner.setFloatingLabelText(address.label.toString())
            materialSpinner.hint = address.label.toString()
        }

        materialSpinner.tag = address
        // A chosen option loads the dependent region/area options
        materialSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is treated as the prompt row throughout this class, so picking it
                // neither requests dependent options nor passes validation.
                if (position < 1) {
                    return
                }
                val selectedKey = when (val selectedItem = parent?.getItemAtPosition(position)) {
                    is Region -> selectedItem.key
                    is Cities -> selectedItem.key
                    else -> null
                } ?: return
                // The selected key is sent under this field's name. optionValues serves both as
                // the request code and as the name of the dropdown that receives the result; a
                // field without one has no dependent options, and nothing is asked.
                val service = address.option_values ?: return
                serverRequestForRegionArea(
                    address.fieldName,
                    selectedKey.toString(),
                    parent,
                    service,
                    service
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Returning false leaves the touch to the spinner so it still opens; only the keyboard is
        // hidden on release.
        materialSpinner.setOnTouchListener { _, motionEvent ->
            if (motionEvent!!.action == MotionEvent.ACTION_UP) {
                hideKeyboard(context as Activity, binding.root)
            }
            false
        }
        // A field that carries its own option list is filled locally, with the saved value
        // preselected when editing.
        if (address.option_values_list != null && address.option_values_list!!.isNotEmpty()) {
            // Saved value for this field from the address being edited; below, it is matched
            // against each option's id, title or key.
            val oldValue: String? = getFieldValue(this.address, address.fieldName.toString())

            // The list is cast to Cities for the adapter; the last lambda supplies the prompt item
            // built from the field label.
            @Suppress("UNCHECKED_CAST")
            materialSpinner.adapter = GenericSpinnerAdapter(
                context,
                R.layout.spinner_text_layout_gender,
                android.R.id.text1,
                address.option_values_list as MutableList<Cities?>,
                { it!!.title.toString() },
                { buildCityFromAddress(address) }
            )

            if (oldValue != null && oldValue.isNotEmpty()) {
                val selectionIndex = address.option_values_list!!.indexOfFirst {
                    it.id == oldValue || it.title == oldValue || it.key == oldValue
                }
                // The prompt sits before the list, so list index k is spinner position k+1; a
                // match at index 2 selects position 3. A saved value with no match falls back to
                // position 1, the first real option, and having no saved value leaves the prompt
                // selected.
                if (selectionIndex >= 0) {
                    materialSpinner.setSelection(selectionIndex + 1)
                } else {
                    materialSpinner.setSelection(1)
                }
            } else {
                materialSpinner.setSelection(0)
            }

        } else {
            // Only a field without a parent asks the server for its options here, using
            // option_values as the request code; a field with a parent gets no request from this
            // method.
            if (address.parent == null || address.parent.equals("", true)) {
                serverRequestForCity(address.option_values.toString(), dropdownView)
            }
        }

        // Rows are appended in field order, which getFieldText relies on when it pairs child index
        // i with entry i of dynamicData's address list.
        binding.addressParentView.addView(dropdownView)
    }

    /**
     * Inflates one text row (autocomplete, date or plain layout) for a field, configures its rules
     * on the TypefacedEditText, prefills it and appends it to the form. defaultValues carries the
     * warranty login message; together with defaultValue it also sets the header message views,
     * and every call in populateFields passes the same values.
     */
    private fun addTextField(address: Address, defaultValues: String?) {
        val editTextView: View

        // Layout choice: autocomplete is checked first, then the dob field gets the calendar
        // layout, and every other field gets the plain layout.
        if (address.autoComplete.equals("yes", true)) {
            editTextView = (context as Activity).layoutInflater.inflate(R.layout.address_edit_text_item_auto, null)
        } else if (address.fieldName.equals("dob", true)) {
            editTextView = (context as Activity).layoutInflater.inflate(R.layout.address_calendar, null)
        } else {
            editTextView = (context as Activity).layoutInflater.inflate(R.layout.address_edit_text_item, null)

        }
        editTextView.tag = address
        val label = editTextView.findViewById<TextInputLayout>(R.id.label)
        val value = editTextView.findViewById<TypefacedEditText>(R.id.value)
        // The dob row opens a date picker from its calendar icon, and the chosen date is written
        // into the value field.
        if (address.fieldName.equals("dob", true)) {
            editTextView.findViewById<ImageView>(R.id.calerndar_view)
                .setOnClickListener {

                    showDatePicker(value!!)
                }

        }

        if (address.required.equals("yes", true)) {
            label.hint = address.label.toString() + "*"
        } else {
            label.hint = address.label.toString()
        }

        // Prefills the row from the address being edited; a new address yields null.
        value.setText(getFieldValue(this.address, address.fieldName.toString()))

        // The required and length rules are stored on the input itself and checked later through
        // isValid in isValidChild.
        if (address.required.equals("yes", true)) {
            value.setRequire(true)
            value.setRequiredMessage(
                StringUtils.formatMessage(
                    context.getString(R.string.please_enter),
                    address.label
                )
            )
        }

        // valueLength sets the minimum length; maxValueLength sets the maximum only when it is
        // above zero.
        if (address.valueLength != null) {
            value.setMinLength(address.valueLength!!.toInt())
            value.setMinLengthMessage(
                StringUtils.formatMessage(
                    getString(R.string.please_enter_minimum),
                    "" + address.valueLength,
                    address.label
                )
            )
        }

        if (address.maxValueLength != null && address.maxValueLength!!.toInt() > 0) {
            value.setMaxLength(address.maxValueLength!!.toInt())
            value.setMaxLengthMessage(
                StringUtils.formatMessage(
                    getString(R.string.please_enter_maximum),
                    "" + address.maxValueLength,
                    address.label
                )
            )
        }

        // Phone fields accept digits only, with suggestions off, and autofill is turned off on API
        // 26 and above, where that flag exists. Valid type 0 is paired with the mobile message and
        // type 1 with the email message.
        if (address.validation.equals("phone", true)) {
            value.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) // number, no suggestions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                value.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            }
            value.setValidType(0)
            value.setValidMessage(getString(R.string.please_enter_valid_mobile))
        } else if (address.validation.equals("email", true)) {
            value.setValidType(1)
            value.setValidMessage(getString(R.string.please_enter_vemail))
            value.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        }

        value.tag = address

        // Phone-like fields show the website phone code as a TextInputLayout prefix, which is not
        // part of the typed text that collectFormData reads.
        if (address.label.equals("Telephone", true)
            || address.label.equals("Mobile", true)
            || address.validation.equals("phone", true)
        ) {
            label.prefixText = " $countryCode "
        }

        // Hidden fields stay in the form and are still collected; for a new address they are
        // prefilled with the field's default.
        if (address.type != null && address.type.equals("hidden", true)) {
            editTextView.visibility = View.GONE

            if (this.address == null) {
                value.setText(address.default)
            }
        }

        // When both messages are present, the message area and the warranty login hint are shown
        // and the nationality checkbox row is hidden.
        if (defaultValues != null && defaultValues.isNotEmpty() && defaultValue != null && defaultValue!!.isNotEmpty()) {
            binding.messageLayout.visibility = View.VISIBLE
            binding.checkboxTextWarrantry.visibility = View.VISIBLE   // Show login warning TextView
            binding.checkBoxLay.visibility = View.GONE
            try {
                val fromHtml = HtmlCompat.fromHtml(defaultValues, 0)
                val text = fromHtml.toString()
                // The login word is made clickable only for the two listed language names; for
                // other languages the HTML text is shown as it is.
                if (PreferenceConnector.getUserLanguageName(context).equals("english", true)
                    || PreferenceConnector.getUserLanguageName(context).equals("عربى", true)
                ) {
                    val spannableString = SpannableString(text)
                    // The span covers the first occurrence of the localized login word. If the
                    // word is absent, indexOf returns -1, setSpan throws, and the catch leaves the
                    // hint text unset.
                    val startIndex = text.indexOf(getString(R.string.login))
                    val endIndex = startIndex + getString(R.string.login).length

                    // Tapping the word records this screen as referrer medium and source, then
                    // opens login for a result with request code 103.
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            PreferenceConnector.defaultReferrerMedium = "Edit Address Screen"
                            PreferenceConnector.defaultReferrerSource = "Edit Address Screen"
                            val loginIntent =
                                Intent(this@AddressDetailActivity.context, NewLoginActivity::class.java)
                            loginIntent.putExtra("isFromLogin", true)
                            startActivityForResult(loginIntent, 103)
                        }

                        // Draws the link without an underline, in the app colour.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.setUnderlineText(false)
                            ds.setColor(ContextCompat.getColor(this@AddressDetailActivity.context, R.color.app_color))
                        }
                    }, startIndex, endIndex, 33)
                    binding.checkboxTextWarrantry.text = spannableString
                    binding.checkboxTextWarrantry.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    binding.checkboxTextWarrantry.text = fromHtml
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (defaultValues != null && defaultValues.isNotEmpty()) {
            binding.checkboxTextWarrantry.visibility = View.VISIBLE
            binding.checkBoxLay.visibility = View.GONE
            try {
                val fromHtml = HtmlCompat.fromHtml(defaultValues, 0)
                val text = fromHtml.toString()
                if (PreferenceConnector.getUserLanguageName(context).equals("english", true)
                    || PreferenceConnector.getUserLanguageName(context).equals("عربى", true)
                ) {
                    val spannableString = SpannableString(text)
                    val startIndex = text.indexOf(getString(R.string.login))
                    val endIndex = startIndex + getString(R.string.login).length

                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            PreferenceConnector.defaultReferrerMedium = "Edit Address Screen"
                            PreferenceConnector.defaultReferrerSource = "Edit Address Screen"
                            val loginIntent =
                                Intent(this@AddressDetailActivity.context, NewLoginActivity::class.java)
                            loginIntent.putExtra("isFromLogin", true)
                            startActivityForResult(loginIntent, 103)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.setUnderlineText(false)
                            ds.setColor(ContextCompat.getColor(this@AddressDetailActivity.context, R.color.app_color))
                        }
                    }, startIndex, endIndex, 33)
                    binding.checkboxTextWarrantry.text = spannableString
                    binding.checkboxTextWarrantry.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    binding.checkboxTextWarrantry.text = fromHtml
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Without a warranty message: if a nationality message exists, both the hint and the
            // checkbox are hidden (updateHeaderVisibility can show the checkbox later); otherwise
            // the whole message area is hidden.
            if (defaultValue != null && defaultValue!!.isNotEmpty()) {
                binding.checkboxTextWarrantry.visibility = View.GONE
                binding.checkBoxLay.visibility = View.GONE
            } else {
                binding.messageLayout.visibility = View.GONE
            }
        }

        binding.addressParentView.addView(editTextView)
    }

    /**
     * Builds the prompt item the adapter places before the options, using the field label.
     */
    private fun buildCityFromAddress(address: Address): Cities {
        return Cities("", "", "select " + address.label)
    }

    /**
     * Opens a date picker that starts on today and is limited to dates from year 1900, month 0,
     * day 1 up to today.
     */
    fun showDatePicker(dateEdt: TextView) {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            context,
            R.style.Date_Piker_Theme,
            { datePicker, selectedYear, monthOfYear, dayOfMonth ->
                updateDateText(
                    dateEdt,
                    datePicker,
                    selectedYear,
                    monthOfYear,
                    dayOfMonth
                )
            },
            year,
            month,
            day
        )
        val minDate = Calendar.getInstance()
        // Kotlin's indexed assignment calls Calendar.set(year, month, day); month 0 is January,
        // and the time of day stays the current one.
        minDate[1900, 0] = 1
        datePickerDialog.datePicker.minDate = minDate.timeInMillis
        val maxDate = Calendar.getInstance()
        // The maximum is the current day, so future dates cannot be picked.
        maxDate[year, month] = day
        datePickerDialog.datePicker.maxDate = maxDate.timeInMillis
        datePickerDialog.show()
    }

    private fun updateDateText(
        dateEdt: TextView,
        datePicker: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        // Formats the date as year-month-day with zero-padded month and day; the picker's month is
        // zero-based, so month index 2 and day 5 become "-03-05".
        dateEdt.text =
            year.toString() + "-" + (if (month + 1 < 10) "0" + (month + 1) else (month + 1).toString()) + "-" + (if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString())
    }

    /**
     * Sends an OTP request with the telephone reduced to digits, so "(12) 345-67" becomes
     * "1234567", and with the address email or a blank. address.telephone must be non-null; any
     * exception is printed and no request is sent.
     */
    fun requestOtpFromAddress() {
        try {
            if (address != null) {
                val telephoneData = countryCode + address!!.telephone
                Regex("[^\\d]").replace(telephoneData, "")
                val phoneNumber = Regex("[^\\d]").replace(address!!.telephone!!, "")
                val email = address?.email ?: ""
                serverRequestForSendOtp(phoneNumber, email, "no")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks a value up first in address.data by case-insensitive field name, preferring
     * valueDefault over value, then falls back to reflection on obj. The null check is on obj
     * while the list search uses this.address; every call in this class passes this.address.
     */
    fun getFieldValue(obj: Any?, fieldName: String): String? {
        if (obj == null) {
            return null
        }
        for (addressData in address!!.data) {
            if (addressData.fieldName.equals(fieldName, true)) {
                return if (addressData.valueDefault != null) {
                    addressData.valueDefault
                } else addressData.value
            }
        }
        // Fall back to the field of the same name, searching up the class hierarchy
        var clazz: Class<*>? = obj.javaClass
        // A missing field moves the search up to the superclass, and running past the top of the
        // hierarchy returns null. Any other reflection error is rethrown as IllegalStateException.
        while (clazz != null) {
            try {
                val field = clazz.getDeclaredField(fieldName)
                field.isAccessible = true
                val value = field[obj]
                // A non-String field value, such as a number, yields null rather than its text.
                return value as? String
            } catch (e: NoSuchFieldException) {
                ExceptionUtils.logException(e)
                clazz = clazz.superclass
            } catch (e: Exception) {
                ExceptionUtils.logException(e)
                throw IllegalStateException(e)
            }
        }
        return null
    }

    /**
     * Posts the field-list request (user, store, website and quote ids, wrapped by
     * NativeUtils.getData), then collects the view model's address-fields flow and passes each
     * non-null result to handleAddressFieldsResult. collectLatest cancels a handler that is still
     * running when a newer value arrives.
     */
    fun getAddressFields() {
        val addressFieldsJob = arrayOfNulls<Job>(1)
        val addressListRequest = JSONObject()
        addressListRequest.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        addressListRequest.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        addressListRequest.put(
            "website_id",
            PreferenceConnector.getString2(context, "website_id", "")
        )
        addressListRequest.put("quote_id", PreferenceConnector.getUserCountry(context))
        viewModel.fetchAddressFields(
            NativeUtils.getData(
                context,
                addressListRequest.toString(),
                1
            )
        )
        LOG.logMessage("addressListRequest $addressListRequest")
        // The holder is filled with the launched job only after launch returns, so the handler
        // receives a reference to its own collecting job.
        val collectJob = Ref.ObjectRef<Job?>()
        addressFieldsJob[0]?.cancel()
        addressFieldsJob[0] = lifecycleScope.launch {
            viewModel.addressFieldsFlow()
                .filterNotNull()
                .collectLatest { handleAddressFieldsResult(collectJob, it) }
        }
        collectJob.element = addressFieldsJob[0]
    }

    /**
     * Returns the text of the first non-dropdown, non-date row whose field name matches
     * case-insensitively, or "" when none matches; the password check uses it to compare the two
     * password rows.
     */
    private fun getFieldText(viewGroup: View?, fieldName: String?): String {
        if (viewGroup is ViewGroup) {
            for (i in 0 until viewGroup.childCount) {
                val childAt = viewGroup.getChildAt(i)
                val address = childAt.tag as Address
                // Row i's type is read from dynamicData by the same index, which holds because
                // populateFields adds exactly one row per field, in order.
                if (!address.type.equals("dropdown", true)
                    && !dynamicData!!.data!!.address[i].type.equals("date", true)
                ) {
                    val editText = childAt.findViewById<View>(R.id.value) as EditText
                    if (address.fieldName != null && address.fieldName.equals(fieldName, true)) {
                        return editText.text.toString()
                    }
                }
            }
        }
        return ""
    }

    /**
     * Returns the dropdown row, not the spinner inside it, whose tag's field name matches
     * case-insensitively, or null.
     */
    fun findDropdownView(viewGroup: View?, fieldName: String?): View? {
        if (viewGroup is ViewGroup) {
            for (i in 0 until viewGroup.childCount) {
                val childAt = viewGroup.getChildAt(i)
                val address = childAt.tag as Address
                if (address.type.equals("dropdown", true) && address.fieldName.equals(fieldName, true)) {
                    return childAt
                }
            }
        }
        return null
    }

    /**
     * Hides the soft keyboard using the window token of the given view; a null view does nothing.
     */
    fun hideKeyboard(activity: Activity, view: View?) {
        if (view != null) {
            (activity.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    /**
     * Guest path, taken when no store value is set: verify is cleared, the address is serialized
     * with JsonParser.toJson2, and the result is handed to checkOutNextStep at step 0. It returns
     * true on that path, so saveAddress stops before the server request.
     */
    fun handleGuestAddress(): Boolean {
        if (!PreferenceConnector.isAmazonStoreSet(context)) {
            if (address != null) {

                // Cleared so that a later save of the same address asks for an OTP again.
                address!!.verify = false
            }

            val data = JsonParser.toJson2(address)
            newDataJson = JSONObject(data)
            Log.d("NewDATA", newDataJson.toString())
            Log.d("OldData", data)
            if (checkOutNextStep != null) {

                checkOutNextStep!!.onStepCompleted(0, newDataJson)
            }
        }
        return !PreferenceConnector.isAmazonStoreSet(context)
    }

    /**
     * Checks the rows in order and stops at the first invalid one, scrolling to its top; the
     * scroll is posted so it runs after pending layout work.
     */
    fun validateViewGroup(view: View?): Boolean {
        val viewGroup = view as ViewGroup
        for (i in 0 until viewGroup.childCount) {
            if (!isValidChild(viewGroup.getChildAt(i))) {
                val top = viewGroup.getChildAt(i).top
                binding.scrollLayout.post {

                    binding.scrollLayout.scrollTo(0, top)
                }
                return false
            }
        }
        return true
    }

    /**
     * Save button handler: validation runs first; then, while the nationality checkbox row is
     * visible, the box must be ticked before saveAddress runs.
     */
    private fun onSubmitClicked() {
        if (validateViewGroup(binding.addressParentView)) {
            if (binding.checkBoxLay.visibility == 0 && !binding.nationalityCheckBox.isChecked) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.please_check_the_nationality),
                    0
                ).show()
            } else {
                saveAddress()
            }
        }
    }

    /**
     * Recursively checks one form element. Containers are walked depth-first, except
     * MaterialSpinner, which is itself a ViewGroup and is checked as a dropdown instead. Text
     * inputs apply field-specific rules and then the input's own isValid, and the first failure
     * returns false.
     */
    fun isValidChild(view: View?): Boolean {
        if (view is ViewGroup && view !is MaterialSpinner) {
            for (i in 0 until view.childCount) {
                if (!isValidChild(view.getChildAt(i))) {
                    return false
                }
            }
        } else if (view is TypefacedEditText) {
            val editText = view
            val tag = editText.tag as Address

            // A full name needs at least two parts separated by a space and must not consist only
            // of digits, commas and spaces; a single word fails the first test and "12 34" fails
            // the second.
            if (tag.fieldName != null && tag.fieldName.equals("fullname", true)) {
                val fullName = editText.text.toString().trim { it <= ' ' }
                var booleanValue = false

                if (Regex("(.+) (.+)").matches(fullName)) {
                    if (Regex("(?!^[\\d, ]+\$)^.+\$").matches(editText.text.toString().trim { it <= ' ' })) {
                        booleanValue = true
                    }
                }

                if (!booleanValue) {

                    Utils.showOkDialog(
                        getString(R.string.full_name_error),
                        context,
                        ImageChoose { },
                        R.string.ok_caps
                    )
                    return false
                }
            } else if (tag.type != null && tag.type.equals("password", true)) {
                val password = editText.text.toString().trim { it <= ' ' }
                if (!Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&_]{6,}$").matches(password)) {

                    Utils.showOkDialog(
                        getString(R.string.please_enter_password_validation),
                        context,
                        ImageChoose { },
                        R.string.ok_caps
                    )
                    return false
                }
            } else if (tag.required.equals("yes", true) && tag.fieldName.equals("idnumber", true)) {
                editText.setRequire(true)
                editText.setRequiredMessage(
                    if (idNumber == null || idNumber.equals("", true)) StringUtils.formatMessage(
                        context.getString(R.string.please_enter),
                        tag.label
                    ) else StringUtils.formatMessage(
                        context.getString(R.string.please_enter),
                        idNumber
                    )
                )
            }

            // The confirm_password row is compared with the password row's text, both read through
            // getFieldText.
            if (tag.fieldName != null && tag.fieldName.equals("confirm_password", true)
                && getFieldText(binding.addressParentView, "confirm_password") != getFieldText(binding.addressParentView, "password")
            ) {

                Utils.showOkDialog(
                    getString(R.string.password_match),
                    context,
                    ImageChoose { },
                    R.string.ok_caps
                )
                return false
            }
            // Every ID number field, required or not, gets its minimum length from minValueLength
            // here, which must be non-null.
            if (tag.fieldName.equals("idnumber", true)) {
                editText.setMinLength(tag.minValueLength!!.toInt())
                editText.setMinLengthMessage(
                    if (idNumber == null || idNumber.equals("", true)) StringUtils.formatMessage(
                        getString(R.string.please_enter_minimum),
                        "" + tag.minValueLength,
                        tag.label
                    ) else StringUtils.formatMessage(
                        getString(R.string.please_enter_minimum),
                        "" + tag.minValueLength,
                        idNumber
                    )
                )
            }
            // isValid is the input's own check of the rules configured on it earlier.
            if (!editText.isValid) {
                return false
            }
        } else if (view is MaterialSpinner) {
            val materialSpinner = view
            val tag = materialSpinner.tag as Address
            // A required dropdown still on the prompt row fails, with an error shown on the
            // spinner; optional dropdowns always pass.
            if (tag.required != null && tag.required.equals("yes", true)) {
                if (materialSpinner.selectedItemPosition < 1) {
                    val string = context.getString(
                        R.string.select_configuration_format,
                        tag.label
                    )
                    materialSpinner.setError(string)
                    Log.e(
                        "SPINNERDATA",
                        materialSpinner.selectedItemPosition.toString()
                    )
                    return false
                }
                materialSpinner.requestFocus()
            }
        }
        return true
    }

    /**
     * Requests a field's option list by code, then collects cityListFlow and passes each non-null
     * result, together with the dropdown row, to handleCityResult.
     */
    private fun serverRequestForCity(code: String, view: View) {
        val requestCityListJob = arrayOfNulls<Job>(1)
        val storeFrontRequestModel = JSONObject()
        storeFrontRequestModel.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        storeFrontRequestModel.put(
            "website_id",
            PreferenceConnector.getString2(context, "website_id", "")
        )
        viewModel.fetchCityList(
            NativeUtils.getData(
                context,
                storeFrontRequestModel.toString(),
                1
            ), code
        )
        LOG.logMessage("countryRegionListRequest $storeFrontRequestModel")
        val collectJob = Ref.ObjectRef<Job?>()
        requestCityListJob[0]?.cancel()
        requestCityListJob[0] = lifecycleScope.launch {
            viewModel.cityListFlow()
                .filterNotNull()
                .collectLatest { handleCityResult(collectJob, view, it) }
        }
        collectJob.element = requestCityListJob[0]
    }

    /**
     * Requests options that depend on a selection: the body carries the website country code in
     * upper case and key=value for the selected item. Results are read from cityListFlow and
     * passed to handleRegionAreaResult with the view and cityTitle; view must be non-null.
     */
    fun serverRequestForRegionArea(key: String?, value: String?, view: View?, code: String, cityTitle: String?) {
        val requestRegionAreaJob = arrayOfNulls<Job>(1)
        val storeFrontRequestModel = JSONObject()
        storeFrontRequestModel.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        storeFrontRequestModel.put(
            "website_id",
            PreferenceConnector.getString2(context, "website_id", "")
        )
        val country = website!!.country_code.uppercase(Locale.getDefault())
        storeFrontRequestModel.put("country", country)
        storeFrontRequestModel.put(key, value)
        viewModel.countryRegionFlow.value = null // the last answer goes first: the collector below stops at its first success
        viewModel.fetchRegionArea(
            NativeUtils.getData(
                context,
                storeFrontRequestModel.toString(),
                1
            ), code
        )
        LOG.logMessage("countryRegionListRequest $storeFrontRequestModel")

        val collectJob = Ref.ObjectRef<Job?>()
        requestRegionAreaJob[0]?.cancel()
        requestRegionAreaJob[0] = lifecycleScope.launch {
            viewModel.cityListFlow()
                .filterNotNull()
                .collectLatest { handleRegionAreaResult(view!!, cityTitle, collectJob, it) }
        }
        collectJob.element = requestRegionAreaJob[0]
    }

    /**
     * Requests OTP codes. When no email is given and a store value is set, the account email is
     * used instead; the trimmed email is also written into address.email, so address must be
     * non-null. verifyPhone fills already_verify_phone, and results go to SendOtpResultCollector.
     */
    fun serverRequestForSendOtp(mobile: String, email: String, verifyPhone: String) {
        var mAddressEmail: String = email

        if (mAddressEmail.isEmpty() && PreferenceConnector.isAmazonStoreSet(context)) {
            mAddressEmail = PreferenceConnector.getUserEmail(context)
        }

        mAddressEmail = mAddressEmail.trim()
        address!!.email = mAddressEmail
        val requestSendOtpJob = arrayOfNulls<Job>(1)
        val storeFrontRequestModel = JSONObject()
        storeFrontRequestModel.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        storeFrontRequestModel.put(
            "website_id",
            PreferenceConnector.getString2(context, "website_id", "")
        )
        storeFrontRequestModel.put("email", mAddressEmail)
        storeFrontRequestModel.put(
            "telephone",
            mobile
        )
        storeFrontRequestModel.put("already_verify_phone", verifyPhone)
        storeFrontRequestModel.put(
            "quote_id",
            PreferenceConnector.getUserCountry(context)
        )
        viewModel.sendOtp(
            NativeUtils.getData(
                context,
                storeFrontRequestModel.toString(),
                1
            )
        )
        LOG.logMessageWithTag("SendOtp", storeFrontRequestModel.toString())
        val collectJob = Ref.ObjectRef<Job?>()
        requestSendOtpJob[0]?.cancel()
        requestSendOtpJob[0] = lifecycleScope.launch {

            viewModel.sendOtpFlow()
                .filterNotNull()
                .collectLatest { SendOtpResultCollector(this@AddressDetailActivity, collectJob).collect(it) }
        }
        collectJob.element = requestSendOtpJob[0]
    }

    /**
     * Save sequence: create the address if it is new, then copy the form into it and into the
     * request. The steps then run in order: the OTP step when not yet verified, the KYC
     * confirmation when requested, the guest hand-off, and otherwise the add/update request. Each
     * early step returns; the OTP and KYC paths re-enter later through onVerificationComplete and
     * the dialog callback.
     */
    fun saveAddress() {
        val storeFrontRequestModel = JSONObject()
        if (address == null) {
            address = Addresses()
        }
        collectFormData(binding.addressParentView, storeFrontRequestModel, address)
        // otpcheck is forced to YES whenever field data exists, so with field data present an
        // unverified address always goes through the OTP step first.
        if (addressFieldData != null) {
            addressFieldData!!.otpcheck = "YES"
        }

        if (!address!!.verify && addressFieldData?.otpcheck != null
            && addressFieldData?.otpcheck.equals("YES", true)
        ) {
            requestOtpFromAddress()
            return
        }
        if (addressFieldData?.showKycPopup != null
            && addressFieldData?.showKycPopup.equals("YES", true)
        ) {
            showConfirmDialog()
            return
        }
        // Analytics are sent here only on the guest path, after the address has been handed off.
        if (handleGuestAddress()) {
            val hashMap = JSONObject()
            hashMap.put("address_type", PreferenceConnector.secondaryValue)
            hashMap.put("screen_name", "EditAddressScreen")
            UbAnalyticsEvent.sendAnalyticsEvent(
                context,
                "analytics_click_action", "add_address_info",
                hashMap
            )
            return
        }
        triggerAddUpdateAddress(storeFrontRequestModel)
    }

    /**
     * Sends the entered code or codes with the phone and email, filling the email the same way as
     * serverRequestForSendOtp; results go to VerifyOtpResultCollector along with both codes.
     */
    fun serverRequestForVerifyOtp(mobile: String, email: String, emailOtp: String, telephoneOtp: String) {
        var mAddressEmail: String = email

        if (mAddressEmail.isEmpty() && PreferenceConnector.isAmazonStoreSet(context)) {
            mAddressEmail = PreferenceConnector.getUserEmail(context)
        }

        mAddressEmail = mAddressEmail.trim()
        address!!.email = mAddressEmail
        val storeFrontRequestModel = JSONObject()
        storeFrontRequestModel.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        storeFrontRequestModel.put(
            "website_id",
            PreferenceConnector.getString2(context, "website_id", "")
        )
        storeFrontRequestModel.put("email", mAddressEmail)
        storeFrontRequestModel.put(
            "telephone",
            mobile
        )
        storeFrontRequestModel.put("telephone_otp", telephoneOtp)
        storeFrontRequestModel.put("email_otp", emailOtp)
        viewModel.verifyOtp(
            NativeUtils.getData(
                context,
                storeFrontRequestModel.toString(),
                1
            )
        )
        LOG.logMessageWithTag("SendOtp", storeFrontRequestModel.toString())

        // One collector at a time: a phone and then an e-mail verification would otherwise both
        // see the last answer and save the address twice.
        verifyOtpJob?.cancel()
        verifyOtpJob = lifecycleScope.launch {

            viewModel.verifyOtpFlow()
                .filterNotNull()
                .collectLatest { VerifyOtpResultCollector(this@AddressDetailActivity, emailOtp, telephoneOtp).collect(it) }
        }
    }

    /**
     * Builds the form from dynamicData: reads the warranty and nationality messages, stores the
     * warranty flag, then adds one row per field. Afterwards it ticks make-default when the
     * address is both default billing and default shipping, and shows the GDPR text for users
     * without a store value.
     */
    fun populateFields() {
        if (dynamicData!!.data != null && dynamicData!!.data!!.address != null) {

            if (dynamicData!!.data!!.warrantyLoginMessage != null) {
                regionId = dynamicData!!.data!!.warrantyLoginMessage.toString()
            }
            if (dynamicData!!.data!!.agree_nationality_message != null && dynamicData!!.data!!.agree_nationality_message!!.isNotEmpty()) {
                defaultValue = dynamicData!!.data!!.agree_nationality_message.toString()
            }
        }
        PreferenceConnector.setString(
            context,
            "isWrranty",
            dynamicData!!.data!!.isWarranty
        )
        if (addressJson != null) {
            address = JsonParser<Addresses>().fromJson(
                addressJson,
                Addresses::class.java
            )
        }
        val size = dynamicData!!.data!!.address.size
        var i = 0
        while (i < size) {
            // Type text and any type other than dropdown both get text rows; only dropdowns are
            // built differently.
            if (dynamicData!!.data!!.address[i].type.equals("text", true)) {
                addTextField(
                    dynamicData!!.data!!.address.get(
                        i
                    ), regionId
                )
            } else if (dynamicData!!.data!!.address[i].type.equals("dropdown", true)) {
                addDropDwon(
                   dynamicData!!.data!!.address[i]
                )
            } else {
                addTextField(dynamicData!!.data!!.address[i], regionId)
            }
            i++
        }
        binding.layoutCheckBox.visibility = View.VISIBLE
        if (address != null && address!!.defaultBilling != null && address!!.defaultShipping != null && address!!.defaultBilling == 1 && address!!.defaultShipping == 1) {
            binding.makeDefault.isChecked = true
        }

        if (PreferenceConnector.getAmazonStoreValue(context) == null
            || PreferenceConnector.getAmazonStoreValue(context).equals("", true)
        ) {
            binding.gdprText.visibility = View.VISIBLE
            SetTextColorOnTextView().applySpans(
                binding.gdprText,
                arrayListOf<Any>(),
                context
            )
        }
    }

    /**
     * Node 1 with a nationality message shows the checkbox with that text and scrolls to the
     * bottom so it is visible; any other case hides the checkbox. The message area is shown in
     * both cases.
     */
    fun updateHeaderVisibility(node: Int) {
        if (node != 1 || defaultValue == null || defaultValue!!.isEmpty()) {
            binding.messageLayout.visibility = View.VISIBLE
            binding.checkBoxLay.visibility = View.GONE
        } else {
            binding.messageLayout.visibility = View.VISIBLE
            binding.checkBoxLay.visibility = View.VISIBLE
            binding.nationalityCheckBoxText.text = defaultValue
            binding.scrollLayout.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Walks the form rows and writes each field's value to three places: the same-named property
     * of addresses (by reflection), requestDataModel and addressEditItem. Text rows give their
     * trimmed text, and dropdown rows give the selected Region or Cities key. A field without a
     * matching property is logged and still goes into the JSON, and addressEditItem ends up in
     * addressFormJson.
     */
    fun collectFormData(
        view: View?,
        requestDataModel: JSONObject,
        addresses: Addresses?
    ) {
        val clazz = addresses!!.javaClass
        if (view is ViewGroup) {
            val addressEditItem = JSONObject()
            val jsonParser = com.google.gson.JsonParser()
            for (i in 0 until view.childCount) {
                val childAt = view.getChildAt(i)
                val address = childAt.tag as Address
                if (!address.type.equals("dropdown", true)) {
                    val editText = childAt.findViewById<View>(R.id.value) as EditText
                    try {
                        val field = clazz.getDeclaredField(address.fieldName.toString())
                        field.isAccessible = true
                        // Trimming with <= ' ' also removes control characters at either end.
                        field[addresses] =
                            editText.text.toString().trim { it <= ' ' }

                    } catch (e: NoSuchFieldException) {
                        ExceptionUtils.logException(e)
                    } catch (e: IllegalAccessException) {
                        ExceptionUtils.logException(e)
                    }
                    try {
                        requestDataModel.put(
                            address.fieldName,
                            editText.text.toString().trim { it <= ' ' })
                        addressEditItem.put(
                            address.fieldName,
                            editText.text.toString().trim { it <= ' ' })
                        jsonParser.parse(addressEditItem.toString())
                        Log.d("ADDRESS_DATA", addressEditItem.toString())
                    } catch (e: JSONException) {
                        ExceptionUtils.logException(e)
                    }
                } else {
                    val materialSpinner = childAt.findViewById<View>(R.id.spinner) as Spinner
                    val spinnerAdapter = materialSpinner.adapter as? GenericSpinnerAdapter<*>
                    // selectedItem is null when the spinner has no items, and then neither the
                    // property nor the JSON is set.
                    val selectedItem = materialSpinner.selectedItem
                    try {
                        val field = clazz.getDeclaredField(address.fieldName)
                        field.isAccessible = true
                        if (selectedItem is Region) field[addresses] =
                            selectedItem.key else if (selectedItem is Cities) field[addresses] =
                            selectedItem.key
                    } catch (e: NoSuchFieldException) {
                        ExceptionUtils.logException(e)
                    } catch (e: IllegalAccessException) {
                        ExceptionUtils.logException(e)
                    }
                    // The JSON gets the key only when the spinner's adapter is a
                    // GenericSpinnerAdapter; the object property is set either way.
                    if (spinnerAdapter != null) {
                        try {
                            if (selectedItem is Region) {
                                requestDataModel.put(address.fieldName, selectedItem.key)
                                addressEditItem.put(address.fieldName, selectedItem.key)
                            } else if (selectedItem is Cities) {
                                requestDataModel.put(address.fieldName, selectedItem.key)
                                addressEditItem.put(address.fieldName, selectedItem.key)
                            }
                            jsonParser.parse(addressEditItem.toString())
                            Log.d("ADDRESS_DATA", addressEditItem.toString())
                        } catch (e: JSONException) {
                            ExceptionUtils.logException(e)
                        }
                    }
                }
            }
            val jsonObject = JSONObject()
            addressFormJson = addressEditItem
            Log.d("ADDRESSDATAAFTER", addressEditItem.toString())
        }
    }

    /**
     * Setup order matters: context is set before any request, and the website and countryCode are
     * loaded before the field request that leads to the rows being built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the main view by the system bar insets so content stays clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_view)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        context = this
        progressDialog = TransparentProgressDialog(this)
        viewModel = ViewModelProvider(this).get(AppViewModel::class.java)
        // An address passed in the intent means the screen is editing; otherwise a new address is
        // created on save.
        address = intent.getSerializableExtra("address.data") as Addresses?
        val site = DatabaseHelper.getInstance(context)
            .getWebSite(PreferenceConnector.getWebsiteCode(context), 0)
        website = site
        // The website record for the stored code is asserted non-null here.
        countryCode = site!!.phoneCode
        getAddressFields()
        binding.toolbar.icon.visibility = View.GONE
        val title = ContextCompat.getString(context, R.string.my_address_book)
        setupDrawerAndToolbar(binding, false, true, true, false, title, 0)
        binding.save.setOnClickListener { onSubmitClicked() }
    }

    /**
     * KYC confirmation: choice 3 sends the add/update request with the last collected form JSON,
     * or an empty object if there is none. Any other choice clears verify, so the next save asks
     * for an OTP again.
     */
    private fun showConfirmDialog() {
        if (addressFieldData!!.showKycPopup != null
            && addressFieldData!!.showKycPopup.equals("YES", true)
        ) {
            Utils.showTitledOkCancelDialog(
                addressFieldData!!.kycPopupMessage,
                addressFieldData!!.kycPopupTitle,
                context,
                ImageChoose {
                    if (it == 3) {
                        if (addressFormJson != null) {
                            triggerAddUpdateAddress(addressFormJson!!)
                        } else {
                            triggerAddUpdateAddress(JSONObject())
                        }
                    } else {
                        address!!.verify = false
                    }
                },
                R.string.ok_caps,
                R.string.cancel
            )
        } else if (checkOutNextStep != null) {

            checkOutNextStep!!.onStepCompleted(0, newDataJson)
        }
    }

    /**
     * Shows the OTP sheet for the given verification data, wiring this activity as the result
     * listener and as the listener for the sheet's timers.
     */
    fun showOtpSheet(data: VerificationData) {
        otpBottomSheet = OtpVerificationBottomSheet(this)
            .setVerificationData(data)
            .setVerificationListener(this)
            .setCountdownEndListener(this)
            .setCountdownIntervalListener(this)

        otpBottomSheet?.show()
    }

    /**
     * Ticks arrive in milliseconds and the donut shows whole seconds, so 45000 ms remaining shows
     * 45.
     */
    override fun onCountdownTick(progress: DonutProgress?, l: Long) {
        when (progress?.id) {
            R.id.timer_email_otp, R.id.timer_phone_otp -> progress!!.setProgress(l.toInt() / 1000)
        }
    }

    /**
     * When a timer ends, it is hidden and the matching resend control in the sheet is shown.
     */
    override fun onCountdownFinished(progress: DonutProgress?) {
        when (progress?.id) {
            R.id.timer_email_otp -> {
                progress!!.visibility = View.GONE
                if (otpBottomSheet != null) {
                    otpBottomSheet?.rootView?.findViewById<View>(R.id.email_resend)?.visibility =
                        View.VISIBLE
                }
            }
            R.id.timer_phone_otp -> {
                progress!!.visibility = View.GONE
                if (otpBottomSheet != null) {
                    otpBottomSheet?.rootView?.findViewById<View>(R.id.phone_resend)?.visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * Completes the request with the make-default flag, store, website, user and country ids, plus
     * the address id for an existing address, then sends it and collects the answer with
     * TriggerAddUpdateAddressCollector.
     */
    fun triggerAddUpdateAddress(updateAddressRequest: JSONObject) {
        val updateAddressJob = arrayOfNulls<Job>(1)
        val isChecked = binding.makeDefault.isChecked
        // Only defaultShipping is updated locally; the server receives the checkbox state as
        // make_default_address.
        address!!.defaultShipping = if (isChecked) 1 else 0
        updateAddressRequest.put("make_default_address", if (isChecked) "1" else "0")
        updateAddressRequest.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        updateAddressRequest.put(
            "website_id",
            PreferenceConnector.getString2(context, "website_id", "")
        )
        updateAddressRequest.put(
            "user_id", PreferenceConnector.getAmazonStoreValue(
                context
            )
        )
        // The country comes from preferences, defaulting to "KW" when unset, and is upper-cased.
        val country = PreferenceConnector.getString2(context, "country_id", "KW").uppercase(Locale.getDefault())
        updateAddressRequest.put("country_id", country)
        // A new address has no id, so its request carries no address_id.
        if (address!!.id != null) updateAddressRequest.put(
            "address_id",
            address!!.id
        )
        updateAddressRequest.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        viewModel.addUpdateAddress(
            NativeUtils.getData(
                context,
                updateAddressRequest.toString(),
                1
            )
        )
        LOG.logMessage("updateAddressRequest $updateAddressRequest")
        val collectJob = Ref.ObjectRef<Job?>()
        updateAddressJob[0]?.cancel()
        updateAddressJob[0] = lifecycleScope.launch {
            viewModel.addUpdateAddressFlow()
                .filterNotNull()
                .collectLatest { TriggerAddUpdateAddressCollector(this@AddressDetailActivity, collectJob).collect(it) }
        }
        collectJob.element = updateAddressJob[0]
    }

    /**
     * Logs add_address_info to Firebase with the country, store, email and address type, and sends
     * the same event name through UbAnalyticsEvent; any failure is logged and not rethrown.
     */
    fun logAddressEvent() {
        try {
            val bundle = Bundle()
            bundle.putString("country", PreferenceConnector.getCountryName(context))
            bundle.putString("store", PreferenceConnector.getAmazonStore(context))
            bundle.putString("email_id", PreferenceConnector.getUserEmail(context))
            bundle.putString("address_type", PreferenceConnector.secondaryValue)
            LOG.logMessageWithTag("FirebaseEvent", "add_address_info 2 : $bundle")
            FirebaseAnalytics.getInstance(context)
                .logEvent("add_address_info", bundle)
            val hashMap = JSONObject()
            hashMap.put("address_type", PreferenceConnector.secondaryValue)
            hashMap.put("screen_name", "EditAddressScreen")
            UbAnalyticsEvent.sendAnalyticsEvent(
                context,
                "analytics_click_action", "add_address_info",
                hashMap
            )
        } catch (e: Exception) {
            LOG.logMessageWithTag("EVENT_ERROR", "add_address_info error : $e")
        }
    }
}
