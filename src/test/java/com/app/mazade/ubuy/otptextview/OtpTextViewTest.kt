/*
 * Checks that OtpTextView, with a submit view wired through setTextWatcher, builds its code from
 * the child EditText and enables submit only for a whole six-digit code while the entry is
 * visible.
 */
package com.app.mazade.ubuy.otptextview

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.LinearLayout
import com.telsavio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OtpTextViewTest {

    @Test
    fun typedDigitsMakeTheCodeAndOnlyAWholeCodeEnablesSubmitWhileTheEntryIsShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before the view is made, so its styled attributes resolve.
        activity.setTheme(R.style.Theme_UbuyAndroid)
        val otpView = OtpTextView(activity)
        // A plain View serves as the submit button; only its enabled flag is checked.
        val submit = View(activity)
        activity.setContentView(LinearLayout(activity).apply { addView(otpView); addView(submit) })
        // as the login screen wires its submit button: attaching leaves the button as it is
        otpView.setTextWatcher(otpView.getOtpChildEditText(), submit)
        assertTrue(submit.isEnabled)

        otpView.getOtpChildEditText().append("12345")
        assertEquals("12345", otpView.getOtp())
        // Five digits are only part of a code, so submit is turned off.
        assertFalse(submit.isEnabled)

        otpView.getOtpChildEditText().append("67")
        assertEquals("123456", otpView.getOtp())
        // 12345 followed by 67 makes six digits, the whole code, and submit is on again.
        assertTrue(submit.isEnabled)

        // the entry hidden (a password login): clearing the code leaves the button to the screen
        otpView.visibility = View.GONE
        // With the entry GONE, emptying the code leaves submit enabled.
        otpView.setOTP("")
        assertEquals("", otpView.getOtp())
        assertTrue(submit.isEnabled)
    }
}
