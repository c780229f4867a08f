/*
 * Turns verify-OTP results into state changes on the address activity. Every non-loading result
 * stops the sheet's loading state. Success merges the server's "yes" answers into sticky
 * phoneVerified and emailVerified flags. Once both are set, the address is marked verified, saved,
 * and the sheet closed. Otherwise the code shows a toast, starts the mobile timer and updates the
 * status of one channel.
 */
package com.telsavio.screen.address

import android.widget.Toast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otp.OtpData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only whether emailOtp and telephoneOtp are empty is used, to choose which message and which
 * channel status to show.
 */
internal class VerifyOtpResultCollector(
    private val activity: AddressDetailActivity,
    private val emailOtp: String,
    private val telephoneOtp: String,
) {
    suspend fun collect(result: ApiResult<OtpData>) {
        // Any answer makes the sheet's verify and next controls usable again.
        if (result !is ApiResult.Loading) activity.otpBottomSheet?.stopLoading()
        when (result) {
            is ApiResult.Loading -> { activity.progressDialog!!.show() }
            is ApiResult.Success -> {
                activity.progressDialog!!.dismiss()
                // A null payload returns silently, after the dialog is dismissed and loading is
                // stopped.
                val data = result.data?.data ?: return

                // A flag that is already true stays true even if the server says "no". False
                // becomes true only for verify "yes" in any case, such as "YES"; a null verify
                // compares as false.
                activity.phoneVerified = (
                    if (!activity.phoneVerified) data.telephone?.verify.equals("yes", ignoreCase = true) else true
                )
                activity.emailVerified = (
                    if (!activity.emailVerified) data.email?.verify.equals("yes", ignoreCase = true) else true
                )

                if (activity.phoneVerified && activity.emailVerified) {
                    activity.address!!.verify = true
                    activity.saveAddress()

                    activity.otpBottomSheet?.let { sheet ->
                        if (sheet.isShowing()) sheet.dismiss()
                    }
                    return
                }

                // The email message is used only when it is non-empty and emailOtp is not empty;
                // otherwise the telephone message is used, with telephone asserted non-null.
                val message = if (!data.email?.message.isNullOrEmpty() && emailOtp.isNotEmpty()) {
                    data.email?.message
                } else {
                    data.telephone!!.message
                }
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show()
                data.telephone?.value = activity.address!!.telephone
                data.email?.value = activity.address!!.email
                // Switched to the main thread for the sheet call.
                withContext(Dispatchers.Main) { VerifyOtpSheetUpdate(activity).update() }
                // A non-empty telephoneOtp takes precedence: only the mobile status is set, and
                // only when verify is present. The email status is set only when telephoneOtp is
                // empty. Both the sheet and the message are asserted non-null.
                if (telephoneOtp.isNotEmpty()) {
                    if (data.telephone?.verify != null) {
                        activity.otpBottomSheet!!.setVerificationStatus(
                            "mobile",
                            data.telephone.verify.equals("yes", ignoreCase = true),
                            data.telephone.message!!
                        )
                    }
                } else if (data.email?.verify != null) {
                    activity.otpBottomSheet!!.setVerificationStatus(
                        "email",
                        data.email.verify.equals("yes", ignoreCase = true),
                        data.email.message!!
                    )
                }
            }
            is ApiResult.Error -> {
                // Unlike the other branches, this dismiss uses a safe call, so a missing dialog
                // does not throw.
                activity.progressDialog?.dismiss()
                Toast.makeText(activity.context, result.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
