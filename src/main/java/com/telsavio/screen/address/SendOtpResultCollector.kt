/*
 * Turns each state of a send-OTP request into screen updates for the address activity. Loading
 * shows the progress dialog. Success with both email and telephone already verified marks the
 * address verified and saves it. Any other success shows a toast with a server message, starts the
 * mobile timer on the main thread, and opens the OTP sheet. The shared job reference is cancelled
 * on error, on a missing payload, when a sheet is already showing, and after a new sheet is
 * opened.
 */
package com.telsavio.screen.address

import android.widget.Toast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otp.OtpData
import com.telsavio.api.model.otp.OtpResponseData
import com.telsavio.api.model.otp.VerificationData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class SendOtpResultCollector(
    private val activity: AddressDetailActivity,
    private val collectJob: Ref.ObjectRef<Job?>,
) {
    /**
     * Called once per emitted result; progressDialog is asserted non-null in every branch, so it
     * must exist before the first emission.
     */
    suspend fun collect(result: ApiResult<OtpData>) {
        when (result) {
            is ApiResult.Loading -> { activity.progressDialog!!.show() }
            is ApiResult.Success<OtpData> -> {
                activity.progressDialog!!.dismiss()
                // The payload sits two levels deep; a null at either level cancels the job with no
                // message shown.
                val data = result.data?.data
                if (data == null) {
                    collectJob.element?.cancel()
                    return
                }
                // Email and telephone are both asserted non-null, so a payload missing either one
                // throws here.
                val email = data.email!!
                // Only an explicit true counts as verified, so a null flag falls through to the
                // OTP path; this branch saves without cancelling the job.
                if (email.isVerified == true && data.telephone!!.isVerified == true) {
                    activity.address!!.verify = true
                    activity.phoneVerified = true
                    activity.saveAddress()
                    return
                }
                // For example, unverified email with message "X" gives "X"; a verified email or an
                // empty message falls back to the telephone message, which may be null.
                val message = if (email.isVerified == false && !email.message.isNullOrEmpty()) {
                    email.message
                } else {
                    data.telephone!!.message
                }
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show()
                // The returned values are replaced with the address's own telephone and email
                // before they are copied into the sheet data.
                data.telephone?.value = activity.address!!.telephone
                email.value = activity.address!!.email
                val telephone = data.telephone!!
                // The copy keeps only isVerified, value and is_required; message and send are
                // applied to the sheet separately below.
                val updatedData = VerificationData(
                    email = OtpResponseData(
                        isVerified = email.isVerified, value = email.value, is_required = email.is_required
                    ),
                    telephone = OtpResponseData(
                        isVerified = telephone.isVerified, value = telephone.value, is_required = telephone.is_required
                    )
                )
                // This runs before the visibility check, so an open sheet also gets
                // showOtpTimer("mobile"); if no sheet exists yet, the safe call does nothing.
                withContext(Dispatchers.Main) { SendOtpSheetUpdate(activity).update() }

                // An already visible sheet is left as it is
                val sheet = activity.otpBottomSheet
                if (sheet != null && sheet.isShowing()) {
                    collectJob.element?.cancel()
                    return
                }

                activity.showOtpSheet(updatedData)
                // For each channel that is unverified and has send false, the channel is marked
                // failed with its message, which is asserted non-null, and its OTP controls are
                // hidden.
                if (email.isVerified == false && email.send == false) {
                    activity.otpBottomSheet?.setVerificationStatus(
                        "email", false, email.message!!
                    )
                    activity.otpBottomSheet?.hideOtpControls("email")
                }
                if (telephone.isVerified == false && telephone.send == false) {
                    activity.otpBottomSheet?.setVerificationStatus(
                        "mobile", false, telephone.message!!
                    )
                    activity.otpBottomSheet?.hideOtpControls("mobile")
                }
                collectJob.element?.cancel()
            }
            is ApiResult.Error -> {
                activity.progressDialog!!.dismiss()
                collectJob.element?.cancel()
                Toast.makeText(activity.context, result.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
