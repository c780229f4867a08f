/*
 * Runs the category screen against a StoreServer with the store code set to US, waits for its
 * three category rows, and taps the first row's image to open that row's sub-category list. It
 * then taps the first sub-category and checks the product-list intent the tap starts, without
 * launching that activity. The server is started and the preferences are written in @Before,
 * before the activity is built, and the server is stopped in @After.
 */
package com.telsavio.screen.category

import com.telsavio.screen.tapWhereDrawn
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
class SingleCategoryViewActivityTest {
    /**
     * Robolectric's application context, shared by the server, the preferences and the activity's
     * intent.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        server = startStoreStandIn(context)
        // Both preferences are written before the activity is built, so they are already in place
        // when it first loads.
        PreferenceConnector.setString(context, "store_code", "US")
        PreferenceConnector.setString(context, "onesearch_on", "yes")
    }

    @After
    fun stop() = server.stop()

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun theCategoriesLoadAndASubCategoryOpensItsProductList() {
        // What the bottom bar's category tab does for a store other than KW and GCC.
        PreferenceConnector.keyHomePage = "view_all_category"
        val activity = Robolectric.buildActivity(SingleCategoryViewActivity::class.java,
            Intent(context, SingleCategoryViewActivity::class.java)).setup().get()
        // The outer list, with one row per category, each row holding its own nested sub-category
        // list.
        val list = activity.binding.categoryMainRecycler
        // Loading is asynchronous, so the test polls for both conditions: the adapter knows all
        // three categories, and at least one row has been laid out.
        waitFor("categories") { (list.adapter?.itemCount ?: 0) == 3 && list.childCount > 0 }
        // The !! fails the test here if position 0 has no laid-out holder.
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Electronics", first.findViewById<android.widget.TextView>(R.id.category_name).text.toString())
        // Taps at the point where the image is drawn instead of calling performClick.
        tapWhereDrawn(activity, first.findViewById(R.id.category_image))
        lateinit var children: RecyclerView
        waitFor("sub-categories drawn") {
            // The nested list is looked up again on each poll because the row can be rebound while
            // the sub-categories load.
            children = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.category_child_recycler)
            children.isShown && children.childCount == 2
        }
        val headphones = children.getChildAt(0)
        assertEquals("Headphones", texts(headphones).first())
        tapWhereDrawn(activity, headphones)

        // nextStartedActivity returns the intent the tap started and removes it from the queue.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewProductListActivity::class.java.name, next.component!!.className)
        // The product list is given the tapped sub-category's id as a string extra, here "11".
        assertEquals("11", next.getStringExtra("category.id"))
    }
}
