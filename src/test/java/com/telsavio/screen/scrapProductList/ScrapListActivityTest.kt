/*
 * Tests ScrapListActivity's search results against a StoreServer that is started before each test
 * and stopped after it. There are two paths: the default store, whose results go to
 * scrapListAdapter, and the KW store set by inTheLocalStore, whose results go to localAdapter with
 * the filter bar in localFilterAdapter. Each test builds the activity from the intent searchFor
 * makes and waits for adapter counts with waitFor. It then works the sort button, the filter bar
 * rows and the chips of activeFilterView, and checks skus in the adapter snapshots. Constants and
 * PreferenceConnector keep state across tests in one JVM, so stop() resets them, and each test
 * sets its store preferences before it opens the screen.
 */
package com.telsavio.screen.scrapProductList

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.Constants
import android.view.View
import android.widget.LinearLayout
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.productlist.FilleterBaseDatas
import com.telsavio.screen.drag
import com.telsavio.screen.exactly
import com.telsavio.screen.savePng
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class ScrapListActivityTest {
    /**
     * The Robolectric application context is used for the intents and for every
     * PreferenceConnector call.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        // Started before any activity is built, so the first request from the screen reaches this
        // server.
        server = startStoreStandIn(context)
    }

    @After
    fun stop() {
        server.stop()
        // The chosen sort and brands are kept in Constants, which outlive a test in this JVM.
        Constants.storeName = ""
        Constants.savedItems.clear()
        Constants.orderList.clear(); Constants.selectedCategoryParts.clear() // the category chosen
        Constants.countryCode = "" // the price range
        Constants.algoliaHost = ""
        // So do the app's preferences (PreferenceConnector keeps one object): the local store goes.
        PreferenceConnector.getEditor(context).remove("amazon_store").remove("store_code").commit()
    }

    /** The intent the search screen builds for a typed query. */
    private fun searchFor(query: String) = Intent(context, ScrapListActivity::class.java)
        .putExtra(Constants.searchKeyPref, query).putExtra("key.word", query)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

    /**
     * Laying out 4000 px tall attaches as many rows as fit, so the texts of every attached row are
     * returned and rows beyond that height are left out. Re-laying out also lets a pending scroll
     * take effect, which the paging waits depend on.
     */
    private fun shown(list: RecyclerView): List<String> {
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    @Test
    fun aSearchListsTheServersProductsAndATapOpensTheDetail() {
        val activity = Robolectric.buildActivity(ScrapListActivity::class.java, searchFor("puzzle")).setup().get()
        val list = activity.binding.productListRecycler
        // At least two rows are needed because two named products are checked.
        waitFor("products") { (list.adapter?.itemCount ?: 0) >= 2 }
        val shown = shown(list)
        assertTrue(shown.toString(), "1000 Piece Jigsaw Puzzle" in shown && "Wooden Puzzle Cube" in shown)

        // Tapping the first bound row records the detail intent; its sku extra is expected to be
        // P3001.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertTrue(detail.component!!.className.contains("Detail"))
        assertEquals("P3001", detail.getStringExtra("sku"))
    }

    private fun open(query: String) = Robolectric.buildActivity(ScrapListActivity::class.java, searchFor(query)).setup().get()

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // 16 cables in the catalog: the stand-in pages them by 15.
        val activity = open("cable")
        val list = activity.binding.productListRecycler
        // Waiting for exactly 15 rows means that only the first page is loaded, which is why the
        // 16th cable is not yet shown.
        waitFor("the first page") { (list.adapter?.itemCount ?: 0) == 15 }
        assertFalse("Flat USB-C Cable 1m" in shown(list))
        // Scrolling to the last loaded item makes paging ask for the next page. Calling
        // shown(list) inside the wait re-lays out the list on each poll so that the scroll is
        // applied.
        list.scrollToPosition(14)
        waitFor("the second page") { shown(list); activity.scrapListAdapter!!.itemCount == 16 }
        list.scrollToPosition(15)
        assertTrue("Flat USB-C Cable 1m" in shown(list))
    }

    @Test
    fun aSearchWithNoMatchShowsTheNoResultView() {
        val activity = open("zebra umbrella")
        // Visibility of the error view is the signal that the search answered with no match.
        waitFor("the answer") { activity.binding.errorView.root.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.productListRecycler.visibility)
    }

    @Test
    fun aSortChipReordersTheList() {
        val activity = open("cable")
        val list = activity.binding.productListRecycler
        waitFor("the first page") { (list.adapter?.itemCount ?: 0) == 15 }
        // The sort panel opens in activeFilterView, where tapChip finds its chips.
        activity.binding.btnSort.performClick()
        tapChip(activity, "sort", "Price: low to high")
        // The cheapest, last in the catalog's order, comes first.
        waitFor("the sorted list") { activity.scrapListAdapter!!.snapshot().items.firstOrNull()?.sku == "P1216" }
    }

    @Test
    fun aBrandFilterListsThatBrandsProductsOnly() {
        // What the store switch saves for a store outside the app's own (BottomBarConfig): the filter chips of the list.
        PreferenceConnector.saveBoolean(context, "amazon", true)
        // The preference is saved before the activity is built, so the screen reads it when it is
        // created.
        val activity = open("cable")
        waitFor("the first page") { (activity.binding.productListRecycler.adapter?.itemCount ?: 0) == 15 }
        val bar = activity.binding.rvFilter
        // Laying out the bar attaches its rows as children. first throws if no row reads Brand.
        bar.measure(exactly(1080), exactly(200)); bar.layout(0, 0, 1080, 200)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { "Brand" in texts(it) }.performClick()
        tapChip(activity, "brand", "Cordo")
        // Cordo makes every second cable and the flat one.
        val cordo = listOf("P1202", "P1204", "P1206", "P1208", "P1210", "P1212", "P1214", "P1216")
        waitFor("the filtered list") { activity.scrapListAdapter!!.snapshot().items.map { it.sku } == cordo }
    }

    @Test
    fun aPriceRangeListsTheProductsInItOnly() {
        PreferenceConnector.saveBoolean(context, "amazon", true) // the filter chips of the list, as for the brands
        val activity = open("cable")
        waitFor("the first page") { (activity.binding.productListRecycler.adapter?.itemCount ?: 0) == 15 }
        val bar = activity.binding.rvFilter
        bar.measure(exactly(1080), exactly(200)); bar.layout(0, 0, 1080, 200)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { "Price" in texts(it) }.performClick()
        tapChip(activity, "price", "Under 10")
        // Eight skus are expected, P1201 to P1207 followed by P1216, in the order the list shows
        // them.
        val under10 = listOf("P1201", "P1202", "P1203", "P1204", "P1205", "P1206", "P1207", "P1216")
        waitFor("the cables under 10") { activity.scrapListAdapter!!.snapshot().items.map { it.sku } == under10 }
    }

    /** The store switch's choice of the local (KW) store, whose search goes to Algolia (pointAppAt: the stand-in's https port). */
    private fun inTheLocalStore() {
        // All three preferences are written before open(), because the screen chooses its store
        // when it is created.
        PreferenceConnector.setAmazonStore(context, "KW")
        PreferenceConnector.saveBoolean(context, "amazon", false) // as the store switch leaves it
        PreferenceConnector.saveStoreCode(context, "KW")
    }

    @Test
    fun aSearchInTheLocalStoreFillsTheGridFromAlgoliaAndScrollingLoadsItsNextPage() {
        inTheLocalStore()
        val activity = open("cable")
        val list = activity.binding.productListRecycler
        // 16 cables: Algolia's index (the stand-in) pages them by 15.
        waitFor("the first page") { activity.localAdapter?.itemCount == 15 }
        val shown = shown(list)
        // Membership is checked against each whole text, so "4.00 " must match a rendered price
        // text exactly, trailing space included.
        assertTrue(shown.toString(), "USB-C Cable 0.5m" in shown && "4.00 " in shown)
        // Neither the default catalog's product nor the 16th cable may appear on the first local
        // page.
        assertFalse("Wireless Headphones" in shown || "Flat USB-C Cable 1m" in shown)
        list.scrollToPosition(14)
        waitFor("the second page") { shown(list); activity.localAdapter!!.itemCount == 16 }
        list.scrollToPosition(15)
        assertTrue("Flat USB-C Cable 1m" in shown(list))
    }

    @Test
    fun aSortChosenInTheLocalStoreReordersTheGrid() {
        inTheLocalStore()
        val activity = open("cable")
        // The sort is tapped only after the filter bar exists, since the sort panel depends on the
        // local filter data.
        waitFor("the first page and the filter bar") { activity.localAdapter?.itemCount == 15 && activity.localFilterAdapter != null }
        activity.binding.btnSort.performClick()
        tapChip(activity, "sort", "Price: low to high")
        // The cheapest, last in the catalog's order, comes first.
        waitFor("the sorted grid") { activity.localAdapter!!.snapshot().items.firstOrNull()?.sku == "P1216" }
    }

    @Test
    fun aPriceRangeDraggedInTheLocalStoreNarrowsTheGrid() {
        inTheLocalStore()
        val activity = open("cable")
        waitFor("the first page and the filter bar") { activity.localAdapter?.itemCount == 15 && activity.localFilterAdapter != null }
        val bar = activity.binding.rvFilter
        bar.measure(exactly(1080), exactly(200)); bar.layout(0, 0, 1080, 200)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { "Price" in texts(it) }.performClick()
        lateinit var slider: com.google.android.material.slider.RangeSlider
        // Each poll looks for the slider in the open panel and keeps it in slider; a null at any
        // step makes the check false.
        waitFor("the price range") { activity.activeFilterView?.findViewById<com.google.android.material.slider.RangeSlider>(R.id.range_slider)?.also { slider = it }?.isShown == true }
        // The slider's bounds, 2 to 18, are expected to come from the prices of the results.
        assertEquals(listOf(2f, 18f), listOf(slider.valueFrom, slider.valueTo))
        // The two drags narrow the range to 5..7, the range the later wait names.
        drag(slider, 2f, 5f)
        drag(slider, 18f, 7f)
        activity.activeFilterView!!.findViewById<View>(R.id.btnApply).performClick()
        // The skus are sorted before comparing, so only which products remain is checked, not
        // their order; mapNotNull drops products without a sku.
        waitFor("the cables from 5 to 7") { activity.localAdapter!!.snapshot().items.mapNotNull { it.sku }.sorted() == listOf("P1202", "P1203", "P1204") }
    }

    @Test
    fun aSearchInTheLocalStoreWithNoMatchShowsTheNoResultView() {
        inTheLocalStore()
        val activity = open("zebra umbrella")
        waitFor("the answer") { activity.binding.errorView.root.visibility == View.VISIBLE }
        // In the local store the whole main content is hidden, not only the list.
        assertEquals(View.GONE, activity.binding.mainContent.visibility)
    }

    @Test
    fun aQuickSecondTapOnAProductOpensOneDetail() {
        val activity = open("puzzle")
        val list = activity.binding.productListRecycler
        waitFor("products") { (list.adapter?.itemCount ?: 0) >= 2 }
        shown(list)
        val product = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Both clicks happen with no looper idle in between, as a fast double tap would.
        product.performClick()
        product.performClick()
        assertNotNull(shadowOf(activity).nextStartedActivity)
        // Exactly one intent is recorded: the first read takes it, and the second finds none.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aQuickSecondTapOnAProductOfTheLocalStoreOpensOneDetail() {
        inTheLocalStore()
        val activity = open("cable")
        val list = activity.binding.productListRecycler
        waitFor("the first page") { activity.localAdapter?.itemCount == 15 }
        shown(list)
        val product = list.findViewHolderForAdapterPosition(0)!!.itemView
        product.performClick()
        product.performClick()
        assertNotNull(shadowOf(activity).nextStartedActivity)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** Taps the sort button where it is drawn and waits for the sort view to have opened. */
    private fun openTheSortView(activity: ScrapListActivity): View {
        // The wait ends only when no animation runs and the panel has a height, so callers get a
        // panel that is laid out and at rest.
        tapWhereDrawn(activity, activity.binding.btnSort)
        waitFor("the sort view") { !activity.isAnimating && (activity.activeFilterView?.height ?: 0) > 0 }
        return activity.activeFilterView!!
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aSecondTapOnSortClosesTheSortView() {
        inTheLocalStore()
        val activity = open("cable")
        waitFor("the first page and the filter bar") { activity.localAdapter?.itemCount == 15 && activity.localFilterAdapter != null }
        openTheSortView(activity)
        tapWhereDrawn(activity, activity.binding.btnSort)
        // Idling the main looper for two seconds lets the closing animation and posted work finish
        // before the check.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        savePng(activity.window.decorView, "scrap-list-sort-tapped-twice")
        // A null activeFilterView means that no sort or filter panel is open.
        assertNull(activity.activeFilterView)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theSortViewsCloseButtonClosesIt() {
        val activity = open("cable")
        waitFor("the first page") { (activity.binding.productListRecycler.adapter?.itemCount ?: 0) == 15 }
        val sortView = openTheSortView(activity)
        savePng(activity.window.decorView, "scrap-list-sort-open")
        // In this test the sort view's btnApply is the button expected to close it.
        tapWhereDrawn(activity, sortView.findViewById(R.id.btnApply))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        savePng(activity.window.decorView, "scrap-list-sort-closed")
        assertNull(activity.activeFilterView)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun clearAllInTheLocalStoreUnlightsTheCategoryRowWhileThePriceRowIsOpen() {
        inTheLocalStore()
        val activity = open("cable")
        waitFor("the first page and the filter bar") { activity.localAdapter?.itemCount == 15 && activity.localFilterAdapter != null }
        fun row(name: String) = filterRow(activity, name)
        fun opened(name: String) = filterPanelOpened(activity, name)
        waitFor("the category row drawn") { row("Category")?.isShown == true }
        tapWhereDrawn(activity, row("Category")!!)
        waitFor("the category panel") { opened("Category") }
        // The first chip of the category panel's first row is the category chosen.
        tapWhereDrawn(activity, activity.activeFilterView!!.findViewById<LinearLayout>(R.id.firstRowLayout).getChildAt(0))
        waitFor("the category row lit and Clear all drawn") { row("Category")?.isSelected == true && row("Clear all")?.isShown == true }
        // Another row open: the category panel closes (the confirmation) and the price panel opens.
        tapWhereDrawn(activity, row("Price")!!)
        waitFor("the price panel") { opened("Price") }
        // Clear all is tapped while the price panel is open, not the category panel.
        tapWhereDrawn(activity, row("Clear all")!!)
        // As drawn right after the tap, before the list's reload answers.
        savePng(activity.window.decorView, "scrap-list-local-clear-all")
        // The check is made right after the tap, without waiting for the reload, so the row must
        // be unlit at once.
        assertFalse(row("Category")!!.isSelected)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aCategoryChosenInTheLocalStoreIsLitWhenItsPanelOpensAgain() {
        inTheLocalStore()
        val activity = open("cable")
        waitFor("the first page and the filter bar") { activity.localAdapter?.itemCount == 15 && activity.localFilterAdapter != null }
        fun row(name: String) = filterRow(activity, name)
        fun opened(name: String) = filterPanelOpened(activity, name)
        // The cast to TextView throws if the first chip is another kind of view.
        fun firstChip() = activity.activeFilterView!!.findViewById<LinearLayout>(R.id.firstRowLayout).getChildAt(0) as android.widget.TextView
        waitFor("the category row drawn") { row("Category")?.isShown == true }
        tapWhereDrawn(activity, row("Category")!!)
        waitFor("the category panel") { opened("Category") }
        tapWhereDrawn(activity, firstChip())
        waitFor("the category row lit") { row("Category")?.isSelected == true }
        tapWhereDrawn(activity, row("Price")!!)
        waitFor("the price panel") { opened("Price") }
        tapWhereDrawn(activity, row("Category")!!)
        waitFor("the category panel again") { opened("Category") }
        savePng(activity.window.decorView, "scrap-list-local-category-again")
        // getDrawable returns a new Drawable on each call, but drawables from one resource share a
        // constant state, so comparing constant states tells whether the chip uses the selected
        // background.
        val lit = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.chip_selected_background)!!.constantState
        // Both the drawn chip and the row's model must show the first option as selected.
        assertTrue(firstChip().background.constantState == lit && (row("Category")!!.tag as FilleterBaseDatas).options!![0].selected)
    }

    @Test
    fun aCategoryOpenedInTheLocalStoreWithNoSearchKeyListsItsProducts() {
        inTheLocalStore()
        // Only category.id is given, with no search key extra.
        val activity = Robolectric.buildActivity(ScrapListActivity::class.java,
            Intent(context, ScrapListActivity::class.java).putExtra("category.id", "21")).setup().get()
        // Sorted before comparing, so the load order does not matter.
        waitFor("the kitchen's products") { activity.localAdapter?.snapshot()?.items?.mapNotNull { it.sku }?.sorted() == listOf("P2001", "P2002", "P2004") }
    }

    /** Paging asks the local grid's source for a page while its next page is still loading: the page asked gets its products, not an empty last page. */
    @Test
    @OptIn(ExperimentalCoroutinesApi::class)
    fun aPageAskedWhileTheNextLoadsGetsItsProducts() {
        inTheLocalStore()
        val activity = open("cable")
        waitFor("the first page") { activity.localAdapter?.itemCount == 15 }
        // As the view model builds it, with the first page the screen holds.
        val source = com.telsavio.api.viewmodel.ProductListPagingSourceLocal(activity, activity.algoSearchData!!.algoSearchProducts.toList())
        // CoroutineStart.UNDISPATCHED runs each load at once until its first suspension, so the
        // append, keyed 1, is in flight when the prepend, keyed 0, starts. Both ask for 15 items.
        val next = activity.lifecycleScope.async(start = CoroutineStart.UNDISPATCHED) { source.load(PagingSource.LoadParams.Append(1, 15, false)) }
        val first = activity.lifecycleScope.async(start = CoroutineStart.UNDISPATCHED) { source.load(PagingSource.LoadParams.Prepend(0, 15, false)) }
        waitFor("both pages") { next.isCompleted && first.isCompleted }
        // The prepend must return the full first page of 15 and the append only the 16th cable,
        // P1216.
        assertEquals(15, (first.getCompleted() as PagingSource.LoadResult.Page).data.size)
        assertEquals(listOf("P1216"), (next.getCompleted() as PagingSource.LoadResult.Page).data.map { it.sku })
    }

    /** Waits for the filter dialog's chip rows, then taps the chip that reads text. */
    /** The filter bar's row that shows [name], as drawn now. */
    private fun filterRow(activity: ScrapListActivity, name: String): View? {
        val bar = activity.binding.rvFilter
        // Only attached children are searched; null when no drawn row shows the name.
        return (0 until bar.childCount).map { bar.getChildAt(it) }.firstOrNull { name in texts(it) }
    }

    /** Whether the panel of the row that shows [name] is open and at rest. */
    private fun filterPanelOpened(activity: ScrapListActivity, name: String) = !activity.isAnimating && (activity.activeFilterView?.height ?: 0) > 0 &&
        activity.activeFilterView?.tag == (filterRow(activity, name)?.tag as? FilleterBaseDatas)?.attribute_code

    /**
     * Waits until the open panel has chips in its first or second row, then clicks the one whose
     * only text is the given text. first throws if no chip matches.
     */
    private fun tapChip(activity: ScrapListActivity, what: String, text: String) {
        lateinit var chips: List<View>
        waitFor("the $what chips") {
            // With no panel open yet, the poll returns false and waitFor retries.
            val panel = activity.activeFilterView ?: return@waitFor false // the open sort or filter panel
            // listOfNotNull drops a second row the panel does not have.
            val rows = listOfNotNull(panel.findViewById<LinearLayout>(R.id.firstRowLayout), panel.findViewById(R.id.secondRowLayout))
            chips = rows.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
            chips.isNotEmpty()
        }
        chips.first { texts(it) == listOf(text) }.performClick()
    }
}
