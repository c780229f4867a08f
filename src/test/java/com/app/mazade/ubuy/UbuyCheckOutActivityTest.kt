package com.app.mazade.ubuy

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.app.mazade.ubuy.fragment.AddressBookFragment
import com.app.mazade.ubuy.fragment.CyberSecureCardDetailDialogFragment
import com.app.mazade.ubuy.fragment.MyFatooraCardDetailDialogFragment
import com.app.mazade.ubuy.fragment.StripCardDetailDialogFragment
import com.app.mazade.ubuy.modul.UbuyFawryPaymentActivity
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.cybefen.sdk.views.MFSDK
import com.cybefen.sdk.entity.googlepay.GooglePayRequest
import com.cybefen.sdk.views.embeddedpayment.googlepay.MFGooglePayButton
import com.cybefen.sdk.views.embeddedpayment.googlepay.MFGooglePayTokenHelper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk
import com.selvetor.android.fawryplugin.managers.NetworkManager
import com.selvetor.android.fawryplugin.managers.ShippingManager
import com.selvetor.android.fawryplugin.models.DeliveryDataModel
import com.selvetor.android.fawryplugin.models.RawResponse
import com.selvetor.android.fawryplugin.network.RequestHandler
import com.selvetor.android.fawryplugin.utils.UiUtils
import com.selvetor.android.fawryplugin.views.fragments.ConfirmationFragment
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment
import com.selvetor.android.fawryplugin.views.fragments.ReceiptFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.selvetor.android.fawryplugin.R as FawryR
import com.telsavio.screen.exactly
import com.telsavio.screen.savePng
import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.tapOnPageAtRest
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.google.gson.Gson
import org.robolectric.annotation.GraphicsMode
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.mycart.MyCartActivity
import com.telsavio.screen.texts
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.screen.login.NewLoginActivity
import org.robolectric.shadows.ShadowDialog
import com.stripe.android.Stripe
import com.stripe.android.core.exception.APIConnectionException
import com.stripe.android.view.CardMultilineWidget
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UbuyCheckOutActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() {
        session.close()
        StoreChosen.forget()
        Stripe.setPaymentsAccepted(false)
        MFSDK.setPaymentsAccepted(false)
        NetworkManager.setPaymentsAccepted(false)
        PreferenceConnector.writeString(session.context, "website_id", "")
        PreferenceConnector.writeString(session.context, "onesearch_on", "")
        PreferenceConnector.setAmazonStore(session.context, "US")
        PreferenceConnector.saveStoreCode(session.context, "")
    }

    /**
     * Pays on the gateway's page (website 24's checkout has no card form): the page the app loads is fetched
     * as the browser would and its redirect handed to the page's client.
     */
    private fun payFor(sku: String, address: Int = 0): UbuyCheckOutActivity {
        PreferenceConnector.writeString(session.context, "website_id", "24")
        val activity = openCheckout(sku, address)
        activity.findViewById<View>(R.id.checkout_pay).performClick()
        waitFor("the payment page") { activity.paymentWebView?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = activity.paymentWebView
        val page = JSONObject(URL(shadowOf(web).lastLoadedUrl).readText())
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, page.getString("redirect"))
        idle(1)
        return activity
    }

    /**
     * Checks out as a person does, with the home's onesearch setting on: the cart's checkout button opens the
     * in-app checkout (the website's webcheckout is "no"), whose address step is the address book (the
     * customer has addresses); the address at that position (the first unless named), picked there, opens the
     * checkout with its grand total.
     */
    private fun openCheckout(sku: String, address: Int = 0): UbuyCheckOutActivity {
        session.addToCart(sku)
        PreferenceConnector.writeString(session.context, "onesearch_on", "yes") // as the home stores it
        PreferenceConnector.saveBoolean(session.context, "address_exit", true) // as the home's general data stores it
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, Intent(session.context, MyCartActivity::class.java)).setup().get()
        idle()
        cart.binding.checkOut.performClick()
        val first = Robolectric.buildActivity(UbuyCheckOutActivity::class.java, shadowOf(cart).nextStartedActivity).setup().get()
        assertTrue(first.isFinishing)
        val activity = Robolectric.buildActivity(UbuyCheckOutActivity::class.java, pickAddress(shadowOf(first).nextStartedActivity, address)).setup().get()
        waitFor("the grand total") { activity.grandTotalText.text.isNotEmpty() }
        assertEquals(activity.intent.getStringExtra("saveAddress"), activity.addressText.text.toString())
        return activity
    }

    /**
     * In Saudi Arabia, at a phone's size, with two items in the customer's cart: the home (as the splash opens it) counts
     * them, its cart, tapped where drawn, opens the cart, whose checkout leads through the address step to the review,
     * whose badge counts the cart's two active items.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theCheckoutReviewsBadgeCountsTheCartsItems() {
        session.addToCart("P1001")
        session.addToCart("P1003")
        // What the first run leaves: Saudi Arabia's website, its English store and the guest quote kept for it.
        StoreChosen.store(session.context, session.server.baseUrl)
        PreferenceConnector.saveBoolean(session.context, "start", true)
        PreferenceConnector.writeString(session.context, "website_id", "20")
        PreferenceConnector.writeString(session.context, "country_id", "SA")
        DatabaseHelper.getInstance(session.context).saveStoresData(Gson().fromJson("""{"websites":{"international_shipping":[{"website_id":"20",
            "country_code":"SA","country_name":"Saudi Arabia","stores":[{"id":"1","name":"English"}]}]}}""", StoresData::class.java))
        DatabaseHelper.getInstance(session.context).updateQuoteId("20", session.call("customer/getquoteid", JSONObject()).getJSONObject("data").getString("quote_id"), 0)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(session.context, MainActivity::class.java)).setup().get()
        waitFor("the home's badge") { main.cartCountText.text.toString() == "2" }
        tapWhereDrawn(main, main.cartShowLayout)
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor("the cart") { cart.cartData?.data?.cartItems?.size == 2 }
        tapWhereDrawn(cart, cart.binding.checkOut)
        val first = Robolectric.buildActivity(UbuyCheckOutActivity::class.java, shadowOf(cart).nextStartedActivity).setup().get()
        val review = Robolectric.buildActivity(UbuyCheckOutActivity::class.java, pickAddress(shadowOf(first).nextStartedActivity)).setup().get()
        waitFor("the grand total") { review.grandTotalText.text.isNotEmpty() }
        savePng(review.window.decorView, "i77-checkout-review")
        val badge = review.findViewById<TextView>(R.id.count)
        assertTrue(badge.isShown && badge.width > 0)
        assertEquals("2", badge.text.toString())
    }

    /**
     * In Bahrain, signed in, at a phone's size, the main screen's cart never opened: a search list's product, added on its
     * page, whose cart, tapped where drawn, opens the cart; its checkout leads through the address step to the review, whose
     * badge counts the cart's active item.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theReviewOpenedFromAProductPagesCartCountsTheCart() {
        PreferenceConnector.writeString(session.context, "website_id", "25")
        PreferenceConnector.setQuoteId(session.context, "u501") // as the home's quote sync stores it (BaseActivity.fetchCartQuote)
        PreferenceConnector.defaultZeroCount = 0 // as the home's count left it, the cart then empty
        PreferenceConnector.saveBoolean(session.context, "address_exit", true) // as the home's general data stores it
        val search = Intent(session.context, ScrapListActivity::class.java).putExtra(Constants.searchKeyPref, "puzzle").putExtra("key.word", "puzzle")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP) // as the search screen builds it
        val list = Robolectric.buildActivity(ScrapListActivity::class.java, search).setup().get()
        waitFor("the products") { list.binding.productListRecycler.findViewHolderForAdapterPosition(0) != null }
        tapWhereDrawn(list, list.binding.productListRecycler.findViewHolderForAdapterPosition(0)!!.itemView)
        val detail = Robolectric.buildActivity(ScrapDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitFor("the product") { detail.binding.yesProduct.visibility == View.VISIBLE }
        tapOnPageAtRest(detail, detail.binding.nestedView, detail.binding.add_to_cart)
        waitFor("the page's badge") { detail.findViewById<TextView>(R.id.count).text.toString() == "1" }
        tapWhereDrawn(detail, detail.findViewById(R.id.cart_show))
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        waitFor("the cart") { cart.cartData?.data?.cartItems?.size == 1 }
        tapWhereDrawn(cart, cart.binding.checkOut)
        val first = Robolectric.buildActivity(UbuyCheckOutActivity::class.java, shadowOf(cart).nextStartedActivity).setup().get()
        val review = Robolectric.buildActivity(UbuyCheckOutActivity::class.java, pickAddress(shadowOf(first).nextStartedActivity)).setup().get()
        val badge = review.findViewById<TextView>(R.id.count)
        waitFor("the review's badge counting the cart") { review.grandTotalText.text.isNotEmpty() && badge.text.toString() == "1" }
        savePng(review.window.decorView, "i81-review-from-product-page")
        assertTrue(badge.isShown && badge.width > 0)
    }

    /** Opens the address book the checkout started and taps its address at position; returns what that starts. */
    private fun pickAddress(bookIntent: Intent, position: Int = 0): Intent {
        assertTrue(bookIntent.getBooleanExtra("isCheckOut", false))
        val book = Robolectric.buildActivity(AddressBookActivity::class.java, bookIntent).setup().get()
        val list = book.supportFragmentManager.fragments.filterIsInstance<AddressBookFragment>().single().addressList
        waitFor("the customer's addresses") { (list.recyclerView.adapter?.itemCount ?: 0) > 0 }
        list.recyclerView.measure(exactly(1080), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.recyclerView.layout(0, 0, 1080, 8000)
        list.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.heading_layout).performClick()
        return shadowOf(book).nextStartedActivity
    }

    /** A customer with no saved address at website [site]: the checkout's address step opens the add-address screen (CheckOutAddressActivity), whose form loads. */
    private fun addressStep(site: String): Triple<UbuyCheckOutActivity, Intent, CheckOutAddressActivity> {
        PreferenceConnector.writeString(session.context, "website_id", site)
        val saved = session.call("customer/checkoutaddress", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("addresses")
        for (i in 0 until saved.length()) session.call("customer/deleteaddress", JSONObject().put("user_id", "501").put("address_id", saved.getJSONObject(i).getString("id")))
        PreferenceConnector.saveBoolean(session.context, "address_exit", false) // as the home's general data stores it for this customer
        session.addToCart("P1001")
        val cart = Robolectric.buildActivity(MyCartActivity::class.java, Intent(session.context, MyCartActivity::class.java)).setup().get()
        idle()
        cart.binding.checkOut.performClick()
        val checkout = Robolectric.buildActivity(UbuyCheckOutActivity::class.java, shadowOf(cart).nextStartedActivity).setup().get()
        val step = shadowOf(checkout).nextStartedActivityForResult
        assertEquals(CheckOutAddressActivity::class.java.name, step.intent.component!!.className)
        val add = Robolectric.buildActivity(CheckOutAddressActivity::class.java, step.intent).setup().get()
        waitFor("the address form") { add.addressFragment.addressContainer != null && add.addressFragment.addressContainer.childCount > 0 }
        return Triple(checkout, step.intent, add)
    }

    /**
     * A customer with no saved address: the checkout's address step opens the add-address screen
     * (CheckOutAddressActivity); once an address is saved there and the screen left, the address book
     * follows, and the new address picked there opens the checkout with it.
     */
    @Test
    fun aCustomerWithoutAnAddressAddsOneAtTheAddressStepAndChecksOutWithIt() {
        val (checkout, stepIntent, add) = addressStep("24")
        val form = add.addressFragment
        fill(form, "Kuwait City")
        form.view.findViewById<View>(R.id.save).performClick()
        waitFor("the saved address") { savedAddresses() == 1 }
        idle(1)
        form.view.findViewById<View>(R.id.back_btn).performClick()
        assertTrue(add.isFinishing)
        shadowOf(checkout).receiveResult(stepIntent, android.app.Activity.RESULT_CANCELED, null)
        val activity = Robolectric.buildActivity(UbuyCheckOutActivity::class.java, pickAddress(shadowOf(checkout).nextStartedActivity)).setup().get()
        waitFor("the grand total") { activity.grandTotalText.text.toString() == "OMR 60.00" }
        assertTrue(activity.addressText.text.toString(), activity.addressText.text.contains("Kuwait City"))
    }

    /** Fills the add-address form: each text field, and the first option of each dropdown (the area). */
    private fun fill(form: com.app.mazade.ubuy.fragment.CheckOutAddAddressFragment, city: String) {
        for (i in 0 until form.addressContainer.childCount) {
            val row = form.addressContainer.getChildAt(i)
            val field = row.tag as com.app.mazade.ubuy.data.AddressDynamicData
            if (field.type == "dropdown") row.findViewById<android.widget.Spinner>(R.id.spinner).setSelection(1)
            else row.findViewById<TextView>(R.id.value).text = mapOf("telephone" to "50001111", "city" to city).getOrDefault(field.field_name, "Salmiya")
        }
    }

    private fun savedAddresses() = session.call("customer/checkoutaddress", JSONObject().put("user_id", "501")).optJSONObject("data")?.getJSONArray("addresses")?.length() ?: 0 // none: data null

    /** In Bahrain the address step's form, filled with an area picked, saves the address: a finger on Save where drawn, at a phone's size. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aBahrainAddressIsSavedFromTheAddressStepsForm() {
        val add = addressStep("25").third
        val form = add.addressFragment
        assertEquals(8, form.addressContainer.childCount)
        fill(form, "Manama")
        tapOnScreen(add, form.requireView().findViewById(R.id.save))
        waitFor("the saved address") { savedAddresses() == 1 }
    }

    /**
     * Pays at the checkout of a website whose card gateway the quote's review names (catalog
     * websites: 20 the Stripe form, 21 the Cyber Secure one): the card form opens, the card is
     * entered and the form's continue button tapped.
     */
    private fun payByCard(websiteId: String, number: String): UbuyCheckOutActivity {
        PreferenceConnector.writeString(session.context, "website_id", websiteId)
        val activity = openCheckout("P1001")
        activity.findViewById<View>(R.id.checkout_pay).performClick()
        waitFor("the card form") { activity.cardForm?.dialog?.isShowing == true }
        val form = activity.cardForm!!.dialog!!
        val card = form.findViewById<CardMultilineWidget>(R.id.card_input_widget)
        card.cardNumberEditText.setText(number)
        card.expiryDateEditText.setText(String.format("12/%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100))
        card.cvcEditText.setText("123")
        form.findViewById<View>(R.id.continue_payment).performClick()
        idle(1)
        return activity
    }

    @Test
    fun eachCardFormRejectsABadCardNumberAndSendsNothing() {
        for ((site, form) in listOf("20" to StripCardDetailDialogFragment::class.java, "21" to CyberSecureCardDetailDialogFragment::class.java,
                "22" to MyFatooraCardDetailDialogFragment::class.java)) {
            val activity = payByCard(site, "4242424242424241")
            assertTrue(form.isInstance(activity.cardForm))
            assertTrue(activity.cardForm!!.dialog!!.isShowing)
            assertEquals("Your card's number is invalid.", activity.cardForm!!.dialog!!.findViewById<CardMultilineWidget>(R.id.card_input_widget).cardNumberEditText.error)
            assertFalse(activity.orderData.has("payment_method_id"))
        }
    }

    /**
     * At a phone's size, a finger where each card form draws its Continue: a bad number keeps the form open with
     * its error; a declined card closes it for the retry dialog, whose Retry, tapped where drawn, opens the form again.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aDeclinedCardClosesEachCardFormAndOffersToRetry() {
        for (site in listOf("20", "21")) {
            PreferenceConnector.writeString(session.context, "website_id", site)
            val activity = openCheckout("P1001")
            tapOnScreen(activity, activity.findViewById(R.id.checkout_pay))
            waitFor("the card form") { activity.cardForm?.dialog?.isShowing == true }
            val form = activity.cardForm!!.dialog!!
            val card = form.findViewById<CardMultilineWidget>(R.id.card_input_widget)
            for (number in listOf("4242424242424241", "4242424242424242")) {
                card.cardNumberEditText.setText(number)
                card.expiryDateEditText.setText(String.format("12/%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100))
                card.cvcEditText.setText("123")
                tapOnScreen(form.window!!, form.findViewById(R.id.continue_payment))
                if (number.endsWith("1")) assertTrue(form.isShowing && card.cardNumberEditText.error != null)
            }
            waitFor("the retry dialog") { activity.retryDialog.isShowing }
            assertFalse(activity.cardForm!!.isAdded)
            assertTrue(activity.orderData.getString("payment_method_id").startsWith("pm_"))
            assertEquals(null, shadowOf(activity).nextStartedActivity)
            tapOnScreen(activity.retryDialog.window!!, activity.retryDialog.findViewById(R.id.retry))
            waitFor("the card form again") { activity.cardForm?.dialog?.isShowing == true && activity.cardForm!!.dialog != form }
        }
        assertEquals(2, session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items").getJSONObject(0).getInt("qty"))
    }

    /** At a phone's size, the signed-in customer's Stripe card form shows its "Save card" box, checked, beside its text: the card is kept only as the customer sees. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theStripeCardFormShowsItsCheckedSaveCardBox() {
        PreferenceConnector.writeString(session.context, "website_id", "20")
        val activity = openCheckout("P1001")
        tapOnScreen(activity, activity.findViewById(R.id.checkout_pay))
        waitFor("the card form") { activity.cardForm?.dialog?.isShowing == true }
        val form = activity.cardForm!!.dialog!!
        idle(1)
        val save = form.findViewById<android.widget.CheckBox>(R.id.make_default)
        assertTrue(save.isShown && save.isChecked && form.findViewById<TextView>(R.id.checkbox_text).isShown)
    }

    /**
     * Website 22 pays through the MyFatoora form, whose payment SDK answers the card declined. At a phone's size the
     * card's fields span the form, the whole number shows, and Continue is tapped where drawn.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aDeclinedMyFatooraCardClosesTheFormAndOffersToRetry() {
        PreferenceConnector.writeString(session.context, "website_id", "22")
        val activity = openCheckout("P1001")
        tapOnScreen(activity, activity.findViewById(R.id.checkout_pay))
        waitFor("the card form") { activity.cardForm?.dialog?.isShowing == true }
        val form = activity.cardForm!!.dialog!!
        val card = form.findViewById<CardMultilineWidget>(R.id.card_input_widget)
        card.cardNumberEditText.setText("4242424242424242")
        card.expiryDateEditText.setText(String.format("12/%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100))
        card.cvcEditText.setText("123")
        idle(1)
        assertTrue(card.cardNumberEditText.width > form.window!!.decorView.width / 2)
        tapOnScreen(form.window!!, form.findViewById(R.id.continue_payment))
        waitFor("the retry dialog") { activity.retryDialog.isShowing }
        assertFalse(activity.cardForm!!.isAdded)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /**
     * At a phone's size, website 21's Cyber Secure form open: Stripe's error while it confirms the
     * payment (a lost connection) closes the form for the retry dialog, as a declined card does.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aStripeErrorClosesTheCyberSecureFormAndOffersToRetry() {
        PreferenceConnector.writeString(session.context, "website_id", "21")
        val activity = openCheckout("P1001")
        tapOnScreen(activity, activity.findViewById(R.id.checkout_pay))
        waitFor("the card form") { activity.cardForm?.dialog?.isShowing == true }
        val form = activity.cardForm as CyberSecureCardDetailDialogFragment
        form.onError(APIConnectionException("Connection lost"))
        waitFor("the retry dialog") { activity.retryDialog.isShowing }
        savePng(activity.retryDialog.window!!.decorView, "stripe-error-retry")
        assertFalse(form.isAdded)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /** Each card form paid (MyFatoora's with the gateway's invoice) places the order, kept with the method that paid it. */
    @Test
    fun aPaidCardPlacesTheOrderAndOpensTheOrders() {
        Stripe.setPaymentsAccepted(true)
        MFSDK.setPaymentsAccepted(true)
        session.server.state.setPaymentsAccepted(true)
        for ((site, method) in listOf("20" to "cryozonic_stripe", "21" to "cyber_secure", "22" to "myfatoora")) {
            val activity = payByCard(site, "5555555555554444")
            waitFor("the orders") { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(MyOrderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertFalse(activity.retryDialog.isShowing)
            assertFalse(activity.cardForm!!.isAdded)
            assertEquals(listOf(activity.orderData.getString("order_number"), method), lastOrder().let { listOf(it.getString("order_incrementid"), it.getString("payment_method")) })
        }
    }

    /**
     * Saudi Arabia's orders paid by card at the in-app checkout, whose requests name no store: after the home's switch to
     * the USA and to the UK store, and in the Local store (its home asked for GCC) by the customer and by a guest who added
     * the kettle on its page and signed in. Each order's page, opened from My orders where drawn, reads its store.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun eachOrdersPageReadsTheStoreItWasPlacedIn() {
        Stripe.setPaymentsAccepted(true)
        session.server.state.setPaymentsAccepted(true)
        val stores = listOf("US", "UK", "GCC", "GCC")
        var paid: UbuyCheckOutActivity? = null
        for ((i, store) in stores.withIndex()) {
            // The home's store tab and the home it opens, as they ask the stand-in (the Local tab names no store change).
            if (store != "GCC") session.call("changeamazonstores", JSONObject().put("user_id", "501").put("amazon_store", store))
            session.call("homepagedata", JSONObject().put("amazon_store", store))
            PreferenceConnector.setAmazonStore(session.context, store)
            if (i == 3) { // a guest's kettle, added on its Local page, joins the customer's cart at the sign-in
                PreferenceConnector.saveUserDataNew(session.context, NewLoginData.logout())
                val page = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent(session.context, ProductDetailActivity::class.java).putExtra("product.id", "2001")
                    .putExtra("product.type", "simple").putExtra("product.name", "Stainless Steel Kettle").putExtra(Constants.productOpenTypeKey, "scrapping")).setup().get()
                waitFor("the kettle's page") { page.simpleFragment?.view?.findViewById<View>(R.id.add_to_cart)?.isShown == true }
                tapOnPageAtRest(page, page.simpleFragment!!.requireView(), page.simpleFragment!!.requireView().findViewById(R.id.add_to_cart))
                waitFor("the guest's add") { page.cartCountText.text.toString() == "1" }
                val login = Robolectric.buildActivity(NewLoginActivity::class.java, Intent(session.context, NewLoginActivity::class.java).putExtra("isFromLogin", true)).setup().get()
                login.binding.etEmail.setText("demo@store.test")
                login.binding.etPassword.setText("secret123")
                tapWhereDrawn(login, login.binding.loginIn)
                waitFor("the sign-in") { PreferenceConnector.getUserDataNew(session.context).data?.cid == 501 }
            }
            paid = payByCard("20", "5555555555554444")
            waitFor("the orders") { shadowOf(paid).peekNextStartedActivity() != null }
        }
        // My orders, as the last payment opens it, in the USA store (whose order page names each item's store).
        PreferenceConnector.setAmazonStore(session.context, "US")
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java, shadowOf(paid).nextStartedActivity).setup().get()
        var list: RecyclerView? = null
        waitFor("the orders") { list = orders.supportFragmentManager.fragments.filterIsInstance<com.app.mazade.ubuy.fragment.OrderListFragment>().firstOrNull()?.recyclerView?.recyclerView; (list?.adapter?.itemCount ?: 0) == 5 }
        for ((i, store) in stores.withIndex()) {
            list!!.scrollToPosition(i + 1)
            idle(1)
            tapOnScreen(orders, list!!.findViewHolderForAdapterPosition(i + 1)!!.itemView.findViewById(R.id.view_order))
            val page = Robolectric.buildActivity(OrderViewActivity::class.java, shadowOf(orders).nextStartedActivity).setup().get()
            val items = page.findViewById<android.view.ViewGroup>(R.id.item_layouts)
            waitFor("the order's items") { items.childCount > 0 }
            savePng(page.window.decorView, "i90-order-${i + 1}-$store")
            assertTrue(texts(items).toString(), store in texts(items) && "Store" in texts(items))
        }
    }

    @Test
    fun aDeclinedPaymentOffersToRetryAndLeavesTheCart() {
        val activity = payFor("P1001")
        assertTrue(activity.grandTotalText.text.toString().endsWith("60.00"))
        assertTrue(activity.retryDialog.isShowing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.order_detail).visibility)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(1, session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items").length())
    }

    /** Paid with the customer's second address (a new one in Muscat) picked at the address step: the order keeps that address. */
    @Test
    fun aPaidPaymentPlacesTheOrderAndOpensTheOrders() {
        session.call("customer/addupdateaddress", JSONObject().put("user_id", "501").put("firstname", "Demo").put("lastname", "Shopper")
            .put("telephone", "+96890000000").put("region", "Muscat").put("city", "Muscat").put("address_street", "Sultan Qaboos Street 5"))
        session.server.state.setPaymentsAccepted(true)
        val activity = payFor("P1001", address = 1)
        assertTrue(activity.addressText.text.contains("Muscat"))
        assertEquals(MyOrderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertFalse(activity.retryDialog.isShowing)
        val orders = session.call("customer/orderslist", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("orders")
        assertEquals(activity.orderData.getString("order_number"), orders.getJSONObject(orders.length() - 1).getString("order_incrementid"))
        assertEquals("Sultan Qaboos Street 5, Muscat, Muscat", orders.getJSONObject(orders.length() - 1).getString("full_address"))
    }

    private fun lastOrder() = session.call("customer/orderslist", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("orders").let { it.getJSONObject(it.length() - 1) }

    /**
     * Website 25 pays by bank transfer: the order is placed pending, waiting for its slip, and the orders open
     * (whose row uploads the slip: MyOrderActivityTest). The slip upload screen, which nothing in the app opens
     * (README), sends the slip with the order's number, the e-mail and a photo picked from the gallery.
     */
    @Test
    fun aBankTransferPlacesAPendingOrderWhoseSlipIsUploaded() {
        PreferenceConnector.writeString(session.context, "website_id", "25")
        val activity = openCheckout("P1001")
        activity.findViewById<View>(R.id.checkout_pay).performClick()
        waitFor("the orders") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MyOrderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val order = lastOrder()
        assertEquals(listOf("Pending", "banktransfer", "no"), listOf("order_status", "payment_method", "slip_uploaded").map { order.getString(it) })

        val upload = Robolectric.buildActivity(UploadBackSlipActivity::class.java, Intent(session.context, UploadBackSlipActivity::class.java)).setup().get()
        upload.findViewById<TextView>(R.id.order_id).text = order.getString("order_incrementid")
        upload.findViewById<TextView>(R.id.order_email).text = "demo@store.test"
        shadowOf(upload.application).grantPermissions(android.Manifest.permission.CAMERA)
        upload.findViewById<View>(R.id.upload_image).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.on_gallery).performClick()
        val picker = shadowOf(upload).nextStartedActivityForResult
        val slip = java.io.File(upload.cacheDir, "slip.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(upload).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(slip)))
        upload.findViewById<View>(R.id.submit).performClick()
        waitFor("the uploaded slip") { lastOrder().getString("slip_uploaded") == "yes" }
        idle(1)
        assertTrue(upload.isFinishing)
    }

    /**
     * Pays on dLocal's own page in the DLocal web checkout the checkout opened: the card goes with the page's
     * form (fetched as the browser submits it), the gateway's redirect to the page's client; returns the
     * web checkout and the intent that started it.
     */
    private fun payOnDLocalsPage(checkout: UbuyCheckOutActivity, card: String): Pair<DLocalWebCheckoutActivity, Intent> {
        // Robolectric logs every start, plain ones too, among the starts for a result: wait for this one
        waitFor("the DLocal web checkout") { shadowOf(checkout).peekNextStartedActivityForResult()?.requestCode == UbuyCheckOutActivity.dLocalCheckoutRequestCode }
        val started = shadowOf(checkout).nextStartedActivityForResult.intent
        assertEquals(DLocalWebCheckoutActivity::class.java.name, started.component!!.className)
        val web = Robolectric.buildActivity(DLocalWebCheckoutActivity::class.java, started).setup().get()
        val page = shadowOf(web.mainWebView).lastLoadedUrl
        assertTrue(JSONObject(URL("$page&card_number=4242424242424241").readText()).getBoolean("error")) // a bad number is refused
        val redirect = JSONObject(URL("$page&card_number=$card").readText()).getString("redirect")
        shadowOf(web.mainWebView).webViewClient.shouldOverrideUrlLoading(web.mainWebView, redirect)
        waitFor("the order's result page") { shadowOf(web.mainWebView).lastLoadDataWithBaseURL != null }
        return web to started
    }

    /**
     * Website 26 pays through dLocal: declined, the web checkout shows the failure, whose retry brings back
     * the checkout's retry; paid, its page tells the order placed, which the order list holds.
     */
    @Test
    fun theDLocalWebCheckoutShowsADeclineWithARetryAndPlacesAPaidOrder() {
        PreferenceConnector.writeString(session.context, "website_id", "26")
        val checkout = openCheckout("P1001")
        checkout.findViewById<View>(R.id.checkout_pay).performClick()
        val (declined, started) = payOnDLocalsPage(checkout, "4242424242424242")
        assertTrue(shadowOf(declined.mainWebView).lastLoadDataWithBaseURL.data.contains("Your payment was declined"))
        shadowOf(declined.mainWebView).webViewClient.shouldOverrideUrlLoading(declined.mainWebView, session.server.baseUrl + "/retry_payment")
        assertTrue(declined.isFinishing)
        shadowOf(checkout).receiveResult(started, shadowOf(declined).resultCode, shadowOf(declined).resultIntent)
        assertTrue(checkout.retryDialog.isShowing)

        session.server.state.setPaymentsAccepted(true)
        checkout.retryDialog.findViewById<View>(R.id.retry).performClick()
        val (paid, _) = payOnDLocalsPage(checkout, "5555555555554444")
        val number = paid.intent.getStringExtra("order.id")
        val page = shadowOf(paid.mainWebView).lastLoadDataWithBaseURL.data
        assertTrue(page.contains("Order $number placed"))
        assertEquals(number, lastOrder().getString("order_incrementid"))
        // The page's Continue shopping (#continue_shopping on the page, loaded at about:blank) opens the home.
        assertTrue(page.contains("href=\"#continue_shopping\""))
        shadowOf(paid.mainWebView).webViewClient.onPageFinished(paid.mainWebView, "about:blank#continue_shopping")
        assertEquals(MainActivity::class.java.name, shadowOf(paid).nextStartedActivity.component!!.className)
    }

    /** Website 23 pays through the Fawry plugin: Pay starts its payment screen (the app's wrapper of it). */
    private fun openFawry(): Pair<UbuyCheckOutActivity, UbuyFawryPaymentActivity> {
        PreferenceConnector.writeString(session.context, "website_id", "23")
        val activity = openCheckout("P1001")
        activity.findViewById<View>(R.id.checkout_pay).performClick()
        waitFor("the Fawry payment screen") { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UbuyFawryPaymentActivity::class.java.name, started.component!!.className)
        val fawry = Robolectric.buildActivity(UbuyFawryPaymentActivity::class.java, started).setup().get()
        idle(1)
        return activity to fawry
    }

    private fun UbuyFawryPaymentActivity.field(id: Int): TextView = UiUtils.getCurrentFragment(this).view!!.findViewById(id)

    /**
     * The Fawry card entry: a short card number is rejected; a good card goes to the gateway,
     * whose decline the plugin shows while the checkout waits; paid, the receipt tells the
     * checkout, which places the order with Fawry's reference and opens the orders.
     */
    @Test
    fun theFawryCardFormRejectsABadNumberAndAPaidAnswerOpensTheOrders() {
        val (checkout, fawry) = openFawry()
        assertEquals("MERCHANT-EG", FawrySdk.merchantID)
        assertTrue(UiUtils.getCurrentFragment(fawry) is CustomerDataFragment)
        fawry.field(FawryR.id.email_edit_text).text = "demo@store.test"
        fawry.field(FawryR.id.phone_edit_text).text = "01012345678"
        fawry.field(FawryR.id.continue_button).performClick()
        idle(1)
        assertTrue(UiUtils.getCurrentFragment(fawry) is PaymentFragment)
        fawry.field(FawryR.id.payment_method_edit_text).performClick()
        val chooser = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(FawryR.id.chooser_recycler_view)
        chooser.measure(0, 0)
        chooser.layout(0, 0, 1000, 1000)
        (0 until chooser.childCount).map { chooser.getChildAt(it) }
            .first { texts(it).contains("Credit card") }.performClick()
        fawry.field(FawryR.id.card_number_edit_text).text = "4111111111111"
        fawry.field(FawryR.id.card_expiry_date_edit_text).text = "1240"
        fawry.field(FawryR.id.card_cvv_edit_text).text = "123"
        fawry.field(FawryR.id.continue_button).performClick()
        idle(1)
        assertEquals(fawry.getString(FawryR.string.invalid_value_card_number),
            UiUtils.getCurrentFragment(fawry).view!!.findViewById<TextInputLayout>(FawryR.id.card_number_text_input_layout).error.toString())
        fawry.field(FawryR.id.card_number_edit_text).text = "4111111111111111"
        fawry.field(FawryR.id.continue_button).performClick()
        idle(1)
        assertTrue(UiUtils.getCurrentFragment(fawry) is ConfirmationFragment)
        fawry.field(FawryR.id.confirm_button).performClick()
        idle(1)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Payment declined"))
        assertEquals(null, shadowOf(checkout).nextStartedActivity)
        assertFalse(checkout.retryDialog.isShowing)

        NetworkManager.setPaymentsAccepted(true)
        session.server.state.setPaymentsAccepted(true)
        ShadowDialog.getLatestDialog().dismiss()
        fawry.field(FawryR.id.confirm_button).performClick()
        idle(1)
        assertTrue(UiUtils.getCurrentFragment(fawry) is ReceiptFragment)
        waitFor("the orders") { shadowOf(checkout).peekNextStartedActivity() != null }
        assertEquals(MyOrderActivity::class.java.name, shadowOf(checkout).nextStartedActivity.component!!.className)
        // The order is placed with Fawry's reference, and the cart is empty.
        assertEquals(listOf(checkout.orderData.getString("order_number"), "fawry"), lastOrder().let { listOf(it.getString("order_incrementid"), it.getString("payment_method")) })
        assertEquals(0, session.call("getcart", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("cart_items").length())
    }

    /** At a phone's size, the Fawry payment screen, turned to landscape, is built again and shows its customer step. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theFawryScreenTurnedToLandscapeShowsItsCustomerStep() {
        PreferenceConnector.writeString(session.context, "website_id", "23")
        val checkout = openCheckout("P1001")
        checkout.findViewById<View>(R.id.checkout_pay).performClick()
        waitFor("the Fawry payment screen") { shadowOf(checkout).peekNextStartedActivity() != null }
        val fawry = Robolectric.buildActivity(UbuyFawryPaymentActivity::class.java, shadowOf(checkout).nextStartedActivity).setup()
        idle(1)
        RuntimeEnvironment.setQualifiers("+land")
        fawry.configurationChange().visible()
        idle(1)
        assertTrue(UiUtils.getCurrentFragment(fawry.get()) is CustomerDataFragment)
        savePng(fawry.get().window.decorView, "fawry-landscape")
    }

    /**
     * At a phone's size, Fawry's payment step after a delivery type whose courier refuses cash on delivery (as the
     * shipping step stores it): the method chooser leaves cash on delivery out; with another delivery type chosen, the
     * chooser, opened again, offers it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun cashOnDeliveryIsOfferedAgainOnceADeliveryTypeThatTakesItIsChosen() {
        val (_, fawry) = openFawry()
        fawry.field(FawryR.id.email_edit_text).text = "demo@store.test"
        fawry.field(FawryR.id.phone_edit_text).text = "01012345678"
        fawry.field(FawryR.id.continue_button).performClick()
        idle(1)
        fun offered(delivery: String): List<String> {
            ShippingManager.getInstance().selectedDeliveryDataModel = Gson().fromJson(delivery, DeliveryDataModel::class.java)
            tapWhereDrawn(fawry, fawry.field(FawryR.id.payment_method_edit_text))
            val chooser = ShadowDialog.getLatestDialog()
            assertTrue(chooser.isShowing)
            savePng(chooser.window!!.decorView, "fawry-methods-" + ShippingManager.getInstance().selectedDeliveryDataModel.code)
            return texts(chooser.window!!.decorView).also { chooser.dismiss() }
        }
        try {
            assertFalse(offered("""{"code":"EXP","name":"Express","codFeesViolatedAllowedRange":true}""").contains("Cash on delivery"))
            val chooser = offered("""{"code":"STD","name":"Standard","codFeesViolatedAllowedRange":false}""")
            assertTrue(chooser.toString(), chooser.contains("Cash on delivery"))
        } finally {
            ShippingManager.reset()
        }
    }

    /**
     * At a phone's size, a merchant the gateway turns away (it answers the merchant request with a status other than
     * success): the Fawry screen shows the gateway's reason, and Close, tapped where drawn, ends it, back at the checkout.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aMerchantTheGatewayTurnsAwayShowsItsReasonAndCloseEndsTheFawryScreen() {
        val gateway = NetworkManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
        gateway.set(null, object : NetworkManager() {
            override fun startPostRequest(request: Any?, requestHandler: RequestHandler?) {
                Handler(Looper.getMainLooper()).post { requestHandler!!.onSuccess(RawResponse("""{"statusCode":199,"statusDescription":"Merchant is not active"}""")) }
            }
        })
        try {
            val (_, fawry) = openFawry()
            val shown = ShadowDialog.getLatestDialog()
            assertTrue(shown.isShowing)
            assertTrue(texts(shown.window!!.decorView).contains("Merchant is not active"))
            savePng(shown.window!!.decorView, "fawry-merchant-turned-away")
            tapWhereDrawn(shown.window!!, shown.findViewById(FawryR.id.custom_dialog_okBtn_id))
            assertTrue(fawry.isFinishing)
        } finally {
            gateway.set(null, null)
        }
    }

    /**
     * A host's MFGooglePayButton, shown once Google Pay answers ready: a click on the pay button drawn inside it (the
     * clickable child that fills the frame, so the one a touch reaches) asks Google Pay for its payment sheet. The frame
     * is left out of a window: shown in one, its layout listener asks for a new layout after each, without end here.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aClickOnTheShownGooglePayButtonAsksForThePaymentSheet() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val button = MFGooglePayButton(activity)
        var asked = 0
        val ready = object : PaymentsClient() { // Google Pay as on a phone where it is set up
            override fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(true)
            override fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> = super.loadPaymentData(request).also { asked++ }
        }
        val helper = MFGooglePayTokenHelper(activity, 7001, GooglePayRequest("10.00", "m", "Store", "KW", "KWD")) {}
        MFGooglePayTokenHelper::class.java.getDeclaredField("paymentsClient").apply { isAccessible = true }.set(helper, ready)
        helper.setGooglePayButton(button)
        idle()
        assertEquals(View.VISIBLE, button.visibility)
        button.button!!.performClick()
        assertEquals(1, asked)
    }
}
