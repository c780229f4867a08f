package com.telsavio.screen.address

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.api.di.ApiResult
import com.telsavio.api.viewmodel.AppViewModel
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.job
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.waitFor
import com.telsavio.screen.whileTheWorkersAreBusy

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class AddressBookActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    private fun serverAddresses() =
        session.call("customer/checkoutaddress", JSONObject().put("user_id", "501")).optJSONObject("data")?.getJSONArray("addresses") ?: org.json.JSONArray() // none: data null

    /** Opens the book as the account screen does (MyAccountActivity: no extras). */
    private fun openBook(): AddressBookActivity {
        val activity = Robolectric.buildActivity(AddressBookActivity::class.java, Intent(session.context, AddressBookActivity::class.java)).setup().get()
        idle()
        return activity
    }

    private fun row(activity: AddressBookActivity, pos: Int): View {
        val list = activity.binding.addressList.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** At a phone's size a finger on the row's edit icon, where it is drawn, opens the address for editing. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theBookListsTheCustomersAddressesAndOpensOneForEditing() {
        val activity = openBook()
        val row = activity.binding.addressList.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Demo", row.findViewById<TextView>(R.id.address_heading).text.toString())
        tapOnScreen(activity, row.findViewById(R.id.edit_btn))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AddressDetailActivity::class.java.name, next.component!!.className)
        assertEquals("Gulf Road 1", (next.getSerializableExtra("address.data") as com.telsavio.api.model.address.Addresses).address_street)
    }

    @Test
    fun eachRowShowsTheAddressAndTheDefaultOneIsMarked() {
        val id = serverAddresses().getJSONObject(0).getString("id")
        session.call("customer/addupdateaddress", JSONObject().put("user_id", "501").put("address_id", id).put("make_default_address", "1"))
        val row = row(openBook(), 0)
        assertEquals("Capital, Kuwait City, Gulf Road 1, 7, 13001", row.findViewById<TextView>(R.id.full_address).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.default_icon).visibility)
    }

    @Test
    fun theAddButtonOpensTheEmptyFormWithThePhoneCodeOfTheChosenCountry() {
        // After the first run, which stores the chosen country as country_id (ShopSession) and no website_code.
        val book = openBook()
        ShopSession.tap(book.binding.addAddressLay)
        val form = Robolectric.buildActivity(AddressDetailActivity::class.java, shadowOf(book).nextStartedActivity).setup().get()
        idle()
        val rows = form.binding.addressParentView.let { p -> (0 until p.childCount).map { p.getChildAt(it) } }
        val phone = rows.first { (it.tag as com.telsavio.api.model.address.Address).fieldName == "telephone" }
        assertEquals(" +965 ", phone.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.label).prefixText.toString())
    }

    /**
     * A finger on the row's delete icon, then on the question's yes, each where it is drawn, deletes the address; the book
     * opened again says there is none under its add row.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun removingAnAddressDeletesItOnTheServer() {
        val activity = openBook()
        tapOnScreen(activity, activity.binding.addressList.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.delete_btn))
        val question = ShadowDialog.getLatestDialog()
        tapOnScreen(question.window!!, question.findViewById(R.id.ok_two))
        idle()
        assertEquals(0, serverAddresses().length())

        val again = openBook()
        val none = again.binding.noProduct
        assertEquals(again.getString(R.string.no_saved_address), none.text.toString())
        assertEquals(true, none.isShown && none.width > 0)
        com.telsavio.screen.savePng(again.window.decorView, "AddressBookActivity-no-addresses")
    }

    /** Opened offline, the book shows the network dialog; with the connection back, Retry tapped where drawn lists the addresses. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun retryOnceTheConnectionIsBackListsTheAddresses() {
        val manager = session.context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val (connectivity, online) = shadowOf(manager) to manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val activity = openBook()
        val dialog = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.retry) != null }
        connectivity.setActiveNetworkInfo(online)
        tapWhereDrawn(dialog.window!!, dialog.findViewById(R.id.retry))
        idle()
        com.telsavio.screen.savePng(activity.window.decorView, "AddressBookActivity-retry-online")
        assertEquals(false, dialog.isShowing)
        assertEquals("Demo", row(activity, 0).findViewById<TextView>(R.id.address_heading).text.toString())
    }

    /**
     * Runs action as on a machine where the screen is the slower: a request that the main thread hands to the view model's
     * workers is answered before the main thread goes on, so the book starts listening once the answer is in its flow.
     */
    private fun answeredBeforeTheBookListens(activity: AddressBookActivity, action: () -> Unit) {
        val field = AppViewModel::class.java.getDeclaredField("dispatcher").apply { isAccessible = true }
        val workers = field.get(activity.viewModel) as CoroutineDispatcher
        field.set(activity.viewModel, object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) {
                workers.dispatch(context, block)
                val end = System.nanoTime() + TimeUnit.MINUTES.toNanos(1)
                while (Looper.getMainLooper().isCurrentThread && System.nanoTime() < end &&
                    activity.viewModel.deleteAddressResult.value.let { it == null || it is ApiResult.Loading }) Thread.sleep(10)
            }
        })
        try { action() } finally { field.set(activity.viewModel, workers) }
    }

    /**
     * Three addresses: a finger on a row's delete icon, then on the question's yes, each where it is drawn, deletes Ada and
     * then Grace, each as soon as the last answer is drawn, each answered before the book listens; then the demo address,
     * whose yes comes while the workers are busy, so the book listens before its request answers and the last delete's
     * answer is not taken for it. The right rows stay each time; all go, on the server too, and the book says there is none.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun removingThreeAddressesInOneVisitLeavesTheRightRowsEachTime() {
        for (name in listOf("Ada", "Grace")) session.call("customer/addupdateaddress", JSONObject().put("user_id", "501").put("firstname", name)
            .put("lastname", "Shopper").put("telephone", "55512345").put("region", "Hawalli").put("city", "Salmiya").put("address_street", "Beach Road 2"))
        val activity = openBook()
        val list = activity.binding.addressList.recyclerView
        val rows = { (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.address_heading) != null } }
        fun shown() = rows().map { it.findViewById<TextView>(R.id.address_heading).text.toString() }
        fun delete(name: String) {
            tapWhereDrawn(activity, rows()[shown().indexOf(name)].findViewById(R.id.delete_btn))
            val question = ShadowDialog.getLatestDialog()
            tapWhereDrawn(question.window!!, question.findViewById(R.id.ok_two))
        }
        waitFor("the three addresses") { shown() == listOf("Demo", "Ada", "Grace") }
        answeredBeforeTheBookListens(activity) { delete("Ada") }
        waitFor("Ada gone") { shown() == listOf("Demo", "Grace") && !activity.progressDialog!!.isShowing }
        com.telsavio.screen.savePng(activity.window.decorView, "AddressBookActivity-three-ada-removed")
        answeredBeforeTheBookListens(activity) { delete("Grace") }
        waitFor("Grace gone") { shown() == listOf("Demo") && !activity.progressDialog!!.isShowing }
        com.telsavio.screen.savePng(activity.window.decorView, "AddressBookActivity-three-grace-removed")
        whileTheWorkersAreBusy { delete("Demo") }
        waitFor("the last delete's answer") { activity.viewModel.viewModelScope.coroutineContext.job.children.none { it.isActive } }
        ShadowLooper.idleMainLooper() // the screen takes it
        assertEquals(0, serverAddresses().length())
        assertEquals(0, list.adapter!!.itemCount)
        val none = activity.binding.noProduct
        assertEquals(activity.getString(R.string.no_saved_address), none.text.toString())
        assertEquals(true, none.isShown && none.width > 0)
        com.telsavio.screen.savePng(activity.window.decorView, "AddressBookActivity-three-removed")
    }
}
