package com.telsavio.screen.warranty

import com.telsavio.AccountFixture
import com.telsavio.R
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
        val activity = Robolectric.buildActivity(UserWarrantyActivity::class.java, intentFromAccountMenu(R.string.warranty)).setup().get()
        val root = activity.window.decorView
        waitUntil("the insured order") { findText(root, "USB-C Fast Charger 30W") != null && findText(root, "Plus") != null }
    }
}
