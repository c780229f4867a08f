/*
 * Drives the account hub under Robolectric against the fixture's server. openRow signs in, starts
 * the hub with a plain intent and taps a row by its title. It then checks that the started intent
 * names the expected screen and builds that screen from the same intent. The account information
 * test saves a changed name and mobile, reopens to see them kept, then clears the mobile and
 * reopens again. The password and privacy tests try a wrong password before the right one, waiting
 * on a toast or the confirmation dialog. Another test follows the hub's hold on a browser's custom
 * tabs service through pause and resume.
 */
package com.app.mazade.ubuy

import android.content.Intent
import android.widget.EditText
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The mazade account hub, which nothing in the app opens (it is started as the system would start it),
 * and the account screens its rows open: account information, change password, privacy settings.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class UserAcountActivityTest : AccountFixture() {
    /**
     * Runs after every test, failed ones included, and pairs with the StoreChosen.store call in
     * openRow, so one test's server address does not reach the next.
     */
    @After
    fun forget() = StoreChosen.forget()

    /** The hub, signed in, and the screen that its row of that title starts. */
    private fun <A : BaseActivity> openRow(title: Int, screen: Class<A>): A {
        // All of this comes before the hub is built, because setup() takes it through create,
        // start and resume at once, so whatever it reads then must already be in place.
        answerOnTheMainThread()
        StoreChosen.store(context, server.baseUrl)
        signIn()
        val hub = Robolectric.buildActivity(UserAcountActivity::class.java, Intent(context, UserAcountActivity::class.java)).setup().get()
        // The row is found by its visible text; the !! fails the test with a NullPointerException
        // when no view carries that title, as happens when the hub hides a row.
        tap(findText(hub.window.decorView, hub.getString(title))!!)
        // The tap only queues an intent on the shadow, and no activity is launched, so the screen
        // is built here from that same intent, keeping any extras the hub put on it.
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * Polls until the latest dialog is showing and contains the message; with no dialog yet the
     * safe call gives null, and the == true turns that into false.
     */
    private fun confirmed(screen: BaseActivity, message: Int = R.string.account_information_update) = waitUntil("the confirmation") {
        ShadowDialog.getLatestDialog()?.let { it.isShowing && screen.getString(message) in texts(it.window!!.decorView) } == true
    }

    /**
     * Matches a toast with exactly this text.
     */
    private fun shown(text: String) = waitUntil("\"$text\"") { ShadowToast.showedToast(text) }

    /**
     * Sets the text directly by id; the cast fails if the id names a view that is not an EditText.
     */
    private fun BaseActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** The form's phone row. */
    private fun AccountInfoActivity.phoneRow() = findViewById<android.view.ViewGroup>(R.id.register_field_layout).let { fields ->
        (0 until fields.childCount).map { fields.getChildAt(it) }.first { (it.tag as com.app.mazade.ubuy.data.AddressDynamicData).validation == "phone" } }

    /** The phone row as drawn: the country's code, then the number. */
    private fun AccountInfoActivity.mobile() =
        "${phoneRow().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.label).prefixText}${phoneRow().findViewById<EditText>(R.id.value).text}".trim()

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun accountInformationShowsTheCustomerAndKeepsAChangeAndAClearedMobile() {
        // mobile() joins the phone row's prefix text to the number and trims, so "+965 50000000"
        // is the seeded customer's country code and number as drawn.
        val info = openRow(R.string.account_information, AccountInfoActivity::class.java)
        val fields = info.findViewById<android.view.ViewGroup>(R.id.register_field_layout)
        // The fields fill in only after the server answers, so the test waits for the customer's
        // name before it reads the phone row.
        waitUntil("the customer's fields") { "Shopper" in texts(fields) }
        assertEquals("+965 50000000", info.mobile())
        // The first child of the field layout is given the new name.
        fields.getChildAt(0).findViewById<EditText>(R.id.value).setText("Dana")
        info.phoneRow().findViewById<EditText>(R.id.value).setText("50000009")
        // Save is tapped at the place it is drawn, which relies on the phone-sized screen set by
        // the Config qualifier.
        com.telsavio.screen.tapWhereDrawn(info, info.findViewById(R.id.save))
        confirmed(info)

        // A fresh hub and screen read the customer again, so the assertions below see what the
        // server kept, not the first screen's edited views.
        val again = openRow(R.string.account_information, AccountInfoActivity::class.java)
        waitUntil("the kept name") { "Dana" in texts(again.findViewById(R.id.register_field_layout)) }
        assertEquals("+965 50000009", again.mobile()) // the changed mobile, kept
        com.telsavio.screen.savePng(again.window.decorView, "AccountInfoActivity-kept-mobile")

        // The earlier confirmation is dismissed, so confirmed(again) can pass only once a new
        // dialog is showing.
        ShadowDialog.getLatestDialog().dismiss()
        again.phoneRow().findViewById<EditText>(R.id.value).setText("") // the optional mobile, cleared
        com.telsavio.screen.tapWhereDrawn(again, again.findViewById(R.id.save))
        confirmed(again)
        val cleared = openRow(R.string.account_information, AccountInfoActivity::class.java)
        waitUntil("the kept name") { "Dana" in texts(cleared.findViewById(R.id.register_field_layout)) }
        // Only the value field is checked after clearing; the prefix is left out of this
        // assertion.
        assertEquals("", cleared.phoneRow().findViewById<EditText>(R.id.value).text.toString())
        com.telsavio.screen.savePng(cleared.window.decorView, "AccountInfoActivity-cleared-mobile")
    }

    /** On a phone whose browser offers custom tabs, the hub holds the browser's tabs service while it is in front, lets it go when left, and takes it again on return. */
    @Test
    fun theHubHoldsTheBrowsersTabsServiceWhileInFront() {
        // The shadow package manager is given a browser package with an activity that answers an
        // http VIEW intent and a service that answers the custom tabs connection action.
        val browser = "com.example.browser"
        val tabs = Intent(androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(browser)
        val packages = shadowOf(context.packageManager)
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = browser; name = "$browser.Main" } })
        packages.addResolveInfoForIntent(tabs, android.content.pm.ResolveInfo().apply { serviceInfo = android.content.pm.ServiceInfo().apply { packageName = browser; name = "$browser.Tabs" } })
        val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        // Binding the tabs intent is answered with this component and a plain Binder, so each bind
        // is recorded in boundServiceConnections.
        app.setComponentNameAndServiceForBindServiceForIntent(tabs, android.content.ComponentName(browser, "$browser.Tabs"), android.os.Binder())
        val hub = Robolectric.buildActivity(UserAcountActivity::class.java, Intent(context, UserAcountActivity::class.java)).setup()
        try {
            // Each count is read right after the lifecycle step it follows: one connection after
            // setup, none after pause, one again after resume.
            assertEquals(1, app.boundServiceConnections.size)
            hub.pause()
            assertEquals(0, app.boundServiceConnections.size)
            hub.resume()
            assertEquals(1, app.boundServiceConnections.size)
        } finally {
            hub.pause() // the helper is app-wide: leave it unbound for the next test
        }
    }

    @Test
    fun changePasswordRefusesAWrongCurrentPassword() {
        // A wrong current password is tried first; the same screen is then reused with only the
        // old password corrected, so the second tap sends the same new password.
        val screen = openRow(R.string.change_password, ChangePasswordActivity::class.java)
        screen.type(R.id.old_password, "not-my-pass1")
        screen.type(R.id.password, "newpass12")
        screen.type(R.id.confirm_password, "newpass12")
        tap(screen.findViewById(R.id.create_acc))
        shown("The current password is not correct.")

        // The second tap is expected to succeed, ending on the password-changed confirmation.
        screen.type(R.id.old_password, "secret123")
        tap(screen.findViewById(R.id.create_acc))
        confirmed(screen, R.string.password_changed)
    }

    @Test
    fun privacySettingsDownloadTakesTheRightPassword() {
        PreferenceConnector.setCountryCode(context, "US") // the hub hides the privacy row in Kuwait and the GCC
        val screen = openRow(R.string.privacy_settings, PrivacySettingsActivity::class.java)
        screen.type(R.id.et_current_password_download_data, "not-my-pass1")
        tap(screen.findViewById(R.id.button_download_data))
        shown("The password is not correct.")

        screen.type(R.id.et_current_password_download_data, "secret123")
        tap(screen.findViewById(R.id.button_download_data))
        // The right password ends with a toast that names the account's address, and the screen
        // finishing.
        shown("Your data was sent to demo@store.test")
        assertTrue(screen.isFinishing)
    }
}
