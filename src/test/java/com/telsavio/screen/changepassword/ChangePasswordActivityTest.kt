/*
 * Drives the View-based change-password screen for a signed-in account. open() signs in before
 * building the activity, and submit() fills the current, new and confirm fields and then taps
 * Update where it is drawn. One test sends a wrong current password and then the right one, and
 * expects the server's refusal toast and then the success dialog. The other test covers three
 * inputs that the screen refuses on its own, without showing a dialog.
 */
package com.telsavio.screen.changepassword

import com.telsavio.screen.tapWhereDrawn
import android.content.Intent
import android.widget.TextView
import com.telsavio.AccountFixture
import com.telsavio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.telsavio.screen.tapOnScreen
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowToast

/** The change-password screen as the account menu opens it (MyAccountActivity, "ubuy_change_password"). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChangePasswordActivityTest : AccountFixture() {

    private fun open(): ChangePasswordActivity {
        // Must run before the activity is built, so that the screen starts with a signed-in
        // account.
        signIn()
        return Robolectric.buildActivity(ChangePasswordActivity::class.java, Intent(context, ChangePasswordActivity::class.java)).setup().get()
    }

    /**
     * An extension on the activity, so the helper reaches the screen's binding directly.
     */
    private fun ChangePasswordActivity.submit(old: String, new: String, confirm: String) {
        binding.oldPassEdiText.setText(old)
        binding.newPassEditText.setText(new)
        binding.confirmPassEditText.setText(confirm)
        tapWhereDrawn(this, binding.updateBtn)
    }

    @Test
    fun theServerChecksTheCurrentPasswordAndTakesTheNewOne() {
        val activity = open()
        // The new password passes the screen's own checks, so the request reaches the server,
        // which refuses the wrong current password.
        activity.submit("not-my-pass1", "newpass1", "newpass1")
        // The answer arrives asynchronously, so the test polls until some toast exists and only
        // then compares its text.
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The current password is not correct.", ShadowToast.getTextOfLatestToast())

        // The same activity is reused with the password the server accepts for this account.
        activity.submit("secret123", "newpass1", "newpass1")
        waitUntil("the confirmation") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.desc)?.isShown == true }
        assertEquals("Your password was changed", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.desc).text.toString())
    }

    @Test
    fun aWeakOrUnmatchedNewPasswordIsNotSent() {
        val activity = open()
        // These asserts run right after the tap with no wait, because the screen answers them
        // itself; "abcdef" is refused by the password rule.
        activity.submit("secret123", "abcdef", "abcdef")
        assertEquals(activity.getString(R.string.please_enter_password_validation), ShadowToast.getTextOfLatestToast())
        activity.submit("secret123", "newpass1", "newpass2")
        assertEquals(activity.getString(R.string.password_did_not_match), ShadowToast.getTextOfLatestToast())
        // An empty current password is reported as the error on the field's layout, not as a
        // toast.
        activity.submit("", "newpass1", "newpass1")
        assertEquals(activity.getString(R.string.please_enter_current_password), activity.binding.layOldPass.error)
        // No dialog was shown or left open, which confirms that none of the three forms led to a
        // success dialog.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
    }
}
