/*
 * Starts the mobile OTP timer on the activity's sheet, if present.
 */
package com.telsavio.screen.address

internal class SendOtpSheetUpdate(private val activity: AddressDetailActivity) {
    fun update() {
        activity.otpBottomSheet?.showOtpTimer("mobile")
    }
}
