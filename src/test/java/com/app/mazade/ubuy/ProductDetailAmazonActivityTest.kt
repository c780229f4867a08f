/*
 * Drives the product detail screen under Robolectric against the session's stub server and checks
 * what it shows and what it sends. Most tests search the list screen, tap its first row and build
 * the detail from the very intent that row started, so the extras are the list's own; one builds
 * the detail directly from a hand-made intent. Loading is asynchronous, so every check waits first
 * through waitFor or idle. What the taps sent is then read back from the server with session.call,
 * or from the recently viewed database.
 */
package com.app.mazade.ubuy

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.mazade.ubuy.fragment.ProductDetailConfigurationStoreFragment
import com.app.mazade.ubuy.productfilter.ProductListActivity
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.android.material.textfield.TextInputLayout
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.db.NotificationDatabase
import com.telsavio.db.entity.RecentViewedProductEntity
import com.telsavio.screen.exactly
import com.telsavio.screen.waitFor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The store's product detail, opened from the mazade search list (productfilter.ProductListActivity) by a row tap. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailAmazonActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own session through this
     * field.
     */
    private val session = ShopSession()

    /**
     * Runs after every test, whether it passed or threw, so the session is always closed.
     */
    @After
    fun tearDown() = session.close()

    /** Searches the list for [keyword], taps its first row and opens the detail with the intent the row started. */
    private fun openFromTheList(keyword: String): ProductDetailAmazonActivity {
        // The list's web service base, which the first-run native setup stores (the test starts past the splash).
        PreferenceConnector.writeString(session.context, "weburl_amazon", Constants.androidApiUrl)
        PreferenceConnector.writeString(session.context, "onesearch_on", "yes") // as the home stores it
        // Both preferences are written before the list is built, because setup() creates and
        // resumes the activity at once.
        val search = Intent(session.context, ProductListActivity::class.java).putExtra("key.word", keyword)
        // setup() takes the activity through create, start and resume, so the search has started
        // when get() returns, but its rows arrive later.
        val list = Robolectric.buildActivity(ProductListActivity::class.java, search).setup().get()
        val rows = list.binding.productListRecycler
        // A null adapter counts as zero rows, so the poll keeps waiting instead of throwing while
        // the list is still being wired.
        waitFor("the list") { (rows.adapter?.itemCount ?: 0) > 0 }
        // The recycler is laid out by hand at 1080 by 4000 pixels so position 0 has a bound
        // holder. Without a layout pass, findViewHolderForAdapterPosition(0) can return null and
        // the !! would throw.
        rows.measure(exactly(1080), exactly(4000)); rows.layout(0, 0, 1080, 4000)
        ShopSession.tap(rows.findViewHolderForAdapterPosition(0)!!.itemView)
        // The tap only records the started intent. The detail is then built from that intent, so
        // its extras are exactly what the row put in.
        val intent = shadowOf(list).nextStartedActivity
        // Fails early if the row leads to any screen other than this detail.
        assertEquals(ProductDetailAmazonActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(ProductDetailAmazonActivity::class.java, intent).setup().get()
        // Runs the queued main-thread work so the first load has reached the views before the
        // caller reads them.
        idle()
        return detail
    }

    /**
     * Reads user 501's cart back from the server and maps cart_items to their skus in order. An
     * empty cart gives an empty list, so comparing to a one-item list also proves nothing else was
     * added.
     */
    private fun cartSkus() = session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data")
        .getJSONArray("cart_items").let { items -> List(items.length()) { items.getJSONObject(it).getString("sku") } }

    @Test
    fun aVirtualProductOpensWithItsNameAndPrice() {
        val shown = openFromTheList("gift card").detailFragment!!.requireView()
        assertEquals("Gift Card 10", shown.findViewById<TextView>(R.id.title).text.toString())
        val price = shown.findViewById<TextView>(R.id.price)
        assertEquals(View.VISIBLE, price.visibility)
        // The shown text is the failure message. Only "10" must appear, so currency and format are
        // left free.
        assertTrue(price.text.toString(), price.text.contains("10"))
    }

    @Test
    fun addToCartAndToWishlistFromAVirtualProductReachTheServer() {
        val shown = openFromTheList("gift card").detailFragment!!.requireView()
        ShopSession.tap(shown.findViewById(R.id.add_to_cart))
        idle()
        // Exactly one line, V6001, proves the add to cart tap posted that sku and nothing else.
        assertEquals(listOf("V6001"), cartSkus())
        val heart = shown.findViewById<View>(R.id.add_to_wish_global)
        ShopSession.tap(heart)
        idle()
        // Only the first wishlist entry is checked, and it must be the product just tapped.
        val wished = session.call("customer/wishlist", JSONObject().put("user_id", "501")).getJSONArray("data")
        assertEquals("Gift Card 10", wished.getJSONObject(0).getString("name"))
    }

    @Test
    fun aStoreProductOpensAndIsKeptAsRecentlyViewed() {
        val detail = openFromTheList("kettle")
        // The store product's detail part, in the loading part's place.
        waitFor("the product's detail") { detail.supportFragmentManager.findFragmentById(R.id.container_detail) is ProductDetailConfigurationStoreFragment }
        // Read only after the wait, so the container holds the store fragment and not the loading
        // one.
        val shown = detail.supportFragmentManager.findFragmentById(R.id.container_detail)!!.requireView()
        assertEquals("Stainless Steel Kettle", shown.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(shown.findViewById<TextView>(R.id.price).text.toString(), shown.findViewById<TextView>(R.id.price).text.contains("35"))
        // The activity's own loading view is hidden once the store fragment has taken its place.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.loading).visibility)
        var recent: List<RecentViewedProductEntity> = emptyList()
        // observeForever needs no lifecycle owner, so emissions reach the test directly. Each one
        // replaces recent, which the wait below polls; the store key is the same preference the
        // app reads.
        NotificationDatabase.getDatabase(session.context).recentViewedProductDao()
            .getProductsByStore(PreferenceConnector.getAmazonStore(session.context)).observeForever { recent = it }
        waitFor("the recently viewed row") { recent.isNotEmpty() }
        // Name and sku are compared as one pair so a mismatch shows both values.
        assertEquals("Stainless Steel Kettle" to "P2001", recent[0].productName to recent[0].productSku)
    }

    @Test
    fun aRestrictedProductShowsTheRestrictionReportWithTopProducts() {
        val detail = openFromTheList("butane")
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.view_report_restrict).visibility)
        // For a restricted product the restriction report shows and the load error stays hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.view_load_error).visibility)
        // The top products load after the report appears, so the count is polled rather than read
        // once.
        waitFor("the top products") { (detail.noProductsRecycler.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Top brands", detail.topBrandsTitle.text.toString())
    }

    /**
     * The fixed w411dp-h891dp screen gives the report button a real on-screen position for the
     * coordinate tap.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theRestrictionReportWantsANameAValidEmailAndAComment() {
        val detail = openFromTheList("butane")
        com.telsavio.screen.tapOnScreen(detail, detail.reportButton) // where the not-found page draws it
        val sheet = detail.commentSheet
        // Destructured in the order name, email, comment; the !! fails the test if the sheet lacks
        // any field.
        val (name, email, comment) = listOf(R.id.nameEditText, R.id.emailEditText, R.id.commentEditText).map { sheet.findViewById<EditText>(it)!! }
        val submit = sheet.findViewById<View>(R.id.submit)!!
        // Returns the layout's error as text, or null when no error is set.
        fun error(layout: Int) = sheet.findViewById<TextInputLayout>(layout)!!.error?.toString()
        // Each submit checks one rule: an empty name first, then a bad email with the name filled,
        // then an empty comment with a valid email. Each earlier field is fixed first, so its
        // error cannot hide the next one.
        name.setText(""); submit.performClick()
        assertEquals(detail.getString(R.string.full_name_error), error(R.id.layout_name))
        name.setText("Demo Shopper"); email.setText("demo.store.test"); submit.performClick()
        assertEquals(detail.getString(R.string.please_enter_vemail), error(R.id.layout_email_id))
        email.setText("demo@store.test"); comment.setText(""); submit.performClick()
        // The comment's error is set on the EditText itself, not on a TextInputLayout, so it is
        // read from there.
        assertEquals(detail.getString(R.string.enter_your_comment), comment.error?.toString())
        comment.setText("I use it for camping."); submit.performClick()
        // With all three fields valid, idle lets the server's reply close the sheet and post the
        // toast.
        idle()
        assertFalse(sheet.isShowing)
        assertEquals("Your request for Butane Gas Refill has been sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aProductTheServerDoesNotKnowShowsTheLoadError() {
        // Built without the list, with an id the stub server has no product for.
        val intent = Intent(session.context, ProductDetailAmazonActivity::class.java).putExtra("product.id", "P9999")
            .putExtra("product.type", "simple").putExtra("product.name", "Gone")
        val detail = Robolectric.buildActivity(ProductDetailAmazonActivity::class.java, intent).setup().get()
        idle()
        // An unknown product shows the load error, never the restriction report.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.view_load_error).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.view_report_restrict).visibility)
    }
}
