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
        // The row opens on a tap: two chargers at 15.00 with the Plus plan (8 % a year) cost 2.40.
        val row = generateSequence(findText(root, "USB-C Fast Charger 30W")) { it.parent as? android.view.View }.first { it.findViewById<android.view.View>(R.id.lay_expend) != null }
        tap(row.findViewById(R.id.lay_expend))
        waitUntil("the plan's cost") { findText(row, "KWD 2.40") != null }
    }
}
