package com.telsavio.screen.productlist

import com.telsavio.screen.tapWhereDrawn
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.screen.drag
import com.telsavio.screen.exactly
import com.telsavio.screen.tapOnScreen
import org.robolectric.annotation.Config
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import com.telsavio.screen.whileTheWorkersAreBusy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.view.View
import android.widget.LinearLayout
import com.app.mazade.ubuy.widget.AbextStrikeView
import com.app.mazade.ubuy.widget.AbextView
import com.google.android.material.slider.RangeSlider
import com.telsavio.R
import com.telsavio.ShopSession
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class NewProductListActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        server = startStoreStandIn(context)
        // A store that searches through onesearch (the search screen opens this list for it).
        PreferenceConnector.setString(context, "store_code", "US")
        PreferenceConnector.setString(context, "onesearch_on", "yes")
        // The currency the home stores from the stand-in's configuration (Kuwait's).
        PreferenceConnector.setString(context, "currency_code", "KWD")
        PreferenceConnector.setString(context, "currency_rate", "0.31")
    }

    @After
    fun stop() {
        server.stop()
        // The chosen sort, brands and price range are kept in Constants, which outlive a test in this JVM.
        Constants.storeName = ""
        Constants.savedItems.clear()
        Constants.countryCode = ""
    }

    /** The intent the search screen builds for a typed query. */
    private fun searchFor(query: String) = Intent(context, NewProductListActivity::class.java)
        .putExtra(Constants.searchKeyPref, query).putExtra("key.word", query)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

    private fun shown(list: RecyclerView): List<String> {
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    @Test
    fun aSearchListsTheServersProductsAndATapOpensTheDetail() {
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("puzzle")).setup().get()
        val list = activity.binding.productListRecycler
        waitFor("products") { (list.adapter?.itemCount ?: 0) >= 2 }
        val shown = shown(list)
        assertTrue(shown.toString(), "1000 Piece Jigsaw Puzzle" in shown && "Wooden Puzzle Cube" in shown)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertTrue(detail.component!!.className.contains("Detail"))
        assertEquals("P3001", detail.getStringExtra("product.id"))
    }

    @Test
    fun aSubCategoryListsItsProducts() {
        // The extras the category screens put (ChildCategoryAdapter.openCategory).
        val intent = Intent(context, NewProductListActivity::class.java).putExtra("category.id", "11")
            .putExtra("key.word", "Headphones").putExtra("key.word.english", "Headphones")
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, intent).setup().get()
        val list = activity.binding.productListRecycler
        waitFor("products") { (list.adapter?.itemCount ?: 0) >= 2 }
        val shown = shown(list)
        assertTrue(shown.toString(), "Wireless Headphones" in shown && "Earbuds Mini" in shown && "LED Desk Lamp" !in shown)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aSearchWithNoMatchShowsTheNoResultView() {
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("zzzz")).setup().get()
        waitFor("the no-result view") { activity.binding.errorView.root.visibility == View.VISIBLE }
        ShopSession.idle(1)
        assertEquals(View.VISIBLE, activity.binding.errorView.root.visibility)
        assertEquals(0, activity.binding.productListRecycler.adapter?.itemCount ?: 0)
        // At a phone's size it says that nothing was found, above Clear filters and Try again.
        val retry = activity.binding.errorView.root.findViewById<View>(R.id.retry_error)
        val shown = texts(activity.binding.errorView.root)
        assertTrue(shown.toString(), shown.take(2) == listOf(activity.getString(R.string.we_are_sorry), activity.getString(R.string.no_result_found)))
        assertTrue(retry.isShown && IntArray(2).also { retry.getLocationInWindow(it) }[1] + retry.height <= activity.window.decorView.height)
    }

    @Test
    fun scrollingToTheEndListsTheNextPage() {
        // 16 cables: the stand-in pages them by 15.
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("cable")).setup().get()
        waitFor("the first page") { names(activity).size == 15 }
        val list = activity.binding.productListRecycler
        list.scrollToPosition(14)
        waitFor("the next page") { shown(list); names(activity).size == 16 }
        list.scrollToPosition(15)
        assertTrue("Flat USB-C Cable 1m" in shown(list))
    }

    /** At a phone's size the filter bar takes its chips' height: Price, Brand and Clear all are drawn whole. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theFilterBarsChipsAreDrawnWhole() {
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("cable")).setup().get()
        waitFor("products") { names(activity).size == 15 }
        openFilter(activity, "Brand") // a brand chosen brings Clear all
        tap(activity, chip(activity, "Voltix"))
        val bar = activity.binding.rvFilter
        waitFor("the filter chips") { texts(bar).containsAll(listOf("Price", "Brand", "Clear all")) }
        ShopSession.idle(1)
        com.telsavio.screen.savePng(activity.window.decorView, "NewProductListActivity-filter-chips")
        for (name in listOf("Price", "Brand", "Clear all")) {
            val chipView = (0 until bar.childCount).map { bar.getChildAt(it) as LinearLayout }.first { name in texts(it) }
            val text = chipView.getChildAt(0) as AbextView
            // Its line with its padding, as drawn on the screen (neither the bar nor the chip cuts it).
            val drawn = android.graphics.Rect()
            assertTrue(name, text.getGlobalVisibleRect(drawn))
            assertEquals(name, text.layout.height + text.totalPaddingTop + text.totalPaddingBottom, drawn.height())
        }
    }

    /** A brand chosen, the price's panel opened and closed: Clear all, tapped, leaves no chip lit (before the reload's answer builds the bar anew). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun clearAllLeavesNoChipLit() {
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("cable")).setup().get()
        waitFor("products") { names(activity).size == 15 }
        openFilter(activity, "Brand")
        tap(activity, chip(activity, "Voltix"))
        openFilter(activity, "Price")
        openFilter(activity, "Price") // and closed again
        waitFor("the panel closed") { activity.anchorView == null }
        val bar = activity.binding.rvFilter
        tapOnScreen(activity, (0 until bar.childCount).map { bar.getChildAt(it) }.first { "Clear all" in texts(it) })
        bar.requestLayout(); bar.measure(exactly(bar.width), exactly(bar.height)); bar.layout(bar.left, bar.top, bar.right, bar.bottom)
        com.telsavio.screen.savePng(activity.window.decorView, "NewProductListActivity-cleared-all")
        assertEquals(listOf(listOf("Price") to false, listOf("Brand") to false), (0 until bar.childCount).map { bar.getChildAt(it) }.map { texts(it) to it.isSelected })
    }

    /** Signed in, a row's heart (tapped where drawn) keeps the local wishlist, which the lists' hearts read, as the server answers. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aRowsHeartKeepsTheLocalWishlist() {
        val activity = signedInSearch("Wireless Headphones")
        val list = activity.binding.productListRecycler
        waitFor("products") { (list.adapter?.itemCount ?: 0) > 0 }
        tap(activity, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_favorite))
        val local = com.app.mazade.ubuy.database.DatabaseHelper.getInstance(context)
        waitFor("the local wishlist's row") { local.getWishListData(PreferenceConnector.getCountryName(context), PreferenceConnector.getAmazonStore(context)).items.map { it.productSku } == listOf("P1001") }
        // The list opened again draws the row's heart filled.
        val again = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("Wireless Headphones")).setup().get()
        val rows = again.binding.productListRecycler
        waitFor("products") { rows.findViewHolderForAdapterPosition(0) != null }
        assertTrue(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_favorite).isSelected)
    }

    /** Signed in, hearts tapped in turn on one list, each while the last answer is still the list's, draw each its own answer and keep one local row each. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun heartsTappedInTurnEachDrawTheirOwnAnswer() {
        val activity = signedInSearch("cable 1m")
        waitFor("products") { names(activity).size == 4 }
        val skus = activity.productListAdapter!!.snapshot().items.map { it!!.ubuy_sku!!.uppercase() }
        fun heart(row: Int) = activity.binding.productListRecycler.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.iv_favorite)
        for ((row, wished) in listOf(0 to true, 1 to true, 0 to false)) {
            val last = activity.viewModel.storeList.value
            whileTheWorkersAreBusy { tap(activity, heart(row)) }
            waitFor("row $row's answer") { activity.viewModel.storeList.value.let { it is com.telsavio.api.di.ApiResult.Success && it !== last } }
            ShopSession.idle(1)
            assertEquals("row $row", wished, heart(row).isSelected)
        }
        val local = com.app.mazade.ubuy.database.DatabaseHelper.getInstance(context)
        assertEquals(listOf(skus[1]), local.getWishListData(PreferenceConnector.getCountryName(context), PreferenceConnector.getAmazonStore(context)).items.map { it.productSku }.filter { it in skus })
    }

    /** A double tap on a row opens its detail once. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aDoubleTapOnARowOpensOneDetail() {
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("puzzle")).setup().get()
        val list = activity.binding.productListRecycler
        waitFor("products") { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        tapWhereDrawn(activity, row)
        tapOnScreen(activity, row)
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className.contains("Detail"))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /** With the store's sub-stores saved, a search asks them: a row of the first (the US store) opens the store's own detail. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aSearchAsksTheSavedSubStores() {
        PreferenceConnector.setSearchSubStore(context, arrayListOf("usstore", "mart"))
        PreferenceConnector.setString(context, PreferenceConnector.keyOneSearchDetail, "yes")
        try {
            val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("puzzle")).setup().get()
            val list = activity.binding.productListRecycler
            waitFor("products") { list.findViewHolderForAdapterPosition(0) != null }
            tapWhereDrawn(activity, list.findViewHolderForAdapterPosition(0)!!.itemView)
            assertEquals(com.telsavio.screen.productdetailnew.ProductDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            PreferenceConnector.setString(context, "search_sub_store", "")
            PreferenceConnector.setString(context, PreferenceConnector.keyOneSearchDetail, "no")
        }
    }

    /** Signed in as the demo customer, the list of a search for [query]. */
    private fun signedInSearch(query: String): NewProductListActivity {
        PreferenceConnector.saveUserDataNew(context, com.telsavio.api.model.newlogin.NewLoginData(false, "", "Login successful",
            com.telsavio.api.model.newlogin.NLoginData(email = "demo@store.test", cid = 501, userId = "501", order_from_amazon_userid = "501")))
        return Robolectric.buildActivity(NewProductListActivity::class.java, searchFor(query)).setup().get()
    }

    /** The products the list holds, in its order. */
    private fun names(activity: NewProductListActivity) =
        activity.productListAdapter!!.snapshot().items.map { it.name }

    /** The chip that reads [text] in the open sort or filter panel. */
    private fun chip(activity: NewProductListActivity, text: String): View {
        val panel = activity.anchorView!!
        val rows = listOf(R.id.firstRowLayout, R.id.secondRowLayout).map { panel.findViewById<LinearLayout>(it) }
        return rows.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }.first { (it as AbextView).text.toString() == text }
    }

    /** A finger's tap where the view is drawn (AbextView drops a click within 2 s of the last). */
    private fun tap(activity: NewProductListActivity, view: View) {
        tapWhereDrawn(activity, view)
        ShopSession.idle(1)
    }

    /** Taps the filter bar's entry that reads [name], which opens its panel. */
    private fun openFilter(activity: NewProductListActivity, name: String) {
        val bar = activity.binding.rvFilter
        tap(activity, (0 until bar.childCount).map { bar.getChildAt(it) }.first { name in texts(it) })
    }

    /** A sort chosen from a long list reorders it and stands it at its first row (the dearest cable at the top). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aSortChosenReordersTheListFromItsFirstRow() {
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("cable")).setup().get()
        waitFor("products") { names(activity).size == 15 }
        tap(activity, activity.binding.btnSort)
        tap(activity, chip(activity, "Price: high to low"))
        waitFor("the sorted list") { names(activity).firstOrNull() == "Micro-USB Cable 3m" }
        assertEquals(listOf("Micro-USB Cable 3m", "Micro-USB Cable 2m", "Micro-USB Cable 1.5m", "Micro-USB Cable 1m", "Micro-USB Cable 0.5m", "Lightning Cable 3m"), names(activity).take(6))
        ShopSession.idle(1)
        com.telsavio.screen.savePng(activity.window.decorView, "NewProductListActivity-sorted-top")
        val list = activity.binding.productListRecycler
        assertEquals(0, (list.layoutManager as androidx.recyclerview.widget.GridLayoutManager).findFirstCompletelyVisibleItemPosition())
        val top = texts(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(top.toString(), "Micro-USB Cable 3m" in top && "KWD 18.00" in top)
    }

    /** Scrolled down where rows are reused, each drawn row strikes its own old price, or none (the charger and the flat cable alone have one). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun eachRowScrolledToStrikesItsOwnOldPrice() {
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("usb")).setup().get()
        waitFor("products") { "Micro-USB Cable 3m" in names(activity) }
        ShopSession.idle(1) // the top rows drawn, the charger's with its old price
        val list = activity.binding.productListRecycler
        waitFor("the list's end, scrolled down a quarter screen at a time") { list.scrollBy(0, list.height / 4); !list.canScrollVertically(1) && "Flat USB-C Cable 1m" in names(activity) }
        ShopSession.idle(1)
        com.telsavio.screen.savePng(activity.window.decorView, "NewProductListActivity-usb-scrolled")
        val old = mapOf("USB-C Fast Charger 30W" to "KWD 20.00", "Flat USB-C Cable 1m" to "KWD 6.00")
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.tv_Sprice) != null && it.getGlobalVisibleRect(android.graphics.Rect()) }
            .map { texts(it.findViewById(R.id.productTitleTxt)).single() to it.findViewById<AbextStrikeView>(R.id.tv_Sprice) }
        assertTrue(rows.toString(), rows.any { it.first == "Micro-USB Cable 3m" })
        assertEquals(rows.map { it.first to old[it.first].orEmpty() }, rows.map { (name, struck) -> name to (if (struck.isShown) struck.text.toString() else "") })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aBrandOrAPriceRangeChosenNarrowsTheList() {
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("cable 1m")).setup().get()
        waitFor("products") { names(activity).size == 4 }
        openFilter(activity, "Brand")
        tap(activity, chip(activity, "Voltix"))
        waitFor("Voltix's cables") { names(activity) == listOf("Lightning Cable 1m") }

        tap(activity, chip(activity, "Voltix")) // and off again
        waitFor("all cables") { names(activity).size == 4 }
        openFilter(activity, "Price")
        val slider = activity.anchorView!!.findViewById<RangeSlider>(R.id.range_slider)
        // The cables' KWD 2 to 15, as the server's range (in its base currency) reads at the currency rate.
        assertEquals(listOf(2f, 16f), listOf(slider.valueFrom, slider.valueTo))
        assertTrue(slider.isShown && slider.height > 0)
        drag(slider, 2f, 5f)
        drag(slider, 16f, 12f)
        tap(activity, activity.anchorView!!.findViewById(R.id.btnApply))
        waitFor("the cables from 5 to 12") { names(activity).map { it.toString() }.sorted() == listOf("Lightning Cable 1m", "USB-C Cable 1m") }
    }

    /**
     * The trending row's 16th card, as the row reports its tap (the list holds 15 products), opens that card's product and
     * is kept as the search's last product (its slug). The row is not drawn here: its card layouts lack views the row binds.
     */
    @Test
    fun aTrendingCardPastTheListsLengthKeepsItsOwnProduct() {
        val activity = Robolectric.buildActivity(NewProductListActivity::class.java, searchFor("cable")).setup().get()
        waitFor("products") { names(activity).size == 15 }
        PreferenceConnector.lastSavedValue = "search"
        try {
            val cards = (1..16).map { com.telsavio.api.model.productlist.ProductsData(sku = "T$it", name = "Trend $it", substore = "usstore", slug = "t$it") }
            val trending = com.telsavio.api.model.productlist.SectionProducts("Trending", productList = ArrayList(cards))
            activity.onSectionItemClick(R.id.recyclerTopSearches, 15, activity.binding.productListRecycler, trending)
            assertEquals("T16", shadowOf(activity).nextStartedActivity.getStringExtra("product.id"))
            assertEquals("t16", PreferenceConnector.getString(context, "slug", ""))
        } finally {
            PreferenceConnector.lastSavedValue = null
            PreferenceConnector.getEditor(context).remove("slug").commit()
        }
    }
}
