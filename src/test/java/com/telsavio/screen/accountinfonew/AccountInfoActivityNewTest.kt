package com.telsavio.screen.accountinfonew

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AddressDynamicData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The profile screen as the account menu opens it (MyAccountActivity, "user_account"). */
@RunWith(RobolectricTestRunner::class)
class AccountInfoActivityNewTest : AccountFixture() {

    @Test
    fun showsTheProfileFromTheServerAndSavesAnEdit() {
        signIn()
        val activity = Robolectric.buildActivity(AccountInfoActivityNew::class.java, Intent(context, AccountInfoActivityNew::class.java)).setup().get()
        val form = activity.binding.registerFieldLayout
        waitUntil("the form") { form.childCount >= 3 }
        assertEquals("Demo Shopper", activity.binding.userName.text.toString())
        fun field(key: String): EditText = (0 until form.childCount).map { form.getChildAt(it) }
            .first { (it.tag as? AddressDynamicData)?.keyPram == key }.findViewById(R.id.value)
        assertEquals("Demo", field("firstname").text.toString())

        field("firstname").setText("Dana")
        tap(activity.binding.save)
        waitUntil("the saved profile") { PreferenceConnector.getUserDataNew(context).data?.name == "Dana Shopper" }
    }
}
