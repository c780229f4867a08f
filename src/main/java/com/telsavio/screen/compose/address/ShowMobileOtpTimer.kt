/*
 * Asks the OTP bottom sheet, if one is held, to start its mobile OTP timer.
 */
package com.telsavio.screen.compose.address

import androidx.compose.runtime.MutableState
import com.telsavio.util.OtpVerificationBottomSheet

internal suspend fun showMobileOtpTimer(
    otpBottomSheetDelegate: MutableState<OtpVerificationBottomSheet?>
) {
    otpBottomSheetDelegate.value?.showOtpTimer("mobile")
}
