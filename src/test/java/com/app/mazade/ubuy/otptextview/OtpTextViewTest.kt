package com.app.mazade.ubuy.otptextview

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.telsavio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OtpTextViewTest {

    @Test
    fun typedDigitsMakeTheCodeAndOnlyAWholeCodeEnablesSubmit() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_UbuyAndroid)
        val otpView = OtpTextView(context)
        val submit = View(context)
        // as the login screen wires its submit button
        otpView.setTextWatcher(otpView.getOtpChildEditText(), submit)
        assertFalse(submit.isEnabled)

        otpView.getOtpChildEditText().append("12345")
        assertEquals("12345", otpView.getOtp())
        assertFalse(submit.isEnabled)

        otpView.getOtpChildEditText().append("67")
        assertEquals("123456", otpView.getOtp())
        assertTrue(submit.isEnabled)

        otpView.setOTP("")
        assertEquals("", otpView.getOtp())
        assertFalse(submit.isEnabled)
    }
}
