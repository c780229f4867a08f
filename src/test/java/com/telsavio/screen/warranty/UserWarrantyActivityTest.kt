package com.telsavio.screen.warranty

import android.content.Intent
import com.telsavio.AccountFixture
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The warranty screen as the account menu opens it (MyAccountActivity, "warranty_item_lay"). */
@RunWith(RobolectricTestRunner::class)
class UserWarrantyActivityTest : AccountFixture() {

    @Test
    fun anOrderBoughtWithAPlanIsListedAsActive() {
        signIn()
        val activity = Robolectric.buildActivity(UserWarrantyActivity::class.java, Intent(context, UserWarrantyActivity::class.java)).setup().get()
        val root = activity.window.decorView
        waitUntil("the insured order") { findText(root, "USB-C Fast Charger 30W") != null && findText(root, "Plus") != null }
    }
}
