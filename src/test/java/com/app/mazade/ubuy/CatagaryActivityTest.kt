package com.app.mazade.ubuy

import com.telsavio.screen.tapWhereDrawn
import android.content.Intent
import android.view.View
import com.telsavio.api.model.home.Allstores
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.SplashActivity
import com.telsavio.screen.exactly
import com.telsavio.screen.myaccount.MyAccountActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CatagaryActivityTest {

    /**
     * The web service base the first run stores, and the local store ("Local", GCC, of the home's
     * store list) as the home's store switch leaves it (NewHomeFragment.switchStore: amazon mode off).
     */
    private fun inTheLocalStore(context: android.content.Context) {
        SplashActivity.invokeNativeSetup(context)
        DatabaseHelper.getInstance(context).saveAllStores(arrayListOf(Allstores(code = "GCC")))
        PreferenceConnector.setAmazonStore(context, "GCC")
        PreferenceConnector.saveStoreCode(context, "GCC")
        PreferenceConnector.saveBoolean(context, "amazon", false)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun inTheLocalStoreTheBottomBarsCategoryTabListsTheCategoriesAndOneOpensItsProducts() = ShopSession().use { session ->
        val context = session.context
        inTheLocalStore(context)
        // The home answer the main screen keeps, whose store list the bottom bar shows.
        val home = session.call("homepagedata", org.json.JSONObject().put("store_id", "1").put("amazon_store", "GCC"))
        PreferenceConnector.saveHomeDataModel(context, com.google.gson.Gson().fromJson(home.toString(), com.app.mazade.ubuy.data.BaseData::class.java))
        // A screen with the app's bottom bar (CommonToolBar.setupBottomNavBar): its category tab.
        val account = Robolectric.buildActivity(MyAccountActivity::class.java, Intent(context, MyAccountActivity::class.java)).setup().get()
        ShopSession.tap(account.findViewById<View>(R.id.bottomBar).findViewById(R.id.category))
        val opened = shadowOf(account).nextStartedActivity
        assertEquals(CatagaryActivity::class.java.name, opened.component!!.className)

        val screen = Robolectric.buildActivity(CatagaryActivity::class.java, opened).setup().get()
        val fragment = screen.categoryFragment
        waitFor("the categories") { fragment.categoryAdapter.count == 3 }
        val list = fragment.recyclerView.recyclerView
        // At a phone's size the list takes the window between the toolbar and the store bar.
        assertTrue(list.isShown && list.height > screen.findViewById<View>(R.id.bottomBar).height)
        list.measure(exactly(1080), exactly(2000)); list.layout(0, 0, 1080, 2000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(first).toString(), "Electronics" in texts(first))

        first.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ScrapListActivity::class.java.name, next.component!!.className)
        assertEquals("10", next.getStringExtra("category.id"))

        // The local store searches Algolia: the session points it at the stand-in's https port.
        val products = Robolectric.buildActivity(ScrapListActivity::class.java, next).setup().get()
        waitFor("the category's products") { (products.localAdapter?.itemCount ?: 0) > 0 }
        val grid = products.binding.productListRecycler
        grid.measure(exactly(1080), exactly(4000)); grid.layout(0, 0, 1080, 4000)
        val shown = texts(grid)
        assertTrue(shown.toString(), "Wireless Headphones" in shown && "Stainless Steel Kettle" !in shown && "1000 Piece Jigsaw Puzzle" !in shown)
    }

    /** Home's arrow, tapped where drawn, lists its sub-categories; Kitchen opens its products, whose filter bar names the category filter. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun inTheLocalStoreASubCategoryOpensItsProductsWithTheCategoryFilter() = ShopSession().use { session ->
        val context = session.context
        inTheLocalStore(context)
        val screen = Robolectric.buildActivity(CatagaryActivity::class.java, Intent(context, CatagaryActivity::class.java)).setup().get()
        fun row(name: String): View? = screen.categoryFragment.recyclerView.recyclerView.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) } }
        waitFor("the categories drawn") { row("Home")?.isShown == true }
        tapWhereDrawn(screen, row("Home")!!.findViewById(R.id.imageView1))
        waitFor("Home's sub-categories drawn") { row("Kitchen")?.isShown == true }
        tapWhereDrawn(screen, row("Kitchen")!!)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("21", next.getStringExtra("category.id"))

        val products = Robolectric.buildActivity(ScrapListActivity::class.java, next).setup().get()
        waitFor("the filter bar") { (products.localFilterAdapter?.itemCount ?: 0) > 0 && products.binding.rvFilter.childCount > 0 }
        ShadowLooper.idleMainLooper()
        val bar = products.binding.rvFilter
        // At a phone's size each chip of the bar shows its name whole, to its foot.
        assertTrue((0 until bar.childCount).map { bar.getChildAt(it).findViewById<android.widget.TextView>(R.id.txtTitle) }.all { it.height >= it.layout.height })
        val filters = texts(products.binding.rvFilter)
        assertTrue(filters.toString(), "Category" in filters && "Category_id" !in filters)
    }
}
