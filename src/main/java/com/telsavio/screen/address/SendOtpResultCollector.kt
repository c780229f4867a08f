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

/**
 * collectJob holds the job collecting this flow; it is cancelled here once a response has been
 * handled.
 */
internal class SendOtpResultCollector(
    private val activity: AddressDetailActivity,
    private val collectJob: Ref.ObjectRef<Job?>,
) {
    suspend fun collect(result: ApiResult<OtpData>) {
        when (result) {
            is ApiResult.Loading -> { activity.peekProgressDialog()!!.show() }
            is ApiResult.Success<OtpData> -> {
                activity.peekProgressDialog()!!.dismiss()
                val data = result.data?.data
                if (data == null) {
                    // No payload, so collection stops without any message or sheet.
                    collectJob.element?.cancel()
                    return
                }
                val email = data.email!!
                // Both channels are already verified, so the address is marked verified and saved
                // directly, skipping the OTP sheet.
                if (email.isVerified == true && data.telephone!!.isVerified == true) {
                    activity.address!!.verify = true
                    activity.setPhoneVerified(true)
                    activity.onSaveRequested()
                    return
                }
                // The email message is shown only when email is unverified and has text; otherwise
                // the telephone message is shown.
                val message = if (email.isVerified == false && !email.message.isNullOrEmpty()) {
                    email.message
                } else {
                    data.telephone!!.message
                }
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show()
                // The address's current contact values are copied back so the sheet shows what
                // will be saved.
                data.telephone?.value = activity.address!!.telephone
                email.value = activity.address!!.email
                val telephone = data.telephone!!
                val updatedData = VerificationData(
                    email = OtpResponseData(
                        isVerified = email.isVerified, value = email.value, isRequired = email.isRequired
                    ),
                    telephone = OtpResponseData(
                        isVerified = telephone.isVerified, value = telephone.value, isRequired = telephone.isRequired
                    )
                )
                // Sheet UI calls must run on the main thread.
                withContext(Dispatchers.Main) { SendOtpSheetUpdate(activity).update() }

                // An already visible sheet is left as it is
                val sheet = activity.peekOtpSheet()
                if (sheet != null && sheet.isShowing()) {
                    collectJob.element?.cancel()
                    return
                }

                activity.showVerification(updatedData)
                // An unverified channel with send == false received no code, so its message is
                // shown and its OTP input hidden; the message must then be non-null.
                if (email.isVerified == false && email.send == false) {
                    activity.peekOtpSheet()?.setVerificationStatus(
                        "email", false, email.message!!
                    )
                    activity.peekOtpSheet()?.hideOtpControls("email")
                }
                if (telephone.isVerified == false && telephone.send == false) {
                    activity.peekOtpSheet()?.setVerificationStatus(
                        "mobile", false, telephone.message!!
                    )
                    activity.peekOtpSheet()?.hideOtpControls("mobile")
                }
                collectJob.element?.cancel()
            }
            is ApiResult.Error -> {
                activity.peekProgressDialog()!!.dismiss()
                collectJob.element?.cancel()
                Toast.makeText(activity.context, result.data!!.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
