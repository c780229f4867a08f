/*
 * On each tick, sets the email or phone OTP timer's progress to the whole seconds remaining.
 */
package com.telsavio.screen.compose.address

import com.app.mazade.ubuy.circleprogress.DonutProgress
import com.telsavio.R

internal class CountdownTickListener : DonutProgress.OnCountdownIntervalListener {
    override fun onCountdownTick(progress: DonutProgress?, millisRemaining: Long) {
        when (progress?.id) {
            R.id.timer_email_otp -> {
                // Integer division truncates, so 4999 ms gives 4.
                progress.setProgress((millisRemaining.toInt()) / 1000)
            }

            R.id.timer_phone_otp -> {
                progress.setProgress((millisRemaining.toInt()) / 1000)
            }
        }
    }
}
