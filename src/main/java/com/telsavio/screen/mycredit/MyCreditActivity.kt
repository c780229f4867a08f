/*
 * Shows the signed-in customer's store-credit balance and transaction history, and lets them
 * redeem a credit code. onCreate sets up the layout, checks connectivity and calls
 * requestMyCredit. The coupon button opens the entry dialog, whose submit calls requestRedeemCode;
 * a successful redeem shows the success dialog and calls requestMyCredit again. Each request
 * builds a JSON body, passes its string through NativeUtils.getData to the view model, then
 * collects the matching response flow in a lifecycleScope job kept in a field. The shared dialog
 * field links the dialogs to the redeem result handlers.
 */
package com.telsavio.screen.mycredit

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbEditext
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.mycredit.Transaction
import com.telsavio.databinding.ActivityNewMyCreditBinding

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The base class supplies binding, viewModel, progressDialog and the drawer and bottom-bar setup
 * helpers. onCreate assigns binding and progressDialog before any request can read them.
 */
@AndroidEntryPoint
class MyCreditActivity : Hilt_MyCreditActivity<ActivityNewMyCreditBinding>() {

    /**
     * Set from the balance string of each successful credit load. It is null when the response
     * carries no storecredit.
     */
    private var storeCredit: String? = null
    private var flag: Boolean? = false
    /**
     * Kept so setupBottomNavBar gets the inflater that onCreate obtains from the system service.
     */
    private lateinit var inflater: LayoutInflater
    lateinit var context: Context
    private var baseData: BaseData<*>? = null
    /**
     * Holds whichever dialog was built last, either the coupon entry dialog or the redeem success
     * dialog. The redeem handlers dismiss or update it, so showCouponDialogue must have assigned
     * it before requestRedeemCode runs.
     */
    private lateinit var dialog: Dialog
    /**
     * Like creditJob, holds the collector started by the latest request of its kind, so a new
     * request can cancel the old collector and onDestroy can stop both.
     */
    private var redeemJob: Job? = null
    private var currencyCode: String? = null
    lateinit var transactionAdapter: GenericAdapter<Transaction>
    private var creditJob: Job? = null

    /**
     * Created in onCreate before checkNetworkDialog runs, because both network-dialog methods
     * dereference it with !!.
     */
    private var networkDialog: Dialog? = null
    private var serverDialog: Dialog? = null

    /**
     * Request code passed when opening the wireless settings screen.
     */
    private val networkkCode = 1

    override fun attachBaseContext(newBase: Context?) {
        try {
            // Picks the language code at the user's stored index. If the lookup or the locale
            // setup throws, for example index 5 into a three-entry list, the catch retries with
            // entry 0 so the activity still gets a base context.
            val activity = com.telsavio.util.Utils.languageCodes[Utils.getUserLanguageIndex(newBase)]
            super.attachBaseContext(Utils.setAppLocale(newBase, activity))
        } catch (e: Exception) {
            e.printStackTrace()
            super.attachBaseContext(Utils.setAppLocale(newBase, com.telsavio.util.Utils.languageCodes[0]))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewMyCreditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root layout by the system bar insets so content is not drawn under the status
        // or navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.main_lay)
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        context = this
        binding.bg.setVisibility(View.GONE)
        binding.viewContainer.setVisibility(View.VISIBLE)
        progressDialog = TransparentProgressDialog(this)
        baseData = PreferenceConnector.getHomeDataModel(context)

        networkDialog = Dialog(context)

        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.inflater = inflater

        // Read once here and used only to build the fallback balance text when no transactions
        // come back.
        currencyCode = PreferenceConnector.getString2(context, "currency_code", "")

        // The network check does not stop the request below, which is sent either way. When
        // offline, the dialog's retry button sends it again once a connection exists.
        checkNetworkDialog()

        requestMyCredit()

        binding.submitCouponCode.setOnClickListener {
            showCouponDialogue()
        }

        val title = context.getString(R.string.my_credits)
        setupDrawerAndToolbar(binding, true, false, true, true, title, 37)

        setupBottomNavBar(binding, this.inflater)

    }


    private fun checkNetworkDialog() {
        if (!Utils.isNetworkAvailable(context)) {
            showNetworkDialog()
        } else {
            // Dismissing a dialog that is not showing has no effect, so this is harmless when the
            // dialog was never opened.
            networkDialog!!.dismiss()
        }
    }

    private fun showNetworkDialog() {
        // requestWindowFeature must come before setContentView, otherwise Android throws. Both
        // dialogs here request it first for that reason.
        networkDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = networkDialog!!.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        networkDialog!!.setContentView(R.layout.dialog_network)
        networkDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        networkDialog!!.setCancelable(true)

        // Configured the same way as the network dialog (full screen, transparent, cancelable),
        // but only networkDialog is shown by this method.
        serverDialog = Dialog(this)
        serverDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val serverWindow: Window? = serverDialog!!.window
        if (serverWindow != null) {
            serverWindow.setGravity(Gravity.CENTER)
            serverWindow.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            serverWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        serverDialog!!.setContentView(R.layout.dialog_server)
        serverDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        serverDialog!!.setCancelable(true)

        networkDialog!!.show()
        // Retry re-checks connectivity. If still offline, it shows a toast and keeps the dialog;
        // if online, it dismisses the dialog and reloads the credit data.
        networkDialog!!.findViewById<View>(R.id.retry).setOnClickListener {
            if (!Utils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_meaage, Toast.LENGTH_LONG).show()
            } else {
                networkDialog!!.dismiss()
                requestMyCredit()
            }
        }

        networkDialog!!.findViewById<View>(R.id.ok_enable).setOnClickListener {
            startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), networkkCode)
        }
    }

    // Loads the store credit balance and its transaction list
    private fun requestMyCredit() {
        // The body holds customer_id and store_id, with store_id defaulting to "1" when no store
        // is saved. Its string form goes through NativeUtils.getData before reaching the view
        // model.
        val jsonObject = JSONObject()
        jsonObject.put(
            "customer_id",
            PreferenceConnector.getUserId(context)
        )
        jsonObject.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        viewModel.getMyCredit(
            NativeUtils.getData(
                context,
                jsonObject.toString(),
                1
            )
        )
        // Cancelling first keeps a single collector of the credit response alive. collectLatest
        // also drops handling of a value as soon as a newer one arrives.
        creditJob?.cancel()
        creditJob = lifecycleScope.launch {
            // filterNotNull skips null values, so only Loading, Success or Error reach the when.
            viewModel.getMyCreditResponse().filterNotNull().collectLatest { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        progressDialog!!.show()
                    }

                    is ApiResult.Success -> {
                        // Cancelling its own job stops further collection. Cancellation is
                        // cooperative, so the rest of this branch, which has no suspension point,
                        // still runs to the end.
                        creditJob?.cancel()
                        progressDialog!!.dismiss()
                        LOG.debug("MyCredit", " " + result.data.toString())

                        // The list path runs only for a present, non-empty transaction list. A
                        // null response, null storecredit or empty list all take the else branch.
                        if (result.data?.data?.storecredit?.transaction?.isNotEmpty() == true) {

                            binding.myBalance.text = result.data?.data?.storecredit?.balance ?: ""
                            // The adapter is rebuilt on every successful load. Its lambda binds
                            // one Transaction per row, and footer_layout is the footer enabled
                            // just below.
                            transactionAdapter = GenericAdapter(
                                result.data?.data?.storecredit?.transaction ?: arrayListOf(),
                                R.layout.row_store_credit,
                                R.layout.footer_layout

                            ) { view: View, data: Transaction?, pos: Int ->
                                binding.noProduct.setVisibility(View.GONE)
                                view.findViewById<AbextView>(R.id.title).text =
                                    data?.transaction_type ?: ""
                                view.findViewById<AbextView>(R.id.transaction_time).text =
                                    data?.transaction_time

                                // A row without an order id gets empty order title and view texts,
                                // and order_id itself falls back to an empty string.
                                if (data?.order_id == null) {
                                    view.findViewById<AbextView>(R.id.order_title).text =
                                        ""
                                    view.findViewById<AbextView>(R.id.view).text =
                                        ""
                                }
                                view.findViewById<AbextView>(R.id.order_id).text =
                                    data?.order_id ?: ""
                                // The colour is chosen from the text alone. Any amount containing
                                // "-", such as "-5.00", is red; otherwise, such as "5.00", it is
                                // dark green.
                                if (data?.amount_credit!!.contains("-")) {
                                    view.findViewById<AbextView>(R.id.amount_credit).setTextColor(
                                        Color.RED
                                    )
                                } else {
                                    view.findViewById<AbextView>(R.id.amount_credit)
                                        .setTextColor(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.dark_green
                                            )
                                        )
                                }
                                view.findViewById<AbextView>(R.id.amount_credit).text =
                                    data.amount_credit ?: ""
                            }

                            transactionAdapter.setFooterVisible(true)

                            binding.transactionList.visibility = View.VISIBLE
                            // A new layout manager and adapter are set on each load, replacing the
                            // list from any earlier load, such as the reload after a redeem.
                            binding.transactionList.layoutManager = LinearLayoutManager(context)
                            binding.transactionList.setAdapter(transactionAdapter)

                        } else {

                            binding.transactionList.visibility = View.GONE
                            LOG.debug("MyCredit", currencyCode)
                            // The server balance is used when present; the currency-based text
                            // applies only when it is null.
                            binding.myBalance.text = result.data?.data?.storecredit?.balance
                                ?: "$currencyCode+ 0.00"
                            binding.myBalance.visibility = View.VISIBLE
                            binding.noProduct.setVisibility(View.VISIBLE)
                            binding.tvHeading.text = ""
                        }
                        // Taken from the same response in both branches, so it stays in step with
                        // what myBalance shows.
                        storeCredit = result.data?.data?.storecredit?.balance
                        // Non-LTR locales show the balance right to left
                        if (!Utils.isNotArabic(context)) {
                            binding.myBalance.setTextDirection(View.TEXT_DIRECTION_RTL)
                        }
                    }

                    is ApiResult.Error -> {
                        // An error stops the collector and toasts the server message. The screen
                        // keeps whatever balance and list it already showed.
                        creditJob?.cancel()
                        progressDialog!!.dismiss()
                        LOG.debug("ERROR", "error log > " + result.message)
                        Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                    }

                }
            }
        }
    }


    private fun requestRedeemCode(redeem_coupon_code: String) {
        // The redeem body carries user id, store id (defaulting to "1"), the entered code, email
        // and name. It is passed through NativeUtils.getData just like the credit request.
        val json_param = JSONObject()
        json_param.put("user_id", PreferenceConnector.getUserId(context))
        json_param.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        json_param.put("redeem_credit_code", redeem_coupon_code)
        json_param.put("customer_email", PreferenceConnector.getUserEmail(context))
        json_param.put("customer_name", PreferenceConnector.getUserName(context))
        viewModel.redeemCode(
            NativeUtils.getData(
                context,
                json_param.toString(),
                1
            )
        )
        redeemJob?.cancel()
        redeemJob = lifecycleScope.launch {
            viewModel.getRedeemCodeResponse().filterNotNull().collectLatest { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        progressDialog!!.show()
                    }

                    is ApiResult.Success -> {
                        redeemJob?.cancel()
                        // Order matters here: dialog still refers to the coupon dialog, so it is
                        // dismissed before showRedeemSuccessDialog reassigns the field.
                        dialog.dismiss()
                        progressDialog!!.dismiss()
                        LOG.debug("MYCREDIT", " " + result.data.toString())
                        val my_order_data = result.data
                        // The success dialog and reload happen only when msg is non-null. A
                        // Success without msg just closes the coupon dialog and the progress
                        // indicator.
                        if (my_order_data?.msg != null) {
                            Toast.makeText(
                                context,
                                "" + my_order_data.msg,
                                Toast.LENGTH_SHORT
                            ).show()

                            showRedeemSuccessDialog()
                            // This replaces creditJob with a fresh collector, so the new balance
                            // and transaction appear on screen.
                            requestMyCredit()
                        }

                    }

                    is ApiResult.Error -> {
                        redeemJob?.cancel()
                        progressDialog!!.dismiss()
                        // On error the coupon dialog stays open with error_msg shown inside it, so
                        // the user can edit the code and submit again.
                        dialog.findViewById<AbextView>(R.id.error_msg).apply {
                            visibility = View.VISIBLE
                            text = result.message
                        }
                        LOG.debug("ERROR", "error log > " + result.message)
                        Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun showCouponDialogue() {
        // A new Dialog is built on every tap and replaces the shared field's reference.
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setClipToOutline(false)
        dialog.show()
        val window = dialog.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.CENTER)
        dialog.setContentView(R.layout.coupon_code_dialogue)
        val couponCode = dialog.findViewById<AbEditext>(R.id.couponCode)
        if (!Utils.isNotArabic(context)) {
            couponCode.setTextDirection(View.TEXT_DIRECTION_RTL)
        }
        val submitButton = dialog.findViewById<AbextView>(R.id.submitBtn)
        val cancelBtn = dialog.findViewById<AbextView>(R.id.cancelBtn)
        // Submit starts disabled and is switched only by the text watcher below.
        submitButton.isEnabled = false
        couponCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Submitting is only allowed for codes longer than five non-blank characters
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Example: "ABC12" (length 5) stays disabled, while "ABC123" enables the button.
                // Length counts spaces, so "A    B" (six characters) enables it, but six spaces do
                // not because the text is blank.
                submitButton.isEnabled = p0 != null && !p0.isBlank() && p0.length > 5
                submitButton.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (submitButton.isEnabled) R.color.white else R.color.google_pay
                    )
                )
                // When enabled, the button shows white text on app_color; when disabled,
                // google_pay text on gray_btn_color.
                submitButton.backgroundTintList = if (submitButton.isEnabled)
                    ContextCompat.getColorStateList(context, R.color.app_color)
                else
                    ContextCompat.getColorStateList(
                        context,
                        R.color.gray_btn_color
                    )
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        submitButton.setOnClickListener {
            // The code is sent exactly as typed, without trimming.
            val checkTxt = couponCode.text.toString()
            requestRedeemCode(checkTxt)
        }
        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun showRedeemSuccessDialog() {
        // The success dialog takes over the shared field, so its cancel button, and any redeem
        // handler that runs before a new coupon dialog is built, refer to it.
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setClipToOutline(false)
        dialog.show()
        val window = dialog.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.CENTER)
        dialog.setContentView(R.layout.redeem_coupon_success_layout)
        val greenTickAnim = dialog.findViewById<LottieAnimationView>(R.id.green_tick_img)

        // Every listener callback is empty, so nothing happens when the tick animation starts or
        // ends. playAnimation below is what starts it.
        greenTickAnim.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        greenTickAnim.playAnimation()

        val cancelBtn = dialog.findViewById<Button>(R.id.cancelBtn)
        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * Cancels both collectors so that no result handler touches views or dialogs after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        redeemJob?.cancel()
        creditJob?.cancel()

    }

}
