package com.app.mazade.ubuy

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.ShopSession.Companion.tap
import com.telsavio.db.DatabaseViewModel
import com.telsavio.db.NotificationDatabase
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The older notification list, which nothing in the app opens (it starts as the system would), over what a push message stored. */
@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    @Test
    fun theStoredNotificationsAreListedAndCleared() {
        val dao = NotificationDatabase.getDatabase(session.context).notificationDao()
        var stored = listOf<String>()
        dao.getAllNotifications().observeForever { list -> stored = list.map { it.title } }
        // As MyFirebaseMessagingService.insertNotificationIntoDatabase stores a push message.
        val store = ViewModelProvider.AndroidViewModelFactory(session.context as Application).create(DatabaseViewModel::class.java)
        store.deleteAllNotification()
        store.insertNotification(NotificationEntity(0, "Deals", "Flash sale on headphones", "catalog/headphones", "", "unread", System.currentTimeMillis(), "", "promo", "m1", "", 0, "", "", ""))
        waitFor("the stored message") { stored == listOf("Deals") }

        val activity = Robolectric.buildActivity(NotificationsActivity::class.java, Intent(session.context, NotificationsActivity::class.java)).setup().get()
        assertEquals(View.VISIBLE, activity.recyclerView.visibility)
        assertEquals(listOf("Deals"), activity.notifications.map { (it as com.app.mazade.ubuy.data.NotificationData).title })
        assertEquals(1, activity.adapter.getNumberOfItemsInSection(0))

        tap(activity.clearButton)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes))
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_product).visibility)
        assertEquals(0, activity.storedNotifications().size)
    }
}
