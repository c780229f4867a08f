/*
 * Follows a guest from the help page's drawer to the profile form. It stores one international
 * shipping site, opens WebDetailView on the help URL and opens the drawer. Then it expands the
 * customer service row, taps its chat link and confirms the dialog. The intent that confirmation
 * started builds CreateProfileActivity, where a name and email are entered and submitted. The
 * drawer list is measured and laid out by hand at 300 px wide, before the search and again after
 * the row expands, so its rows exist where the test looks.
 */
package com.app.mazade.ubuy.rememberthedate.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StaticUrlUtils
import com.google.gson.Gson
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.exactly
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The profile a guest gives before a chat, as the drawer's chat row asks for it (AuthOnClickWrapper). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateProfileActivityTest : AccountFixture() {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aGuestsChatAsksForTheirProfile() {
        answerOnTheMainThread()
        val stores = """{"websites":{"international_shipping":[{"website_id":"19","country_code":"KW","country_name":"Kuwait"}]}}"""
        // Saves the store list to the local database before any screen is built.
        DatabaseHelper(context).saveStoresData(Gson().fromJson(stores, StoresData::class.java))
        // The help URL comes from the storeid preference, 1 when unset, and the intent opens
        // navigation item 5.
        val help = Intent(context, WebDetailView::class.java).putExtra("navigation.item.id", 5)
            .putExtra("web.url", StaticUrlUtils.getHelpPageUrl(context, PreferenceConnector.getString2(context, "storeid", "1")))
        val main = Robolectric.buildActivity(WebDetailView::class.java, help).setup().get()
        tap(main.leftMenuButton)
        val menu = main.supportFragmentManager.findFragmentById(R.id.drawer_navigation)!!.requireView().findViewById<RecyclerView>(R.id.listviewdrawer)
        // A 480 by 800 bitmap canvas; the decor view is drawn into it on every wait round until
        // the drawer reports visible.
        val frame = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))
        waitUntil("the open drawer") { main.window.decorView.draw(frame); main.drawerLayout.isDrawerVisible(main.drawerContainer) }
        // A width of exactly 300 px with unbounded height, then a layout at that size, so the list
        // lays out its rows as children.
        menu.measure(exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        menu.layout(0, 0, 300, menu.measuredHeight)
        // The customer service row opens its support links, the chat among them.
        val support = generateSequence(findText(menu, main.getString(R.string.customer_service))) { it.parent as? View }.first { it.parent === menu }
        tap(support)
        // Measured and laid out again because the tap expands the row and changes its children.
        menu.measure(exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        menu.layout(0, 0, 300, menu.measuredHeight)
        // The row is searched for again after the relayout instead of reusing the earlier view.
        val row = (0 until menu.childCount).map { menu.getChildAt(it) }.first { findText(it, main.getString(R.string.customer_service)) != null }
        tap(row.findViewById(R.id.chat_layout))
        // A finger on the dialog's continue button, where the dialog draws it.
        val ask = ShadowDialog.getLatestDialog()
        com.telsavio.screen.tapOnScreen(ask.window!!, ask.findViewById(R.id.ok_two))
        // Continuing the dialog starts CreateProfileActivity from the drawer's activity.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CreateProfileActivity::class.java.name, next.component!!.className)

        // The started intent itself builds the profile screen, so it gets the extras the chat path
        // gave it.
        val profile = Robolectric.buildActivity(CreateProfileActivity::class.java, next).setup().get()
        val name = profile.findViewById<EditText>(R.id.nameText)
        name.setText("Guest")
        profile.findViewById<EditText>(R.id.emailText).setText("guest@store.test")
        com.telsavio.screen.tapOnScreen(profile, profile.findViewById(R.id.ok))
        // The first line's laid-out width must be smaller than the field's text area, its width
        // minus left and right padding.
        assertTrue(name.layout.getLineWidth(0) < name.width - name.totalPaddingLeft - name.totalPaddingRight) // the whole name fits the field
        // A submitted name and email finish the profile screen.
        assertTrue(profile.isFinishing)
    }
}
