/*
 * Drives the View-based forgot-password screen, opened the way the login screen's link opens it.
 * One test requests a code, sends a wrong code and then the mailed one, and expects a refusal
 * toast, then a success dialog, a finishing screen and a consumed code. The other test checks that
 * an invalid address is flagged on the field and that an unknown address is refused by the server.
 * confirmMessage() waits for the server's message dialog, taps its OK where drawn, and returns the
 * message text.
 */
package com.telsavio.screen.forgotpassword

import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.whileTheWorkersAreBusy
import android.content.Intent
import android.view.View
import android.widget.TextView
import java.util.concurrent.TimeUnit
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.login.NewLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The forgot-password screen as the login screen's "forgot password" link opens it. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest : AccountFixture() {

    private fun open(): ForgotPasswordActivity {
        // The login screen is built with isFromLogin set, and its link's intent is then used to
        // build the screen under test.
        val login = Robolectric.buildActivity(NewLoginActivity::class.java,
            Intent(context, NewLoginActivity::class.java).putExtra("isFromLogin", true)).setup().get()
        tap(login.binding.forgetPassword)
        // Takes the intent the tap started, without launching it.
        val intent = shadowOf(login).nextStartedActivity
        return Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup().get()
    }

    /** Taps the OK of the message dialog the screen shows once the server has answered, where it is drawn: the dialog closes. */
    private fun confirmMessage(): String {
        // The dialog appears only after the server answers, so the test polls until its OK button
        // is shown.
        waitUntil("the server's message") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.yes)?.isShown == true }
        val dialog = ShadowDialog.getLatestDialog()
        val message = dialog.findViewById<TextView>(R.id.desc).text.toString()
        tapWhereDrawn(dialog.window!!, dialog.findViewById(R.id.yes))
        // Tapping OK must close the dialog.
        assertFalse(dialog.isShowing)
        return message
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theEmailedCodeResetsThePassword() {
        val activity = open()
        val b = activity.binding
        b.emailEditText.setText("demo@store.test")
        tap(b.submitButton)
        assertEquals("We sent a reset code to demo@store.test", confirmMessage())
        assertEquals(View.VISIBLE, b.resetPassLayout.visibility)
        // The code the server recorded for this address; the !! fails the test if none was mailed.
        val code = server.state.sentCode("reset:demo@store.test")!!

        // Chooses a six-digit code that differs from the mailed one, so this reset must be
        // refused.
        b.tokenEditText.setText(if (code == "000000") "111111" else "000000")
        b.newPassTokenEditText.setText("fresh123")
        b.confirmPassEditText.setText("fresh123")
        tap(b.resetBtn)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The reset code is not valid.", ShadowToast.getTextOfLatestToast())
        // Clears toasts so that the check after the good code sees only new ones.
        ShadowToast.reset()

        b.tokenEditText.setText(code)
        // The mailed code, tapped where drawn while workers are busy.
        whileTheWorkersAreBusy { tapWhereDrawn(activity, b.resetBtn) } // the refusal is still the screen's last answer
        assertEquals("Your password was changed", confirmMessage())
        assertFalse(ShadowToast.showedToast("The reset code is not valid.")) // only this code's answer
        assertTrue(activity.isFinishing)
        // The server has consumed the code.
        assertEquals(null, server.state.sentCode("reset:demo@store.test"))
    }

    @Test
    fun anUnknownAddressOrABadFormIsRefused() {
        val activity = open()
        val b = activity.binding
        b.emailEditText.setText("not-an-email")
        // An invalid address is flagged right away, on the email field's layout.
        com.telsavio.screen.tapOnScreen(activity, b.submitButton) // a finger's tap where the button is drawn
        assertEquals(b.root.context.getString(R.string.please_enter_vemail), b.emailLayout.error)
        b.emailEditText.setText("nobody@store.test")
        // A well-formed address with no account, which only the server can refuse.
        tap(b.submitButton)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No account with this e-mail address.", ShadowToast.getTextOfLatestToast())
    }
}
