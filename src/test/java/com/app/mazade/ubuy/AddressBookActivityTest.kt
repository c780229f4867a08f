/*
 * Drives the address book screen under Robolectric against the session's backend. Each test builds
 * AddressBookActivity, either straight from an intent with isCheckOut set or through the account
 * hub's address_book row. It waits until the fragment's recycler has rows, then acts on them. Rows
 * are measured and laid out by hand at 1080 px wide so a view holder exists to click. Expected
 * counts and ids come from the same session's customer/checkoutaddress call, so the screen is
 * checked against what the backend holds for user 501.
 */
package com.app.mazade.ubuy

import com.telsavio.screen.tapWhereDrawn
import android.content.Intent
import android.view.View
import com.app.mazade.ubuy.database.BundleData
import com.app.mazade.ubuy.fragment.AddressBookFragment
import com.app.mazade.ubuy.fragment.CheckOutBottomSheetDialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.tapOnScreen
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddressBookActivityTest {
    /**
     * JUnit 4 builds a fresh test instance for every test method, so each test gets its own
     * session, and tearDown closes it afterwards.
     */
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /**
     * Opened in checkout mode, a tap on the first row's heading must start UbuyCheckOutActivity
     * and carry that address's id as the "address.id" extra.
     */
    @Test
    fun theCheckoutAddressBookListsTheCustomersAddressesAndCarriesThePickedOneToCheckout() {
        // The addresses the backend holds, read before the screen loads them; the list's row count
        // and the first row's id are both compared with this array.
        val saved = session.call("customer/checkoutaddress", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("addresses")
        val intent = Intent(session.context, AddressBookActivity::class.java).putExtra("isCheckOut", true)
        val activity = Robolectric.buildActivity(AddressBookActivity::class.java, intent).setup().get()
        val book = activity.supportFragmentManager.fragments.filterIsInstance<AddressBookFragment>().single()
        // The addresses arrive asynchronously; the safe calls count as 0 while the fragment's list
        // or adapter is not built yet, so the wait keeps polling instead of throwing.
        waitFor("the customer's addresses") { (book.addressList?.recyclerView?.adapter?.itemCount ?: 0) > 0 }
        val list = book.addressList.recyclerView
        assertEquals(saved.length(), list.adapter!!.itemCount)
        // Measuring at exactly 1080 wide and at most 8000 tall, then laying out, binds the rows so
        // findViewHolderForAdapterPosition(0) returns a holder rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.heading_layout).performClick()
        // nextStartedActivity takes the intent the click started; if none was started,
        // next.component!! fails the test.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UbuyCheckOutActivity::class.java.name, next.component!!.className)
        assertEquals(saved.getJSONObject(0).getString("id"), next.getStringExtra("address.id"))
    }

    /** The address book built again after a rotation still lists the addresses, and BundleData lets go of what the saves parked. */
    @Test
    fun theAddressBookBuiltAgainKeepsItsListAndLetsGoOfWhatItSaved() {
        // get(null) reads the static "objects" map of BundleData by reflection; only its size is
        // compared, so whatever state saving parks there must be released again.
        val parked = BundleData::class.java.getDeclaredField("objects").apply { isAccessible = true }.get(null) as Map<*, *>
        val intent = Intent(session.context, AddressBookActivity::class.java).putExtra("isCheckOut", true)
        val controller = Robolectric.buildActivity(AddressBookActivity::class.java, intent).setup()
        waitFor("the customer's addresses") { (controller.get().addressBookFragment.addressList?.recyclerView?.adapter?.itemCount ?: 0) > 0 }
        // Taken after the first load, so the count covers only what the two recreations add and
        // leave behind.
        val before = parked.size
        // Each recreate saves state and rebuilds the activity and its fragments; the second one
        // also checks that a restored screen can itself be saved and restored.
        controller.recreate().recreate()
        // any() only asks that at least one AddressBookFragment in the rebuilt activity still
        // lists rows.
        assertTrue(controller.get().supportFragmentManager.fragments.filterIsInstance<AddressBookFragment>().any { it.addressList.recyclerView.adapter!!.itemCount > 0 })
        // Equal sizes mean the recreations left nothing parked, e.g. 3 entries before and 3 after.
        assertEquals(before, parked.size)
    }

    /** From the account hub's address book row: the list shows the customer's addresses and a deleted one goes. */
    @Test
    fun theAccountHubsAddressBookDeletesAnAddress() {
        // Asks the backend afresh on every call, so it is read once before the delete and again
        // inside the final wait.
        fun saved() = session.call("customer/checkoutaddress", JSONObject().put("user_id", "501")).optJSONObject("data")?.getJSONArray("addresses")?.length() ?: 0 // none: data null
        val before = saved()
        val hub = Robolectric.buildActivity(UserAcountActivity::class.java, Intent(session.context, UserAcountActivity::class.java)).setup().get()
        hub.findViewById<View>(R.id.address_book).performClick()
        // The hub's started intent is used as is, so the address book opens in whatever mode that
        // intent asks for.
        val activity = Robolectric.buildActivity(AddressBookActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        val book = activity.addressBookFragment
        // Waits for exactly the backend's count, not just any rows, so a partial list is not
        // mistaken for the full one before the delete.
        waitFor("the customer's addresses") { (book.addressList?.recyclerView?.adapter?.itemCount ?: 0) == before }
        val list = book.addressList.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete_btn).performClick()
        // Deleting asks for confirmation in a dialog; its ok_two button confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_two).performClick()
        // Both the server's list and the adapter of the same RecyclerView must drop by one, e.g.
        // from 3 to 2.
        waitFor("the address deleted") { saved() == before - 1 && list.adapter!!.itemCount == before - 1 }
    }

    /**
     * At a phone's size, from the account hub's address book: the list is drawn under the add row, a finger on the add
     * row opens its sheet with the address form (the sheet puts the form's fragment into its container), and Save,
     * tapped where drawn with the form empty, tells the first field is wanted; the default-address box is shown.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theAddButtonOpensTheAddressFormInItsSheet() {
        val hub = Robolectric.buildActivity(UserAcountActivity::class.java, Intent(session.context, UserAcountActivity::class.java)).setup().get()
        hub.findViewById<View>(R.id.address_book).performClick()
        val activity = Robolectric.buildActivity(AddressBookActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        val book = activity.addressBookFragment
        waitFor("the customer's addresses") { (book.addressList?.recyclerView?.adapter?.itemCount ?: 0) > 0 }
        // With the phone-size qualifiers the list must get real height, over 600 px, below the add
        // row.
        assertTrue(book.addressList.height > 600)
        tapWhereDrawn(activity, book.addAddressLayout)
        // A var captured by the wait's lambda, so the form found inside the wait is still
        // reachable after it.
        var form: View? = null
        waitFor("the address form") {
            // The sheet is a child of the address book fragment under tag "dialogaadress"; the
            // form is a fragment in the sheet's own child manager, inside bottom_sheet_caintainer.
            val sheet = book.childFragmentManager.findFragmentByTag("dialogaadress") as? CheckOutBottomSheetDialogFragment
            form = sheet?.childFragmentManager?.findFragmentById(R.id.bottom_sheet_caintainer)?.view
            // Elvis binds tighter than >, so a null at any step counts as 0 and the wait goes on
            // until the sheet, its form and at least one field exist.
            form?.findViewById<android.view.ViewGroup>(R.id.address_parent_view)?.childCount ?: 0 > 0
        }
        val sheet = book.childFragmentManager.findFragmentByTag("dialogaadress") as CheckOutBottomSheetDialogFragment
        // Runs the pending main-thread work so posted layout and visibility changes apply before
        // isShown is read.
        ShadowLooper.idleMainLooper()
        assertTrue(form!!.findViewById<View>(R.id.make_default).isShown)
        // The sheet draws in its own dialog window, so the tap goes to that window, not to the
        // activity's.
        tapOnScreen(sheet.dialog!!.window!!, form!!.findViewById(R.id.save))
        // The first field row's TextInputLayout with id label is where validation puts its error
        // text.
        val first = form!!.findViewById<android.view.ViewGroup>(R.id.address_parent_view).getChildAt(0).findViewById<TextInputLayout>(R.id.label)
        assertEquals("Please enter First name", first.error.toString())
    }
}
