/*
 * Tests of the warranty plan screen, each started with a "priceForWarranty" extra of "15.00". Each
 * test waits for warrantyLay to become visible before touching the plans. The first test checks
 * the three plan names in order. The second test picks Plus and a year, ticks the checkbox,
 * submits, and reads the result the screen sets. The third test taps the terms link and reads the
 * page that WebDetailView loads. AccountFixture supplies context, waitUntil, tap and tapLink.
 */
package com.telsavio.screen.warranty

import android.app.Activity
import android.content.Intent
import android.view.View
import com.telsavio.AccountFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.app.mazade.ubuy.WebDetailView
import java.net.URL

/** The warranty plans as a cart row's upgrade button opens them (CartListAdapter: the row's unit price). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WarrantyPlanActivityTest : AccountFixture() {

    @Test
    fun theStoresPlansAreOfferedForTheItemsPrice() {
        val intent = Intent(context, WarrantyPlanActivity::class.java).putExtra("priceForWarranty", "15.00")
        val activity = Robolectric.buildActivity(WarrantyPlanActivity::class.java, intent).setup().get()
        // The plans layout becomes visible only after the plans arrive, so checking the names
        // earlier would read an unfilled screen.
        waitUntil("the plans") { activity.binding.warrantyLay.visibility == View.VISIBLE }
        assertEquals(listOf("Basic", "Plus", "Platinum"), listOf(activity.binding.tvBasic, activity.binding.tvPlus, activity.binding.tvPlatinum).map { it.text.toString() })
    }

    @Test
    fun aPlanAndItsYearsAreChosenForTheCartItem() {
        val intent = Intent(context, WarrantyPlanActivity::class.java).putExtra("priceForWarranty", "15.00")
        val controller = Robolectric.buildActivity(WarrantyPlanActivity::class.java, intent).setup()
        val activity = controller.get()
        waitUntil("the plans") { activity.binding.warrantyLay.visibility == View.VISIBLE }
        assertEquals("Extended warranty for this item", activity.binding.tvWarrantyHeading.text.toString())
        tap(activity.binding.llWarrantyPlusPlan)
        // Runs the work posted by the Plus tap so that the plan's terms list is filled before its
        // children are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.binding.recyclerView.childCount > 0) // the plan's terms are listed
        // Spinner position 2 is the entry that the result below reports as "2 year".
        activity.binding.yearSelectionSpinner.setSelection(2)
        // Lets the selection listener run before the checkbox is set and submit is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        activity.binding.checkBox.isChecked = true
        tap(activity.binding.submitButton)
        // The shadow exposes the code and intent the screen passed to setResult when submitted.
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("2 year", result.resultIntent.getStringExtra("warranty_eng_year"))
        assertTrue(result.resultIntent.getBooleanExtra("isPlusPlanSelected", false))
        // Only checks that the cost is positive; its exact amount is not fixed here.
        assertTrue(result.resultIntent.getDoubleExtra("warranty_cost", 0.0) > 0)
    }

    /** The terms link, tapped where the plans screen draws it, opens the warranty's terms page. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theTermsLinkOpensTheWarrantyTerms() {
        val intent = Intent(context, WarrantyPlanActivity::class.java).putExtra("priceForWarranty", "15.00")
        val activity = Robolectric.buildActivity(WarrantyPlanActivity::class.java, intent).setup().get()
        waitUntil("the plans") { activity.binding.warrantyLay.visibility == View.VISIBLE }
        // Taps at the spot where the link text is drawn in the window, instead of calling the
        // view's click handler.
        tapLink(activity.window, activity.findViewById(com.telsavio.R.id.term_and_condition))
        val web = Robolectric.buildActivity(WebDetailView::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Fetches the page at the last loaded address and checks its heading, so the test also
        // proves the link points at the terms page.
        assertTrue(URL(shadowOf(web.webView).lastLoadedUrl).readText().contains("<h1>Warranty terms and conditions</h1>"))
    }
}
