/*
 * Tests the privacy settings screen, opened through the intent that the account menu's privacy row
 * builds after AccountFixture signs in. For both the data download and the account deletion forms,
 * the tests check the server's toast and whether the screen finishes, first with a wrong password
 * and then with the right one.
 */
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

    /**
     * signIn runs first so that the account menu's row and the screen's requests belong to the
     * signed-in customer.
     */
    private fun open(): PrivacySettingsActivity {
        signIn()
        val intent = intentFromAccountMenu(R.string.privacy_settings)
        return Robolectric.buildActivity(PrivacySettingsActivity::class.java, intent).setup().get()
    }

    /** The server's answer as the screen shows it (the account screen below may show toasts of its own). */
    private fun shown(text: String) = waitUntil("\"$text\"") { ShadowToast.showedToast(text) }

    /**
     * The same screen is reused for both attempts, so a rejected password must leave it usable for
     * the retry.
     */
    @Test
    fun downloadingTheDataTakesTheRightPassword() {
        val activity = open()
        val b = activity.binding
        b.etCurrentPasswordDownloadData.setText("not-my-pass1")
        tap(b.buttonDownloadData)
        shown("The password is not correct.")
        // A wrong password only shows the server's toast; the screen stays open.
        assertTrue(!activity.isFinishing)

        b.etCurrentPasswordDownloadData.setText("secret123")
        tap(b.buttonDownloadData)
        shown("Your data was sent to demo@store.test")
        // Only a password the server accepts finishes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deletingTheAccountTakesACommentAndTheRightPassword() {
        val activity = open()
        val b = activity.binding
        // The agreement box is ticked first, so the later failures come from the comment and the
        // password rather than the box.
        tap(b.cbAgreeDeleteAccount)
        b.etCurrentPasswordDeleteAccount.setText("secret123")
        b.etComment.setText("abc")
        tap(b.buttonDeleteAccount)
        // With the right password, the comment "abc" is still rejected through the field's
        // required-field error, with no toast awaited.
        assertEquals(activity.getString(R.string.this_field_is_required), b.etComment.error)

        b.etComment.setText("I shop elsewhere now")
        b.etCurrentPasswordDeleteAccount.setText("not-my-pass1")
        tap(b.buttonDeleteAccount)
        shown("The password is not correct.")
        // A long enough comment with a wrong password reaches the server and is refused there, and
        // the screen stays open.
        assertTrue(!activity.isFinishing)

        b.etCurrentPasswordDeleteAccount.setText("secret123")
        tap(b.buttonDeleteAccount)
        shown("Your account was removed")
        // Only the accepted comment together with the right password removes the account and
        // finishes the screen.
        assertTrue(activity.isFinishing)
    }
}
