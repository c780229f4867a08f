package com.telsavio.screen.login

import com.telsavio.screen.tapWhereDrawn
import android.accounts.Account
import android.accounts.AccountManager
import android.app.AlertDialog
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.StoreChosen
import com.app.mazade.ubuy.WebDetailViewRegister
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.otpview.OTPTextView
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.whileTheWorkersAreBusy
import com.telsavio.screen.myaccount.MyAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.StoreServer

/** The login screen as the drawer's profile item opens it (DrawerConfig.navigateTo(1)). */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class NewLoginActivityTest : AccountFixture() {

    /**
     * Runs after every test, so a store chosen with StoreChosen.store in one test does not carry
     * into the next.
     */
    @After
    fun forget() = StoreChosen.forget()

    /**
     * setup() creates, starts and resumes the screen, so its views exist and are laid out before a
     * test touches them; isFromLogin is sent as the drawer's profile item sends it.
     */
    private fun open(): NewLoginActivity {
        val intent = Intent(context, NewLoginActivity::class.java).putExtra("isFromLogin", true)
        return Robolectric.buildActivity(NewLoginActivity::class.java, intent).setup().get()
    }

    /**
     * Fills both fields and taps login with tap rather than tapWhereDrawn; the form-rule test
     * relies on the field errors being set right after this returns.
     */
    private fun NewLoginActivity.passwordLogin(email: String, password: String) {
        binding.etEmail.setText(email)
        binding.etPassword.setText(password)
        tap(binding.loginIn)
    }

    /** The code the stand-in "sent" to an address, once it has been sent. */
    private fun codeFor(email: String): String {
        // Waits for a six-character code to exist before reading it. The key is an address, or
        // "2fa:<customer id>" for a two-step login.
        waitUntil("a code for $email") { server.state.sentCode(email)?.length == 6 }
        return server.state.sentCode(email)!!
    }

    /**
     * Gives a code sure to differ from the real one: "000000" yields "111111", and any other code
     * yields "000000".
     */
    private fun wrong(code: String) = if (code == "000000") "111111" else "000000"

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun passwordLoginSignsIn() {
        val activity = open()
        activity.binding.etEmail.setText("demo@store.test")
        activity.binding.etPassword.setText("secret123")
        // A finger on the login button where the screen draws it (AbextView drops a tap within 2 s).
        tapWhereDrawn(activity, activity.binding.loginIn)
        // 501 is the demo address's customer id; its appearance in storage is the sign that the
        // login finished.
        waitUntil("the login") { storedCustomerId() == 501 }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun loginFromTheHomesAccountTabLandsOnTheAccountScreen() {
        answerOnTheMainThread()
        StoreChosen.store(context, server.baseUrl)
        PreferenceConnector.saveBoolean(context, "start", true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
        // A finger on the home's account tab where it is drawn.
        com.telsavio.screen.tapOnScreen(main, main.newHomeFragment.requireView().findViewById(R.id.account))
        // The login screen is built from the intent the account tab started, not from open(), so
        // it carries whatever extras the home sends.
        val login = Robolectric.buildActivity(NewLoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        login.passwordLogin("demo@store.test", "secret123")
        // The request layer may answer off the main thread (Retrofit picks its callback thread once a JVM):
        // the account screen opens, then the login screen closes; both are waited for.
        waitUntil("the account screen, the login closed") {
            shadowOf(login).peekNextStartedActivity()?.component?.className == MyAccountActivity::class.java.name && login.isFinishing
        }
    }

    @Test
    fun theTermsLinkOpensTheTermsPage() {
        StoreChosen.store(context, server.baseUrl)
        val terms = open().binding.termsChkboxText
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).single().onClick(terms)
        // The span's click starts the page from the login screen, so the intent is taken from that
        // activity's shadow.
        val intent = shadowOf(terms.context as NewLoginActivity).nextStartedActivity
        val page = Robolectric.buildActivity(WebDetailViewRegister::class.java, intent).setup().get()
        assertEquals(server.baseUrl + "/removeheaderfooter/index/static?page=terms&store_id=1", shadowOf(page.webView).lastLoadedUrl)
        ShadowLooper.idleMainLooper()
        assertTrue(page.webView.isShown && page.webView.measuredHeight > 0) // the page takes the screen below the toolbar
    }

    @Test
    fun wrongPasswordIsRefusedWithTheServersMessage() {
        val activity = open()
        activity.passwordLogin("demo@store.test", "wrong-pass1")
        // Any toast ends the wait; the next line then checks that it carries the server's refusal
        // text.
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid login or password.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aRightPasswordAfterAWrongOneShowsOnlyItsOwnAnswer() {
        val activity = open()
        val b = activity.binding
        b.etEmail.setText("demo@store.test")
        b.etPassword.setText("Wrongpass9")
        tapWhereDrawn(activity.window, b.loginIn)
        waitUntil("the refusal") { ShadowToast.showedToast("Invalid login or password.") }
        // Clearing the toasts here means the final assertFalse only sees what the second, correct
        // attempt produced.
        ShadowToast.reset()
        b.etPassword.setText("secret123")
        whileTheWorkersAreBusy { tapWhereDrawn(activity.window, b.loginIn) } // the refused attempt left Login answering
        waitUntil("the login") { storedCustomerId() == 501 }
        assertFalse(ShadowToast.showedToast("Invalid login or password."))
    }

    @Test
    fun theGoogleButtonSignsInWithTheAccountPicked() {
        shadowOf(AccountManager.get(context)).addAccount(Account("demo@store.test", "com.google")) // the Google account on the phone
        val activity = open()
        // The screen offers one-tap sign-in as it opens; the person closes that chooser and taps the Google button.
        waitUntil("the one-tap chooser") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The one-tap dialog is kept so the later wait can tell the account chooser apart from it.
        val oneTap = ShadowDialog.getLatestDialog()
        oneTap.cancel()
        tap(activity.binding.googleLogin)
        waitUntil("the account chooser") { ShadowDialog.getLatestDialog().let { it !== oneTap && it.isShowing } }
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        waitUntil("the login") { storedCustomerId() == 501 }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun otpLoginSignsInAndAWrongCodeIsRefused() {
        val activity = open()
        activity.binding.etEmail.setText("demo@store.test")
        // With an email and no password, this button asks the server to send a code instead of
        // logging in.
        tapWhereDrawn(activity.window, activity.binding.loginOtp)
        val code = codeFor("demo@store.test")
        waitUntil("the code entry") { activity.binding.layOtp.visibility == View.VISIBLE }

        activity.binding.otpView.setOTP(wrong(code))
        tapWhereDrawn(activity.window, activity.binding.loginIn)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The code is not valid.", ShadowToast.getTextOfLatestToast())

        activity.binding.otpView.setOTP(code)
        tapWhereDrawn(activity.window, activity.binding.loginIn)
        // The code is gone from the server's state once it has been used, which shows the right
        // code was accepted before the login itself is awaited.
        waitUntil("the code to be used") { server.state.sentCode("demo@store.test") == null }
        waitUntil("the login") { storedCustomerId() == 501 }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun twoStepVerificationAsksForItsCodeAndChecksIt() {
        val activity = open()
        activity.binding.etEmail.setText("guarded@store.test")
        activity.binding.etPassword.setText("secret123")
        tapWhereDrawn(activity.window, activity.binding.loginIn)
        // The second-step code is filed under the customer id, 502 for the guarded address; the
        // assertion after the sheet opens shows nobody is signed in until it is checked.
        val code = codeFor("2fa:502")
        waitUntil("the two-step sheet") { activity.twoStepOtpSheet.view?.isShown == true }
        assertEquals(null, storedCustomerId())
        val sheet = activity.twoStepOtpSheet.requireView()
        val window = activity.twoStepOtpSheet.dialog!!.window!!

        // As on a phone, where the sheet focuses nothing and opens no keyboard (the host's default focus did
        // here): a finger on a code box focuses the code and opens the keyboard, and the keys reach the code.
        val otp = sheet.findViewById<OTPTextView>(R.id.otp_view)
        val keyboard = context.getSystemService(InputMethodManager::class.java)
        window.currentFocus?.clearFocus()
        keyboard.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        tapOnScreen(window, (otp.getChildAt(0) as ViewGroup).getChildAt(1))
        assertTrue(window.currentFocus === otp.getOtpChildEditText() && shadowOf(keyboard).isSoftInputVisible)
        // The keys go into the single edit text behind the boxes, as typing on the opened keyboard
        // would.
        otp.getOtpChildEditText().append(wrong(code))
        tapWhereDrawn(window, sheet.findViewById(R.id.verify))
        waitUntil("the refusal") { ShadowToast.showedToast("The code is not valid.") }
        ShadowToast.reset()

        sheet.findViewById<OTPTextView>(R.id.otp_view).setOTP(code)
        whileTheWorkersAreBusy { tapWhereDrawn(window, sheet.findViewById(R.id.verify)) }
        waitUntil("the login") { storedCustomerId() == 502 }
        assertFalse(ShadowToast.showedToast("The code is not valid."))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun outsideTheGccTheTwoStepCodeIsCheckedByTheApiHost() {
        // A US store's customer, whose web host (api_local_domain) is another server than the API host.
        val web = StoreServer().start(0)
        // The current web URL is kept so the finally block can restore it for later tests.
        val webUrl = Constants.androidWebUrl
        // A US store code puts the customer outside the GCC, the case in which the web host
        // differs from the API host.
        PreferenceConnector.saveStoreCode(context, "US")
        try {
            Constants.androidWebUrl = web.baseUrl + "/rest-apps/android/" + Constants.androidApiVersion + "/"
            val activity = open()
            activity.binding.etEmail.setText("guarded@store.test")
            activity.binding.etPassword.setText("secret123")
            tapWhereDrawn(activity.window, activity.binding.loginIn)
            // The code is still read from the fixture's server, which shows the two-step code came
            // from the API host and not from the web host.
            val code = codeFor("2fa:502")
            waitUntil("the two-step sheet") { activity.twoStepOtpSheet.view?.isShown == true }
            val sheet = activity.twoStepOtpSheet.requireView()
            sheet.findViewById<OTPTextView>(R.id.otp_view).setOTP(code)
            com.telsavio.screen.savePng(activity.twoStepOtpSheet.dialog!!.window!!.decorView, "two-step-code-outside-gcc")
            tapWhereDrawn(activity.twoStepOtpSheet.dialog!!.window!!, sheet.findViewById(R.id.verify))
            waitUntil("the login") { storedCustomerId() == 502 }
        } finally {
            // Restored in finally so the store code, the web URL and the extra server do not leak
            // into other tests even when an assertion fails.
            PreferenceConnector.getEditor(context).remove("store_code").commit()
            Constants.androidWebUrl = webUrl
            web.stop()
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun registerAsksForTheEmailedCodeAndCreatesTheAccount() {
        val activity = open()
        // Switches the screen to its registration form before the register-only fields are filled.
        tapWhereDrawn(activity.window, activity.binding.createAcc)
        activity.binding.etEmail.setText("new.shopper@store.test")
        activity.binding.etPasswordRegister.setText("abc123")
        activity.binding.etConfmPassword.setText("abc123")
        tapWhereDrawn(activity.window, activity.binding.signUp)
        val code = codeFor("new.shopper@store.test")
        waitUntil("the code dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_two) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<OTPTextView>(R.id.otp_view).setOTP(wrong(code))
        tapWhereDrawn(dialog.window!!, dialog.findViewById<TextView>(R.id.ok_two))
        waitUntil("the refusal") { ShadowToast.showedToast("The code is not valid.") }
        // Clearing the toasts makes the final assertFalse look only at what the right code
        // produced.
        ShadowToast.reset()
        dialog.findViewById<OTPTextView>(R.id.otp_view).setOTP(code)
        whileTheWorkersAreBusy { tapWhereDrawn(dialog.window!!, dialog.findViewById<TextView>(R.id.ok_two)) } // the refusal left Submit answering
        // Any stored id other than null or 501, the demo customer, is taken to be the newly
        // created account.
        waitUntil("the new account") { storedCustomerId().let { it != null && it != 501 } }
        assertFalse(ShadowToast.showedToast("The code is not valid."))
    }

    @Test
    fun formRulesStopABadRequestBeforeItIsSent() {
        val activity = open()
        val b = activity.binding
        // Each call breaks one rule in turn: an empty email, a malformed email, then a
        // five-character password; every error is read straight after its tap.
        activity.passwordLogin("", "secret123")
        assertEquals(activity.getString(R.string.please_enter_email), b.layoutEmail.error)
        activity.passwordLogin("not-an-email", "secret123")
        assertEquals(activity.getString(R.string.please_enter_vemail), b.layoutEmail.error)
        activity.passwordLogin("demo@store.test", "12345")
        assertEquals(activity.getString(R.string.please_enter_password_validation), b.layPassword.error)

        tap(b.createAcc)
        // Six characters but no digit, so the length passes and the digit rule sets the error.
        b.etPasswordRegister.setText("abcdef") // no digit
        tap(b.signUp)
        assertEquals(activity.getString(R.string.please_enter_password_validation), b.layPasswordRegister.error)
        b.etPasswordRegister.setText("abc123")
        // Passwords that are valid but differ, so only the confirmation field's mismatch error is
        // expected.
        b.etConfmPassword.setText("abc124")
        tap(b.signUp)
        assertEquals(activity.getString(R.string.password_not_match), b.layConfmPassword.error)
        assertTrue(server.state.sentCode("demo@store.test") == null)
    }
}
