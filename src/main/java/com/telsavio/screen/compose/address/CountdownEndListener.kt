/*
 * When a DonutProgress countdown finishes, hides that timer and shows the matching resend view in
 * the OTP bottom sheet held in sheetState, then logs which timer ended.
 */
package com.telsavio.screen.compose.address

import android.view.View
import androidx.compose.runtime.MutableState
import com.app.mazade.ubuy.circleprogress.DonutProgress
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.util.OtpVerificationBottomSheet

internal class CountdownEndListener(
    private val sheetState: MutableState<OtpVerificationBottomSheet?>
) : DonutProgress.OnCountdownEndListener {
    override fun onCountdownEnd(progress: DonutProgress?) {
        // A null progress or any other id matches no branch, so nothing changes; with no sheet,
        // the timer still hides but no resend view appears.
        when (progress?.id) {
            R.id.timer_email_otp -> {
                progress.visibility = View.GONE
                sheetState.value?.rootView?.findViewById<View>(R.id.email_resend)?.visibility = View.VISIBLE
                LOG.logMessageWithTag("TimerEnd", "Email timer ended")
            }
            R.id.timer_phone_otp -> {
                progress.visibility = View.GONE
                sheetState.value?.rootView?.findViewById<View>(R.id.phone_resend)?.visibility = View.VISIBLE
                LOG.logMessageWithTag("TimerEnd", "Phone timer ended")
            }
        }
    }
}
