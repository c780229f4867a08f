/*
 * Tests the product review screen as a customer reaches it from the account menu, using
 * Robolectric with native graphics. A ShopSession provides the context and server calls and is
 * closed after each test. openFromTheAccountMenu builds MyAccountActivity, lays out the menu until
 * the row reading my_product_review is bound, taps it, checks that the recorded intent targets
 * ProductReviewActivity, and builds that activity from the intent. One test submits a review first
 * and checks the first row; the other opens with no reviews and expects the empty text.
 */
package com.telsavio.screen.productreview

import android.content.Intent
import android.graphics.Rect
import android.view.View
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.myaccount.MyAccountActivity
import com.telsavio.screen.exactly
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class ProductReviewActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh session, which
     * tearDown closes.
     */
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /** My product review as the account menu's row opens it. */
    private fun openFromTheAccountMenu(): ProductReviewActivity {
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(session.context, MyAccountActivity::class.java)).setup().get()
        val menu = account.binding.profileMenuRecyclerView
        // The menu fills asynchronously, so waitFor polls until at least one row is attached.
        waitFor("the account menu") { menu.childCount > 0 }
        // firstNotNullOf throws NoSuchElementException when no position yields the row, which
        // fails the test here.
        val reviews = (0 until menu.adapter!!.itemCount).firstNotNullOf { at ->
            menu.scrollToPosition(at); menu.measure(exactly(1080), exactly(2000)); menu.layout(0, 0, 1080, 2000)
            menu.findViewHolderForAdapterPosition(at)?.itemView?.takeIf { account.getString(R.string.my_product_review) in texts(it) }
        }
        ShopSession.tap(reviews)
        // Robolectric records the started intent instead of launching it, and nextStartedActivity
        // takes it from that record.
        val intent = shadowOf(account).nextStartedActivity
        assertEquals(ProductReviewActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ProductReviewActivity::class.java, intent).setup().get()
    }

    @Test
    fun myReviewsFromTheAccountMenuShowTheCustomersReviewOnScreen() {
        // The review is submitted before the screen opens so that the list loads it; sku P1001 is
        // expected to show as "Wireless Headphones".
        session.call("submitproductratingform", JSONObject().put("user_id", "501").put("sku", "P1001").put("rating", "4")
            .put("title", "Nice").put("detail", "Works well"))
        val screen = openFromTheAccountMenu()
        val list = screen.binding.reviewList.recyclerView
        waitFor("the reviews") { list.childCount > 0 }
        val row = list.getChildAt(0)
        assertTrue(texts(row).toString(), "Wireless Headphones" in texts(row) && "Nice" in texts(row))
        // Either text is accepted because a minute may pass between the submit and the render.
        assertTrue(texts(row).toString(), texts(row).any { it == "just now" || it == "1 minutes ago" }) // posted above
        // Drawn on the screen, below its toolbar.
        val shown = Rect()
        // getGlobalVisibleRect returns false when no part of the title is visible; otherwise it
        // fills shown with the visible area in window coordinates.
        assertTrue(row.findViewById<View>(R.id.review_title).getGlobalVisibleRect(shown))
        assertTrue(shown.top >= screen.findViewById<View>(R.id.toolbar).bottom)
    }

    /** At a phone's size a customer with no reviews reads the server's words for that, not "Success". */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun withNoReviewsMyReviewsSaysSo() {
        val screen = openFromTheAccountMenu()
        // isShown is true only when the view and all of its ancestors are visible.
        waitFor("the empty text") { screen.binding.noReview.isShown }
        val text = screen.binding.noReviewText
        assertEquals("No reviews yet", text.text.toString())
        assertTrue(text.isShown && text.width > 0)
        com.telsavio.screen.savePng(screen.window.decorView, "ProductReviewActivity-no-reviews")
    }
}
