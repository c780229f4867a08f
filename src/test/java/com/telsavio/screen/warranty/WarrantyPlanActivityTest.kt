package com.telsavio.screen.warranty

import android.content.Intent
import android.view.View
import com.telsavio.AccountFixture
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The warranty plans as a cart row's upgrade button opens them (CartListAdapter: the row's unit price). */
@RunWith(RobolectricTestRunner::class)
class WarrantyPlanActivityTest : AccountFixture() {

    @Test
    fun theStoresPlansAreOfferedForTheItemsPrice() {
        val intent = Intent(context, WarrantyPlanActivity::class.java).putExtra("priceForWarranty", "15.00")
        val activity = Robolectric.buildActivity(WarrantyPlanActivity::class.java, intent).setup().get()
        waitUntil("the plans") { activity.binding.warrantyLay.visibility == View.VISIBLE }
        assertEquals(listOf("Basic", "Plus", "Platinum"), listOf(activity.binding.tvBasic, activity.binding.tvPlus, activity.binding.tvPlatinum).map { it.text.toString() })
    }
}
