/*
 * Robolectric tests that drive the order list and order detail screens against a ShopSession. Most
 * tests open OrderListActivity with a plain intent and check that it holds exactly one order row.
 * They then tap that row's detail area where it is drawn, take the started OrderViewActivity
 * intent and build the detail screen from it. From there they check the items, prices under
 * another store id, the track-order link into WebDetailView, the invoice download and its one
 * completion toast, and an unknown order id. One test instead opens the drawer and takes its
 * track-order row. The session and the "storeid" preference are state shared across tests, and
 * tearDown resets both.
 */
package com.telsavio.screen.orderlist

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.ShopSession.Companion.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderListActivityTest {
    /**
     * Each test gets its own session; its context, server and call back every screen and check,
     * and tearDown closes it.
     */
    private val session = ShopSession()

    @After
    fun tearDown() {
        // The session is closed before the "storeid" preference is reset;
        // inBahrainAKuwaitOrdersPageReadsKuwaitsPrices sets that preference to "9".
        session.close()
        com.app.mazade.ubuy.utils.PreferenceConnector.writeString(session.context, "storeid", "") // the preference cache outlives a test
    }

    /**
     * Opens the order list from the account menu (no extras) and taps, as a finger does, the
     * order's detail area where the window draws it (within the window, not empty): the intent it starts.
     */
    private fun tapOrderDetail(): Pair<String, Intent> {
        // setup runs create, start and resume, and idle lets the session's answers reach the list
        // before it is read.
        val activity = Robolectric.buildActivity(OrderListActivity::class.java, Intent(session.context, OrderListActivity::class.java)).setup().get()
        idle()
        val list = activity.binding.ordersListRecycler
        // Exactly one order is expected, so position 0 has a view holder and the non-null
        // assertion below holds.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val number = row.findViewById<TextView>(R.id.tv_orderid).text.toString()
        assertTrue(number.contains("#"))
        val detail = row.findViewById<View>(R.id.item_detail_lay)
        // The window location plus the view's size gives the drawn rectangle; for example,
        // location (16, 300) and size 379x120 give Rect(16, 300, 395, 420), which must be
        // non-empty and lie inside the decor view for a tap at those coordinates to land on it.
        val at = IntArray(2).also { detail.getLocationInWindow(it) }
        val drawn = android.graphics.Rect(at[0], at[1], at[0] + detail.width, at[1] + detail.height)
        val window = android.graphics.Rect(0, 0, activity.window.decorView.width, activity.window.decorView.height)
        assertTrue("$drawn within $window", !drawn.isEmpty && window.contains(drawn))
        com.telsavio.screen.tapOnScreen(activity, detail)
        // nextStartedActivity removes the intent from the shadow's queue; the row's number is
        // returned with it so callers can compare it with the detail page.
        return number to shadowOf(activity).nextStartedActivity
    }

    /**
     * The fixed 411x891 dp screen gives the window a real size for the drawn-within-window checks.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theOrderListShowsTheCustomersOrderAndOpensItsDetail() {
        val (number, next) = tapOrderDetail()
        assertEquals(OrderViewActivity::class.java.name, next.component!!.className)
        val detail = Robolectric.buildActivity(OrderViewActivity::class.java, next).setup().get()
        idle()
        // The list shows the number with "#", and the detail page's increment id, stripped of "#",
        // must occur inside it; for example, "#1001" contains "1001".
        assertTrue(number.contains(detail.binding.orderIncrementId.text.toString().removePrefix("#")))
        val items = detail.binding.orderRecycler
        assertEquals(2, items.adapter!!.itemCount)
        // The rows as the page lays them out: the first item's name is drawn within the window.
        val name = items.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.p_name)
        val at = IntArray(2).also { name.getLocationInWindow(it) }
        assertTrue("${at.toList()}", name.height > 0 && at[1] + name.height <= detail.window.decorView.height)
        // Fresh view holders are created and bound for positions 0 and 1, so both rows' texts are
        // read whether or not the second row is laid out.
        val rows = (0..1).map { i -> items.adapter!!.createViewHolder(items, 0).also { items.adapter!!.bindViewHolder(it, i) }.itemView }
        assertEquals(listOf("USB-C Fast Charger 30W", "1000 Piece Jigsaw Puzzle"), rows.map { it.findViewById<TextView>(R.id.p_name).text.toString() })
        assertEquals("Qty 2", rows[0].findViewById<TextView>(R.id.qty).text.toString())
    }

    /** In Bahrain (its store, as its first run stores it) the earlier Kuwait order's page, opened where drawn, reads Kuwait's prices, as its row does. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun inBahrainAKuwaitOrdersPageReadsKuwaitsPrices() {
        // The store id is written before the list opens so that the list and the detail page both
        // read it.
        com.app.mazade.ubuy.utils.PreferenceConnector.writeString(session.context, "storeid", "9")
        val detail = Robolectric.buildActivity(OrderViewActivity::class.java, tapOrderDetail().second).setup().get()
        idle()
        val price = detail.binding.orderRecycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.price)
        assertTrue(price.isShown && price.height > 0)
        assertEquals("KWD 15.00", price.text.toString())
    }

    /** The order page's Track order, tapped where it is drawn, opens the order's tracking page as the list's track link does. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theOrderPagesTrackOrderOpensTheOrdersTracking() {
        val (number, next) = tapOrderDetail()
        val detail = Robolectric.buildActivity(OrderViewActivity::class.java, next).setup().get()
        idle()
        com.telsavio.screen.tapOnScreen(detail, detail.binding.orderTrack)
        val track = shadowOf(detail).nextStartedActivity
        assertEquals(com.app.mazade.ubuy.WebDetailView::class.java.name, track.component!!.className)
        // The url extra is a relative tracking path built from the part of the list's number after
        // "#".
        assertEquals("trackorder/index/trackorderapp?order_id=" + number.substringAfter("#"), track.getStringExtra("web.url"))
        // The store's web address as the first run stores it: the page shows the order's status.
        val store = session.call("allwebsitesdata", org.json.JSONObject()).getJSONObject("data").getJSONObject("websites")
            .getJSONArray("international_shipping").getJSONObject(0).getJSONArray("stores").getJSONObject(0)
        // The first international store's url is stored under "url" so that WebDetailView has a
        // full address to load.
        com.app.mazade.ubuy.utils.PreferenceConnector.setString(session.context, "url", store.getString("url"))
        val web = Robolectric.buildActivity(com.app.mazade.ubuy.WebDetailView::class.java, track).setup().get()
        // readText opens a connection to the loaded address, so the status text comes from the
        // session's server.
        assertTrue(java.net.URL(shadowOf(web.webView).lastLoadedUrl).readText().contains("Status: delivered"))
    }

    @Test
    fun theInvoiceLinkIsDownloadedAndItsCompletionIsToldOnce() {
        val next = tapOrderDetail().second
        val detail = Robolectric.buildActivity(OrderViewActivity::class.java, next).setup().get()
        idle()
        val number = detail.binding.orderIncrementId.text.toString().removePrefix("#")
        tap(detail.binding.downloadInvoice)
        idle()
        val manager = shadowOf(session.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // A single tap must queue exactly one download request.
        assertEquals(1, manager.requestCount)
        val request = manager.getRequest(0)
        assertEquals(session.server.baseUrl + "/invoice/" + number, shadowOf(request).uri.toString())
        // What the download manager fetches: the order's invoice.
        assertTrue(java.net.URL(shadowOf(request).uri.toString()).readText().contains("USB-C Fast Charger 30W x2"))
        // The same completion intent is sent twice, to check that only the first is answered.
        val done = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
        session.context.sendBroadcast(done)
        idle(1)
        assertEquals("Download complete!", ShadowToast.getTextOfLatestToast())
        // The toast count is taken after the first completion, so the second broadcast is measured
        // against it.
        val shown = ShadowToast.shownToastCount()
        // The receiver unregisters itself: a second completion tells nothing more.
        session.context.sendBroadcast(done)
        idle(1)
        assertEquals(shown, ShadowToast.shownToastCount())
    }

    @Test
    fun anOrderTheServerDoesNotKnowShowsNoItemsAndDownloadsNoInvoice() {
        // The "order_id" extra is replaced with "1", which the session does not know; the detail
        // page then gets no adapter and hides its shimmer.
        val next = tapOrderDetail().second.putExtra("order_id", "1")
        val detail = Robolectric.buildActivity(OrderViewActivity::class.java, next).setup().get()
        idle()
        assertEquals(null, detail.binding.orderRecycler.adapter)
        assertEquals(View.GONE, detail.binding.shimmerOrderBody.visibility)
        tap(detail.binding.downloadInvoice)
        idle()
        assertEquals(0, shadowOf(session.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).requestCount)
        // The non-null assertion requires that the dialog was created, and it must not be showing
        // after the tap that queued nothing.
        assertTrue(!detail.progressDialog!!.isShowing)
    }

    @Test
    fun theDrawersTrackOrderRowOpensTrackOrder() {
        val activity = Robolectric.buildActivity(OrderListActivity::class.java, Intent(session.context, OrderListActivity::class.java)).setup().get()
        idle()
        // Tapping the menu button only starts the drawer's slide; the drawer opens as frames are
        // drawn.
        tap(activity.findViewById(R.id.left_menu_btn))
        // The drawer slides as it is drawn (DrawerLayout.computeScroll); a row acts once the drawer has nearly closed.
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888))
        val drawer = activity.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.main)
        // Each pass draws the decor view into an off-screen canvas, which drives the slide, until
        // isDrawerOpen reports true.
        com.telsavio.screen.waitFor("the open drawer") { activity.window.decorView.draw(frame); drawer.isDrawerOpen(androidx.core.view.GravityCompat.START) }
        val menu = activity.findViewById<RecyclerView>(R.id.listviewdrawer)
        idle(1)
        // The menu is measured at 300 px wide with an unspecified height and laid out at its
        // measured height, so its rows exist as children.
        menu.measure(com.telsavio.screen.exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        menu.layout(0, 0, 300, menu.measuredHeight)
        // first throws if no child's texts contain the track_order string.
        val row = (0 until menu.childCount).map { menu.getChildAt(it) }.first { activity.getString(R.string.track_order) in com.telsavio.screen.texts(it) }
        row.performClick()
        var started: Intent? = null
        // The loop keeps drawing until the click's intent appears, because the row acts only as
        // the drawer closes.
        com.telsavio.screen.waitFor("track order") { activity.window.decorView.draw(frame); started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(com.telsavio.screen.trackorder.TrackOrderActivity::class.java.name, started!!.component!!.className)
    }
}
