package com.telsavio.screen.productdetailnew

import com.telsavio.screen.tapWhereDrawn
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.model.newlogin.NLoginData
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.screen.exactly
import com.telsavio.screen.mycart.MyCartActivity
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.texts
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class ProductDetailActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        server = startStoreStandIn(context)
        com.telsavio.screen.answerOnTheMainThread() // the main screen's drawer takes its answers there
        PreferenceConnector.setString(context, "store_code", "US")
        PreferenceConnector.setString(context, "onesearch_on", "yes")
        // What the home stores from the stand-in's configuration (onesearch_detail).
        PreferenceConnector.setString(context, PreferenceConnector.keyOneSearchDetail, "yes")
        PreferenceConnector.setString(context, "currency_code", "KWD")
    }

    /** A finger's tap where the view is drawn, the page scrolled to it (AbextView drops a click within 2 s of the last). */
    private fun tap(activity: android.app.Activity, view: View) {
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        tapWhereDrawn(activity, view)
    }

    @After
    fun stop() = server.stop()

    /** Searches the onesearch list for query and taps its first product: the intent the list builds (NewProductListActivity.openProductDetail). */
    private fun fromList(query: String, wish: Boolean = false): Intent {
        val search = Intent(context, NewProductListActivity::class.java).putExtra(Constants.searchKeyPref, query).putExtra("key.word", query)
        val list = Robolectric.buildActivity(NewProductListActivity::class.java, search).setup().get()
        val products = list.binding.productListRecycler
        waitFor("the list") { (products.adapter?.itemCount ?: 0) > 0 }
        if (wish) { // the row's heart, tapped where drawn, wishes the product first (on the server and in the local wishlist)
            val heart = products.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.telsavio.R.id.iv_favorite)
            tapWhereDrawn(list, heart)
            waitFor("the row's wish") { heart.isSelected }
        }
        products.measure(exactly(1080), exactly(4000)); products.layout(0, 0, 1080, 4000)
        products.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return shadowOf(list).nextStartedActivity
    }

    /** The local wishlist's products, for the country and store the lists read it by. */
    private fun localWishes() = com.app.mazade.ubuy.database.DatabaseHelper.getInstance(context)
        .getWishListData(PreferenceConnector.getCountryName(context), PreferenceConnector.getAmazonStore(context)).items.map { it.productSku }

    private fun open(query: String, sku: String, wish: Boolean = false): ProductDetailActivity {
        val intent = fromList(query, wish)
        assertEquals(ProductDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(sku, intent.getStringExtra("sku"))
        val activity = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
        waitFor("the product") { activity.isReady() }
        // The list's bottom bar tells of the home data it lacks.
        ShadowToast.reset()
        return activity
    }

    /** Signed in: the add goes into the customer's cart (the cart screen lists it) and the toolbar's badge counts it. */
    @Test
    fun aListItemOpensItsProductAndAddsItToCartAndWishlist() {
        PreferenceConnector.saveUserDataNew(context, NewLoginData(false, "", "Login successful", NLoginData(email = "demo@store.test", cid = 501, userId = "501",
            localInventoryUserid = "501", order_from_amazon_userid = "501")))
        val activity = open("Wireless Headphones", "P1001")
        val b = activity.viewBinding
        assertEquals(View.VISIBLE, b.yesProductLayout.visibility)
        assertEquals("Wireless Headphones", b.titleText.text.toString())
        assertEquals("P1001", b.itemId.text.toString())

        // A finger's tap where the button is drawn, the page scrolled to it (nothing lies over it).
        b.addToCart.requestRectangleOnScreen(android.graphics.Rect(0, 0, b.addToCart.width, b.addToCart.height), true)
        com.telsavio.screen.tapOnScreen(activity, b.addToCart)
        waitFor("the cart answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
        assertEquals("1", activity.viewBinding.toolbarBinding.count.text.toString())
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, Intent(context, MyCartActivity::class.java)).setup().get()
        waitFor("the customer's cart") { cart.cartData?.data?.cartItems?.map { it.asin } == listOf("P1001") }
        ShadowToast.reset()
        b.addToWish.performClick()
        waitFor("the wishlist answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Added to wishlist", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Signed in, from the main screen (its drawer has read the empty cart): the headphones added twice on their page, the first
     * related product added on its own page, then Back to the first page and to the main screen: each badge, the main
     * screen's drawer block and the stand-in's cart count the three.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theBadgesAndTheDrawersCartFollowAddsOnTwoPagesAndBack() {
        PreferenceConnector.saveUserDataNew(context, NewLoginData(false, "", "Login successful", NLoginData(email = "demo@store.test", cid = 501, userId = "501",
            order_from_amazon_userid = "501")))
        com.app.mazade.ubuy.StoreChosen.store(context, server.baseUrl)
        PreferenceConnector.saveBoolean(context, "start", true)
        val home = Robolectric.buildActivity(com.app.mazade.ubuy.MainActivity::class.java).setup()
        val main = home.get()
        waitFor("the drawer's account data") { NavigationFragment.baseUserData != null && !main.navigationFragment.isRefreshing }
        home.pause().stop()
        val page = Robolectric.buildActivity(ProductDetailActivity::class.java, fromList("Wireless Headphones")).setup()
        val first = page.get()
        waitFor("the product") { first.isReady() }
        fun add(on: ProductDetailActivity, count: String) {
            ShadowToast.reset()
            tap(on, on.viewBinding.addToCart)
            waitFor("the cart answer") { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(count, on.viewBinding.toolbarBinding.count.text.toString())
        }
        add(first, "1"); add(first, "2")
        val related = first.viewBinding.otherProductRelatedList
        waitFor("the related products") { related.childCount > 0 }
        tap(first, related.getChildAt(0))
        page.pause().stop()
        val second = Robolectric.buildActivity(ProductDetailActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        waitFor("the related product") { second.isReady() }
        add(second, "3")
        second.finish()
        page.restart().resume()
        com.telsavio.screen.savePng(first.window.decorView, "product-detail-badge-after-back")
        assertEquals("3", first.viewBinding.toolbarBinding.count.text.toString())
        first.finish()
        home.restart().resume()
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(main.window.decorView.width, main.window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888))
        tapWhereDrawn(main, main.leftMenuButton)
        val total = main.navigationFragment.totalAmountText
        waitFor("the drawer's cart") { main.window.decorView.draw(frame); total.isShown && total.text.toString() == "3  145.00" }
        com.telsavio.screen.savePng(main.window.decorView, "product-detail-adds-drawer")
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, Intent(context, MyCartActivity::class.java)).setup().get()
        waitFor("the customer's cart") { cart.cartData?.data?.cartItems != null }
        assertEquals(listOf("P1001" to 2, "P1002" to 1), cart.cartData!!.data!!.cartItems.map { it.asin to it.qty })
        NavigationFragment.baseUserData = null
    }

    /** Signed in, with one item counted in the cart and two messages unread, the page opens with the bar's badges showing both counts. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun thePageOpensWithTheCartsAndTheBellsCounts() {
        PreferenceConnector.saveUserDataNew(context, NewLoginData(false, "", "Login successful", NLoginData(email = "demo@store.test", cid = 501, userId = "501",
            order_from_amazon_userid = "501")))
        PreferenceConnector.requestCount = 1 // the cart's count as the main screen keeps it (BaseActivity.refreshCartCount)
        PreferenceConnector.setString(context, PreferenceConnector.keyNotificationCount, "2") // as a push message stores it
        try {
            val activity = open("Wireless Headphones", "P1001")
            com.telsavio.screen.savePng(activity.window.decorView, "product-detail-badges")
            for ((badge, count) in listOf(activity.viewBinding.toolbarBinding.count to "1", activity.viewBinding.toolbarBinding.notificationCount to "2")) {
                assertTrue("badge ${badge.text} ${badge.width}x${badge.height}", badge.isShown && badge.width > 0 && badge.height > 0)
                assertEquals(count, badge.text.toString())
            }
        } finally {
            PreferenceConnector.requestCount = 0
            PreferenceConnector.setString(context, PreferenceConnector.keyNotificationCount, "0")
        }
    }

    /** Signed in, a product wished from the list opens with its heart filled; each tap of the heart (where drawn) shows its own answer, and the heart and the local wishlist follow it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theHeartShowsEachTapsOwnAnswer() {
        PreferenceConnector.saveUserDataNew(context, NewLoginData(false, "", "Login successful", NLoginData(email = "demo@store.test", cid = 501, userId = "501",
            order_from_amazon_userid = "501")))
        val activity = open("USB-C Cable 2m", "P1204", wish = true)
        val heart = activity.viewBinding.addToWish
        assertEquals(com.telsavio.R.drawable.fav_filled, shadowOf(heart.drawable).createdFromResId)
        for ((answer, icon, wished) in listOf(Triple("Removed from wishlist", com.telsavio.R.drawable.ic_heart, false), Triple("Added to wishlist", com.telsavio.R.drawable.fav_filled, true))) {
            tap(activity, heart)
            waitFor(answer) { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(answer, ShadowToast.getTextOfLatestToast())
            assertEquals(icon, shadowOf(heart.drawable).createdFromResId)
            assertEquals(wished, "P1204" in localWishes())
            ShadowToast.reset()
        }
    }

    /** A tester's device (the splash stores is_log_show and device_id from the remote config) chooses the screen; "new screen" (choice 3) opens this one. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun onATestersDeviceTheListsChooserOpensTheProduct() {
        PreferenceConnector.saveBoolean(context, "is_log_show", true)
        PreferenceConnector.setString(context, "device_id",
            android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID))
        val search = Intent(context, NewProductListActivity::class.java).putExtra(Constants.searchKeyPref, "Wireless Headphones").putExtra("key.word", "Wireless Headphones")
        val list = Robolectric.buildActivity(NewProductListActivity::class.java, search).setup().get()
        val products = list.binding.productListRecycler
        waitFor("the list") { (products.adapter?.itemCount ?: 0) > 0 }
        products.measure(exactly(1080), exactly(4000)); products.layout(0, 0, 1080, 4000)
        products.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("Scraping screen", chooser.findViewById<android.widget.TextView>(com.telsavio.R.id.kt_scarping).text.toString())
        com.telsavio.screen.tapOnScreen(chooser.window!!, chooser.findViewById(com.telsavio.R.id.ok_two))
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
        waitFor("the product") { activity.isReady() }
        assertEquals("Wireless Headphones", activity.viewBinding.titleText.text.toString())
    }

    @Test
    fun anOutOfStockProductCannotBeAddedToCart() {
        val activity = open("knife", "P2002")
        activity.viewBinding.addToCart.performClick()
        waitFor("the cart answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(com.telsavio.R.string.network_meaage), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun choosingAnotherColourShowsItsPriceAndStock() {
        val b = open("Wireless Headphones", "P1001").viewBinding
        // The discounted price is the one paid, the original one struck beside it.
        assertEquals(listOf("KWD 60.00", "KWD 80.00"), listOf(b.price.text.toString(), b.specialPrice.text.toString()))
        assertEquals(View.VISIBLE, b.stockLayout.visibility)
        assertEquals(View.GONE, b.removeRestrictionsLayout.visibility)
        val colours = b.configurationView.getChildAt(1) as RecyclerView
        // A colour fills the width of the list: the second is a swipe away.
        colours.scrollToPosition(1)
        colours.measure(exactly(1080), exactly(400)); colours.layout(0, 0, 1080, 400)
        val white = colours.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(texts(white).toString(), "White" in texts(white))
        white.performClick()
        waitFor("the white variation") { b.itemId.text.toString() == "P1004" }
        assertEquals("Over-Ear Headphones White", b.titleText.text.toString())
        assertEquals("KWD 65.00", b.price.text.toString())
        assertEquals(View.GONE, b.stockLayout.visibility)
        assertEquals(View.VISIBLE, b.notifyProductLayout.visibility)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aProductTheServerRestrictsShowsItsRestrictionAndItsRemovalCanBeAsked() {
        val activity = open("knife", "P2002")
        val b = activity.viewBinding
        assertEquals(View.VISIBLE, b.removeRestrictionsLayout.visibility)
        assertEquals(View.VISIBLE, b.btnRemoveRestrict.visibility)
        assertEquals("Knives can't be shipped to your country.", b.productError.text.toString())

        tap(activity, b.btnRemoveRestrict)
        waitFor("the server's answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your request for Chef Knife Set has been sent", ShadowToast.getTextOfLatestToast())
        waitFor("the product without its restriction") { b.removeRestrictionsLayout.visibility == View.GONE }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun buyNowAddsTheProductAndOpensTheCartAndShareOffersItsLink() {
        val activity = open("Wireless Headphones", "P1001")
        tap(activity, activity.viewBinding.buyNow)
        waitFor("the cart") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(com.telsavio.screen.mycart.MyCartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
        tap(activity, activity.viewBinding.whatsAppShare)
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(com.app.mazade.ubuy.utils.QGUtils.buildProductLink(context, "P1001")))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theShirtOffersItsSizesAndTheOneChosenShowsItsPriceAndStock() {
        val activity = open("t-shirt", "P4001")
        val b = activity.viewBinding
        assertEquals("Size", (b.configurationView.getChildAt(0) as android.widget.TextView).text.toString())
        val sizes = b.configurationView.getChildAt(1) as RecyclerView
        sizes.scrollToPosition(2)
        waitFor("size L drawn") { sizes.findViewHolderForAdapterPosition(2)?.itemView?.isShown == true }
        val large = sizes.findViewHolderForAdapterPosition(2)!!.itemView
        assertTrue(texts(large).toString(), "L" in texts(large))
        tap(activity, large)
        waitFor("size L") { b.itemId.text.toString() == "P4001-L" }
        assertEquals(listOf("KWD 12.00", ""), listOf(b.price.text.toString(), b.specialPrice.text.toString()))
        assertEquals(View.VISIBLE, b.notifyProductLayout.visibility) // none in stock
    }

    // The sections of the detail.

    @Test
    fun aProductWithABundleShowsItsItemsAndATapOpensOne() {
        val activity = open("bamboo lamp", "P5001")
        val b = activity.viewBinding
        assertEquals(View.VISIBLE, b.bundleSheet.visibility)
        assertEquals("Bought together: 2 items", b.bundleTitle.text.toString())
        val cards = (0 until b.bundleView.childCount).map { b.bundleView.getChildAt(it) }
        assertEquals(listOf(listOf("USB-C Fast Charger 30W"), listOf("Earbuds Mini")), cards.map { texts(it).filter { t -> t.isNotEmpty() } })
        cards[1].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, next.component!!.className)
        assertEquals("P1002", next.getStringExtra("sku"))
    }

    /**
     * Signed in, the lamp opens with its "Bought together" sheet drawn opaque over the dimmed page; the page swiped
     * to bring the bundle row above the sheet, the row (tapped where drawn) closes it, and Add to cart adds the lamp.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theBundleSheetCoversTheDimmedPageUntilItsRowClosesIt() {
        PreferenceConnector.saveUserDataNew(context, NewLoginData(false, "", "Login successful", NLoginData(email = "demo@store.test", cid = 501, userId = "501",
            order_from_amazon_userid = "501")))
        val activity = open("bamboo lamp", "P5001")
        val b = activity.viewBinding
        val decor = activity.window.decorView
        fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        val shot = com.telsavio.screen.savePng(decor, "product-detail-bundle-open")
        val sheetTop = top(b.bundleSheet)
        assertTrue("sheet at $sheetTop", sheetTop in 1 until decor.height / 2 + 100)
        // The sheet is white where it draws nothing (its title row's end); the page above it is dimmed (no channel over half).
        assertEquals(android.graphics.Color.WHITE, shot.getPixel(b.bundleSheet.width - 4, sheetTop + 4))
        val bright = (top(b.background) until sheetTop).flatMap { y -> (0 until decor.width).map { x -> shot.getPixel(x, y) } }
            .count { p -> maxOf(android.graphics.Color.red(p), android.graphics.Color.green(p), android.graphics.Color.blue(p)) > 0x80 }
        assertEquals(0, bright)

        val row = b.productDetailByBinding.llBundleProduct
        b.nestedScrollView.scrollBy(0, top(row) - sheetTop / 2) // a swipe of the dimmed page brings the row above the sheet
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue("row at ${top(row)}, sheet at $sheetTop", top(row) + row.height < sheetTop)
        tapWhereDrawn(activity, row)
        waitFor("the sheet closed") { top(b.bundleSheet) >= decor.height }
        com.telsavio.screen.savePng(decor, "product-detail-bundle-closed")
        assertEquals(View.GONE, b.background.visibility)
        tap(activity, b.addToCart)
        waitFor("the cart answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, Intent(context, MyCartActivity::class.java)).setup().get()
        waitFor("the customer's cart") { cart.cartData?.data?.cartItems?.map { it.asin } == listOf("P5001") }
    }

    /** In Arabic the gallery runs right to left; a tap on the lamp's picture (its video follows it) opens the full-screen pictures at it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun inArabicATappedPictureOpensTheFullScreenPicturesAtIt() {
        val intent = fromList("bamboo lamp")
        com.app.mazade.ubuy.utils.Utils.saveUserLanguageIndex(context, 1) // Arabic, as the language screen stores it
        try {
            val activity = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
            waitFor("the product") { activity.isReady() }
            val pager = activity.viewBinding.topImageGalleryBinding.pager
            val picture = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<View>(com.telsavio.R.id.imgView) }.single { it.tag == 0 }
            tap(activity, picture)
            fun drawn(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { drawn(g.getChildAt(it)) } } ?: emptyList())
            val pictures = drawn(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<RecyclerView>().single()
            assertEquals(0, (pictures.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
        } finally {
            com.app.mazade.ubuy.utils.Utils.saveUserLanguageIndex(context, 0) // the static preferences outlive a test
        }
    }

    @Test
    fun aProductShowsItsDimensionsAndOtherDetails() {
        val b = open("bamboo lamp", "P5001").viewBinding
        waitFor("the dimensions") { b.productDimension.visibility == View.VISIBLE && b.productDimension.text.isNotEmpty() }
        assertEquals("30 x 15 x 45 cm, 1.2 kg", b.productDimension.text.toString())
        waitFor("the other details") { b.userReviewsLayout.visibility == View.VISIBLE }
    }

    @Test
    fun aZipCodeShowsWhatTheCartLacksForFreeShipping() {
        val b = open("bamboo lamp", "P5001").viewBinding
        b.pincodeEditText.setText("1234")
        waitFor("the free-shipping answer") { b.shippingEligibilityText.visibility == View.VISIBLE }
        // The guest's cart is empty: all of the 50.00 that ship free is left.
        assertEquals("Add 50.00 more for free shipping", b.shippingEligibilityText.text.toString())
    }

    /** Outside India a five-digit zip code typed a digit at a time: its first four digits are not taken for the code, the whole code is. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aFiveDigitZipCodeIsCheckedWhole() {
        val activity = open("bamboo lamp", "P5001")
        val b = activity.viewBinding
        com.telsavio.screen.tapOnPageAtRest(activity, b.nestedScrollView, b.pincodeEditText)
        PreferenceConnector.setString(context, "zip_code", "")
        try {
            for (digit in "12345") {
                assertEquals("", PreferenceConnector.getString2(context, "zip_code", "")) // nothing taken while the code is typed
                b.pincodeEditText.text!!.append(digit)
                org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS) // a person's pace
            }
            waitFor("the free-shipping answer") { b.shippingEligibilityText.text.toString() == "Add 50.00 more for free shipping" }
            com.telsavio.screen.savePng(b.pincodeEditText.parent as View, "product-detail-five-digit-zip") // the field and its answer
            assertEquals("12345", PreferenceConnector.getString2(context, "zip_code", ""))
        } finally {
            PreferenceConnector.setString(context, "zip_code", "")
        }
    }

    /** In India a valid PIN code, then edited into an invalid one (tapped where drawn): the page says the code is not valid. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aPinCodeEditedIntoAnInvalidOneShowsTheError() {
        val activity = open("Wireless Headphones", "P1001")
        val b = activity.viewBinding
        tap(activity, b.pincodeEditText)
        val country = PreferenceConnector.getCountryId(context)
        PreferenceConnector.setCountryId(context, "in")
        try {
            b.pincodeEditText.setText("110001")
            b.pincodeEditText.setText("11000")
            val decor = activity.window.decorView // laid out before the valid code's answer can come
            decor.measure(exactly(decor.width), exactly(decor.height)); decor.layout(0, 0, decor.width, decor.height)
            val label = b.shippingEligibilityText
            label.requestRectangleOnScreen(android.graphics.Rect(0, 0, label.width, label.height), true)
            com.telsavio.screen.savePng(decor, "product-detail-invalid-pin")
            assertTrue(label.isShown)
            assertEquals(context.getString(com.telsavio.R.string.please_enter_valid_zip_code), label.text.toString())
        } finally {
            PreferenceConnector.setCountryId(context, country)
        }
    }

    @Test
    fun theRelatedProductsFillAndATapOpensOne() {
        val activity = open("Wireless Headphones", "P1001")
        val list = activity.viewBinding.otherProductRelatedList
        waitFor("the related products") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(exactly(1080), exactly(800)); list.layout(0, 0, 1080, 800)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        first.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, next.component!!.className)
        // Another product of its category, shown on the row.
        val name = next.getStringExtra("product.name")!!
        assertTrue(name, name in texts(first) && name in listOf("Earbuds Mini", "Over-Ear Headphones White"))
    }

    @Test
    fun aProductTheServerLacksShowsTheTopProductsWhichOpenTheirDetail() {
        val intent = Intent(context, ProductDetailActivity::class.java).putExtra("sku", "P9999")
        val activity = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
        val list = activity.viewBinding.noProductsSessionList
        waitFor("the top products") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        val grid = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.ViewGroup>(com.telsavio.R.id.product_grid_data)
        grid.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("product.name") in texts(grid.getChildAt(0)))
    }

    @Test
    fun notifyMeOnAnOutOfStockProductSendsTheCustomersEmail() {
        PreferenceConnector.saveUserDataNew(context, NewLoginData(false, "", "Login successful", NLoginData(email = "demo@store.test", cid = 501, userId = "501")))
        val b = open("knife", "P2002").viewBinding
        assertEquals(View.VISIBLE, b.notifyProductLayout.visibility)
        b.notifyProductLayout.performClick()
        waitFor("the server's answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("We will e-mail demo@store.test when Chef Knife Set is back in stock", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theGallerysVideoOpensTheYouTubePlayer() {
        val activity = open("bamboo lamp", "P5001")
        val pager = activity.viewBinding.topImageGalleryBinding.pager
        assertEquals(2, pager.adapter!!.count)
        pager.measure(exactly(1080), exactly(1080)); pager.layout(0, 0, 1080, 1080)
        pager.currentItem = 1
        pager.measure(exactly(1080), exactly(1080)); pager.layout(0, 0, 1080, 1080)
        val video = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<View>(com.telsavio.R.id.imgView) }.first { it.tag == 1 }
        video.performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(com.app.mazade.ubuy.PlayerControlsDemoActivity::class.java.name, player.component!!.className)
        assertEquals("lamp5001", player.getStringExtra("url"))
        // The YouTube player is a stand-in (stubs/): the screen opens with it and stays.
        val screen = Robolectric.buildActivity(com.app.mazade.ubuy.PlayerControlsDemoActivity::class.java, player).setup().get()
        assertTrue(screen.findViewById<View>(com.telsavio.R.id.youtube_view) != null && !screen.isFinishing)
    }

    /** A guest's heart (tapped where drawn) asks to log in first, as the home card's does, and sends no wish to the server. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theHeartAsksAGuestToLogInFirst() {
        PreferenceConnector.saveUserDataNew(context, NewLoginData.logout()) // a guest, whatever another test signed in
        val activity = open("Wireless Headphones", "P1001")
        val out = System.out
        val log = java.io.ByteArrayOutputStream().also { System.setOut(java.io.PrintStream(it, true)) } // the stand-in's request lines
        try { tap(activity, activity.viewBinding.addToWish) } finally { System.setOut(out) }
        val ask = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals(context.getString(com.telsavio.R.string.login_dialog), ask.findViewById<android.widget.TextView>(com.telsavio.R.id.message).text.toString())
        assertTrue(log.toString(), "addtowishlist" !in log.toString())
    }
}
