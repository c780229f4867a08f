package com.app.mazade.ubuy

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.fragment.OrderListFragment
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.Gson
import com.telsavio.R
import com.telsavio.ShopSession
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class MyOrderActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() {
        session.close()
        PreferenceConnector.writeString(session.context, "website_id", "") // the preference cache outlives a test
        PreferenceConnector.writeString(session.context, "storeid", "")
        PreferenceConnector.saveStoreCode(session.context, "")
    }

    private fun orderNumbers() = session.call("customer/orderslist", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("orders")
        .let { o -> (0 until o.length()).map { o.getJSONObject(it).getString("order_incrementid") } }

    /** Opens the orders as a paid checkout does (UbuyCheckOutActivity.onBottomSheetAction: no extras); the store tab's laid-out list. */
    private fun openOrders(): Pair<MyOrderActivity, RecyclerView> {
        // What the first run stores beside ShopSession's: the location's country and the stand-in's websites.
        PreferenceConnector.setString(session.context, PreferenceConnector.keyCountry, "Kuwait")
        val websites = session.call("allwebsitesdata", JSONObject()).getJSONObject("data").toString()
        DatabaseHelper.getInstance(session.context).saveStoresData(Gson().fromJson(websites, StoresData::class.java))
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java, Intent(session.context, MyOrderActivity::class.java)).setup().get()
        var tab: OrderListFragment? = null
        waitFor("the store's orders") {
            tab = orders.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().firstOrNull()
            (tab?.recyclerView?.recyclerView?.adapter?.itemCount ?: 0) >= orderNumbers().size
        }
        val list = tab!!.recyclerView.recyclerView
        list.measure(exactly(1080), exactly(8000)); list.layout(0, 0, 1080, 8000)
        return orders to list
    }

    /** At a phone's size a finger on the row's contact support, then on its order details, where each is drawn, reaches support and opens the order under one toolbar. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun theOrdersListTheCustomersOrderAndItsRowOpensTheOrder() {
        val (orders, list) = openOrders()
        list.requestLayout() // as the screen lays the list out
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(row).any { orderNumbers()[0] in it })
        assertEquals("[Home]", row.findViewById<android.widget.TextView>(R.id.tv_address_type).text.toString())
        com.telsavio.screen.tapOnScreen(orders, row.findViewById(R.id.contact_support))
        assertEquals(com.telsavio.screen.contactus.CreateTicketActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
        com.telsavio.screen.tapOnScreen(orders, row.findViewById(R.id.view_order))
        val intent = shadowOf(orders).nextStartedActivity
        assertEquals(OrderViewActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(OrderViewActivity::class.java, intent).setup().get()
        val items = detail.findViewById<android.view.ViewGroup>(R.id.item_layouts)
        waitFor("the order's items") { items.childCount > 0 }
        assertTrue("USB-C Fast Charger 30W" in texts(items))
        assertEquals(false, detail.findViewById<View>(R.id.toolbar).isShown) // BaseActivity's frame draws the one toolbar
    }

    /** The order's page, opened from its row where drawn, lists the order's totals rows (subtotal, shipping, grand total) with their prices. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anOrdersPageListsItsTotals() {
        val (orders, list) = openOrders()
        list.requestLayout() // as the screen lays the list out
        com.telsavio.screen.tapOnScreen(orders, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.view_order))
        val page = Robolectric.buildActivity(OrderViewActivity::class.java, shadowOf(orders).nextStartedActivity).setup().get()
        waitFor("the order's items") { page.findViewById<android.view.ViewGroup>(R.id.item_layouts).childCount > 0 }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val shown = texts(page.window.decorView)
        assertTrue(shown.toString(), listOf("Subtotal", "Shipping", "Grand Total").all { it in shown } && shown[shown.indexOf("Grand Total") + 1].startsWith("KWD "))
        com.telsavio.screen.savePng(page.window.decorView, "OrderViewActivity-totals")
    }

    /** With a second order listed (a Bahrain bank transfer's), a finger on that row's order details, where it is drawn, opens that order in Bahrain's prices, and on the first's (placed in Kuwait) that order in Kuwait's. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theSecondOrdersDetailsOpenThatOrder() {
        PreferenceConnector.writeString(session.context, "website_id", "25") // a Bahrain bank transfer's order, just placed
        PreferenceConnector.writeString(session.context, "storeid", "9") // Bahrain's store, as its first run stores it
        session.addToCart("P1001")
        session.call("checkout/placeorder", JSONObject().put("user_id", "501").put("website_id", "25"))
        val (orders, list) = openOrders()
        list.requestLayout() // as the screen lays the list out
        list.scrollToPosition(1)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        com.telsavio.screen.tapOnScreen(orders, row.findViewById(R.id.view_order))
        val intent = shadowOf(orders).nextStartedActivity
        assertEquals(OrderViewActivity::class.java.name, intent.component!!.className)
        assertEquals(orderNumbers()[1], intent.getStringExtra("incrementid"))
        val detail = Robolectric.buildActivity(OrderViewActivity::class.java, intent).setup().get()
        val items = detail.findViewById<android.view.ViewGroup>(R.id.item_layouts)
        waitFor("the order's items") { items.childCount > 0 }
        assertTrue(texts(items).toString(), texts(items).any { it.startsWith("BHD ") })
        // The earlier order, placed in Kuwait, opens in Kuwait's prices.
        list.scrollToPosition(0)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        com.telsavio.screen.tapOnScreen(orders, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.view_order))
        val kuwait = Robolectric.buildActivity(OrderViewActivity::class.java, shadowOf(orders).nextStartedActivity.also { assertEquals("10009002", it.getStringExtra("incrementid")) }).setup().get()
        val kuwaitItems = kuwait.findViewById<android.view.ViewGroup>(R.id.item_layouts)
        waitFor("the Kuwait order's items") { kuwaitItems.childCount > 0 }
        assertTrue(texts(kuwaitItems).toString(), texts(kuwaitItems).containsAll(listOf("KWD 15.00", "KWD 30.00")))
    }

    /** In Kuwait's USA store, the order's item, tapped where drawn on its page, offers "Open with", whose new screen opens the item's product. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun inTheUsaStoreAnOrdersItemOpensItsProduct() {
        PreferenceConnector.setAmazonStore(session.context, "US")
        DatabaseHelper.getInstance(session.context).saveAllStores(arrayListOf(com.telsavio.api.model.home.Allstores(code = "US"), com.telsavio.api.model.home.Allstores(code = "UK"))) // as the home stores them
        val (orders, list) = openOrders()
        list.requestLayout() // as the screen lays the list out
        com.telsavio.screen.tapOnScreen(orders, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.view_order))
        val page = Robolectric.buildActivity(OrderViewActivity::class.java, shadowOf(orders).nextStartedActivity).setup().get()
        val items = page.findViewById<android.view.ViewGroup>(R.id.item_layouts)
        waitFor("the order's items") { items.childCount > 0 }
        com.telsavio.screen.tapWhereDrawn(page, items.getChildAt(0).findViewById(R.id.order_product_detail))
        val choice = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(choice.isShowing && "Open with" in texts(choice.window!!.decorView))
        com.telsavio.screen.savePng(page.window.decorView, "order-item-usa-page")
        com.telsavio.screen.savePng(choice.window!!.decorView, "order-item-usa-open-with")
        com.telsavio.screen.tapWhereDrawn(choice.window!!, choice.findViewById(R.id.ok_two))
        val product = Robolectric.buildActivity(com.telsavio.screen.productdetailnew.ProductDetailActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        waitFor("the product") { product.isReady() }
        assertEquals("P1003", product.viewBinding.itemId.text.toString()) // the charger, as the product answer names it
        com.telsavio.screen.savePng(product.window.decorView, "order-item-usa-product")
    }

    /** A local order on its way: its row's track opens the driver's map; on the order's page, opened from the row where drawn, "Track order" is tapped where drawn and the page stays. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aLocalOrderOnItsWayOpensItsDriversMap() {
        // An order paid for at checkout, on its way.
        session.addToCart("P1001")
        val payment = session.call("checkout/paymentlink", JSONObject().put("user_id", "501")).getJSONObject("data").getString("payment_link")
        session.server.state.setPaymentsAccepted(true)
        java.net.URL(payment).readText()
        val (orders, list) = openOrders()
        val track = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.lay_track_order)
        assertEquals(View.VISIBLE, track.visibility)
        track.performClick()
        val intent = shadowOf(orders).nextStartedActivity
        assertEquals(TrackOrderMapActivity::class.java.name, intent.component!!.className)
        val map = Robolectric.buildActivity(TrackOrderMapActivity::class.java, intent).setup().get()
        assertTrue(map.supportFragmentManager.findFragmentById(R.id.map) is SupportMapFragment)
        list.requestLayout() // as the screen lays the list out
        com.telsavio.screen.tapOnScreen(orders, list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.view_order))
        val page = Robolectric.buildActivity(OrderViewActivity::class.java, shadowOf(orders).nextStartedActivity).setup().get()
        waitFor("the order's items") { page.findViewById<android.view.ViewGroup>(R.id.item_layouts).childCount > 0 }
        com.telsavio.screen.tapOnScreen(page, page.findViewById(R.id.order_track))
        assertEquals(false, page.isFinishing)
    }

    /** Without the camera allowed, a pending bank transfer's upload still offers the photo's source: its gallery, tapped where drawn, opens the system's photo picker. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aPendingBankTransfersUploadOffersTheGalleryWithoutTheCamera() {
        PreferenceConnector.writeString(session.context, "website_id", "25") // Bahrain checks out by bank transfer
        session.addToCart("P1001")
        session.call("checkout/placeorder", JSONObject().put("user_id", "501").put("website_id", "25"))
        val (orders, list) = openOrders()
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.lay_track_order).performClick()
        val source = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(source != null && source.isShowing && source.findViewById<View>(R.id.on_gallery) != null)
        com.telsavio.screen.tapOnScreen(source.window!!, source.findViewById(R.id.on_gallery))
        assertTrue(shadowOf(orders).nextStartedActivityForResult != null)
    }

    /**
     * A bank transfer's order waits for its payment slip: its row offers the upload, whose photo, picked in
     * the system's photo picker and cropped, is sent for the order and marked on it; the orders are then listed
     * anew, once each, the order's row offering its tracking. At a phone's size the photo's source is tapped where
     * drawn, and the upload is told done.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aPendingBankTransfersRowUploadsItsSlip() {
        PreferenceConnector.writeString(session.context, "website_id", "25") // Bahrain checks out by bank transfer
        session.addToCart("P1001")
        session.call("checkout/placeorder", JSONObject().put("user_id", "501").put("website_id", "25"))
        val (orders, list) = openOrders()
        val upload = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.lay_track_order)
        assertEquals(orders.getString(R.string.upload_slip), upload.findViewById<android.widget.TextView>(R.id.track_order).text.toString())
        shadowOf(orders.application).grantPermissions(android.Manifest.permission.CAMERA)
        upload.performClick()
        val source = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        com.telsavio.screen.tapOnScreen(source.window!!, source.findViewById(R.id.on_gallery))
        val picker = shadowOf(orders).nextStartedActivityForResult
        val photo = java.io.File(orders.cacheDir, "slip.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(600, 400, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.GRAY) }
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(orders).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        // The crop screen as the app opens it: its bar draws Crop, which, tapped where drawn, hands the app the cropped photo.
        val crop = shadowOf(orders).nextStartedActivityForResult
        // The crop library asks the GPU, through EGL, for its largest texture (BitmapUtils.getMaxTextureSize); on the JVM EGL has no
        // natives and Robolectric loads javax.microedition.khronos.egl uninstrumented, so the library is given the size it falls back to.
        Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
        val cropper = Robolectric.buildActivity(com.canhub.cropper.CropImageActivity::class.java, crop.intent).setup().get()
        waitFor("the photo to crop") { cropper.findViewById<com.canhub.cropper.CropImageView>(com.canhub.cropper.R.id.cropImageView).cropRect != null }
        val action = ArrayList<View>().also { cropper.window.decorView.findViewsWithText(it, "Crop", View.FIND_VIEWS_WITH_TEXT) }.single { it.isShown }
        // The crop writes where the app asked (its customOutputUri); Robolectric's file descriptors close only with java.io opened, so a plain stream takes it.
        val out = crop.intent.getBundleExtra(com.canhub.cropper.CropImage.CROP_IMAGE_EXTRA_BUNDLE)!!
            .getParcelable<com.canhub.cropper.CropImageOptions>(com.canhub.cropper.CropImage.CROP_IMAGE_EXTRA_OPTIONS)!!.customOutputUri!!
        shadowOf(cropper.contentResolver).registerOutputStreamSupplier(out) { java.io.FileOutputStream(out.path!!) }
        com.telsavio.screen.tapWhereDrawn(cropper, action)
        waitFor("the crop's result") { cropper.isFinishing }
        shadowOf(orders).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        waitFor("the uploaded slip") { session.call("customer/orderslist", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("orders").getJSONObject(1).getString("slip_uploaded") == "yes" }
        waitFor("the upload told done") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Payment slip uploaded" }
        waitFor("the orders anew") { list.adapter!!.itemCount == 2 && texts(list).contains(orders.getString(R.string.track_order)) }
    }
}
