/*
 * Robolectric tests of the profile form, each signing a customer in through the fixture and
 * opening AccountInfoActivityNew with the intent the account menu builds. The form's rows come
 * from server fields and carry an AddressDynamicData tag, which is how the helpers below find a
 * field's row. The first test edits the name and mobile, saves, checks the confirmation and the
 * stored user data, then opens a fresh screen to see the mobile kept. The last test recreates the
 * screen while the camera is out and hands the result to the new instance.
 */
package com.telsavio.screen.accountinfonew

import com.telsavio.screen.tapWhereDrawn
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AddressDynamicData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.telsavio.screen.tapOnScreen
import java.util.concurrent.TimeUnit

/** The profile form as the account screen's "Account information" row opens it. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class AccountInfoActivityNewTest : AccountFixture() {

    /**
     * Signs in before the intent is built, so the activity sees the customer from its first
     * create; setup() runs it through to resume.
     */
    private fun open(cid: Int = 501, email: String = "demo@store.test"): AccountInfoActivityNew {
        signIn(cid, email)
        val intent = intentFromAccountMenu(R.string.account_information)
        return Robolectric.buildActivity(AccountInfoActivityNew::class.java, intent).setup().get()
    }

    /** The form's row for a server field (the rows carry the field as their tag). */
    private fun AccountInfoActivityNew.row(key: String): View {
        val form = binding.registerFieldLayout
        // Takes the first child whose tag is an AddressDynamicData with this keyPram; first throws
        // if none matches, so callers wait for the rows before asking.
        return (0 until form.childCount).map { form.getChildAt(it) }.first { (it.tag as? AddressDynamicData)?.keyPram == key }
    }

    /** The mobile row as drawn: the country's code, then the number. */
    private fun AccountInfoActivityNew.mobile(): String {
        // The prefix is set after the rows appear, so waiting for rows alone could interpolate a
        // null prefix as the text "null".
        waitUntil("the mobile's code") { binding.registerFieldLayout.childCount > 0 && row("mobile").findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.label).prefixText != null }
        val mobile = row("mobile")
        // Prefix and number are joined with no separator and trimmed; for example, a prefix " +965
        // " and "50000000" give "+965 50000000".
        return "${mobile.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.label).prefixText}${mobile.findViewById<EditText>(R.id.value).text}".trim()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theFormShowsTheProfileAndSavesAChangedName() {
        val activity = open()
        waitUntil("the form") { activity.binding.registerFieldLayout.childCount > 0 && activity.binding.userName.isShown }
        assertEquals("Demo Shopper", activity.binding.userName.text.toString()) // under the picture
        val first = activity.row("firstname")
        assertEquals("Demo", first.findViewById<EditText>(R.id.value).text.toString())
        assertEquals("Shopper", activity.row("lastname").findViewById<EditText>(R.id.value).text.toString())
        assertEquals("+965 50000000", activity.mobile()) // the country's code before the number, once

        tapWhereDrawn(activity, first.findViewById(R.id.edit_icon))
        first.findViewById<EditText>(R.id.value).setText("Dana")
        tapWhereDrawn(activity, activity.row("mobile").findViewById(R.id.edit_icon))
        activity.row("mobile").findViewById<EditText>(R.id.value).setText("50000009")
        activity.binding.scrollView.scrollTo(0, activity.binding.scrollView.getChildAt(0).height) // Save lies below the rows
        tapWhereDrawn(activity, activity.binding.save)
        // Waits until the dialog's yes button is shown, not just until some dialog exists.
        waitUntil("the confirmation") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.yes)?.isShown == true }
        assertEquals("Account information updated", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.desc).text.toString())
        // Dropping the cached login data and the caches makes the read below go to what the save
        // stored instead of a value held from before.
        PreferenceConnector.newLoginDataCache = null
        PreferenceConnector.clearCaches()
        // The !! fails the test outright when no user data was stored.
        val saved = PreferenceConnector.getUserDataNew(context).data!!
        assertEquals("Dana Shopper", saved.name)
        assertEquals("demo@store.test", saved.email)
        // A second, freshly built screen reads the mobile again, so the assertion shows the change
        // outlived the first screen.
        val again = open()
        assertEquals("+965 50000009", again.mobile()) // the changed mobile, kept
        com.telsavio.screen.savePng(again.window.decorView, "AccountInfoActivityNew-kept-mobile")
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theTwoStepCustomersMobileShowsItsCodeOnce() {
        // A different customer and email; its number must still show the country code exactly
        // once.
        val activity = open(502, "guarded@store.test")
        assertEquals("+965 50000001", activity.mobile())
        com.telsavio.screen.savePng(activity.window.decorView, "AccountInfoActivityNew-two-step-mobile")
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aPhotoTakenWhileTheScreenWasRecreatedIsCropped() {
        signIn()
        // Grants CAMERA to the application so the chooser's camera option can launch the capture
        // intent.
        org.robolectric.Shadows.shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(AccountInfoActivityNew::class.java, intentFromAccountMenu(R.string.account_information)).setup()
        waitUntil("the camera button") { screen.get().binding.camera.isShown }
        tapWhereDrawn(screen.get(), screen.get().binding.camera)
        val chooser = ShadowDialog.getLatestDialog()
        tapWhereDrawn(chooser.window!!, chooser.findViewById(R.id.on_camera))
        // The capture request's code is reused below when the result is delivered.
        val camera = org.robolectric.Shadows.shadowOf(screen.get()).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // After recreate, screen.get() returns the new instance, which never launched the camera
        // itself.
        screen.recreate()
        // onActivityResult is protected, so it is called by reflection, with RESULT_OK and a null
        // data intent.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Unit>(screen.get(), "onActivityResult",
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, camera.requestCode),
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, android.app.Activity.RESULT_OK),
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent::class.java, null))
        // Runs the main-thread work the result queued, so the crop launch is recorded before it is
        // checked.
        ShadowLooper.idleMainLooper()
        val crop = org.robolectric.Shadows.shadowOf(screen.get()).nextStartedActivityForResult
        // The safe calls make a missing launch fail this assertion instead of throwing.
        assertEquals(com.canhub.cropper.CropImageActivity::class.java.name, crop?.intent?.component?.className)
    }
}
