package com.telsavio.screen.address

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.app.mazade.ubuy.custom.view.MaterialSpinner
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.android.material.textfield.TextInputLayout
import com.app.mazade.ubuy.widget.TypefacedEditText
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.api.model.address.Address
import com.telsavio.screen.savePng
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.tapWhereDrawn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressDetailActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    private fun serverAddresses() =
        session.call("customer/checkoutaddress", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("addresses")

    /** Opens the empty form as the address book's add button does (no extras). */
    private fun openForm(): AddressDetailActivity {
        val activity = Robolectric.buildActivity(AddressDetailActivity::class.java, Intent(session.context, AddressDetailActivity::class.java)).setup().get()
        idle()
        return activity
    }

    private fun rows(activity: AddressDetailActivity) = activity.binding.addressParentView.let { p -> (0 until p.childCount).map { p.getChildAt(it) } }

    private fun field(activity: AddressDetailActivity, name: String): TypefacedEditText =
        rows(activity).first { (it.tag as Address).fieldName == name }.findViewById(R.id.value)

    private fun fill(activity: AddressDetailActivity, values: Map<String, String>) {
        values.forEach { (k, v) -> field(activity, k).setText(v) }
        val region = rows(activity).first { (it.tag as Address).fieldName == "region" }.findViewById<MaterialSpinner>(R.id.spinner)
        region.setSelection(1)
        idle(1)
    }

    private val complete = mapOf("firstname" to "Sam", "lastname" to "Buyer", "telephone" to "50011122", "city" to "Salmiya", "address_street" to "Beach Road 3")

    @Test
    fun aMissingRequiredFieldIsRefusedAndNothingIsSent() {
        val activity = openForm()
        assertEquals(8, activity.binding.addressParentView.childCount)
        fill(activity, complete - "address_street")
        activity.binding.save.performClick()
        idle(1)
        assertNotNull(rows(activity).first { (it.tag as Address).fieldName == "address_street" }.findViewById<TextInputLayout>(R.id.label).error)
        assertEquals(1, serverAddresses().length())
    }

    @Test
    fun pickingAnAreaThatNamesNoOptionServiceAsksNothing() {
        val activity = openForm()
        fill(activity, complete) // picks the first area
        val region = rows(activity).first { (it.tag as Address).fieldName == "region" }.findViewById<MaterialSpinner>(R.id.spinner)
        assertEquals("Capital", (region.selectedItem as com.telsavio.api.model.address.Cities).title)
        assertEquals(null, activity.viewModel.countryRegionFlow.value) // no request for the area's dependent options
    }

    /** Saves the form; when the OTP sheet opens, answers it with the codes the stand-in "sent", a finger on each Verify where the sheet draws it. */
    private fun drawn(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
    private fun shown(view: View) = view.isShown && view.width > 0 && view.height > 0

    /** None of views is drawn where the book draws bookView, and a tap there, on the form's window, starts no screen. */
    private fun assertNothingDrawnOrTappedWhere(bookView: View, form: AddressDetailActivity, vararg views: View) {
        for (view in views)
            assertTrue("drawn at ${drawn(view)} where the book draws ${bookView.resources.getResourceEntryName(bookView.id)}, ${drawn(bookView)}",
                !shown(view) || !android.graphics.Rect.intersects(drawn(view), drawn(bookView)))
        tapWhereDrawn(form.window, bookView)
        assertEquals(null, org.robolectric.Shadows.shadowOf(form).nextStartedActivity)
    }

    private fun save(activity: AddressDetailActivity, phone: String) {
        tapOnScreen(activity, activity.binding.save) // where a finger finds it, below the form
        idle()
        val sheet = activity.otpBottomSheet?.rootView ?: return
        val window = org.robolectric.shadows.ShadowDialog.getShownDialogs().first { it.window!!.decorView == sheet.rootView }.window!!
        sheet.findViewById<android.widget.EditText>(R.id.otp_view_phone).setText(session.server.state.sentCode(phone))
        tapOnScreen(window, sheet.findViewById(R.id.phone_verify))
        idle(1)
        sheet.findViewById<android.widget.EditText>(R.id.email_otp).setText(session.server.state.sentCode("demo@store.test"))
        tapOnScreen(window, sheet.findViewById(R.id.email_verify))
        idle()
    }

    @Test
    fun aCompleteFormAddsTheAddressAfterThePhoneIsVerified() {
        val activity = openForm()
        fill(activity, complete)
        save(activity, "50011122")
        assertEquals(2, serverAddresses().length())
        assertEquals("Beach Road 3", serverAddresses().getJSONObject(1).getString("address_street"))
        val confirmation = org.robolectric.shadows.ShadowDialog.getLatestDialog() // the server's, whose OK closes the form
        tapOnScreen(confirmation.window!!, confirmation.findViewById(R.id.yes))
        assertEquals(true, activity.isFinishing)
    }

    /** A wrong code typed on the code sheet, Verify tapped where drawn: the server's refusal is told and the form stays. */
    @Test
    fun aWrongCodeOnTheCodeSheetIsRefusedWithTheServersMessage() {
        val activity = openForm()
        fill(activity, complete)
        tapOnScreen(activity, activity.binding.save)
        idle()
        val sheet = activity.otpBottomSheet!!.rootView
        val window = org.robolectric.shadows.ShadowDialog.getShownDialogs().first { it.window!!.decorView == sheet.rootView }.window!!
        sheet.findViewById<android.widget.EditText>(R.id.otp_view_phone).setText("246810")
        tapOnScreen(window, sheet.findViewById(R.id.phone_verify))
        idle(1)
        assertEquals("The code is not valid.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(false, activity.isFinishing)
    }

    /** Verify tapped twice before the server answers asks it once; after the refusal of a wrong code the right one, typed and verified, is taken. */
    @Test
    fun verifyTappedTwiceAsksOnceAndAfterAWrongCodeTheRightOneIsTaken() {
        val activity = openForm()
        fill(activity, complete)
        tapOnScreen(activity, activity.binding.save)
        idle()
        val sheet = activity.otpBottomSheet!!.rootView
        val window = org.robolectric.shadows.ShadowDialog.getShownDialogs().first { it.window!!.decorView == sheet.rootView }.window!!
        var verifies = 0
        activity.otpBottomSheet!!.setVerificationListener(object : com.telsavio.util.OtpVerificationBottomSheet.OtpVerificationListener by activity {
            override fun onOtpAction(otpAction: String?, mobileNo: String?, email: String?, emailOtp: String?, mobileOtp: String?) {
                if (otpAction == "mobileVerify") verifies++
                activity.onOtpAction(otpAction, mobileNo, email, emailOtp, mobileOtp)
            }
        })
        sheet.findViewById<android.widget.EditText>(R.id.otp_view_phone).setText("246810")
        com.telsavio.screen.whileTheWorkersAreBusy { repeat(2) { tapOnScreen(window, sheet.findViewById(R.id.phone_verify)) } } // no answer yet
        assertEquals(1, verifies)
        com.telsavio.screen.waitFor("the refusal") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "The code is not valid." }
        sheet.findViewById<android.widget.EditText>(R.id.otp_view_phone).setText(session.server.state.sentCode("50011122"))
        tapOnScreen(window, sheet.findViewById(R.id.phone_verify))
        com.telsavio.screen.waitFor("the phone verified") { sheet.findViewById<View>(R.id.mobile_view).visibility == View.GONE }
        assertEquals(2, verifies)
    }

    /** With the connection lost, Save tapped where drawn on a complete form tells why no code was sent; the form stays. */
    @Test
    fun aCodeThatCannotBeSentIsTold() {
        val activity = openForm()
        fill(activity, complete)
        session.server.stop()
        tapOnScreen(activity, activity.binding.save)
        com.telsavio.screen.waitFor("the failure told") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals(false, activity.progressDialog!!.isShowing || activity.isFinishing)
    }

    @Test
    fun editingAnAddressFromTheBookChangesItOnTheServer() {
        // The book's row hands the address over as "address.data" (AddressBookActivity).
        val book = Robolectric.buildActivity(AddressBookActivity::class.java, Intent(session.context, AddressBookActivity::class.java)).setup().get()
        idle()
        val list = book.binding.addressList.recyclerView
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.heading_layout).performClick()
        val intent = org.robolectric.Shadows.shadowOf(book).nextStartedActivity
        val activity = Robolectric.buildActivity(AddressDetailActivity::class.java, intent).setup().get()
        idle()
        assertEquals("Gulf Road 1", field(activity, "address_street").text.toString())
        field(activity, "address_street").setText("Gulf Road 7")
        save(activity, field(activity, "telephone").text.toString())
        assertEquals(1, serverAddresses().length())
        assertEquals("Gulf Road 7", serverAddresses().getJSONObject(0).getString("address_street"))
    }

    /**
     * In the US store (the bell's store), the book's add button, tapped where drawn, opens the form, which hides the
     * toolbar's bell: its count badge goes with it and nothing of it is drawn at or above the bar's top edge, and its box
     * too: where the book draws its bell and cart the form draws no box, and a tap there opens no notifications;
     * while the book, which keeps its bell, still draws the badge in its bar over the bell.
     */
    @Test
    fun theBellsBadgeAndBoxGoWithTheBellTheFormHides() {
        assertEquals("US", PreferenceConnector.getAmazonStore(session.context)) // the store the app starts in
        val book = Robolectric.buildActivity(AddressBookActivity::class.java, Intent(session.context, AddressBookActivity::class.java)).setup().get()
        idle()
        val bookBadge = book.findViewById<View>(R.id.notification_count)
        assertTrue(shown(bookBadge))
        assertTrue(drawn(book.findViewById(R.id.toolbar)).contains(drawn(bookBadge)))
        assertTrue(android.graphics.Rect.intersects(drawn(bookBadge), drawn(book.findViewById(R.id.icon))))
        tapWhereDrawn(book, book.binding.addAddressLay)
        val form = Robolectric.buildActivity(AddressDetailActivity::class.java, org.robolectric.Shadows.shadowOf(book).nextStartedActivity).setup().get()
        idle()
        savePng(book.window.decorView, "address-book-bell")
        savePng(form.window.decorView, "address-form-bell-hidden")
        assertEquals(View.GONE, form.binding.toolbar.icon.visibility)
        // The form hides the cart's icon too (it shows no cart): neither badge is drawn outside the bar.
        for (badge in listOf(form.binding.toolbar.notificationCount, form.binding.toolbar.countBackground))
            assertTrue("badge drawn at ${drawn(badge)} outside the bar ${drawn(form.binding.toolbar.toolbar)}",
                !shown(badge) || drawn(form.binding.toolbar.toolbar).contains(drawn(badge)))
        // Where the book draws its bell and cart.
        assertNothingDrawnOrTappedWhere(book.findViewById(R.id.cart_notify_lay), form, form.binding.toolbar.notificationIcon, form.binding.toolbar.cartNotifyLay)
    }

    /**
     * In the Local store (GCC: no bell in the bar) the book's add button, tapped where drawn, opens
     * the form, which shows no cart: where the book draws its cart and its badge the form draws no
     * badge and no empty box, and a tap there opens no cart.
     */
    @Test
    fun inTheLocalStoreTheFormHasNoCartBadgeOrCartBoxWhereTheBookHasItsCart() {
        // The local store as the home's store switch leaves it (NewHomeFragment.switchStore: amazon mode off).
        PreferenceConnector.setAmazonStore(session.context, "GCC")
        PreferenceConnector.saveStoreCode(session.context, "GCC")
        PreferenceConnector.saveBoolean(session.context, "amazon", false)
        try {
            val book = Robolectric.buildActivity(AddressBookActivity::class.java, Intent(session.context, AddressBookActivity::class.java)).setup().get()
            idle()
            val bookCart = book.findViewById<View>(R.id.cart_show)
            assertTrue(shown(bookCart) && shown(book.findViewById(R.id.count_background)))
            tapWhereDrawn(book, book.binding.addAddressLay)
            val form = Robolectric.buildActivity(AddressDetailActivity::class.java, org.robolectric.Shadows.shadowOf(book).nextStartedActivity).setup().get()
            idle()
            savePng(book.window.decorView, "local-address-book-cart")
            savePng(form.window.decorView, "local-address-form-no-cart")
            // Neither the cart's badge nor the box of the bar's icons is drawn there.
            assertNothingDrawnOrTappedWhere(bookCart, form, form.binding.toolbar.countBackground, form.binding.toolbar.cartNotifyLay)
        } finally {
            // The preferences outlive the test (PreferenceConnector keeps them): the next test is in the store it starts in.
            PreferenceConnector.getEditor(session.context).remove("amazon_store").remove("store_code").remove("amazon").commit()
            PreferenceConnector.clearCaches()
        }
    }
}
