package com.telsavio.screen.privacysettings

import com.telsavio.AccountFixture
import com.telsavio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The privacy screen as the account screen's "Privacy settings" row opens it. */
@RunWith(RobolectricTestRunner::class)
class PrivacySettingsActivityTest : AccountFixture() {

    private fun open(): PrivacySettingsActivity {
        signIn()
        val intent = intentFromAccountMenu(R.string.privacy_settings)
        return Robolectric.buildActivity(PrivacySettingsActivity::class.java, intent).setup().get()
    }

    private fun answer(): String {
        waitUntil("the server's answer") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
    }

    @Test
    fun deletingTheAccountTakesACommentAndTheRightPassword() {
        val activity = open()
        val b = activity.binding
        tap(b.cbAgreeDeleteAccount)
        b.etCurrentPasswordDeleteAccount.setText("secret123")
        b.etComment.setText("abc")
        tap(b.buttonDeleteAccount)
        assertEquals(activity.getString(R.string.this_field_is_required), b.etComment.error)

        b.etComment.setText("I shop elsewhere now")
        b.etCurrentPasswordDeleteAccount.setText("not-my-pass1")
        tap(b.buttonDeleteAccount)
        assertEquals("The password is not correct.", answer())

        b.etCurrentPasswordDeleteAccount.setText("secret123")
        tap(b.buttonDeleteAccount)
        assertEquals("Your account was removed", answer())
        assertTrue(activity.isFinishing)
    }
}
