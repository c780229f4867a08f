package com.app.mazade.ubuy.categoriesnew

import android.content.Intent
import android.view.View
import com.telsavio.ShopSession
import com.telsavio.screen.pointAppAt
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
class ShopByCategoryActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /** Opened as the mazade home's category tab opens it outside KW and GCC: a finger on a category, where the grid draws it, opens its children. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aCategoryTappedWhereDrawnOpensItsChildren() {
        val screen = Robolectric.buildActivity(ShopByCategoryActivity::class.java, Intent(session.context, ShopByCategoryActivity::class.java)).setup().get()
        val grid = screen.binding.categoryMainRecycler
        waitFor("the categories") { grid.childCount > 0 }
        tapOnScreen(screen, grid.getChildAt(0))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ChildCategoryActivity::class.java.name, next.component!!.className)
        assertEquals("Electronics", next.getStringExtra("categoryTitle"))
    }

    /** The server can't be reached at first; once it is back, Retry shows the categories in place of the error. */
    @Test
    fun retryShowsTheCategoriesAfterAFailedFirstRequest() {
        session.server.stop()
        val screen = Robolectric.buildActivity(ShopByCategoryActivity::class.java, Intent(session.context, ShopByCategoryActivity::class.java)).setup().get()
        waitFor("the error view") { screen.errorView.visibility == View.VISIBLE }
        val server = StoreServer().start(0)
        try {
            pointAppAt(session.context, server)
            ShopSession.tap(screen.binding.errorView.retryError)
            val grid = screen.binding.categoryMainRecycler
            waitFor("the categories") { (grid.adapter?.itemCount ?: 0) > 0 }
            assertEquals(View.VISIBLE, grid.visibility)
            assertEquals(View.GONE, screen.errorView.visibility)
        } finally {
            server.stop()
        }
    }
}
