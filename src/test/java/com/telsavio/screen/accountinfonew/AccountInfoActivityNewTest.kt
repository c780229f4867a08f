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

    private fun open(): AccountInfoActivityNew {
        signIn()
        val intent = intentFromAccountMenu(R.string.account_information)
        return Robolectric.buildActivity(AccountInfoActivityNew::class.java, intent).setup().get()
    }

    /** The form's row for a server field (the rows carry the field as their tag). */
    private fun AccountInfoActivityNew.row(key: String): View {
        val form = binding.registerFieldLayout
        return (0 until form.childCount).map { form.getChildAt(it) }.first { (it.tag as? AddressDynamicData)?.keyPram == key }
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
        val mobile = activity.row("mobile") // the country's code before the number, once
        waitUntil("the mobile's code") { mobile.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.label).prefixText != null }
        assertEquals("+965 50000000", "${mobile.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.label).prefixText}${mobile.findViewById<EditText>(R.id.value).text}".trim())

        tapWhereDrawn(activity, first.findViewById(R.id.edit_icon))
        first.findViewById<EditText>(R.id.value).setText("Dana")
        activity.binding.scrollView.scrollTo(0, activity.binding.scrollView.getChildAt(0).height) // Save lies below the rows
        tapWhereDrawn(activity, activity.binding.save)
        waitUntil("the confirmation") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.yes)?.isShown == true }
        assertEquals("Account information updated", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.desc).text.toString())
        PreferenceConnector.newLoginDataCache = null
        PreferenceConnector.clearCaches()
        val saved = PreferenceConnector.getUserDataNew(context).data!!
        assertEquals("Dana Shopper", saved.name)
        assertEquals("demo@store.test", saved.email)
    }
}
