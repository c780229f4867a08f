/*
 * Robolectric tests, with native graphics, of the notification list activity: it lists one stored
 * push message, clears it through a confirmation dialog, and at a phone's size draws its heading
 * above the first row. Both tests start from openWithAStoredMessage. That helper empties the
 * notification table, inserts one entry through DatabaseViewModel, and waits until the DAO's live
 * query reports it. Only then does it build the activity, so the screen reads a table that already
 * holds the row.
 */
package com.app.mazade.ubuy

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.ShopSession.Companion.tap
import com.telsavio.db.DatabaseViewModel
import com.telsavio.db.NotificationDatabase
import com.telsavio.screen.savePng
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The older notification list, which nothing in the app opens (it starts as the system would), over what a push message stored. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationsActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own session, and tearDown
     * closes it.
     */
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /** Stores a push message "Deals" and opens the list as the system would. */
    private fun openWithAStoredMessage(): NotificationsActivity {
        val dao = NotificationDatabase.getDatabase(session.context).notificationDao()
        var stored = listOf<String>()
        // observeForever needs no lifecycle owner, so this observer keeps stored up to date before
        // any activity exists.
        dao.getAllNotifications().observeForever { list -> stored = list.map { it.title } }
        // As MyFirebaseMessagingService.insertNotificationIntoDatabase stores a push message.
        val store = ViewModelProvider.AndroidViewModelFactory(session.context as Application).create(DatabaseViewModel::class.java)
        // Emptying the table first means the wait and the counts below see exactly one entry.
        store.deleteAllNotification()
        store.insertNotification(NotificationEntity(0, "Deals", "Flash sale on headphones", "catalog/headphones", "", "unread", System.currentTimeMillis(), "", "promo", "m1", "", 0, "", "", ""))
        // The insert may land after the call returns, so the activity is built only once the
        // observer has seen it.
        waitFor("the stored message") { stored == listOf("Deals") }
        return Robolectric.buildActivity(NotificationsActivity::class.java, Intent(session.context, NotificationsActivity::class.java)).setup().visible().get()
    }

    @Test
    fun theStoredNotificationsAreListedAndCleared() {
        val activity = openWithAStoredMessage()
        assertEquals(View.VISIBLE, activity.recyclerView.visibility)
        assertEquals(listOf("Deals"), activity.notifications.map { (it as com.app.mazade.ubuy.data.NotificationData).title })
        // Section 0 holds the single stored row.
        assertEquals(1, activity.adapter.getNumberOfItemsInSection(0))

        tap(activity.clearButton)
        // The clear button opens a confirmation dialog, and its yes button does the clearing.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes))
        // The clear completes on the looper, so the empty view and the table are checked only
        // after idling.
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_product).visibility)
        assertEquals(0, activity.storedNotifications().size)
    }

    /** At a phone's size the heading "Notifications" is drawn above the list's first row. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theHeadingIsDrawnAboveTheRows() {
        val activity = openWithAStoredMessage()
        val list = activity.recyclerView.recyclerView
        // Screen positions mean nothing until the first row has been laid out with a height.
        waitFor("the first row") { list.childCount > 0 && list.getChildAt(0).height > 0 }
        savePng(activity.window.decorView, "notifications-heading")
        val row = list.getChildAt(0)
        assertEquals("Deals", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Notifications", activity.headingView.text.toString())
        val headingAt = IntArray(2).also { activity.headingView.getLocationOnScreen(it) }
        val rowAt = IntArray(2).also { row.getLocationOnScreen(it) }
        assertTrue(activity.headingView.height > 0 && row.height > 0)
        // For example, a heading with top 100 and height 56 ends at 156, so the row's top must be
        // at least 156.
        assertTrue("the heading (top ${headingAt[1]}) is drawn above the first row (top ${rowAt[1]})", headingAt[1] + activity.headingView.height <= rowAt[1])
    }
}
