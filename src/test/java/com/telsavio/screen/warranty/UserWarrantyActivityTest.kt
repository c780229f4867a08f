package com.telsavio.screen.warranty

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.WebDetailView
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.myaccount.MyAccountActivity
import com.telsavio.screen.savePng
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.tapWhereDrawn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.URL

/** The warranty screen as the account menu opens it (MyAccountActivity, "warranty_item_lay"). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // The row lies below the Active / Pending / Claim tabs, not over them.
        val tabs = activity.binding.tabLayout
        val tabsBottom = IntArray(2).also { tabs.getLocationInWindow(it) }[1] + tabs.height
        assertTrue(tabs.height > 0 && IntArray(2).also { row.getLocationInWindow(it) }[1] >= tabsBottom)
        tapOnScreen(activity, row.findViewById(R.id.lay_expend))
        waitUntil("the plan's cost") { findText(row, "Plus") != null && findText(row, "KWD 2.40") != null }
        val cost = findText(row, "KWD 2.40")!!
        val at = IntArray(2).also { cost.getLocationInWindow(it) }
        assertTrue(cost.width > 0 && at[0] + cost.width <= root.width && at[1] + cost.height <= root.height)
    }

    /**
     * The account screen's Warranty row, tapped where drawn, opens the list; a row of
     * the Plus order (2024-05-02, one year) opened where drawn shows the plan's end date below its start
     * and the claim status "Not claimed", on the Active tab. The screen's heading is drawn with its text,
     * no filter is drawn (nothing gives it entries), and each plan date is drawn beside its label.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anInsuredRowShowsItsEndDateAndClaimStatus() {
        signIn()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, android.content.Intent(context, MyAccountActivity::class.java)).setup().get()
        val menu = account.binding.profileMenuRecyclerView
        val warranty = { (0 until menu.childCount).map { menu.getChildAt(it) }.firstOrNull { findText(it, account.getString(R.string.warranty)) != null } }
        waitUntil("the account menu's Warranty row") { warranty()?.let { it.bottom <= menu.height } ?: menu.scrollBy(0, 200).let { false } }
        tapWhereDrawn(account, warranty()!!)
        val activity = Robolectric.buildActivity(UserWarrantyActivity::class.java, shadowOf(account).nextStartedActivity).setup().get()
        val root = activity.window.decorView
        waitUntil("the insured order") { findText(root, "USB-C Fast Charger 30W") != null }
        val row = generateSequence(findText(root, "USB-C Fast Charger 30W")) { it.parent as? android.view.View }.first { it.findViewById<android.view.View>(R.id.other_data_lay) != null }
        tapWhereDrawn(activity, row.findViewById(R.id.lay_expend))
        waitUntil("the row's details") { findText(row, "2024-05-02 10:15:00") != null }
        com.telsavio.screen.savePng(root, "warranty-row")
        for (text in listOf("2025-05-02 10:15:00", "Not claimed")) {
            val view = findText(row, text)
            val at = IntArray(2).also { view?.getLocationInWindow(it) }
            assertTrue("$text drawn in the row", view != null && view.width > 0 && at[0] + view.width <= root.width && at[1] + view.height <= root.height)
        }
        val title = activity.binding.tvWarrantyOrdersTitle
        assertTrue(title.isShown && title.width > 0 && title.text.toString() == activity.getString(R.string.warranty))
        assertFalse(activity.binding.filterSpinner.isShown)
        for ((label, date) in listOf("Start date" to R.id.tvWarrantyStartDate, "End date" to R.id.tvWarrantyEndDate)) {
            val name = findText(row, label)
            val value = row.findViewById<android.view.View>(date)
            val nameAt = IntArray(2).also { name?.getLocationInWindow(it) }
            val valueAt = IntArray(2).also { value.getLocationInWindow(it) }
            assertTrue("$label beside its date", name != null && name.width > 0 && nameAt[1] + name.height / 2 in valueAt[1]..valueAt[1] + value.height && nameAt[0] + name.width <= valueAt[0])
        }
    }

    /**
     * The demo order's charger (Plus, not claimed) is drawn with Claim warranty, which, tapped where
     * drawn, opens the stand-in's claim page; the Pending tab draws the charger's request for a plan and the Claim tab
     * the puzzle's claim, each with its status, dates and amount.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anActivePlanIsClaimedAndTheRequestsAndClaimsAreListed() {
        signIn()
        val activity = Robolectric.buildActivity(UserWarrantyActivity::class.java, intentFromAccountMenu(R.string.warranty)).setup().get()
        val root = activity.window.decorView
        val pages = activity.binding.viewPager.getChildAt(0) as RecyclerView
        fun drawn(page: Int, text: String) = pages.findViewHolderForAdapterPosition(page)?.itemView?.let { findText(it, text) }
            ?.takeIf { v -> v.width > 0 && IntArray(2).also { v.getLocationInWindow(it) }.let { it[0] >= 0 && it[0] + v.width <= root.width && it[1] + v.height <= root.height } }
        waitUntil("the insured charger") { drawn(0, "USB-C Fast Charger 30W") != null }
        val row = generateSequence(drawn(0, "USB-C Fast Charger 30W")) { it.parent as? View }.first { it.findViewById<View>(R.id.other_data_lay) != null }
        tapWhereDrawn(activity, row.findViewById(R.id.lay_expend))
        waitUntil("Claim warranty on the charger") { drawn(0, "Claim warranty")?.let { generateSequence(it) { v -> v.parent as? View }.contains(row) } == true }
        savePng(root, "claim-warranty")
        tapWhereDrawn(activity, findText(row, "Claim warranty")!!)
        val claim = shadowOf(activity).nextStartedActivityForResult
        assertEquals(17, claim.requestCode)
        val web = Robolectric.buildActivity(WebDetailView::class.java, claim.intent).setup().get()
        assertTrue(URL(shadowOf(web.webView).lastLoadedUrl).readText().contains("<h1>Claim your warranty</h1>"))
        for ((page, texts) in listOf(1 to listOf("Pending", "2024-06-10 09:30:00", "KWD 7.20"), 2 to listOf("Credited", "2024-07-01 11:00:00", "2024-07-03 16:00:00", "KWD 12.00"))) {
            tapWhereDrawn(activity, activity.binding.tabLayout.getTabAt(page)!!.view)
            waitUntil("the row of tab $page") { texts.all { drawn(page, it) != null } }
            savePng(root, "warranty-tab$page")
        }
    }

    /** The Claim tab draws the puzzle's claim status, Credited, in its status colour (green). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aClaimsStatusIsDrawnInItsStatusColour() {
        signIn()
        val activity = Robolectric.buildActivity(UserWarrantyActivity::class.java, intentFromAccountMenu(R.string.warranty)).setup().get()
        val pages = activity.binding.viewPager.getChildAt(0) as RecyclerView
        tapWhereDrawn(activity, activity.binding.tabLayout.getTabAt(2)!!.view)
        lateinit var status: android.widget.TextView
        waitUntil("the claim's status") {
            pages.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<android.widget.TextView>(R.id.tvWarrantyStatus)
                ?.takeIf { it.isShown && it.text.toString() == "Credited" }?.also { status = it } != null
        }
        savePng(activity.window.decorView, "warranty-claim-status")
        assertEquals(androidx.core.content.ContextCompat.getColor(activity, android.R.color.holo_green_dark), status.currentTextColor)
    }

    /**
     * The store settles the charger's plan request while its claim page is open; back from the page
     * (request 17) the list reloads and the Pending tab draws its empty text instead of the settled request.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aSettledRequestLeavesThePendingTabOnReload() {
        signIn()
        val activity = Robolectric.buildActivity(UserWarrantyActivity::class.java, intentFromAccountMenu(R.string.warranty)).setup().get()
        val root = activity.window.decorView
        val pages = activity.binding.viewPager.getChildAt(0) as RecyclerView
        fun drawn(page: Int, text: String) = pages.findViewHolderForAdapterPosition(page)?.itemView?.let { findText(it, text) }?.takeIf { it.width > 0 }
        waitUntil("the insured charger") { drawn(0, "USB-C Fast Charger 30W") != null }
        val row = generateSequence(drawn(0, "USB-C Fast Charger 30W")) { it.parent as? View }.first { it.findViewById<View>(R.id.other_data_lay) != null }
        tapWhereDrawn(activity, row.findViewById(R.id.lay_expend))
        waitUntil("Claim warranty on the charger") { findText(row, "Claim warranty") != null }
        tapWhereDrawn(activity, findText(row, "Claim warranty")!!)
        val claim = shadowOf(activity).nextStartedActivityForResult
        server.state.settleWarrantyRequests("501")
        val shown = activity.binding.viewPager.adapter
        shadowOf(activity).receiveResult(claim.intent, android.app.Activity.RESULT_OK, android.content.Intent())
        waitUntil("the reload") { activity.binding.viewPager.adapter !== shown }
        tapWhereDrawn(activity, activity.binding.tabLayout.getTabAt(1)!!.view)
        waitUntil("the Pending tab's empty text") { drawn(1, activity.getString(R.string.no_extend_warranty)) != null }
        savePng(root, "warranty-request-settled")
        assertEquals(null, drawn(1, "2024-06-10 09:30:00"))
    }

    /** The tabs keep their own labels once the list has loaded: the tapped tab's label is drawn black, the others grey. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theTappedTabsLabelIsDrawnBlack() {
        signIn()
        val activity = Robolectric.buildActivity(UserWarrantyActivity::class.java, intentFromAccountMenu(R.string.warranty)).setup().get()
        val tabs = activity.binding.tabLayout
        waitUntil("the insured order") { findText(activity.window.decorView, "USB-C Fast Charger 30W") != null }
        tapWhereDrawn(activity, tabs.getTabAt(1)!!.view)
        waitUntil("the Pending tab") { activity.binding.viewPager.currentItem == 1 }
        savePng(activity.window.decorView, "warranty-tabs")
        val colour = { tab: Int, label: Int -> (findText(tabs.getTabAt(tab)!!.view, activity.getString(label)) as? android.widget.TextView)?.currentTextColor }
        assertEquals(androidx.core.content.ContextCompat.getColor(activity, R.color.ubuy_black), colour(1, R.string.Pending))
        assertEquals(androidx.core.content.ContextCompat.getColor(activity, R.color.ubuy_grey_text), colour(0, R.string.active))
    }
}
