/*
 * Adds an address through the screen against a ShopSession backend, then checks the result on the
 * server side. It counts user 501's addresses, starts the activity, and waits for the dynamic form
 * to build. It fills every row, clicks save, and polls the address list until it grows by one.
 */
package com.app.mazade.ubuy

import android.content.Intent
import android.widget.Spinner
import android.widget.TextView
import com.app.mazade.ubuy.data.AddressDynamicData
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.waitFor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The mazade add-address screen. Nothing in the app opens it, so it is started as the system would, with no extras. */
@RunWith(RobolectricTestRunner::class)
class AddressActivityTest {
    /**
     * One session per test, closed in tearDown.
     */
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    @Test
    fun theFormFilledInAndSavedAddsTheAddress() {
        // The count before saving is the baseline for the poll below.
        val before = session.call("customer/checkoutaddress", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("addresses").length()
        val activity = Robolectric.buildActivity(AddressActivity::class.java, Intent(session.context, AddressActivity::class.java)).setup().get()
        val form = activity.addEditFragment
        // The rows are built asynchronously, so the test waits until at least one exists.
        waitFor("the address form") { form.addressContainer != null && form.addressContainer.childCount > 0 }
        for (i in 0 until form.addressContainer.childCount) {
            val row = form.addressContainer.getChildAt(i)
            // Each row carries its field description as its tag, which decides how it is filled.
            val field = row.tag as AddressDynamicData
            // Dropdowns get index 1. Text fields get "50001111" for telephone, "Hawalli" for city
            // and "Salmiya" for everything else.
            if (field.type == "dropdown") row.findViewById<Spinner>(R.id.spinner).setSelection(1)
            else row.findViewById<TextView>(R.id.value).text = mapOf("telephone" to "50001111", "city" to "Hawalli").getOrDefault(field.field_name, "Salmiya")
        }
        form.view!!.findViewById<android.view.View>(R.id.save).performClick()
        // Saving is asynchronous, so the server list is polled until it holds exactly one more
        // address.
        waitFor("the saved address") {
            session.call("customer/checkoutaddress", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("addresses").length() == before + 1
        }
        val addresses = session.call("customer/checkoutaddress", JSONObject().put("user_id", "501")).getJSONObject("data").getJSONArray("addresses")
        // The city typed into the form must appear in the stored addresses.
        assertTrue(addresses.toString().contains("Hawalli"))
    }
}
