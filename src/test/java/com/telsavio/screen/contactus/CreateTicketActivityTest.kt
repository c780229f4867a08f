/*
 * Exercises the create-ticket form against its own StoreServer, started on port 0 when each test
 * instance is made. One test seeds the stores data, walks the query and issue spinners to the
 * email form, and checks that a missing name is refused before a ticket with the order number is
 * created. Another builds the main screen, waits for the home answer, and taps the chat option. A
 * third opens the form offline and taps Retry once the network is back. @After stops the server,
 * forgets the chosen store and clears the spinner property, so that later tests get the default
 * behavior.
 */
package com.telsavio.screen.contactus

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.StoreChosen
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.gson.Gson
import com.telsavio.R
import com.telsavio.screen.tapWhereDrawn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateTicketActivityTest {

    /**
     * Port 0 lets the system pick a free port, and baseUrl gives the address that the tests store.
     */
    private val server = StoreServer().start(0)
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun stop() {
        server.stop()
        StoreChosen.forget()
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /**
     * Polls up to 200 times, each time running 100 ms of main-looper time and sleeping 25 ms of
     * real time so that background threads can progress. After about 20 s of looper time, a final
     * check fails with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
        assertTrue("timed out", condition())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun orderTicketFromTheOrderListIsRefusedWithoutANameThenCreatedOnTheServer() {
        StoreChosen.store(context, server.baseUrl)
        // The country list comes from the stores answer as the start stores it: a country's website is in each list it belongs to.
        val site = { id: String, code: String, name: String -> """{"website_id":"$id","country_code":"$code","country_name":"$name"}""" }
        // Kuwait is placed in all three lists and the United States in two of them, which the
        // country check in submit() depends on.
        val (kw, us) = site("19", "KW", "Kuwait") to site("21", "US", "United States")
        DatabaseHelper.getInstance(context).saveStoresData(Gson().fromJson(
            """{"websites":{"order_from_amazon":[$kw,$us],"international_shipping":[$kw,$us],"local_inventory":[$kw]}}""", StoresData::class.java))
        // A spinner tells of a selection after layout, and only of a changed one, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")

        // As OrderListActivity.openCreateTicket builds it.
        val intent = Intent(context, CreateTicketActivity::class.java).putExtra("order_id", "100012")
        // setup() takes the activity through create, start and resume.
        val controller = Robolectric.buildActivity(CreateTicketActivity::class.java, intent).setup()
        // The finally block tears the activity down even when an assertion in submit() fails.
        try {
            submit(controller.get())
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /** With no query chosen the form offers WhatsApp: it opens a chat with the number the home answer gave. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun whatsAppOptionOpensTheHomesNumber() {
        com.telsavio.screen.answerOnTheMainThread()
        StoreChosen.store(context, server.baseUrl)
        // Marks the first run as done and sets the website and store that the main screen reads.
        PreferenceConnector.saveBoolean(context, "start", true)
        PreferenceConnector.setString(context, "website_id", "19")
        PreferenceConnector.setAmazonStore(context, "US")
        // The main screen as the splash opens it: its home takes the home answer.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
        // A non-empty home list means the home answer has arrived, and the form needs that answer
        // for its chat number.
        waitFor { (main.newHomeFragment.homeRecyclerView.adapter?.itemCount ?: 0) > 0 }
        // As the drawer's ticket row (NewNavigationAdapter.openCreateTicket) builds it.
        val activity = Robolectric.buildActivity(CreateTicketActivity::class.java, Intent(main, CreateTicketActivity::class.java)).setup().get()
        val whatsApp = activity.binding.errorView.btnWhatsapp
        // Also waits for a non-zero width, because the tap needs a laid-out position.
        waitFor { activity.binding.layQuerySpinner.visibility == View.VISIBLE && whatsApp.isShown && whatsApp.width > 0 }
        tapWhereDrawn(activity, whatsApp)
        assertEquals("https://wa.me/96522004711", shadowOf(activity).nextStartedActivity?.data.toString())
    }

    /** Opened offline, the form shows the network dialog; with the connection back, Retry tapped where drawn brings the query types. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun retryOnceTheConnectionIsBackShowsTheQueryTypes() {
        StoreChosen.store(context, server.baseUrl)
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // The current network is saved before it is cleared, so that it can be restored after the
        // dialog appears.
        val (connectivity, online) = shadowOf(manager) to manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(CreateTicketActivity::class.java, Intent(context, CreateTicketActivity::class.java)).setup().get()
        // Picks out the network dialog among all shown dialogs as the one that has a retry view.
        val dialog = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.retry) != null }
        connectivity.setActiveNetworkInfo(online)
        // Taps Retry where it is drawn on the dialog's own window, after the connection has been
        // restored.
        tapWhereDrawn(dialog.window!!, dialog.findViewById(R.id.retry))
        waitFor { activity.binding.layQuerySpinner.visibility == View.VISIBLE }
        com.telsavio.screen.savePng(activity.window.decorView, "CreateTicketActivity-retry-online")
        // Position 1 holds the first real query type.
        assertEquals("About an order", activity.binding.spinnerQueryType.getItemAtPosition(1))
    }

    // The app's buttons drop a tap that comes within 2 s of the one before (counted from boot).
    private fun click(view: View) {
        // Moves the looper clock 2 s forward, so this tap is not dropped as too soon after the one
        // before.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        view.performClick()
    }

    private fun submit(activity: CreateTicketActivity) {
        val querySpinner = activity.binding.spinnerQueryType
        waitFor { activity.binding.layQuerySpinner.visibility == View.VISIBLE }
        assertEquals("About an order", querySpinner.getItemAtPosition(1))

        // With real spinner selection, the listener runs only after layout, which is why the next
        // step waits for the issue spinner.
        querySpinner.setSelection(1)
        waitFor { activity.binding.layDetailIssueSpinner.visibility == View.VISIBLE }
        val reasons = activity.binding.spinnerIssueDetails
        assertEquals("Where is my order", reasons.getItemAtPosition(1))
        reasons.setSelection(1)
        waitFor { activity.binding.btnLay.visibility == View.VISIBLE }
        // Choosing email reveals the contact form that the next assertion checks.
        click(activity.binding.btnEmail)
        assertEquals(View.VISIBLE, activity.binding.contactUsForm.visibility)

        val countries = activity.binding.countryDropdown
        // The prompt followed by each country once, even though Kuwait appears in all three saved
        // lists.
        assertEquals(listOf(activity.getString(R.string.please_select), "Kuwait", "United States"), (0 until countries.count).map { countries.getItemAtPosition(it) })
        val name = activity.binding.edName
        activity.binding.edEmail.setText("demo@store.test")
        activity.binding.edOrderno.setText("100012")
        activity.binding.edNumber.setText("96550000000")
        activity.binding.edComment.setText("The parcel has not arrived after two weeks")
        activity.binding.countryDropdown.setSelection(1)
        // Runs pending main-thread work, including the country spinner's selection callback.
        ShadowLooper.idleMainLooper()

        // The name is required: nothing is sent.
        click(activity.binding.submitButton)
        assertEquals(activity.getString(R.string.this_field_is_required), name.error)
        // No success dialog means nothing was sent.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.desc) != null })

        name.setText("Demo Customer")
        // Typing a name clears the required-field error.
        assertNull(name.error)
        // Clears the 2 s window since the refused tap, so the next tap counts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        com.telsavio.screen.tapOnScreen(activity, activity.binding.submitButton) // a finger where the form draws Submit
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.desc) != null }
        val desc = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.desc).text.toString()
        // The ticket number is checked as T followed by digits, whatever the server assigned.
        assertTrue(desc, desc.matches(Regex("Your ticket T\\d+ was created")))
        // The newest ticket on the server carries the order number from the intent and the form.
        assertEquals("100012", server.state.tickets().last().asJsonObject["order_id"].asString) // the order number the form sent
    }
}
