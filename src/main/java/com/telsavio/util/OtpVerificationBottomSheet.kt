/*
 * Shows a bottom sheet that collects six-digit codes for an email address and a phone number,
 * hides whichever one is already verified, and hands every verify and resend request to an
 * OtpVerificationListener instead of sending it itself. Callers chain the setters, must call
 * setVerificationData before show, and then report results back through setVerificationStatus,
 * stopLoading, hideOtpControls and showOtpTimer. Each show builds a new dialog and binds every
 * view again, so the view fields exist only after the first show. The state shared across calls is
 * otpData, whose isVerified flags this class writes, plus the stored listeners.
 */
package com.telsavio.util

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.mazade.ubuy.circleprogress.DonutProgress
import com.app.mazade.ubuy.utils.SetTextColorOnTextView
import com.app.mazade.ubuy.utils.TextColorAndTextData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import com.telsavio.R
import com.telsavio.api.model.otp.VerificationData

class OtpVerificationBottomSheet(private val context: Context) {

    private lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var rootView: View
    private lateinit var otpData: VerificationData
    /**
     * Listeners are only stored here. The countdown ones reach the timers in setCountdownListeners
     * during show, so setting them after show leaves the running timers unchanged.
     */
    private var __countdownEndListener: DonutProgress.OnCountdownEndListener? = null
    private var __countdownIntervalListener: DonutProgress.OnCountdownIntervalListener? = null
    private var __verificationListener: OtpVerificationListener? = null
    private var __closeListener: (() -> Unit)? = null
    private var __cancelListener: (() -> Unit)? = null

    // Listener interface so callers can react to outcomes
    interface OtpVerificationListener {

        /**
         * isLaterPressed is true only from the skip button and false from the close button. A back
         * press or a tap outside goes to the cancel listener instead.
         */
        fun onDialogDismissed(isLaterPressed: Boolean)

        /**
         * @param otpAction one of "mobileVerify", "emailVerify", "resendMobileOtp" or "resendEmailOtp"
         */
        fun onOtpAction(
            otpAction: String?,
            mobileNo: String?,
            email: String?,
            emailOtp: String?,
            mobileOtp: String?
        )

        /**
         * Fired by the next button when nothing is left to verify. It is also fired from
         * setVerificationStatus on every call that finds both entries verified or absent, and in
         * that case the dialog stays open.
         */
        fun onVerificationComplete()
    }

    private fun initDialog() {
        bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog.setOnCancelListener { __cancelListener?.invoke() }
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The cast throws ClassCastException unless the sheet was built with an Activity.
        val activity = context as Activity
        val layoutInflater = activity.layoutInflater
        rootView = layoutInflater.inflate(R.layout.opt_phone_email_verification, null)
        bottomSheetDialog.setContentView(rootView)

        //Binding all view
        val mainLay = rootView.findViewById<RelativeLayout>(R.id.mainlayout)
        mainLay.setPadding(0, activity.resources.getDimensionPixelSize(R.dimen._10sdp), 0, activity.resources.getDimensionPixelSize(R.dimen._5sdp))
        // The button row is moved out of its inflated parent into mainLay, under input_field with
        // a top margin. The BELOW rule works only if input_field is also a child of this
        // RelativeLayout.
        var btnLay = rootView.findViewById<LinearLayout>(R.id.btn_lay)
        var inputView = rootView.findViewById<LinearLayout>(R.id.input_field)
        val rtInputView = btnLay.parent as ViewGroup
        // A view that still has a parent cannot be added to another one, so it must be removed
        // first.
        rtInputView.removeView(btnLay)
        val param = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        param.setMargins(0 ,  activity.resources.getDimensionPixelSize(R.dimen._10sdp), 0 , 0 )
        param.addRule(RelativeLayout.BELOW, R.id.input_field )
        mainLay.addView(btnLay , param)

        message = rootView.findViewById(R.id.message)
        close = rootView.findViewById(R.id.close)
        next = rootView.findViewById(R.id.continu)
        skip = rootView.findViewById(R.id.skip)
        emailView = rootView.findViewById(R.id.email_view)
        mobileView = rootView.findViewById(R.id.mobile_view)
        mobileOtp = rootView.findViewById(R.id.otp_view_phone)
        emailOtp = rootView.findViewById(R.id.email_otp)
        mobileLabel = rootView.findViewById(R.id.mobile_label)
        emailLabel = rootView.findViewById(R.id.email_label)
        timerPhoneOtp = rootView.findViewById(R.id.timer_phone_otp)
        timerEmailOtp = rootView.findViewById(R.id.timer_email_otp)
        phoneResend = rootView.findViewById(R.id.phone_resend)
        emailResend = rootView.findViewById(R.id.email_resend)
        phoneVerify = rootView.findViewById(R.id.phone_verify)
        emailVerify = rootView.findViewById(R.id.email_verify)
    }

    // Show/dismiss/isShowing
    fun show() {
        // Fails fast, because bindData and every click handler read otpData.
        if (!::otpData.isInitialized) {
            throw IllegalStateException("Verification data not set")
        }
        // The order matters: initDialog assigns the views that the next three calls use. Each show
        // builds a new dialog, so views from an earlier show are no longer the ones these fields
        // point to.
        initDialog()
        setCountdownListeners()
        bindListeners()
        bindData()
        bottomSheetDialog.show()
    }

    /**
     * Callable only after show. Before that bottomSheetDialog is not initialized, and reading it
     * throws.
     */
    fun isShowing(): Boolean = bottomSheetDialog.isShowing

    fun dismiss() {
        // Unlike isShowing, this is harmless before the first show.
        if (::bottomSheetDialog.isInitialized && bottomSheetDialog.isShowing) {
            bottomSheetDialog.dismiss()
        }
    }

    private lateinit var close: View
    private lateinit var next: View
    private lateinit var skip: View
    private lateinit var emailView: View
    private lateinit var mobileView: View
    private lateinit var mobileOtp: EditText
    private lateinit var emailOtp: EditText
    lateinit var mobileLabel: TextInputLayout
    lateinit var emailLabel: TextInputLayout
    private lateinit var timerPhoneOtp: DonutProgress
    private lateinit var timerEmailOtp: DonutProgress
    private lateinit var phoneResend: View
    private lateinit var emailResend: View
    private lateinit var phoneVerify: View
    private lateinit var emailVerify: View
    private lateinit var message : TextView

    private fun bindData(){
        if(otpData.email?.isVerified == true){
            emailView.visibility = View.GONE
        }
        if(otpData.telephone?.isVerified == true){
            mobileView.visibility = View.GONE
        }
        // If either entry is required, the user cannot leave through skip. Close and cancel still
        // work.
        if(otpData.email?.is_required == true || otpData.telephone?.is_required == true ){
            skip.visibility = View.GONE
        }
        // The text follows what is still unverified. Email unverified with phone verified gives
        // "Your Email " plus the address. Email null with phone unverified falls to the last
        // branch, which names the mobile number.
        val meg = if(otpData.email?.isVerified == false && otpData.telephone?.isVerified == false){
            "Your Email ${otpData.email?.value} or Mobile ${otpData.telephone?.value}"
        }else if(otpData.email?.isVerified == false){
            "Your Email ${otpData.email?.value}"
        }else{
            "Your Mobile ${otpData.telephone?.value}"
        }
        message.text = meg

        // The phone value is added first, then the email value. Each non-null value is colored
        // app_color inside the message. A null value adds no span.
        var listOfTextColor = ArrayList<TextColorAndTextData>()
        otpData.telephone?.value?.let { TextColorAndTextData(it , context.resources.getColor(R.color.app_color)) }?.let { listOfTextColor.add(it) }
        otpData.email?.value?.let { TextColorAndTextData(it , context.resources.getColor(R.color.app_color)) }?.let { listOfTextColor.add(it) }
        var setTextColorOnTextView = SetTextColorOnTextView()
        setTextColorOnTextView.applySpans(message, listOfTextColor, context)
    }

    private fun bindListeners() {
        // Close button
        close.setOnClickListener {
            bottomSheetDialog.dismiss()
            __verificationListener?.onDialogDismissed(false)
            __closeListener?.invoke()
        }

        // Skip button
        skip.setOnClickListener {
            bottomSheetDialog.dismiss()
            __verificationListener?.onDialogDismissed(true)
        }

        // Next button: completes when nothing is left to verify, otherwise verifies the mobile OTP
        next.setOnClickListener {
            // The first branch treats a missing entry as done. Every other state is judged only by
            // the mobile field: a length other than six shows an error, and exactly six disables
            // the controls and sends mobileVerify.
            when {
                (otpData.email?.isVerified == true || otpData.email == null) &&
                    (otpData.telephone?.isVerified == true || otpData.telephone == null) -> {
                    bottomSheetDialog.dismiss()
                    __verificationListener?.onVerificationComplete()
                }

                mobileOtp.text.length != 6 -> {
                    mobileLabel.error = context.getString(R.string.enter_otp)
                }

                else -> {
                    // Nothing in this class enables the controls again. The caller must call
                    // stopLoading once the answer arrives.
                    startLoading()
                    __verificationListener?.onOtpAction("mobileVerify", otpData.telephone?.value, null, null, mobileOtp.text.toString())
                }
            }
        }

        // Resend OTP buttons
        phoneResend.setOnClickListener {
            // Resending does not restart a timer here. The caller calls showOtpTimer once the
            // resend has gone out.
            __verificationListener?.onOtpAction("resendMobileOtp", otpData.telephone?.value, null, null, null)
        }
        emailResend.setOnClickListener {
            __verificationListener?.onOtpAction("resendEmailOtp", null, otpData.email?.value, null, null)
        }

        // Verify buttons
        phoneVerify.setOnClickListener {
            // Clears the other section's error, so only the field being verified shows a message.
            emailLabel.error = null
            if (mobileOtp.text.length == 6) {
                startLoading()
                __verificationListener?.onOtpAction("mobileVerify", otpData.telephone?.value, null, null, mobileOtp.text.toString())
            } else {
                mobileLabel.error = context.getString(R.string.enter_otp)
            }
        }
        emailVerify.setOnClickListener {
            mobileLabel.error = null
            if (emailOtp.text.length == 6) {
                startLoading()
                __verificationListener?.onOtpAction("emailVerify", null, otpData.email?.value, emailOtp.text.toString(), null)
            } else {
                emailLabel.error = context.getString(R.string.enter_otp)
            }
        }

        // Clear errors as user types
        emailOtp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                emailLabel.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        mobileOtp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mobileLabel.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    // Public setters
    fun setVerificationData(data: VerificationData): OtpVerificationBottomSheet {
        // Keeps the passed object itself. setVerificationStatus later writes isVerified on that
        // same object.
        otpData = data
        return this
    }
    /**
     * Makes the verify and next controls usable again once a verify answer has arrived; before
     * the sheet is first shown there is nothing to change.
     */
    fun stopLoading() {
        // Checking next alone is enough, because initDialog assigns all the view fields in a
        // single pass.
        if (!::next.isInitialized) return
        phoneVerify.isEnabled = true
        emailVerify.isEnabled = true
        next.isEnabled = true
    }

    private fun startLoading() {
        phoneVerify.isEnabled = false
        emailVerify.isEnabled = false
        next.isEnabled = false
    }

    /** Run when the close button is tapped, after the dialog is dismissed. */
    fun setOnCloseListener(listener: () -> Unit): OtpVerificationBottomSheet {
        __closeListener = listener
        return this
    }

    /** Run when the dialog is cancelled (back or a tap outside). */
    fun setOnCancelListener(listener: () -> Unit): OtpVerificationBottomSheet {
        __cancelListener = listener
        return this
    }

    fun setVerificationListener(listener: OtpVerificationListener): OtpVerificationBottomSheet {
        __verificationListener = listener
        return this
    }
    /**
     * Read only when show runs. The same listener is attached to both timers.
     */
    fun setCountdownEndListener(listener: DonutProgress.OnCountdownEndListener): OtpVerificationBottomSheet {
        __countdownEndListener = listener
        return this
    }
    fun setCountdownIntervalListener(listener: DonutProgress.OnCountdownIntervalListener): OtpVerificationBottomSheet {
        __countdownIntervalListener = listener
        return this
    }

    // Internal helpers
    private fun setCountdownListeners() {
        // The end listener is passed even when null. The interval listener is attached only if one
        // was set.
        timerPhoneOtp.setOnCountdownEndListener(__countdownEndListener)
        timerEmailOtp.setOnCountdownEndListener(__countdownEndListener)
        __countdownIntervalListener?.let {
            timerPhoneOtp.setOnCountdownIntervalListener(1000L, it)
            timerEmailOtp.setOnCountdownIntervalListener(1000L, it)
        }
        // Both timers start together with a 60000 ms countdown, including one whose section
        // bindData has hidden.
        timerPhoneOtp.startCountdown(60000L)
        timerEmailOtp.startCountdown(60000L)
    }

    /**
     * Called when an external verification attempt finishes.
     */
    fun setVerificationStatus(type: String, success: Boolean, message: String) {
        // Needs a prior show, since it touches views. A type other than "email" or "mobile"
        // changes nothing, but the completion check below still runs. This method neither calls
        // stopLoading nor dismisses the dialog.
        when (type) {
            "email" -> {
                if (success) {
                    emailView.visibility = View.GONE
                    otpData.email?.isVerified = true
                } else {
                    showError(type, message)
                }
            }
            "mobile" -> {
                if (success) {
                    mobileView.visibility = View.GONE
                    otpData.telephone?.isVerified = true
                } else {
                    showError(type, message)
                }
            }
        }
        // A missing entry counts as done. For example, with email null, a "mobile" success sets
        // the phone flag and fires onVerificationComplete at once.
        if(otpData.email?.isVerified == true || otpData.email ==null){
            if(otpData.telephone?.isVerified == true || otpData.telephone ==null){
                __verificationListener?.onVerificationComplete()
            }
        }
    }

    /**
     * The message shows under the matching TextInputLayout. Other types are ignored.
     */
    private fun showError(type: String, error: String?) {
        when (type) {
            "email" -> emailLabel.error = error
            "mobile" -> mobileLabel.error = error
        }
    }

    /**
     * Only the timer, resend and verify controls are hidden. The code field and its section stay
     * visible.
     */
    fun hideOtpControls(type: String) {
        when (type) {
            "email" -> {
                timerEmailOtp.visibility = View.GONE
                emailResend .visibility = View.GONE
                emailVerify.visibility = View.GONE
            }
            "mobile" -> {
                timerPhoneOtp.visibility = View.GONE
                phoneResend.visibility = View.GONE
                phoneVerify.visibility = View.GONE

            }
        }
    }

    /**
     * Restarts the countdown at 60000 ms and hides resend. Nothing in this method makes resend
     * visible again.
     */
    fun showOtpTimer(type: String) {
        when (type) {
            "email" -> {
                timerEmailOtp.visibility = View.VISIBLE
                emailResend .visibility = View.GONE
                timerEmailOtp.startCountdown(60000L)
            }
            "mobile" -> {
                timerPhoneOtp.visibility = View.VISIBLE
                phoneResend.visibility = View.GONE
                timerPhoneOtp.startCountdown(60000L)
            }
        }
    }
}
