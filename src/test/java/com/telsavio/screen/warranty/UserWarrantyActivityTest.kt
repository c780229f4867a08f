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
    fun listsTheCustomersOrderedItemsFromTheServer() {
        signIn()
        val activity = Robolectric.buildActivity(UserWarrantyActivity::class.java, Intent(context, UserWarrantyActivity::class.java)).setup().get()
        waitUntil("the pages") { activity.binding.viewPager.adapter != null }
        activity.binding.viewPager.setCurrentItem(2, false) // the claim tab lists the ordered items
        waitUntil("the ordered item") { findText(activity.window.decorView, "USB-C Fast Charger 30W") != null }
    }
}
