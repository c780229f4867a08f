/*
 * Opens ChildCategoryActivity with category id "10" and title "Electronics" inside a
 * StandInSession, which the `use` block closes. The test waits for the recycler's adapter, then
 * lays the list out by hand so its rows exist. It collects every visible text and clicks the first
 * row, which must start ScrapListActivity for "Headphones".
 */
package com.app.mazade.ubuy.categoriesnew

import android.content.Intent
import com.telsavio.api.StandInSession
import com.telsavio.screen.scrapProductList.ScrapListActivity
import com.telsavio.screen.exactly
import com.telsavio.screen.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChildCategoryActivityTest {

    /** Opened as the shop-by-category screen opens a category that has children: it lists them, and a child opens its products. */
    @Test
    fun aCategoryWithChildrenListsThem() = StandInSession().use { session ->
        val intent = Intent(session.context, ChildCategoryActivity::class.java)
            .putExtra("categoryId", "10").putExtra("categoryTitle", "Electronics")
        val screen = Robolectric.buildActivity(ChildCategoryActivity::class.java, intent).setup().get()
        val list = screen.binding.categoryChildRecycler
        // waitFor returns whether the condition came true in time; the assert fails the test if
        // the adapter is never set.
        assertTrue(StandInSession.waitFor { list.adapter != null })
        // A RecyclerView creates no child views until it is measured and laid out, so childCount
        // would stay 0 without this.
        list.measure(exactly(1080), exactly(2000)); list.layout(0, 0, 1080, 2000)
        val shown = (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
        assertTrue(shown.toString(), "Headphones" in shown && "Chargers" in shown)

        // Row 0 is expected to be Headphones; the keyword extra checked below confirms it.
        list.getChildAt(0).performClick()
        // Robolectric records the started intent instead of launching the activity, so the test
        // can read its target and extras.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ScrapListActivity::class.java.name, next.component!!.className)
        assertEquals("Headphones", next.getStringExtra("key.word.english"))
    }
}
