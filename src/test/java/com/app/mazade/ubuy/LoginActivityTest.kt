/*
 * Runs the login, two-step, password reset, sign-up and account settings screens against the
 * fixture's server. Before each test the main thread is set to answer and a store pointing at the
 * server is recorded, and every screen is built through open with a full setup. Helpers type into
 * fields and wait, through waitUntil, for a toast, a dialog's text or a stored customer, while the
 * codes the server mails are read from its state to finish each mailed step. Each screen opened by
 * a tap is built from the intent its predecessor started, so the steps chain in order.
 */
package com.app.mazade.ubuy

import com.telsavio.screen.tapWhereDrawn
import android.app.Activity
import android.content.Intent
import android.view.View
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.app.mazade.ubuy.database.DatabaseHelper
import com.otpview.OTPTextView
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.savePng
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.app.mazade.ubuy.utils.PreferenceConnector
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.telsavio.screen.tapOnScreen
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowToast

/**
 * The mazade login, sign-up and settings screens, which nothing in the app opens (each is started as the
 * system would start it), and the screens they open: forgot and reset password.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginActivityTest : AccountFixture() {
    /**
     * Runs before each test so every screen finds a chosen store at the fixture server's base URL.
     */
    @Before
    fun chosen() {
        answerOnTheMainThread()
        StoreChosen.store(context, server.baseUrl)
    }

    @After
    fun forget() = StoreChosen.forget()

    /**
     * The intent defaults to a plain one naming the screen; tests that follow a tap pass the
     * intent the previous screen started instead.
     */
    private fun <A : Activity> open(screen: Class<A>, intent: Intent = Intent(context, screen)): A =
        Robolectric.buildActivity(screen, intent).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Passes once ShadowToast has recorded a toast with exactly this text at any point in the
     * test.
     */
    private fun shown(text: String) = waitUntil("\"$text\"") { ShadowToast.showedToast(text) }

    /** Waits for the dialog on top to show the text. */
    private fun dialogShows(text: String) = waitUntil("a dialog with \"$text\"") {
        // let yields null when no dialog has been shown yet, and the comparison with true turns
        // that into false, so the wait goes on polling instead of failing.
        ShadowDialog.getLatestDialog()?.let { it.isShowing && text in texts(it.window!!.decorView) } == true
    }

    /** After the refusal the right password stores the customer and the screen moves on (BaseActivity.onLoginSuccess). */
    private fun signsInAfterTheRefusal(login: Activity, button: Int) {
        // Only the password is retyped: the email typed before the refusal stays in its field.
        login.type(R.id.et_password, "secret123")
        tapWhereDrawn(login, login.findViewById(button))
        // Both must hold on the same poll; peekNextStartedActivity leaves the intent queued.
        waitUntil("the customer and the next screen") { storedCustomerId() == 501 && shadowOf(login).peekNextStartedActivity() != null }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun signInSendsTheFieldsAndShowsTheRefusal() {
        val login = open(LoginActivity::class.java)
        login.type(R.id.et_email, "demo@store.test")
        login.type(R.id.et_password, "wrong-pass1")
        tapWhereDrawn(login, login.findViewById(R.id.sing_in))
        shown("Invalid login or password.")
        signsInAfterTheRefusal(login, R.id.sing_in)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun socialLoginScreenSendsTheFieldsAndShowsTheRefusal() {
        val login = open(LoginFbGActivity::class.java)
        login.type(R.id.et_email, "demo@store.test")
        login.type(R.id.et_password, "wrong-pass1")
        tapWhereDrawn(login, login.findViewById(R.id.login_in))
        shown("Invalid login or password.")
        signsInAfterTheRefusal(login, R.id.login_in)
    }

    /** A two-step account: the sheet after the password refuses a wrong code, and the mailed one signs in. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun twoStepAccountSignsInWithTheMailedCode() {
        val login = open(LoginFbGActivity::class.java)
        // Calling the returned getter once gives the dialog already showing, whose window holds
        // the code field and the Verify button.
        val window = twoStepSheet(login, R.id.login_in)()!!.window!!
        val otp = window.decorView.findViewById<OTPTextView>(R.id.otp_view)
        val code = server.state.sentCode("2fa:502")!!
        // A code certain to differ from the mailed one: if the mailed code is 000000 the wrong one
        // is 111111, otherwise it is 000000.
        otp.setOTP(if (code == "000000") "111111" else "000000")
        tapWhereDrawn(window, window.decorView.findViewById(R.id.verify))
        shown("The code is not valid.")
        // The sheet stays open after the refusal, so the mailed code goes into the same field.
        otp.setOTP(code)
        tapWhereDrawn(window, window.decorView.findViewById(R.id.verify))
        waitUntil("the customer and the next screen") { storedCustomerId() == 502 && shadowOf(login).peekNextStartedActivity() != null }
    }

    /** Signs the two-step account in with button; the sheet's getter, once it shows with the code mailed. */
    private fun twoStepSheet(login: BaseActivity, button: Int): () -> android.app.Dialog? {
        login.type(R.id.et_email, "guarded@store.test")
        login.type(R.id.et_password, "secret123")
        tapWhereDrawn(login, login.findViewById(button))
        // The lambda looks the fragment up by its tag on every call, so it returns the dialog of
        // that moment, or null once the fragment or its dialog is gone.
        val sheet = { (login.supportFragmentManager.findFragmentByTag("two_step_otp_verify") as? DialogFragment)?.dialog }
        // Waiting for the mailed code as well lets callers read sentCode with a non-null
        // assertion.
        waitUntil("the two-step sheet") { sheet()?.isShowing == true && server.state.sentCode("2fa:502") != null }
        return sheet
    }

    /**
     * On the mazade login the sheet's Close, and its Resend once the 60 s have run, read in the app's colour,
     * not the screen's white; Close closes the sheet.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun twoStepSheetsCloseReadsAndClosesIt() {
        val login = open(LoginActivity::class.java)
        val sheet = twoStepSheet(login, R.id.sing_in)
        val close = sheet()!!.findViewById<TextView>(R.id.close)
        // getColor resolves the colour for the qualifiers and theme of the login screen.
        assertEquals(login.getColor(R.color.app_color), close.currentTextColor)
        // Moves the main looper's clock past the 60 s after which Resend should show.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        val decor = sheet()!!.window!!.decorView
        val resend = decor.findViewById<View>(R.id.resend)
        val drawn = savePng(decor, "mazade-two-step-resend")
        // Window coordinates of Resend's top-left corner, which offset each point of its bounds
        // into the drawn picture of the decor view.
        val at = IntArray(2).also { resend.getLocationInWindow(it) }
        // Passes if at least one pixel within Resend's bounds has exactly the app colour; a hidden
        // Resend fails before any pixel is read.
        assertTrue("Resend drawn in the app's colour", resend.isShown && (0 until resend.width).any { x ->
            (0 until resend.height).any { y -> drawn.getPixel(at[0] + x, at[1] + y) == login.getColor(R.color.app_color) } })
        tapWhereDrawn(sheet()!!.window!!, close)
        // isShowing != true also holds when the getter returns null.
        waitUntil("the closed sheet") { sheet()?.isShowing != true }
    }

    @Test
    fun forgotPasswordMailsACodeThatResetsThePassword() {
        val login = open(LoginActivity::class.java)
        tap(login.findViewById(R.id.forget_password))
        // nextStartedActivity removes the intent from the queue, so each screen in the chain is
        // built from the one intent its predecessor started.
        val forgot = open(ForgotPasswordActivity::class.java, shadowOf(login).nextStartedActivity)
        forgot.type(R.id.email, "demo@store.test")
        tap(forgot.findViewById(R.id.create_acc))
        dialogShows("We sent a reset code to demo@store.test")
        // Yes on the latest dialog, and the reset screen is then built from whatever the forgot
        // screen started.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes))

        val reset = open(ResetPasswordActivity::class.java, shadowOf(forgot).nextStartedActivity)
        // The token is the code the server recorded under the key for the address typed on the
        // forgot screen.
        reset.type(R.id.reset_pass_token, server.state.sentCode("reset:demo@store.test")!!)
        reset.type(R.id.new_password, "newpass12")
        reset.type(R.id.confirm_password, "newpass12")
        tap(reset.findViewById(R.id.create_acc))
        dialogShows("Your password was changed")
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes))
        assertEquals(NewLoginActivity::class.java.name, shadowOf(reset).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun signUpShowsItsFieldsAndTheTermsLinkAndCreatesTheAccount() {
        val register = open(RegisterActivity::class.java)
        val terms = register.findViewById<TextView>(R.id.termsChkboxText).text as Spanned
        // single() fails unless the text carries exactly one clickable span, and the text it
        // covers must read "Terms and Rules".
        val link = terms.getSpans(0, terms.length, ClickableSpan::class.java).single()
        assertEquals("Terms and Rules", terms.subSequence(terms.getSpanStart(link), terms.getSpanEnd(link)).toString())
        DatabaseHelper.getInstance(context).clearQuote("1", 0) // a new install holds no quote
        val fields = register.findViewById<android.view.ViewGroup>(R.id.register_field_layout)
        // The rows appear only after setup, so the form is filled once all five are there.
        waitUntil("the sign-up fields") { fields.childCount == 5 }
        // Each value goes into the value field of the row with the same index, so the list's order
        // has to follow the rows' order.
        listOf("Nora", "Quinn", "nora@store.test", "55501234", "abc12345").forEachIndexed { i, text -> fields.getChildAt(i).findViewById<EditText>(R.id.value).setText(text) }
        register.findViewById<android.widget.ScrollView>(R.id.scroll_view).scrollTo(0, fields.bottom) // the terms box and the button below the fields
        tapWhereDrawn(register, register.findViewById(R.id.termsChkbox))
        tapWhereDrawn(register, register.findViewById(R.id.create_acc))
        // The ?. covers polls made before any user data is stored.
        waitUntil("the new account") { com.app.mazade.ubuy.utils.PreferenceConnector.getUserData(context)?.email == "nora@store.test" }
        // what the drawer reads to offer the customer's rows and Logout (NavigationFragment.refreshNavigationMenu)
        assertEquals(PreferenceConnector.getUserData(context).cid, PreferenceConnector.getAmazonStoreValue(context))
        // the new account's quote, which the next screen's cart asks for (BaseActivity.fetchCartQuote)
        assertEquals(PreferenceConnector.getUserData(context).quoteId, DatabaseHelper.getInstance(context).getWebsite("KW", 0).quoteId)
    }

    @Test
    fun accountSettingsShowAndKeepTheNewsletter() {
        // Stores a customer through the fixture before the settings screen opens.
        signIn()
        val settings = open(AccountSettingActivity::class.java)
        val newsletter = { s: Activity -> s.findViewById<CompoundButton>(R.id.newslater) }
        waitUntil("the settings") { settings.findViewById<android.view.View>(R.id.layout).isShown }
        // The account starts without the newsletter.
        assertTrue(!newsletter(settings).isChecked)
        newsletter(settings).performClick()
        tap(settings.findViewById(R.id.add_address))
        dialogShows("Settings saved")

        // A second, newly built screen loads the settings again, so a checked box here shows the
        // choice outlived the first screen.
        val again = open(AccountSettingActivity::class.java)
        waitUntil("the kept newsletter") { newsletter(again).isChecked }
    }
}
