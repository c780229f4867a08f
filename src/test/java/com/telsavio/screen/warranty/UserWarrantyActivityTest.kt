package com.telsavio.screen.warranty

import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.tapOnScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The warranty screen as the account menu opens it (MyAccountActivity, "warranty_item_lay"). */
@RunWith(RobolectricTestRunner::class)
class UserWarrantyActivityTest : AccountFixture() {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anOrderBoughtWithAPlanIsListedAsActive() {
        signIn()
        val activity = Robolectric.buildActivity(UserWarrantyActivity::class.java, intentFromAccountMenu(R.string.warranty)).setup().get()
        val root = activity.window.decorView
        waitUntil("the insured order") { findText(root, "USB-C Fast Charger 30W") != null }
        // The row opens on a tap where it is drawn: two chargers at 15.00 with the Plus plan (8 % a year)
        // cost 2.40, drawn within the window.
        val row = generateSequence(findText(root, "USB-C Fast Charger 30W")) { it.parent as? android.view.View }.first { it.findViewById<android.view.View>(R.id.other_data_lay) != null }
        tapOnScreen(activity, row.findViewById(R.id.lay_expend))
        waitUntil("the plan's cost") { findText(row, "Plus") != null && findText(row, "KWD 2.40") != null }
        val cost = findText(row, "KWD 2.40")!!
        val at = IntArray(2).also { cost.getLocationInWindow(it) }
        assertTrue(cost.width > 0 && at[0] + cost.width <= root.width && at[1] + cost.height <= root.height)
    }
}
