/*
 * Checks the Compose track-order form against a ShopSession. It first saves the store's url
 * preference from the "allwebsitesdata" answer and takes the first order number from the order
 * list of user 501. For each typed number, page() submits the form, checks that the screen opens a
 * WebDetailView, builds it, and fetches the URL that web view was told to load. The test then
 * checks that the page for the real order shows its status and that an unknown number is named in
 * a not-found message.
 */
package com.telsavio.screen.compose.trackorder

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.ShopSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Compose track-order form. The drawer's entry 27 opens it only when Utils.isComposeVersion
 * holds, which this build's version name never does, so it is started as the system would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class TrackOrderComposeActivityTest {
    private val session = ShopSession()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = session.close()

    @Test
    fun anOrderNumberShowsThatOrdersStatusAndAWrongOneSaysSo() {
        // The store's web address as the first run stores it with the chosen language.
        val store = session.call("allwebsitesdata", JSONObject()).getJSONObject("data").getJSONObject("websites")
            .getJSONArray("international_shipping").getJSONObject(0).getJSONArray("stores").getJSONObject(0)
        // Written before the screen is launched, so the form's page address is built from this
        // store's url.
        PreferenceConnector.setString(session.context, "url", store.getString("url"))
        // Uses the session's own order list for user 501, so the number is one the server knows.
        val number = session.call("customer/orderslist", JSONObject().put("user_id", "501"))
            .getJSONObject("data").getJSONArray("orders").getJSONObject(0).getString("order_incrementid")
        val screen = ActivityScenario.launch<TrackOrderComposeActivity>(Intent(session.context, TrackOrderComposeActivity::class.java))
        fun page(typed: String): String {
            // Replaces the field's text, so the second call does not carry over the first number.
            compose.onNode(hasSetTextAction()).performTextReplacement(typed)
            compose.onNodeWithText(session.context.getString(R.string.submit)).performClick()
            lateinit var next: Intent
            // nextStartedActivity removes the intent from the queue, so each call sees only the
            // intent its own submit started.
            screen.onActivity { next = shadowOf(it).nextStartedActivity }
            assertEquals(WebDetailView::class.java.name, next.component!!.className)
            val web = Robolectric.buildActivity(WebDetailView::class.java, next).setup().get()
            // The shadow web view only records the URL it was given, so the test fetches that URL
            // itself and returns the body.
            return java.net.URL(shadowOf(web.webView).lastLoadedUrl).readText()
        }
        assertTrue(page(number).contains("Status: delivered"))
        // A number with no matching order, whose page must name the number it was asked about.
        assertTrue(page("9999999").contains("No order found with number 9999999"))
    }
}
