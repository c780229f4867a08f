package com.telsavio.screen.login

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.app.mazade.ubuy.countdownview.CountdownView
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.SnackBarCreate
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.otpview.OTPTextView
import com.telsavio.R
import com.telsavio.api.model.newlogin.NewLoginData
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TwoStepOtpVerifyBottomSheet : Hilt_TwoStepOtpVerifyBottomSheet(),
    CountdownView.OnCountdownEndListener {
    private lateinit var verify: View
    private lateinit var resend: View
    private lateinit var recovery: View
    private lateinit var close: View
    /**
     * Defaults to 1 and is passed unchanged to every resend and verify call.
     */
    private var mode: Int = 1
    private lateinit var message: TextView
    private lateinit var recoveryCode: EditText
    private lateinit var recoveryLayout: View
    private lateinit var countdownView: com.app.mazade.ubuy.countdownview.CountdownView
    private lateinit var otpTextView: OTPTextView
    private lateinit var textInputLayout: TextInputLayout
    private lateinit var timerMessage: View
    /**
     * Typed Any, so resend, verify and setupState do nothing unless a NewLoginData was set.
     */
    private var loginData: Any? = null
    private var loginActivity: NewLoginActivity? = null
    private var nextStepListener: OnCheckOutNextStep? = null
    private var dismissCallback: (() -> Unit)? = null

    private fun bindViews(view: View) {
        timerMessage = view.findViewById(R.id.timer_message)
        message = view.findViewById(R.id.message)
        close = view.findViewById(R.id.close)
        resend = view.findViewById(R.id.resend)
        textInputLayout = view.findViewById(R.id.recover_code_layout)
        otpTextView = view.findViewById(R.id.otp_view)
        recoveryCode = view.findViewById(R.id.recover_code)
        recoveryLayout = view.findViewById(R.id.recovery_layout)
        recovery = view.findViewById(R.id.recovery)
        verify = view.findViewById(R.id.verify)
    }

    fun closeSheet() {
        try {
            // The listener gets step 1 before dismissal. Exceptions from either call are printed
            // and swallowed.
            nextStepListener?.onNextStep(1, null)
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showRecoveryMode() {
        // Hides the OTP input, message and resend row, and shows the recovery input that verifyOtp
        // checks.
        recoveryLayout.visibility = View.GONE
        view?.findViewById<View>(R.id.resend_layout)?.visibility = View.GONE
        view?.findViewById<View>(R.id.line)?.visibility = View.GONE
        otpTextView.visibility = View.GONE
        message.visibility = View.GONE
        textInputLayout.visibility = View.VISIBLE
    }

    fun resendOtp() {
        val loginData = loginData as? NewLoginData ?: return
        loginActivity?.resendTwoFactorOtp(loginData, mode)
    }

    fun verifyOtp() {
        val loginData = loginData as? NewLoginData ?: return
        // The recovery field becomes visible only through showRecoveryMode, and from then on
        // verify sends the recovery code instead of the OTP.
        if (textInputLayout.visibility == View.VISIBLE) {
            val code = recoveryCode.text.toString()
            if (code.length > 0) {
                loginActivity?.verifyTwoFactorRecovery(code, loginData, mode)
            } else {
                DialogUtils.showAndFinishMessageDialog(
                    requireActivity(),
                    null,
                    getString(R.string.please_enter_recovery_code),
                    true,
                )
            }
        } else {
            val otpText = otpTextView.otp.toString().trim()
            // The trimmed OTP needs at least 6 characters, and shorter input only shows a toast.
            if (otpText.isNotEmpty() && otpText.length >= 6) {
                loginActivity?.verifyTwoFactorOtp(otpText, loginData, mode)
            } else {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.enter_valid_otp),
                    Toast.LENGTH_SHORT,
                ).show()
                SnackBarCreate.resetSnackBar(requireActivity())
            }
        }
    }

    fun setNextStepListener(onCheckOutNextStep: OnCheckOutNextStep) {
        this.nextStepListener = onCheckOutNextStep
    }

    fun setLoginData(data: Any) {
        this.loginData = data
    }

    fun setLoginActivity(newLogin: NewLoginActivity) {
        this.loginActivity = newLogin
    }

    fun setDismissCallback(callback: () -> Unit) {
        this.dismissCallback = callback
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun bindClickListeners() {
        verify.setOnClickListener { verifyOtp() }
        resend.setOnClickListener { resendOtp() }
        recovery.setOnClickListener { showRecoveryMode() }
        close.setOnClickListener { closeSheet() }
    }

    override fun onEnd(countdownView: CountdownView?) {
        resend.visibility = View.VISIBLE
        timerMessage.visibility = View.GONE
    }

    /**
     * Runs from onViewCreated, so the setters must be called before the sheet is shown. If the OTP
     * field already holds 6 or more characters, it is submitted at once.
     */
    fun setupState() {
        val loginData = loginData as? NewLoginData ?: return
        val otpText = otpTextView.otp.toString().trim()
        if (otpText.isNotEmpty() && otpText.length >= 6) {
            loginActivity?.verifyTwoFactorOtp(
                otpText,
                loginData,
                mode,
            )
        }
        try {
            message.text = loginData.data?.twoFactor?.message
            val resendShow = loginData.data?.twoFactor?.resendShow
            // "yes" matches case-insensitively, and any other value or null hides the resend row.
            if (resendShow != null && resendShow.equals("yes", true)
            ) {
                // If the timer view is missing, setupState returns here, so the recovery-code
                // watcher below is never added.
                countdownView =
                    view?.findViewById(R.id.timer) ?: return
                startCountdown()
            } else {
                view?.findViewById<View>(R.id.resend_layout)?.visibility =
                    View.GONE
            }
            recoveryCode.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // Any edit clears an error shown on the recovery field.
                        textInputLayout.error = null
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                },
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startCountdown() {
        // 1000 * 60 = 60,000 ms, a one-minute countdown.
        countdownView.start((1000 * 60).toLong())
        countdownView.setOnCountdownEndListener(this)
        // Resend stays hidden until onEnd shows it again.
        resend.visibility = View.GONE
        timerMessage.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.two_step_verification, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, including the one closeSheet makes.
        dismissCallback?.invoke()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound first, because the listeners and setupState use these lateinit
        // fields.
        bindViews(view)
        bindClickListeners()
        setupState()
    }
}
