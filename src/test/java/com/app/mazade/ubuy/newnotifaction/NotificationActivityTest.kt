package com.app.mazade.ubuy.newnotifaction

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.telsavio.AccountFixture
import com.telsavio.db.DatabaseViewModel
import com.telsavio.db.NotificationDatabase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The notification list as the toolbar's bell opens it, over what a push message stored. */
@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest : AccountFixture() {

    @Test
    fun aStoredNotificationShowsAndIsMarkedRead() {
        // As MyFirebaseMessagingService.insertNotificationIntoDatabase stores a push message.
        ViewModelProvider.AndroidViewModelFactory(context as Application).create(DatabaseViewModel::class.java)
            .insertNotification(NotificationEntity(0, "Your order shipped", "It is on its way", "", "", "unread", System.currentTimeMillis(),
                "Track", "order_shipped", "m1", "", 0, "", "", ""))
        val dao = NotificationDatabase.getDatabase(context).notificationDao()
        var unread = emptyList<String>()
        dao.getUnreadNotifications().observeForever { list -> unread = list.map { it.title } }
        waitUntil("the stored message") { "Your order shipped" in unread }

        val activity = Robolectric.buildActivity(NotificationActivity::class.java, Intent(context, NotificationActivity::class.java)).setup().get()
        val root = activity.window.decorView
        waitUntil("the row") { findText(root, "Your order shipped") != null }
        var row = findText(root, "Your order shipped")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        tap(row)
        waitUntil("the message marked read") { "Your order shipped" !in unread }
    }
}
