/*
 * Drives Compose screens without a Compose test rule. It searches the activity's view tree for the
 * Compose root, reads the merged semantics nodes, and then either invokes their OnClick and
 * SetText actions or dispatches raw touches at a node's drawn bounds. @Before turns on touch mode
 * and stores the server's base URL as the chosen store, and @After forgets it. Account information
 * and change password are opened through routeMenuItem, which hands over the intent the menu would
 * start. The tests then poll with waitUntil for toasts, finishing activities and the server state.
 */
package com.telsavio.screen.compose

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.app.mazade.ubuy.StoreChosen
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.whileTheWorkersAreBusy
import com.telsavio.screen.compose.changepassword.ChangePassComposeActivity
import com.telsavio.screen.compose.forgotpassword.ForgotPasswordComposeActivity
import com.telsavio.screen.compose.useraccount.AccountInfoComposeActivity
import com.telsavio.screen.compose.useraccount.routeMenuItem
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowToast

/**
 * The Compose account screens, driven through their semantics as a person taps and types (the screens'
 * own main-thread composition, which their toasts need): account information as the Compose account
 * screen's row opens it (MyAccountScreen's "user_account" entry), and forgot password, which nothing
 * opens in this build (the login screen opens it only in a Compose version), started as the system would.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class AccountComposeScreensTest : AccountFixture() {
    @Before
    fun chosen() {
        // A person taps the screen, which puts it in touch mode, where a tapped button takes no focus.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        answerOnTheMainThread()
        // Points the app at this test's server, and forget() in @After clears it so that the next
        // test starts without a chosen store.
        StoreChosen.store(context, server.baseUrl)
    }

    @After
    fun forget() = StoreChosen.forget()

    /**
     * Depth-first search from the decor view for the first view that is a ViewRootForTest. If none
     * has been attached yet, the method returns an empty list, so callers keep polling.
     */
    private fun Activity.nodes(): List<SemanticsNode> {
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // With merging enabled, a row's descendant texts are merged into one node; this is why the
        // mobile row below reads as three texts.
        return root(window.decorView)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()
    }

    /**
     * Gathers the node's Text entries followed by its EditableText if there is one. For example,
     * the mobile row gives its label, the code and then the number.
     */
    private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text).orEmpty() +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

    /** The node that shows text, once it shows. */
    private fun Activity.node(text: String): SemanticsNode {
        // Waits until some node shows the text and then queries again, returning the first match
        // in tree order.
        waitUntil("\"$text\"") { nodes().any { text in it.texts() } }
        return nodes().first { text in it.texts() }
    }

    /**
     * Invokes the click action directly, skipping touch dispatch; the !! fails the test if the
     * action is null.
     */
    private fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Replaces the field's whole content with the given text rather than appending to it.
     */
    private fun SemanticsNode.type(text: String) = config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    private fun accountInformation(): Activity {
        lateinit var intent: Intent
        // routeMenuItem hands its intent to the lambda; if it never calls back, the lateinit read
        // on the next line throws.
        routeMenuItem(context, "user_account") { intent = it }
        return Robolectric.buildActivity(AccountInfoComposeActivity::class.java, intent).setup().get()
    }

    /** Makes the field that shows text editable (its edit button) and types into it. */
    private fun Activity.edit(text: String, typed: String) {
        // The field's child that has a content description is taken to be its edit button.
        node(text).children.first { SemanticsProperties.ContentDescription in it.config }.click() // the field's edit button
        // The node is found again on each poll, because clicking edit can recompose the field into
        // a different node.
        waitUntil("the editable field") { node(text).config.getOrNull(SemanticsProperties.IsEditable) == true }
        node(text).type(typed)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun accountInformationShowsTheCustomerAndKeepsAChange() {
        signIn()
        val screen = accountInformation()
        // Compares the merged texts in order, which also checks that the code appears only once.
        assertEquals(listOf("Mobile number", "+965", "50000000"), screen.node("50000000").texts()) // the code before the number, once
        screen.edit("Demo", "Dana")
        screen.edit("50000000", "50000009")
        screen.node("Save changes").click()
        // Both the toast and the finishing screen are required before the test goes on.
        waitUntil("the update") { ShadowToast.showedToast("Account information updated") && screen.isFinishing }

        // A fresh activity, so the values it shows come back from the saved account, not from the
        // edited screen.
        val again = accountInformation()
        again.node("Dana")
        again.node("50000009") // the changed mobile, kept
        // Writes a screenshot of the decor view under the given name.
        com.telsavio.screen.savePng(again.window.decorView, "AccountInfoComposeActivity-kept-mobile")
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun saveChangesIsDrawnTallEnoughForItsText() {
        signIn()
        val screen = accountInformation()
        val button = screen.node("Save changes")
        com.telsavio.screen.savePng(screen.window.decorView, "AccountInfoComposeActivity-save-changes")
        // _35sdp at 411 dp wide: the sizes library's sw390dp value, 45.5 dp (a flat copy of 35 dp cut the text)
        assertEquals(45.5f, button.size.height / screen.resources.displayMetrics.density, 0.5f)
        val layout = mutableListOf<androidx.compose.ui.text.TextLayoutResult>()
        // The action fills the list with the button text's layout, and single() fails unless there
        // is exactly one.
        button.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        assertFalse("the text is cut", layout.single().didOverflowHeight)
    }

    /** A finger on the node where the screen draws it. */
    private fun Activity.tapWhereDrawn(node: SemanticsNode) {
        // Advances the main looper's clock by 2.1 s and runs whatever is due before the touch is
        // sent.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        // The bounds are in window coordinates, which is the space the decor view expects for its
        // touch events.
        val at = node.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        // Down and up are sent at the same time and point, with no meta state, which reads as a
        // single tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.x, at.y, 0))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anEmptiedRequiredFieldIsNamedInTheMessage() {
        signIn()
        val screen = accountInformation()
        screen.edit("Demo", "")
        // A real touch rather than the click action, so the tap goes through the screen's own
        // touch handling.
        screen.tapWhereDrawn(screen.node("Save changes"))
        // Waits only for the prefix; the assertion below then checks that the message names the
        // emptied field.
        waitUntil("the message") { ShadowToast.getTextOfLatestToast()?.startsWith("Please enter") == true }
        com.telsavio.screen.savePng(screen.window.decorView, "AccountInfoComposeActivity-empty-first-name")
        assertEquals("Please enter First name", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun changePasswordAfterARefusalShowsOnlyItsOwnAnswer() {
        signIn()
        lateinit var intent: Intent
        // The account menu's change-password key, captured the same way as in
        // accountInformation().
        routeMenuItem(context, "ubuy_change_password") { intent = it }
        val screen = Robolectric.buildActivity(ChangePassComposeActivity::class.java, intent).setup().get()
        // Each field is found by the text it shows before anything is typed into it.
        screen.node(context.getString(R.string.please_enter_current_password)).type("not-my-pass1")
        screen.node(context.getString(R.string.password)).type("newpass1")
        screen.node(context.getString(R.string.confirm_password)).type("newpass1")
        screen.tapWhereDrawn(screen.node(context.getString(R.string.change_password)))
        waitUntil("the refusal") { ShadowToast.showedToast("The current password is not correct.") }
        // Clears the recorded toasts, so the check at the end sees only what happened after the
        // refusal.
        ShadowToast.reset()
        screen.node(context.getString(R.string.please_enter_current_password)).type("secret123")
        val button = screen.node(context.getString(R.string.change_password))
        whileTheWorkersAreBusy { screen.tapWhereDrawn(button) } // the refusal is still the screen's last answer
        waitUntil("the change") { ShadowToast.showedToast(context.getString(R.string.password_changed)) && screen.isFinishing }
        // The refusal was not shown again after the correct password was sent.
        assertFalse(ShadowToast.showedToast("The current password is not correct."))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun forgotPasswordAfterARefusalMailsACodeThatResetsThePassword() {
        // Started directly with a plain intent, with no signIn beforehand.
        val screen = Robolectric.buildActivity(ForgotPasswordComposeActivity::class.java, Intent(context, ForgotPasswordComposeActivity::class.java)).setup().get()
        screen.node(context.getString(R.string.email_address)).type("nobody@store.test")
        screen.tapWhereDrawn(screen.node(context.getString(R.string.submit)))
        waitUntil("the refusal") { ShadowToast.showedToast("No account with this e-mail address.") }
        // The email field is now found by the address typed into it earlier.
        screen.node("nobody@store.test").type("demo@store.test")
        val submit = screen.node(context.getString(R.string.submit))
        whileTheWorkersAreBusy { screen.tapWhereDrawn(submit); repeat(3) { ShadowLooper.getShadowMainLooper().runOneTask() } } // the screen starts listening while the refusal is the last answer
        screen.node(context.getString(R.string.reset_password_token)) // the reset form, not the refusal again
        com.telsavio.screen.savePng(screen.window.decorView, "ForgotPasswordComposeActivity-reset-form")
        // The server state holds the code mailed for this address, and the !! fails the test if
        // none was sent.
        screen.node(context.getString(R.string.reset_password_token)).type(server.state.sentCode("reset:demo@store.test")!!)
        screen.node(context.getString(R.string.password)).type("newpass12")
        screen.node(context.getString(R.string.confirm_password)).type("newpass12")
        screen.node(context.getString(R.string.submit)).click()
        // The server clears the code once it has been used, and the screen finishes after the
        // reset.
        waitUntil("the reset") { server.state.sentCode("reset:demo@store.test") == null && screen.isFinishing }
    }
}
