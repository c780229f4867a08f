/*
 * Runs a support-ticket screen: it checks connectivity, loads the ticket form options for the
 * stored store id, lets the user pick a query type and an issue, then validates a contact form and
 * sends a ticket. Control starts in onCreate, goes through checkNetwork to fetchFormOptions, whose
 * success path builds both reason spinners through populateReasons and setupReasonSpinners;
 * spinner selections then drive updateFormVisibility. Submitting runs validateAndSubmit, then
 * createTicket, then showSuccessDialog, which resets the form. formData, the shared reasonOptions
 * list and the single ticketJob are the state these steps share. Every spinner keeps a "please
 * select" placeholder at index 0, which validation and visibility rules treat as no choice.
 */
package com.telsavio.screen.contactus

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.AuthOnClickWrapper
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbEditext
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.createticket.GetTicketFormData
import com.telsavio.databinding.ActivityCreateTicketBinding

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Screen for opening a support ticket; it relies on the inherited binding, viewModel and
 * progressDialog members, and assigns binding and progressDialog in onCreate before anything reads
 * them.
 */
@AndroidEntryPoint
class CreateTicketActivity : Hilt_CreateTicketActivity<ActivityCreateTicketBinding>() {
    /**
     * Set to this activity in onCreate and passed to dialogs, toasts, preferences and the native
     * helper.
     */
    lateinit var context: Context
    /**
     * Only one collector job exists at a time: both fetchFormOptions and createTicket cancel
     * whatever job is stored here before starting their own.
     */
    private var ticketJob: Job? = null
    /**
     * Set only on a successful form-options load; the spinner listeners dereference it with !!, so
     * they must not run before that load succeeds.
     */
    private var formData: GetTicketFormData? = null
    /**
     * Built and configured each time showNetworkDialog runs.
     */
    private var serverDialog: Dialog? = null
    /**
     * Created in onCreate before checkNetwork, which dismisses it with !!, so that order must
     * stay.
     */
    private var networkDialog: Dialog? = null
    /**
     * One list instance that reasonAdapter is built over; populateReasons clears and refills it in
     * place, so the adapter sees new reasons after notifyDataSetChanged.
     */
    private val reasonOptions = mutableListOf<String>()
    /**
     * Request code passed with the wireless-settings intent from the network dialog.
     */
    private var requestCode: Int = 1


    /**
     * Order matters here: binding is inflated before any view access, and both progressDialog and
     * networkDialog exist before checkNetwork can show either of them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = ActivityCreateTicketBinding.inflate(layoutInflater)


        setContentView(binding.root)
        // Pads the root layout by the system bar insets so content is not drawn under the status
        // or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLay) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }


        context = this

        // The form-options and ticket collectors call progressDialog with !!, so it must be set
        // before checkNetwork starts a load.
        progressDialog = TransparentProgressDialog(this)
        networkDialog = Dialog(context)

        binding.toolbar.logoImg.visibility = View.GONE
        binding.toolbar.textTitle.visibility = View.VISIBLE

        // Contact fields are prefilled from stored preferences only when isAmazonStoreSet returns
        // true; otherwise the user types them.
        if (PreferenceConnector.isAmazonStoreSet(context)) {
            binding.edEmail.setText(PreferenceConnector.getUserEmail(context))
            binding.edName.setText(PreferenceConnector.getUserName(context))
            // The order number is copied only when the launching intent carries a non-empty
            // order_id extra.
            if (intent != null && intent.getStringExtra("order_id")
                    .isNullOrEmpty().not()
            ) {
                binding.edOrderno.setText(intent.getStringExtra("order_id"))
            }
        }

        // The form options load only after a network check, and the country list fills straight
        // from the local database.
        checkNetwork()
        populateCountrySpinner()
        setupClickListeners()
        val title = getString(R.string.tickets)
        setupDrawerAndToolbar(binding, true, false, true, true, title, 7)
    }

    /**
     * With no network only the dialog is shown and fetchFormOptions is skipped. The retry button
     * below runs this check again.
     */
    private fun checkNetwork() {
        if (!Utils.isNetworkAvailable(context)) {
            showNetworkDialog()
            return
        }
        // With network available, the dialog is closed in case a retry opened it, and the form
        // options are then requested.
        networkDialog!!.dismiss()
        this.fetchFormOptions()
    }

    /**
     * Builds the network dialog and the server dialog the same way: no title, centered,
     * fullscreen, matching the parent in both directions, transparent background and cancelable.
     */
    private fun showNetworkDialog() {

        // A window feature has to be requested before setContentView adds content, so this call
        // comes first.
        networkDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = networkDialog!!.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }

        networkDialog!!.setContentView(R.layout.dialog_network)

        // A transparent window background leaves only the drawing from the dialog_network layout
        // visible.
        networkDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        networkDialog!!.setCancelable(true)

        // Built with the same window setup as the network dialog and kept in serverDialog.
        serverDialog = Dialog(this)

        serverDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val serverWindow = serverDialog!!.window
        if (serverWindow != null) {
            serverWindow.setGravity(Gravity.CENTER)
            serverWindow.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            serverWindow.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }

        serverDialog!!.setContentView(R.layout.dialog_server)

        serverDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        serverDialog!!.setCancelable(true)

        networkDialog!!.show()


        // findViewById works here only because setContentView ran above. Retry closes the dialog
        // and loads the form options once the network is back; otherwise it shows a toast and
        // keeps the dialog open.
        networkDialog!!.findViewById<View>(R.id.retry).setOnClickListener {
            if (Utils.isNetworkAvailable(context))
                checkNetwork()
            else
                Toast.makeText(context, R.string.network_meaage, Toast.LENGTH_LONG).show()
        }


        // Opens the system wireless settings so the user can turn a connection on, using
        // requestCode 1.
        networkDialog!!.findViewById<View>(R.id.ok_enable).setOnClickListener {
            startActivityForResult(
                Intent("android.settings.WIRELESS_SETTINGS"),
                requestCode
            )

        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure: text problems go into the
     * field's error, missing spinner choices appear as a toast. createTicket runs only when every
     * check passes.
     */
    private fun validateAndSubmit() {
        val name = binding.edName.text.toString().trim()
        if (name.isEmpty()) {
            binding.edName.error = getString(R.string.this_field_is_required)
            return
        }

        val email = binding.edEmail.text.toString().trim()
        if (email.isEmpty()) {
            binding.edEmail.error = getString(R.string.please_enter_email)
            return
        }
        // An empty email was rejected above, so this check only judges the email's format.
        if (!Utils.isValidEmail(binding.edEmail.text.toString().trim())) {
            binding.edEmail.error = getString(R.string.please_enter_vemail)
            return
        }
        // The order number is required only while both its frame and its field are shown; choosing
        // query type 2 hides them, so the check is skipped.
        if (binding.frameOrderno.visibility == View.VISIBLE && binding.edOrderno.visibility == View.VISIBLE) {
            val orderno = binding.edOrderno.text.toString().trim()
            if (orderno.isEmpty()) {
                binding.edOrderno.error = getString(R.string.please_enter_order_number)
                return
            }
        }

        // A phone number passes only with 7 to 15 characters: for example "12345678901" (11)
        // passes, "123456" (6) is rejected, and so is a 16-character string.
        val number = binding.edNumber.text.toString().trim()
        if (number.isEmpty()) {
            binding.edNumber.error = getString(R.string.please_enter_valid_mobile)
            return
        } else if (binding.edNumber.text!!.length <= 6) {
            binding.edNumber.error = getString(R.string.please_enter_valid_mobile)
            return
        } else if (binding.edNumber.text!!.length > 15) {
            binding.edNumber.error = getString(R.string.please_enter_valid_mobile)
            return
        }


        // The comment needs at least 20 characters, since a length of 19 or less is rejected.
        val comment = binding.edComment.text.toString().trim()
        if (comment.isEmpty()) {
            binding.edComment.error = getString(R.string.this_field_is_required)
            return
        } else if (binding.edComment.text!!.length <= 19) {
            binding.edComment.error = getString(R.string.select_20_characters)
            return
        }

        // Index 0 is the "please select" placeholder in both spinners, so a choice has to move off
        // it.
        if (binding.spinnerIssueDetails.selectedItemPosition == 0) {
            Toast.makeText(context, getString(R.string.issue_detail_), Toast.LENGTH_SHORT).show()
            return
        }
        if (binding.countryDropdown.selectedItemPosition == 0) {
            Toast.makeText(
                context,
                getString(R.string.please_select_country),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The values are read again from the views. The order number is sent even when its field
        // is hidden, possibly empty, and the country, query type and reason go as their displayed
        // text.
        createTicket(
            binding.edName.text.toString().trim(),
            binding.edEmail.text.toString().trim(),
            binding.edOrderno.text.toString().trim(),
            binding.countryDropdown.selectedItem.toString(),
            binding.edNumber.text.toString().trim(),
            binding.edComment.text.toString().trim(),
            binding.spinnerQueryType.selectedItem.toString(),
            binding.spinnerIssueDetails.selectedItem.toString(),
        )
    }

    /**
     * Sends the ticket through the view model, then collects createTicketFlow to show progress, an
     * error toast, or the success dialog.
     */
    private fun createTicket(
        name: String,
        email: String,
        orderno: String,
        country: String,
        phone: String,
        message: String,
        orderRelated: String,
        reason: String
    ) {

        // The JSON keys are the request field names; the parameters map onto them in order, with
        // orderRelated going to "related" and message going to "comment".
        val ticketRequest = JSONObject()
        ticketRequest.put("name", name)
        ticketRequest.put("email", email)
        ticketRequest.put("order_number", orderno)
        ticketRequest.put("country", country)
        ticketRequest.put("telephone", phone)
        ticketRequest.put("comment", message)
        ticketRequest.put("related", orderRelated)
        ticketRequest.put("reason", reason)

        // The request starts before collection begins; the JSON text goes through
        // NativeUtils.getData with mode 1 before it reaches the view model.
        viewModel.createTicket(
            NativeUtils.getData(
                context,
                ticketRequest.toString(),
                1
            )
        )
        LOG.logMessage("ticketRequest${ticketRequest}")

        // Cancelling here also stops a form-options collector that is still running, because both
        // share ticketJob.
        ticketJob?.cancel()
        ticketJob = lifecycleScope.launch {
            viewModel.createTicketFlow()
                .filterNotNull()
                .collectLatest { result ->
                    when (result) {
                        is ApiResult.Loading -> {
                            progressDialog!!.show()
                        }

                        is ApiResult.Error -> {
                            progressDialog!!.dismiss()
                            LOG.logMessageWithTag("ERROR", "error log > ${result.message}")
                            Toast.makeText(context, result.message?.toString(), Toast.LENGTH_LONG).show()
                        }

                        is ApiResult.Success -> {
                            progressDialog!!.dismiss()
                            // The success dialog opens only for a non-null, non-empty message;
                            // otherwise the progress dialog is simply closed.
                            result.data?.msg?.let {
                                if (it.isNotEmpty()) {
                                    showSuccessDialog(context, it)
                                }
                            }
                            // Cancelling its own job ends collection after the first success, so
                            // later emissions of the flow cannot reopen the dialog.
                            ticketJob?.cancel()
                        }
                    }
                }
        }
    }

    /**
     * Adds a watcher that clears the matching field's error text as soon as its content changes.
     */
    private fun addErrorClearListener(editext: AbEditext) {
        editext.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The view id picks which binding field loses its error; ids not listed here
                // change nothing.
                when (editext.id) {
                    R.id.ed_name -> binding.edName.error = null
                    R.id.ed_email -> binding.edEmail.error = null
                    R.id.ed_orderno -> binding.edOrderno.error = null
                    R.id.ed_number -> binding.edNumber.error = null
                    R.id.ed_comment -> binding.edComment.error = null
                }
            }
        })
    }

    /**
     * Requests the ticket form options for the stored store id, then fills the query-type and
     * reason spinners when they arrive.
     */
    private fun fetchFormOptions() {

        val ticketRequest = JSONObject()
        // Without a saved "storeid" preference, the request uses store id "1".
        ticketRequest.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))

        viewModel.loadTicketFormData(
            NativeUtils.getData(
                context,
                ticketRequest.toString(),
                1
            )
        )
        LOG.logMessage("ticketRequest${ticketRequest}")

        ticketJob?.cancel()
        ticketJob = lifecycleScope.launch {
            viewModel.ticketFormFlow()
                .filterNotNull()
                .collectLatest { result ->
                    when (result) {
                        is ApiResult.Loading -> {
                            // While loading, and again on error, the query spinner section is
                            // hidden and the error view with its contact buttons is shown.
                            progressDialog!!.show()
                            binding.layQuerySpinner.visibility = View.GONE
                            binding.errorView.root.visibility = View.VISIBLE
                        }

                        is ApiResult.Error -> {
                            progressDialog!!.dismiss()
                            binding.layQuerySpinner.visibility = View.GONE
                            binding.errorView.root.visibility = View.VISIBLE
                        }

                        is ApiResult.Success -> {
                            progressDialog!!.dismiss()
                            // On success the form data is stored in formData before any spinner is
                            // built, because their listeners read formData with !!.
                            result.data?.let {
                                formData = it
                                if (formData == null) {
                                    binding.layQuerySpinner.visibility = View.GONE
                                    binding.errorView.root.visibility = View.VISIBLE
                                } else {
                                    // The 500 ms pause runs inside collectLatest, so a newer
                                    // emission during the pause cancels this block before the
                                    // spinners are built.
                                    delay(500)
                                    binding.layQuerySpinner.visibility = View.VISIBLE
                                    binding.errorView.root.visibility = View.GONE

                                    // The position here fixes its meaning everywhere else: 0 is
                                    // the placeholder, 1 the order-related heading, 2 the
                                    // non-order-related heading. A missing heading appears as an
                                    // empty entry.
                                    val queryTypes =
                                        listOf(
                                            getString(R.string.please_select),
                                            formData!!.data?.orderRelated?.heading ?: "",
                                            formData!!.data?.nonOrderRelated?.heading ?: ""
                                        )

                                    // The current query-type position decides which reason list to
                                    // build first; populateReasons sends any value other than 1 to
                                    // the non-order-related options.
                                    val selectedIndex = binding.spinnerQueryType.selectedItemPosition

                                    populateReasons(selectedIndex, formData!!)
                                    setupReasonSpinners(queryTypes, reasonOptions)

                                    // setupReasonSpinners has just installed its own listener, and
                                    // this one replaces it. When this one fires it calls
                                    // setupReasonSpinners again, which puts that method's listener
                                    // back for later selections.
                                    binding.spinnerQueryType.onItemSelectedListener =
                                        object : AdapterView.OnItemSelectedListener {
                                            override fun onItemSelected(
                                                parent: AdapterView<*>?,
                                                view: View?,
                                                position: Int,
                                                id: Long
                                            ) {
                                                populateReasons(position, formData!!)
                                                setupReasonSpinners(queryTypes, reasonOptions)
                                            }

                                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                                        }
                                }
                            }
                            // Ends the collector after the first successful load, as in
                            // createTicket.
                            ticketJob?.cancel()
                        }
                    }
                }
        }
    }

    /**
     * Fills the country spinner with the placeholder followed by the country names from the local
     * database, so index 0 means no country chosen.
     */
    private fun populateCountrySpinner() {
        val initialLabel = getString(R.string.please_select)
        // countryNames is dereferenced with !! below, so a null list throws when the screen opens.
        val countryList = DatabaseHelper.getInstance().countryNames
        val finalList = ArrayList<String>().apply {
            add(initialLabel)
            addAll(countryList!!)
        }

        val adapter = object : ArrayAdapter<String>(
            this, R.layout.spinner_text_layout, finalList
        ) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                // Rows in the opened dropdown get a white background and black text.
                view.setBackgroundResource(R.color.ubuy_white)
                val textView = view.findViewById<AbextView>(android.R.id.text1)
                textView.setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
                return view
            }

            // The closed spinner shows the chosen country in bold black text with the rotation_ar
            // style.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                val textView = view.findViewById<AbextView>(android.R.id.text1)
                textView.setTextColor(
                    ContextCompat.getColor(
                        textView.context, R.color.ubuy_black
                    )
                )
                textView.typeface = Typeface.DEFAULT_BOLD
                textView.setTextAppearance(R.style.rotation_ar)
                return super.getView(position, view, parent)
            }
        }

        binding.countryDropdown.adapter = adapter
    }

    /**
     * Wires the toolbar back button, the contact-option buttons and the submit button.
     */
    private fun setupClickListeners() {
        binding.toolbar.backBtn.setOnClickListener { finish() }

        // Shows the form and submit button; the order-number field is hidden only while query type
        // 2, the non-order-related one, is selected.
        binding.btnEmail.setOnClickListener {
            if (binding.spinnerQueryType.selectedItemPosition == 2) {
                binding.edOrderno.visibility = View.GONE
            } else binding.edOrderno.visibility = View.VISIBLE
            binding.contactUsForm.visibility = View.VISIBLE
            binding.submitButton.visibility = View.VISIBLE
        }

        // Chat opens only with a working network; otherwise a toast is shown.
        binding.btnChat.setOnClickListener {
            if (Utils.isNetworkAvailable(context)) {
                AuthOnClickWrapper.refreshChat(context)
            } else {
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show()
            }
        }

        binding.errorView.btnContactUs.setOnClickListener {
            if (Utils.isNetworkAvailable(context)) {
                AuthOnClickWrapper.refreshChat(context)
            } else {
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show()
            }
        }

        // Opens a view intent for the number stored under keyWhatsappNumber, falling back to the
        // default passed here.
        binding.errorView.btnWhatsapp.setOnClickListener {
            val phoneNumber = PreferenceConnector.getString2(
                context,
                PreferenceConnector.keyWhatsappNumber,
                "15555550100"
            )

            val whatsappIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$phoneNumber"))
            context.startActivity(whatsappIntent)

        }

        // Error-clearing watchers are added on each submit click, just before validation runs.
        binding.submitButton.setOnClickListener {
            addErrorClearListener(binding.edName)
            addErrorClearListener(binding.edEmail)
            addErrorClearListener(binding.edOrderno)
            addErrorClearListener(binding.edNumber)
            addErrorClearListener(binding.edComment)

            validateAndSubmit()
        }
    }

    /**
     * Builds adapters for the query-type and reason spinners and installs listeners that keep the
     * reason list and the form's visibility in step with the selections.
     */
    private fun setupReasonSpinners(queryTypes: List<String>, issueOptions: List<String>) {


        // Both adapters style their rows alike: dropdown rows have a white background and black
        // text, and the closed view uses the tv_small_r style.
        val queryTypeAdapter = object : ArrayAdapter<String>(
            this, R.layout.spinner_text_layout, queryTypes
        ) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent) as AbextView
                view.setBackgroundResource(R.color.ubuy_white)
                view.setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))

                return view
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                val textView: TextView = view.findViewById<AbextView>(android.R.id.text1)
                textView.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.ubuy_black
                    )
                )
                textView.setTextAppearance(R.style.tv_small_r)

                return super.getView(position, view, parent)
            }

        }
        binding.spinnerQueryType.adapter = queryTypeAdapter

        // issueOptions is the shared reasonOptions list, so this adapter shows whatever
        // populateReasons last put there.
        val reasonAdapter = object : ArrayAdapter<String>(
            this, R.layout.spinner_text_layout, issueOptions
        ) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent) as AbextView
                view.setBackgroundResource(R.color.ubuy_white)
                view.setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
                return view
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                val textView: TextView = view.findViewById<AbextView>(android.R.id.text1)
                textView.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.ubuy_black
                    )
                )
                textView.setTextAppearance(R.style.tv_small_r)

                return super.getView(position, view, parent)
            }

        }
        binding.spinnerIssueDetails.adapter = reasonAdapter


        // Applies the visibility rules to the current selections before any listener fires.
        updateFormVisibility()
        binding.spinnerQueryType.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // A new query type resets the issue spinner to its placeholder and refills the
                    // shared list; notifyDataSetChanged makes reasonAdapter show the new reasons.
                    updateFormVisibility()
                    binding.spinnerIssueDetails.setSelection(0)
                    populateReasons(position, formData!!)
                    reasonAdapter.notifyDataSetChanged()
                }

                // With no query type selected, the issue section and buttons are hidden and the
                // error view with its contact buttons is shown.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                    binding.layDetailIssueSpinner.visibility = View.GONE
                    binding.btnLay.visibility = View.GONE
                    binding.errorView.root.visibility = View.VISIBLE
                }

            }

        binding.spinnerIssueDetails.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Choosing an issue beyond the placeholder shows the contact buttons; choosing
                    // the placeholder hides the form again.
                    updateFormVisibility()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    binding.btnLay.visibility = View.GONE
                    binding.errorView.root.visibility = View.VISIBLE
                }

            }
    }


    /**
     * Shows the server's success message in a fullscreen dialog that only its OK button can close;
     * pressing OK also resets the form for a new ticket.
     */
    fun showSuccessDialog(
        context: Context?, message: String?
    ) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)


        // The dialog window is required with !!, because its gravity, flags and size are set
        // directly.
        val window = dialog.window!!

        window.setGravity(Gravity.CENTER)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
        )


        dialog.setContentView(R.layout.dialog_succes_one)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        val desc = dialog.findViewById<View>(R.id.desc) as AbextView
        desc.text = message

        // The dialog cannot be cancelled, so the reset below runs on every close.
        dialog.setCancelable(false)

        val yesButton = dialog.findViewById<View>(R.id.yes) as AbextView
        yesButton.text = getString(R.string.ok_caps)
        // The reset returns the query type to the placeholder, hides every form section, and
        // clears the order number, phone and comment while leaving name and email filled.
        dialog.findViewById<View>(R.id.yes).setOnClickListener {
            dialog.dismiss()
            binding.spinnerQueryType.setSelection(0)
            binding.btnLay.visibility = View.GONE
            binding.contactUsForm.visibility = View.GONE
            binding.layDetailIssueSpinner.visibility = View.GONE
            binding.submitButton.visibility = View.GONE
            binding.edOrderno.setText("")
            binding.edComment.setText("")
            binding.edNumber.setText("")
        }
        dialog.show()
    }


    /**
     * Rebuilds reasonOptions as the placeholder followed by the options for the chosen query type.
     * For example, index 1 with order-related options A and B gives [please select, A, B], and
     * index 0 or 2 takes the non-order-related options.
     */
    private fun populateReasons(index: Int, data: GetTicketFormData) {

        reasonOptions.clear()
        val defaultOption = getString(R.string.please_select)
        reasonOptions.add(defaultOption)

        // The error view is hidden here only in the order-related case; the other branch leaves it
        // as it was.
        if (index == 1) {
            binding.errorView.root.visibility = View.GONE
            val options = data.data?.orderRelated?.options ?: emptyList()
            reasonOptions.addAll(options)
        } else {
            val options = data.data?.nonOrderRelated?.options ?: emptyList()
            reasonOptions.addAll(options)
        }
    }

    /**
     * Sets the visibility of each form part from the two spinner positions. With query type 0
     * everything is hidden and the error view is shown; with a query type but issue 0 the issue
     * spinner shows and the form stays hidden; with both chosen the contact buttons show.
     */
    private fun updateFormVisibility() {
        if (binding.spinnerQueryType.selectedItemPosition > 0) {
            binding.layDetailIssueSpinner.visibility = View.VISIBLE
            if (binding.spinnerIssueDetails.selectedItemPosition > 0) {
                binding.btnLay.visibility = View.VISIBLE
                binding.errorView.root.visibility = View.GONE
            } else {
                binding.btnLay.visibility = View.GONE
                binding.contactUsForm.visibility = View.GONE
                binding.submitButton.visibility = View.GONE
            }
        } else {
            binding.spinnerIssueDetails.setSelection(0)
            binding.layDetailIssueSpinner.visibility = View.GONE
            binding.btnLay.visibility = View.GONE
            binding.contactUsForm.visibility = View.GONE
            binding.submitButton.visibility = View.GONE
            binding.errorView.root.visibility = View.VISIBLE
        }

        // The order-number frame is hidden only for query type 2, which also makes
        // validateAndSubmit skip the order-number check.
        if (binding.spinnerQueryType.selectedItemPosition == 2) binding.frameOrderno.visibility =
            View.GONE
        else binding.frameOrderno.visibility = View.VISIBLE
    }
}
