/*
 * Runs a one-minute OTP countdown on a text view, then turns the view into a resend link. The
 * shared resendFlag is set in onFinish and gates the click handler, which clears the flag before
 * requestUpdateEmail asks for a new code.
 */
package com.telsavio.screen.accountinfonew

import android.content.Context
import android.os.CountDownTimer
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import kotlin.jvm.internal.Ref

class OtpCountDownTimer(
    private val tv: AbextView,
    private val activity: AccountInfoActivityNew,
    private val context: Context,
    private val resendFlag : Ref.BooleanRef,
    private val email: String,
) : CountDownTimer(60 * 1000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // For example, 59500 ms left gives 59 s, which shows as 00:59, because integer division
        // drops the partial second.
        val seconds = millisUntilFinished / 1000
        val mm = seconds / 60
        val ss = seconds % 60
        tv.text = String.format("%02d:%02d", mm, ss)
    }

    override fun onFinish() {
        // Timer expired
        tv.text = activity.getString(R.string.resend)
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_color))
        resendFlag.element = true

        tv.setOnClickListener {
            // Resend the OTP
            if (!resendFlag.element) return@setOnClickListener
            resendFlag.element = false
            Toast.makeText(context, "OTP resent", Toast.LENGTH_SHORT).show()
            activity.requestUpdateEmail(email, "change email")
        }
    }
}
