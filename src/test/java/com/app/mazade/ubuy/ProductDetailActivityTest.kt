package com.app.mazade.ubuy

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.exactly
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.screen.mycart.MyCartActivity
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.screen.wishlist.WishListActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductDetailActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() {
        session.close()
        // The static preference cache outlives a test.
        PreferenceConnector.writeString(session.context, "onesearch_on", "")
        PreferenceConnector.saveBoolean(session.context, "amazon", true)
        Constants.bannerList.clear() // the list's filters, kept in Constants
        Constants.language = ""
        Constants.brandNames.clear() // the filter screen's brands
        PreferenceConnector.writeString(session.context, "FinishFilter", "no") // its Apply, which the list reads as it resumes
        PreferenceConnector.saveStoreCode(session.context, "") // the local store's, as the home's store switch left it
        PreferenceConnector.saveBoolean(session.context, "start", false) // the main screen's
    }

    @Test
    fun aWishlistRowOpensTheProductWithItsNameAndPrice() {
        val detail = openFromTheWishlist(session, "P1001")
        val shown = detail.simpleFragment!!.requireView() // the product the server sent, past the loading page
        assertEquals("Wireless Headphones", shown.findViewById<TextView>(R.id.title).text.toString())
        val price = shown.findViewById<TextView>(R.id.price)
        assertEquals(View.VISIBLE, price.visibility)
        assertTrue(price.text.toString(), price.text.contains("60"))
    }

    private fun fromList(id: String, name: String): Intent {
        PreferenceConnector.setAmazonStore(session.context, "KW") // the local list's store
        return Intent(session.context, ProductDetailActivity::class.java).putExtra("product.id", id)
            .putExtra("product.type", "simple").putExtra("product.name", name).putExtra(Constants.productOpenTypeKey, "scrapping")
    }

    /** The detail as the local product list opens it (ScrapListActivity.openAlgoProductDetails), past its loading page. */
    private fun openFromList(id: String, name: String): Pair<ProductDetailActivity, View> {
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, fromList(id, name)).setup().get()
        idle()
        return detail to detail.simpleFragment!!.requireView()
    }

    private fun cartSkus() = session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data")
        .getJSONArray("cart_items").let { items -> List(items.length()) { items.getJSONObject(it).getString("sku") } }

    @Test
    fun addToCartPutsTheProductInTheCart() {
        val (detail, shown) = openFromList("1001", "Wireless Headphones")
        ShopSession.tap(shown.findViewById(R.id.add_to_cart))
        idle()
        assertEquals(listOf("P1001"), cartSkus())
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
        assertEquals("1", detail.cartCountText.text.toString()) // the toolbar's cart badge
    }

    /** Buy now adds the product and opens the checkout, with no currency rate stored yet (the home stores it). */
    @Test
    fun buyNowPutsTheProductInTheCartAndOpensTheCheckout() {
        PreferenceConnector.writeString(session.context, "currency_rate", "")
        val (detail, shown) = openFromList("1001", "Wireless Headphones")
        ShopSession.tap(shown.findViewById(R.id.buy_now))
        idle()
        assertEquals(listOf("P1001"), cartSkus())
        assertEquals(UbuyCheckOutActivity::class.java.name, shadowOf(detail).nextStartedActivity?.component?.className)
    }

    /**
     * A guest's cart (no quote yet: the first run asks for none): the first add opens the guest's quote, which the
     * second add and the cart screen (the toolbar's cart button) use.
     */
    @Test
    fun aGuestsCartScreenListsWhatTheDetailAdded() {
        PreferenceConnector.saveUserDataNew(session.context, NewLoginData.logout())
        val added = listOf("1003" to "USB-C Fast Charger 30W", "1001" to "Wireless Headphones").map { (id, name) ->
            openFromList(id, name).also { (_, shown) -> ShopSession.tap(shown.findViewById(R.id.add_to_cart)); idle() }
        }
        val (detail, shown) = added.last()
        assertEquals("2", detail.cartCountText.text.toString()) // the toolbar's cart badge
        detail.onCartClicked(shown)
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        idle()
        assertEquals(listOf("USB-C Fast Charger 30W", "Wireless Headphones"), cart.cartData!!.data!!.cartItems.map { it.name })
    }

    @Test
    fun theOtherProductsOfItsCategoryShowAsRelated() {
        val (_, shown) = openFromList("1001", "Wireless Headphones")
        val related = shown.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.product_reled_view)
        related.measure(exactly(1080), exactly(800)); related.layout(0, 0, 1080, 800)
        assertEquals(listOf(true, true), listOf("Earbuds Mini", "Over-Ear Headphones White").map { it in com.telsavio.screen.texts(related) })
    }

    /** The server dialog every mazade screen shows when its server can't be reached. */
    @Test
    fun anUnreachableServerShowsItsMessageInTheServerDialog() {
        session.server.stop()
        Robolectric.buildActivity(ProductDetailActivity::class.java, fromList("1001", "Wireless Headphones")).setup()
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(session.context.getString(R.string.could_not_connect_server), dialog.findViewById<TextView>(R.id.message_network).text.toString())
    }

    /** Outside the local store the brand under the title searches the brand (productfilter.ProductListActivity). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theBrandOpensTheListOfItsProducts() {
        com.telsavio.SplashActivity.invokeNativeSetup(session.context) // the list's web service base, as the first run stores it
        val intent = fromList("1001", "Wireless Headphones")
        PreferenceConnector.setAmazonStore(session.context, "US")
        PreferenceConnector.writeString(session.context, "onesearch_on", "yes") // the US store's, as the home stores it
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
        idle()
        ShopSession.tap(detail.simpleFragment!!.requireView().findViewById(R.id.made_by))
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(com.app.mazade.ubuy.productfilter.ProductListActivity::class.java.name, opened.component!!.className)
        val list = Robolectric.buildActivity(com.app.mazade.ubuy.productfilter.ProductListActivity::class.java, opened).setup().get()
        val rows = list.binding.productListRecycler
        com.telsavio.screen.waitFor("the brand's products") { rows.childCount > 0 }
        // At a phone's size the toolbar, then the brand searched, then its products, one below another.
        fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        val toolbar = list.findViewById<View>(R.id.toolbar)
        assertTrue(top(list.binding.edtSearch) >= top(toolbar) + toolbar.height && top(rows) >= top(list.binding.edtSearch) + list.binding.edtSearch.height)
        assertTrue(rows.getChildAt(0).isShown && top(rows.getChildAt(0)) < list.window.decorView.height)
        assertEquals(View.GONE, list.binding.errorView.root.visibility)
        val shown = com.telsavio.screen.texts(rows)
        assertTrue(shown.toString(), "Wireless Headphones" in shown && "Earbuds Mini" in shown && "LED Desk Lamp" !in shown)
    }

    @Test
    fun addToWishlistPutsTheProductInTheWishlist() {
        val (_, shown) = openFromList("1003", "USB-C Fast Charger 30W")
        val heart = shown.findViewById<View>(R.id.add_to_wish_global)
        ShopSession.tap(heart)
        idle()
        val wished = session.call("customer/wishlist", JSONObject().put("user_id", "501")).getJSONArray("data")
        assertEquals("USB-C Fast Charger 30W", wished.getJSONObject(0).getString("name"))
        assertTrue(heart.isSelected)
    }

    /**
     * Signed in, in the local store (as the home's store switch leaves it), Wireless Headphones tapped where the local
     * home draws it: its page holds one heart, drawn, and a tap where it is drawn wishes the product and fills the heart.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun inTheLocalStoreTheHeartOfAProductFromTheHomeIsDrawnAndWishesIt() {
        val context = session.context
        com.telsavio.SplashActivity.invokeNativeSetup(context)
        com.app.mazade.ubuy.database.DatabaseHelper.getInstance(context).saveAllStores(arrayListOf(com.telsavio.api.model.home.Allstores(code = "GCC")))
        PreferenceConnector.setAmazonStore(context, "GCC")
        PreferenceConnector.saveStoreCode(context, "GCC")
        PreferenceConnector.saveBoolean(context, "amazon", false)
        PreferenceConnector.setCurrentInnerStore(context, "") // no inner store (an earlier test's list leaves one)
        PreferenceConnector.setCurrentInnerStoreTempValue(context, "")
        PreferenceConnector.saveBoolean(context, "start", true) // the splash's, once a store is chosen
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
        fun named(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == "Wireless Headphones") v
            else (v as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { named(group.getChildAt(it)) } }
        com.telsavio.screen.waitFor("the local home's Wireless Headphones") { main.homeFragment?.homeRecyclerView?.let { named(it) } != null }
        com.telsavio.screen.tapWhereDrawn(main, named(main.homeFragment.homeRecyclerView)!!)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, opened).setup().get()
        com.telsavio.screen.waitFor("the product's page") { detail.simpleFragment?.view?.findViewById<TextView>(R.id.title)?.text.toString() == "Wireless Headphones" }
        idle()
        fun hearts(v: View): List<View> = listOfNotNull(v.takeIf { it.id == R.id.add_to_wish_global }) +
            ((v as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { hearts(group.getChildAt(it)) } } ?: emptyList())
        val page = hearts(detail.simpleFragment!!.requireView())
        assertEquals(listOf(true), page.map { it.isShown && it.width > 0 && it.height > 0 }) // one heart, drawn
        com.telsavio.screen.savePng(detail.window.decorView, "local-product-heart")
        com.telsavio.screen.tapWhereDrawn(detail, page[0])
        com.telsavio.screen.waitFor("the wish") {
            session.call("customer/wishlist", JSONObject().put("user_id", "501")).getJSONArray("data").toString().contains("\"Wireless Headphones\"")
        }
        idle()
        assertTrue(page[0].isSelected)
        com.telsavio.screen.savePng(detail.window.decorView, "local-product-heart-wished")
    }

    @Test
    fun aRestrictedProductShowsItsRestrictionInPlaceOfAddToCart() {
        val (_, shown) = openFromList("2004", "Butane Gas Refill")
        val restriction = shown.findViewById<TextView>(R.id.product_restricat)
        assertEquals(View.VISIBLE, restriction.visibility)
        assertEquals("Gas refills can't be shipped to your country.", restriction.text.toString())
        assertEquals(View.GONE, shown.findViewById<View>(R.id.add_to_cart).visibility)
    }

    @Test
    fun anOutOfStockProductOffersNotifyMeAndSimilarProductsInPlaceOfAddToCart() {
        val (_, shown) = openFromList("1004", "Over-Ear Headphones White")
        assertEquals(View.GONE, shown.findViewById<View>(R.id.add_to_cart).visibility)
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.notify_product).visibility)
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.similar_product).visibility)
    }

    /** At a phone's size Notify me on an out-of-stock product, tapped where drawn, and Submit with a good e-mail: the server takes the alert. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun notifyMeOnAnOutOfStockProductTakesTheAlert() {
        val (detail, shown) = openFromList("1004", "Over-Ear Headphones White")
        val notify = shown.findViewById<View>(R.id.notify_product)
        notify.requestRectangleOnScreen(android.graphics.Rect(0, 0, notify.width, notify.height), true) // scrolled to it
        com.telsavio.screen.tapWhereDrawn(detail, notify)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.email_id).text = "demo@store.test"
        com.telsavio.screen.tapWhereDrawn(dialog.window!!, dialog.findViewById(R.id.submit))
        idle()
        assertEquals("We will e-mail demo@store.test when Over-Ear Headphones White is back in stock", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun similarProductsOfAnOutOfStockProductListItsBrand() {
        com.telsavio.SplashActivity.invokeNativeSetup(session.context) // the list's web service base, as the first run stores it
        com.app.mazade.ubuy.database.DatabaseHelper.getInstance(session.context).saveAllStores(arrayListOf(com.telsavio.api.model.home.Allstores(code = "KW"))) // as the home stores them
        PreferenceConnector.saveBoolean(session.context, "amazon", false) // Kuwait's local store, as the first run leaves it: the list asks its search config
        storeConfiguration()
        val (detail, shown) = openFromList("1004", "Over-Ear Headphones White")
        ShopSession.tap(shown.findViewById(R.id.similar_product))
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(ProductListActivity::class.java.name, opened.component!!.className)
        val list = Robolectric.buildActivity(ProductListActivity::class.java, opened).setup().get()
        val rows = list.findViewById<com.jude.easyrecyclerview.EasyRecyclerView>(R.id.product_list_view).recyclerView
        com.telsavio.screen.waitFor("the brand's products") { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(exactly(1080), exactly(4000)); rows.layout(0, 0, 1080, 4000)
        val listed = com.telsavio.screen.texts(rows)
        assertTrue(listed.toString(), "Wireless Headphones" in listed && "Earbuds Mini" in listed && "LED Desk Lamp" !in listed)
    }

    /** The store's configuration as the home stores it from the stand-in's answer: onesearch on, Kuwait's currency. */
    private fun storeConfiguration() {
        PreferenceConnector.writeString(session.context, "onesearch_on", "yes")
        PreferenceConnector.writeString(session.context, "currency_code", "KWD")
        PreferenceConnector.writeString(session.context, "currency_rate", "0.31")
    }

    /**
     * The list that Over-Ear Headphones White's "Similar products" (scrolled to and tapped where drawn) opens, the store
     * set up by [store] before the product is opened from the list.
     */
    private fun similarProductsOfTheHeadphones(store: () -> Unit): org.robolectric.android.controller.ActivityController<ProductListActivity> {
        com.telsavio.SplashActivity.invokeNativeSetup(session.context)
        com.app.mazade.ubuy.database.DatabaseHelper.getInstance(session.context).saveAllStores(arrayListOf(com.telsavio.api.model.home.Allstores(code = "KW")))
        PreferenceConnector.saveBoolean(session.context, "amazon", false)
        store()
        val (detail, shown) = openFromList("1004", "Over-Ear Headphones White")
        val similar = shown.findViewById<View>(R.id.similar_product)
        similar.requestRectangleOnScreen(android.graphics.Rect(0, 0, similar.width, similar.height), true) // scrolled to it
        com.telsavio.screen.tapWhereDrawn(detail, similar)
        return Robolectric.buildActivity(ProductListActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
    }

    /**
     * At a phone's size similar products (tapped where drawn) open the list with its 3 products drawn and counted, a product opens its
     * page, and Filter opens the filter screen with the list's brands, one of which a tap checks; with the low thumb moved
     * to KWD 50, Apply leaves the list the two products from 50 up.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun similarProductsListAndFilterAreDrawnAndTappable() {
        val shownList = similarProductsOfTheHeadphones { storeConfiguration() }
        val list = shownList.get()
        val rows = list.findViewById<com.jude.easyrecyclerview.EasyRecyclerView>(R.id.product_list_view).recyclerView
        com.telsavio.screen.waitFor("the list's products and filters") { rows.adapter?.itemCount == 3 && Constants.bannerList.isNotEmpty() }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS) // the list takes taps 2 s apart
        fun drawn(v: View) = v.isShown && v.height > 0 && IntArray(2).also { v.getLocationInWindow(it) }[1] < list.window.decorView.height
        assertTrue(drawn(rows.getChildAt(0)))
        val count = list.findViewById<TextView>(R.id.item_count)
        assertEquals("3 items", count.text.toString())
        assertTrue(drawn(count) && count.width > 0)
        com.telsavio.screen.savePng(list.window.decorView, "ProductListActivity-item-count")
        rows.scrollToPosition(2); org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(drawn(rows.findViewHolderForAdapterPosition(2)!!.itemView))
        rows.scrollToPosition(0); org.robolectric.shadows.ShadowLooper.idleMainLooper()
        com.telsavio.screen.tapOnScreen(list, rows.getChildAt(0))
        assertEquals(ProductDetailActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        com.telsavio.screen.tapOnScreen(list, list.findViewById(R.id.filter))
        shownList.pause()
        val filter = Robolectric.buildActivity(com.app.mazade.ubuy.productfilter.NewProductListFilterActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // It opens on the price, the answer's first filter: a slider over the list's range at the currency rate (KWD 25 to 66),
        // a thumb at each end; its Brand title (tapped where drawn) lists the list's brands.
        val slider = filter.findViewById<com.google.android.material.slider.RangeSlider>(R.id.range_slider)
        assertTrue(slider.isShown && slider.height > 0 && IntArray(2).also { slider.getLocationInWindow(it) }[1] < filter.window.decorView.height)
        assertEquals(listOf(25f, 66f, 25f, 66f), listOf(slider.valueFrom, slider.valueTo) + slider.values)
        val titles = filter.findViewById<ViewGroup>(R.id.layout_title)
        com.telsavio.screen.tapWhereDrawn(filter, (0 until titles.childCount).map { titles.getChildAt(it) }.first { it is TextView && it.text.toString() == "Brand" })
        val brands = filter.findViewById<ViewGroup>(R.id.layout_item).getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        assertTrue("Sonora" in com.telsavio.screen.texts(brands))
        com.telsavio.screen.tapOnScreen(filter, brands.getChildAt(0).findViewById(R.id.checkBox))
        assertEquals(listOf("Sonora"), Constants.brandNames)
        com.telsavio.screen.tapWhereDrawn(filter, (0 until titles.childCount).map { titles.getChildAt(it) }.first { it is TextView && it.text.toString() == "Price" })
        com.telsavio.screen.drag(slider, 25f, 50f)
        com.telsavio.screen.tapWhereDrawn(filter, filter.findViewById(R.id.apply))
        assertTrue(filter.isFinishing)
        shownList.resume()
        com.telsavio.screen.waitFor("the filtered list") { rows.adapter?.itemCount == 2 }
        rows.measure(exactly(1080), exactly(4000)); rows.layout(0, 0, 1080, 4000)
        assertTrue(com.telsavio.screen.texts(rows).toString(), "Earbuds Mini" !in com.telsavio.screen.texts(rows))
    }

    /**
     * In the local store, as its home leaves it (the home asked for GCC, onesearch off), similar products (tapped where drawn)
     * list the brand's products, decrypted as that setting asks, with no Clear filters or Retry button over them; their
     * filter drawer lays out its groups with no wordless button among them.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun inTheLocalStoreSimilarProductsListTheBrandWithNoButtonsOverIt() {
        val list = similarProductsOfTheHeadphones {
            session.call("homepagedata", JSONObject().put("store_id", "1").put("amazon_store", "GCC"))
            PreferenceConnector.writeString(session.context, "onesearch_on", "no") // as the local home (HomeFragment) stores it
        }.get()
        val rows = list.findViewById<com.jude.easyrecyclerview.EasyRecyclerView>(R.id.product_list_view).recyclerView
        com.telsavio.screen.waitFor("the brand's products") { rows.adapter?.itemCount == 3 }
        assertEquals(listOf(false, false, false, false), listOf(R.id.clear_filter, R.id.clear_filter_error, R.id.retry, R.id.retry_error).map { list.findViewById<View>(it).isShown })
        val drawer = list.findViewById<ViewGroup>(R.id.drawer_container_fillter)
        fun wordless(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { wordless(v.getChildAt(it)) }
            else listOfNotNull(v.takeIf { it is android.widget.Button && it.visibility == View.VISIBLE && it.width > 0 && it.text.isEmpty() })
        com.telsavio.screen.waitFor("the drawer's filters") { "Brand" in com.telsavio.screen.texts(drawer) }
        assertEquals(emptyList<View>(), wordless(drawer))
    }

    @Test
    fun anAddTheServerRefusesShowsItsMessageAndLeavesTheCart() {
        session.addToCart("P1216", 3) // all the stock there is
        val (detail, shown) = openFromList("1216", "Flat USB-C Cable 1m")
        ShopSession.tap(shown.findViewById(R.id.add_to_cart))
        idle()
        assertEquals("Only 3 left in stock", detail.findViewById<TextView>(R.id.error_message).text.toString())
        assertEquals(listOf("P1216"), cartSkus())
    }

    /**
     * A product sold with a damage plan whose price endings are rounded (new_logic): the plan ticked where drawn is priced
     * 5.25, rounded to 5.50, and what Add and continue reports is what the rounding added, 0.25.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aWarrantyPlanReportsWhatItsRoundingAdded() {
        val (detail, shown) = openFromList("1001", "Wireless Headphones")
        val plan = com.app.mazade.ubuy.data.WarrantyConfig().apply { type = "checkbox"; name = "Damage"; title = "Damage cover"; price = "5.25"; price_type = "fixed" }
        (detail.simpleFragment!!.addToCartData.productData.data as com.app.mazade.ubuy.data.ProductDetailData).warranty_config =
            com.app.mazade.ubuy.data.WarrantyConfigData().apply { // the plans as a product's answer carries them
                enable = "yes"; new_logic = "YES"; data = arrayListOf(plan)
                new_logic_data = arrayListOf(com.app.mazade.ubuy.data.WarrantyConfigData.NewLogicData().apply { start = 0f; end = 0.5f })
            }
        ShopSession.tap(shown.findViewById(R.id.add_to_cart))
        idle(1)
        val picker = detail.supportFragmentManager.findFragmentById(R.id.container) as com.app.mazade.ubuy.fragment.AccidentalWarrantyLocalFragment
        com.telsavio.screen.tapWhereDrawn(detail, picker.requireView().findViewById(R.id.make_default))
        com.telsavio.screen.savePng(detail.window.decorView, "ProductDetailActivity-warranty-plan")
        assertEquals(0.25f, picker.roudingDifference, 0.001f) // what Add and continue sends as the extra warranty amount
    }
}

/**
 * Wishes [sku], taps its title in the wishlist (the KW store opens this screen from there) and
 * opens the detail with the intent the row started, past its loading page.
 */
fun openFromTheWishlist(session: ShopSession, sku: String): ProductDetailActivity {
    PreferenceConnector.setAmazonStore(session.context, "KW")
    session.call("customer/addtowishlist", JSONObject().put("user_id", "501").put("sku", sku))
    val wishlist = Robolectric.buildActivity(WishListActivity::class.java,
        Intent(session.context, WishListActivity::class.java).putExtra("tabposition", 1)).setup().get()
    val list = wishlist.binding.itemList.recyclerView
    com.telsavio.screen.waitFor("the wishlist's rows") { (list.adapter?.itemCount ?: 0) > 0 }
    list.measure(exactly(1080), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST)); list.layout(0, 0, 1080, 8000)
    ShopSession.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.productTitleTxt))
    val intent = shadowOf(wishlist).nextStartedActivity
    assertEquals(ProductDetailActivity::class.java.name, intent.component!!.className)
    val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
    com.telsavio.screen.waitFor("the product's page") { detail.simpleFragment?.view != null || detail.configurationFragment?.view != null }
    idle()
    return detail
}
